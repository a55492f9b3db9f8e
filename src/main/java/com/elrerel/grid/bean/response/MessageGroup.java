/*
 * Summarises one message group by type with an unread count, a content text and a creation date,
 * and compareTo orders groups by that date.
 */
package com.elrerel.grid.bean.response;

public class MessageGroup implements Comparable<MessageGroup> {
    /**
     * Defaults to 0 until set.
     */
    private int unReadCount;
    private String content;
    private String createDate;
    private String type;

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Newest first: createDate text ("yyyy-MM-dd HH:mm:ss") compared in reverse; groups without a date go last. */
    @Override
    public int compareTo(MessageGroup o) {
        String a = createDate == null ? "" : createDate;
        String b = o.createDate == null ? "" : o.createDate;
        // Swapping the operands gives descending order: when this has "B" and o has "A", the call
        // returns "A".compareTo("B"), a negative value, so this sorts first. A null date becomes
        // "", which sorts after any non-empty text, and two nulls or two equal dates return 0. o
        // itself must not be null.
        return b.compareTo(a);
    }
}
