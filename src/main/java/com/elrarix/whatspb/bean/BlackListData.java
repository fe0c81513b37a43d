/*
 * One blocked user's row: the blocked user's id, name, face image and fan count, read through
 * getters only.
 */
package com.elrarix.whatspb.bean;

/**
 * 黑名单中的一行
 */
public class BlackListData {

    private String blockUserUuid;
    private String blockUsername;
    private String blockUserFace;
    /**
     * fansNum reads 0 if never set.
     */
    private int fansNum;

    public String getBlockUserUuid() {
        return blockUserUuid;
    }

    public String getBlockUsername() {
        return blockUsername;
    }

    public String getBlockUserFace() {
        return blockUserFace;
    }

    public int getFansNum() {
        return fansNum;
    }
}
