/*
 * Mutable pair of an image string and an int selection flag that callers set and read back.
 */
package com.elrarix.whatspb.bean;

/**
 * 创建活动时选中的一张 banner 图（客户端使用）
 */
public class ImageSelectedBean {

    private String image;
    /**
     * selected is an int, so 0 is its starting value.
     */
    private int selected;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
