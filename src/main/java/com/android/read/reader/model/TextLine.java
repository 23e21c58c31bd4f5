/*
 * A mutable holder for one laid-out line of text: its content, the X/Y point it is drawn from,
 * whether it closes a paragraph, and selection coordinates and character indices that other code
 * reads and sets after construction.
 */
package com.android.read.reader.model;

public class TextLine {
    /**
     * 每行的内容
     */
    private String content;
    /**
     * 开始绘制的X位置
     */
    private float startX;
    /**
     * 开始绘制的Y位置
     */
    private float startY;
    /**
     * 行属于段落的最后一个内容则为true,否则为false
     */
    private boolean paragraphEnd;
    /**
     * 开始选择位置的Y坐标
     */
    private float selectStart;
    /**
     * 结束选择的位置Y坐标
     */
    private float selectEnd;

    /**
     * 选择的开始位置
     */
    private int selectTextStartIndex;
    /**
     * 选择的结束位置
     */
    private int selectTextEndIndex;

    /**
     * Only the content, the drawing origin and the paragraph flag are set here. The four selection
     * fields keep Java's default of 0 (0f for the floats) until their setters are called, so an
     * unselected line reports start and end both as 0.
     */
    public TextLine(String content, float startX, float startY, boolean paragraphEnd) {
        this.content = content;
        this.startX = startX;
        this.startY = startY;
        this.paragraphEnd = paragraphEnd;
    }

    public int getSelectTextStartIndex() {
        return selectTextStartIndex;
    }

    /**
     * The index is stored as given, with no check against the length of content or against the end
     * index.
     */
    public void setSelectTextStartIndex(int selectTextStartIndex) {
        this.selectTextStartIndex = selectTextStartIndex;
    }

    public int getSelectTextEndIndex() {
        return selectTextEndIndex;
    }

    public void setSelectTextEndIndex(int selectTextEndIndex) {
        this.selectTextEndIndex = selectTextEndIndex;
    }

    public boolean isParagraphEnd() {
        return paragraphEnd;
    }

    public void setParagraphEnd(boolean paragraphEnd) {
        this.paragraphEnd = paragraphEnd;
    }

    public float getSelectStart() {
        return selectStart;
    }

    public void setSelectStart(float selectStart) {
        this.selectStart = selectStart;
    }

    public float getSelectEnd() {
        return selectEnd;
    }

    public void setSelectEnd(float selectEnd) {
        this.selectEnd = selectEnd;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }
}
