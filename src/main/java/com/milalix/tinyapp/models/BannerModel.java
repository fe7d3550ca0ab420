/*
 * Mutable holder for one banner page, whose four fields all have both getters and setters.
 */
package com.milalix.tinyapp.models;

/**
 * 轮播控件的一页; tag 是页面点击时用来找回本条数据的序号
 */
public class BannerModel {

    /**
     * Defaults to 0 until setTag is called, so an unset tag cannot be told apart from index 0.
     */
    private int tag;
    /** 跳转url链接 */
    private String link;
    /** 图片路径 */
    private String imgUrl;
    /** 打开方式: 1或3 淘宝, 2 网页 */
    private int openType;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }
}
