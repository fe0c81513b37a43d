/*
 * One feedback entry: id, title, content, creation time, type name, whether it was answered, the
 * answer text and an image string, all read through getters.
 */
package com.elrarix.whatspb.bean;

/**
 * 一条意见反馈
 */
public class Feedback {

    private int id;
    private String title;
    private String content;
    private String createTime;
    private String typeName;
    /**
     * isAnswer is an int flag, not a boolean, and reads 0 when unset; answer stays null until set.
     */
    private int isAnswer;
    private String answer;
    private String image;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public String getAnswer() {
        return answer;
    }

    public String getImage() {
        return image;
    }
}
