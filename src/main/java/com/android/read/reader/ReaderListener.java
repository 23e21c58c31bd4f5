/*
 * Callback interface through which the reading view reports page and chapter changes, progress,
 * taps, text selection and adverts to its host, and asks it for saved progress and filter rules.
 * OverlapWidget calls onPrevEnd or onNextEnd when no earlier or later page or chapter can be
 * opened, onBarAreaClick for a tap in the bar zone, and onPlayClick for a tap during auto play.
 */
package com.android.read.reader;

import androidx.core.util.Pair;

import com.android.read.reader.model.EpubCoverPos;
import com.melmezo.core.listener.DialogAction;

import java.util.List;

/**
 * @Description 书籍翻页监听器
 **/
public interface ReaderListener {
    //无法翻到上一页
    void onPrevEnd();

    //无法翻到下一页
    void onNextEnd();

    void onBookOpen();

    void onBookEnd();

    void onPageChanged(int chapterPos, int pagePos);

    void onChapterChanged(int pos);

    void onChapterChanged(String bookChapterId);

    void onLoadChapterFailure(int pos);

    void onSaveReadProgress(String bookChapterId, int chapterSize, int pageSize, int offset);

    //获取上次阅读位置
    int[] getReadProgress(String bookChapterId);

    /**
     * 中间区域点击触发事件
     */
    void onBarAreaClick();

    /**
     * 右下角点击触发事件
     */
    void onTipsClick();

    void showTextActionMenu();


    /**
     * 屏幕触摸时触发
     */
    void upSelectedStart(float x, float y, float top);

    void upSelectedEnd(float x, float y);

    void onCancelSelect();

    //自动阅读
    void onPlayClick();

    boolean isNetWebContent();

    void onShowAdvert();

    void onCloseAdvert();

    void onFlip();

    void showImage(String localPath);

    void cacheImage(List<EpubCoverPos> list);

    void startTranslate(String localPaths, String text, DialogAction.ActionListener listener);

    List<Pair<Long, String>> getFilterRules();

    void filterRuleEffect(long effectIndex);
}
