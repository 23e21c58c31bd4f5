package com.android.read.reader.model;

/**
 * One entry of a book's chapter list. Its text is kept in the chapter cache (NovelManager), not
 * here, except while it is being saved.
 */
public class NovelChapter {
    /** Chapter id; the chapter URL for web and server books. */
    public String id;
    /** Title shown in the reader and the catalogue. */
    public String name;
    /** 1-based position in the book. */
    public int sort;
    /** Where the chapter text is fetched from. */
    public String sourceUrl;
    /** URL of the book the chapter belongs to. */
    public String bookUrl;
    /** Chapter text, when held in memory. */
    public String content;
    /** A volume heading, which has no text of its own. */
    public boolean isVolume;
}
