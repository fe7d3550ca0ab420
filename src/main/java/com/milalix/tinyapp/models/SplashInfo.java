/*
 * Mutable bean holding one splash ad record: separate image paths for phone and TV screens, a
 * target URL and an integer open mode, read and written through getters and setters.
 */
package com.milalix.tinyapp.models;

/**
 * 手机和TV的广告数据
 */
public class SplashInfo {

    private long id;
    /** 手机广告图片路径 */
    private String phoneSrc;
    /** TV广告图片路径 */
    private String tvSrc;
    /** 跳转url链接 */
    private String url;
    /** 打开方式 */
    private int opentype;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPhoneSrc() {
        return phoneSrc;
    }

    public void setPhoneSrc(String phoneSrc) {
        this.phoneSrc = phoneSrc;
    }

    public String getTvSrc() {
        return tvSrc;
    }

    public void setTvSrc(String tvSrc) {
        this.tvSrc = tvSrc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOpentype() {
        return opentype;
    }

    /**
     * The open mode is stored exactly as given; no range check is applied here.
     */
    public void setOpentype(int opentype) {
        this.opentype = opentype;
    }

}
