/*
 * Serializable in-app view of one course resource that merges data from a web listing, a saved
 * like record and a download task, plus download and favourite state. Static factories copy fields
 * from ResourceWebType, ResourceLike and DownloadTask into a fresh instance, and toResourceLike
 * copies back out for storage. Identity rests on resId alone: equals and hashCode compare only
 * that field, so two models from different sources with the same ID are equal and collide in sets
 * and maps.
 */
package com.milalix.tinyapp.models.inner;

import android.text.TextUtils;

import com.milalix.tinyapp.daos.models.DownloadTask;
import com.milalix.tinyapp.daos.models.ResourceLike;
import com.milalix.tinyapp.models.web.ResourceWebType;

import java.io.Serializable;

/** 课程资源的实体：应用内使用，涵盖了收藏(setFav)，已下载内容(setDownloadXXXX)的信息 */
public class ResourceModel implements Serializable {

    /** 封面 */
    String thumb;
    /** 资源ID */
    String resId;
    /** 资源名称 */
    String title;
    /** 资源播放地址 */
    String playUrl;
    /** 资源下载地址 */
    String downloadUrl;
    /** 下载次数 */
    String downloadCount;
    /** 热度 */
    String hotRate;
    /** 资源描述 */
    String desc;
    /** 视频文件大小 */
    String fileSize;
    /** 下载状态 */
    DownloadState downloadState;
    /** 收藏状态 */
    FavState favState;
    /** 视频文件类型 */
    String type;


    /**
     * Builds a model from a web listing; the hot rate takes the download count, while
     * downloadCount itself stays null.
     */
    public static ResourceModel fromWebType(ResourceWebType rwt) {
        ResourceModel info = new ResourceModel();
        info.setResId(rwt.getResourceID());
        info.setTitle(rwt.getResourceName());
        info.setPlayUrl(rwt.getPlayAddress());
        info.setDesc(rwt.getResourceDesc());
        info.setHotRate(rwt.getDownLoadCount());
        info.setFileSize(rwt.getResourceSize());
        // Download and thumbnail addresses are built from fixed endpoints, with the resource ID or
        // icon ID appended as the query value.
        String downLoadUrl = "http://www.tinyapp.example/rest/android/course/downloadResource?resourceID=" + rwt.getResourceID();
        info.setDownloadUrl(downLoadUrl);
        info.setType(rwt.getType());
        info.setThumb("http://www.tinyapp.example/rest/android/course/getCourseIcon?iconID=" + rwt.getResourceIcon());
        return info;
    }

    /**
     * Builds a model from a stored like; its single URL fills both the download and play
     * addresses, while description, size and both states stay null.
     */
    public static ResourceModel fromResourceLike(ResourceLike rl) {
                ResourceModel rm = new ResourceModel();
                rm.setResId(rl.getResourceId());
                rm.setTitle(rl.getName());
                rm.setDownloadUrl(rl.getUrl());
                rm.setThumb(rl.getThumb());
                rm.setPlayUrl(rl.getUrl());
                rm.setType(rl.getType());
        return rm;
    }

    /**
     * For a download task the play address is the local save path, so playback uses the saved file
     * while downloadUrl keeps the remote source.
     */
    public static ResourceModel fromDownloadTask(DownloadTask dt) {
        ResourceModel info = new ResourceModel();
        info.setResId(dt.getResourceId());
        info.setPlayUrl(dt.getSavePath());
        info.setDownloadUrl(dt.getUrl());
        info.setTitle(dt.getName());
        info.setThumb(dt.getThumb());
        // A null or empty task type falls back to mp4.
        info.setType(TextUtils.isEmpty(dt.getType()) ? "mp4" : dt.getType());
        return info;
    }

    /**
     * Copies the fields a like record holds, using downloadUrl as its URL, so fromResourceLike
     * later restores it into both URL fields.
     */
    public static ResourceLike toResourceLike(ResourceModel rm) {
        ResourceLike resourceLike = new ResourceLike();
        resourceLike.setResourceId(rm.getResId());
        resourceLike.setName(rm.getTitle());
        resourceLike.setThumb(rm.getThumb());
        resourceLike.setUrl(rm.getDownloadUrl());
        resourceLike.setSize(rm.getFileSize());
        resourceLike.setType(rm.getType());
        return resourceLike;
    }




    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }




    public String getResId() {
        return resId;
    }


    public void setResId(String resId) {
        this.resId = resId;
    }


    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public String getPlayUrl() {
        return playUrl;
    }


    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }


    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }


    public String getDownloadCount() {
        return downloadCount;
    }


    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }


    public String getHotRate() {
        return hotRate;
    }


    public void setHotRate(String hotRate) {
        this.hotRate = hotRate;
    }


    public String getDesc() {
        return desc;
    }


    public void setDesc(String desc) {
        this.desc = desc;
    }


    public String getFileSize() {
        return fileSize;
    }


    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }



    public DownloadState getDownloadState() {
        return downloadState;
    }



    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }



    public FavState getFavState() {
        return favState;
    }



    public void setFavState(FavState favState) {
        this.favState = favState;
    }

    public String getType() {
        return type;
    }

    public void setType(String videoType) {
        this.type = videoType;
    }

    @Override
    public boolean equals(Object o) {
        // Non-models fall back to identity comparison; comparing two models requires a non-null
        // resId on the other model, or a NullPointerException is thrown.
        return o instanceof ResourceModel ? ((ResourceModel) o).getResId().equals(getResId()) : super.equals(o);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only resId, which must be non-null here.
        return getResId().hashCode();
    }

    /**
     * Lifecycle of a download: not started, in progress, paused, finished.
     */
    public enum DownloadState{
        NOT,//"未下载"
        ONGOING,//"正在下载"
        PAUSE,//"暂停下载"
        DONE;//"已下载"
    }

    public enum FavState{
        FAV,//"已收藏"
        NOTFAV;//"收藏"
    }

}
