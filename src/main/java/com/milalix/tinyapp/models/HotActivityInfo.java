/*
 * Read-only holder for one activity entry; its start and end dates stay strings, so any parsing or
 * comparison of them happens outside this class.
 */
package com.milalix.tinyapp.models;

/**
 * 热门活动
 */
public class HotActivityInfo {

    /** 活动页面链接 */
    private String activityLink;
    /** 手机活动图片路径 */
    private String phoneSrc;
    /** 开始日期, yyyy-MM-dd */
    private String startTime;
    /** 结束日期, yyyy-MM-dd */
    private String endTime;

    public String getActivityLink() {
        return activityLink;
    }

    public String getPhoneSrc() {
        return phoneSrc;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
