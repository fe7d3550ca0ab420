/*
 * Read-only holder for one banner entry: a link, an image URL and an int open-type code, exposed
 * only through getters.
 */
package com.milalix.tinyapp.models;

/**
 * 首页轮播广告
 */
public class BannerActivityInfo {

    /** 跳转url链接 */
    private String activityLink;
    /** 广告图片路径 */
    private String imgUrl;
    /** 打开方式: 1或3 淘宝, 2 网页 */
    private int opentype;

    public String getActivityLink() {
        return activityLink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getOpentype() {
        return opentype;
    }
}
