/*
 * Read-only holder with a single string field, returned by getRemark.
 */
package com.milalix.tinyapp.models;

/**
 * 电台资源包详情
 */
public class PodcastPackageInfo {

    /** 资源包说明 */
    private String remark;

    public String getRemark() {
        return remark;
    }
}
