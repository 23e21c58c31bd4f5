package com.android.read.reader;

import android.content.Context;

import com.android.read.reader.model.NovelChapter;

import java.util.List;

/**
 * 仿真翻页: the flip style 1 page view. The turning page follows the finger and slides over the
 * next one with the edge shadow of OverlapWidget.
 */
public class SimulateWidget extends OverlapWidget {

    public SimulateWidget(Context context, String bookId, String sourceId, List<NovelChapter> chapters,
                          ReaderListener readerListener, ReadPageListener pageListener, String cachePath, String bookName, boolean isLocalBook, String charset) {
        super(context, bookId, sourceId, chapters, readerListener, pageListener, cachePath, bookName, isLocalBook, charset);
    }
}
