package com.android.read.reader.model;

/**
 * One row of the scrolling reader: type 1 chapter title, 2 paragraph, 3 advert, 4 image.
 */
public class ScrollReadModel {
    private int type;
    /** Paragraph text (type 2). */
    private String content;
    /** Byte offset in the chapter file just after this row. */
    private int pos;
    private int chapterNum;
    /** Chapter label, such as "第3章". */
    private String chapter;
    private String chapterTitle;
    /** A title without a chapter label: only chapterTitle is shown. */
    private boolean special;
    private String imagePath;
    private int imageWidth;
    private int imageHeight;

    public ScrollReadModel(int type) {
        this.type = type;
    }

    /**
     * A paragraph row.
     */
    public ScrollReadModel(String content, int pos) {
        this.type = 2;
        this.content = content;
        this.pos = pos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getItemType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getPos() {
        return pos;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
}
