/*
 * Lazily created singleton that looks up and writes chapter text files through ReaderUtils, and
 * builds string keys for chapter lists and marks per book and file.
 */
package com.android.read.utils;

import com.android.read.reader.model.NovelChapter;

import java.io.File;

/**
 * 数据管理
 */

public class NovelManager {

    private static final String CHAPTERS_KEY = "chapters";
    private static final String MARKS_KEY = "marks";

    private NovelManager() {
    }

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NovelManager manager;

    public static NovelManager getInstance() {
        if (manager == null) {
            manager = new NovelManager();
        }
        return manager;
    }

    public File getChapterFile(String bookId, String chapterId, int chapterTitle) {
        File file =
                ReaderUtils.getChapterFile(bookId, chapterId, chapterTitle);
        // A file of 50 bytes or fewer counts as missing. Such a file is deleted and null is
        // returned, so a 30-byte file gives null and is gone afterwards.
        if (file == null || file.length() <= 50) {
            if (file != null && file.isFile()) {
                file.delete();
            }
            return null;
        } else {
            return file;
        }
    }

    public void saveChapterFile(String bookId, String chapterId, int chapterTitle, NovelChapter chapter) {
        File file = ReaderUtils.getChapterFile(bookId, chapterId, chapterTitle);
        String content = StringUtils.formatContent(chapter.content);
        ReaderUtils.writeFile(file.getAbsolutePath(), content, false);
    }

    public void saveChapterFile2(String bookId, String chapterId, int chapterTitle, String chapter) {
        File file = ReaderUtils.getChapterFile(bookId, chapterId, chapterTitle);
        String content = StringUtils.formatContent(chapter);
        ReaderUtils.writeFile(file.getAbsolutePath(), content, false);
    }

    public static String buildChaptersKey(String bookId,String fileName) {
        // For bookId "12" and fileName "a.txt" this yields "chapters_12_a.txt"; buildMarksKey
        // gives "marks_12_a.txt".
        return String.format("%s_%s_%s",CHAPTERS_KEY, bookId,fileName);
    }
    public static String buildMarksKey(String bookId,String fileName) {
        return String.format("%s_%s_%s",MARKS_KEY, bookId,fileName);
    }

}
