/*
 * Plain data holder for one stored download: the resource's descriptive strings, its URL and save
 * path, and an int taskId that serves as the table key. DownloadTaskDao builds instances through
 * the eight-argument constructor in column order, and fills or refreshes them through the setters.
 * Equality and hashing use only taskId, so two instances with the same taskId are equal even when
 * their other fields differ, which matters whenever they sit in hash-based collections.
 */
package com.milalix.tinyapp.daos.models;

/**
 * Entity mapped to table "DOWNLOAD_TASK"; taskId is the FileDownloader id of url + save path.
 */
public class DownloadTask {

    /**
     * Primitive int, so a task created with the no-argument constructor has id 0 until setTaskId
     * is called.
     */
    private int taskId;
    private String resourceId;
    private String thumb;
    private String name;
    private String url;
    private String size;
    private String savePath;
    private String type;

    public DownloadTask() {
    }

    /**
     * Argument order follows the table columns, with thumb before name, which is the order
     * DownloadTaskDao.readEntity passes them in.
     */
    public DownloadTask(int taskId, String resourceId, String thumb, String name,
            String url, String size, String savePath, String type) {
        this.taskId = taskId;
        this.resourceId = resourceId;
        this.thumb = thumb;
        this.name = name;
        this.url = url;
        this.size = size;
        this.savePath = savePath;
        this.type = type;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A task is identified by its FileDownloader id, so a copy read back from the database equals
     * the cached instance it was inserted from.
     */
    @Override
    public boolean equals(Object o) {
        // Every other field, url and savePath included, is ignored; a null argument fails
        // instanceof and gives false.
        return o instanceof DownloadTask && ((DownloadTask) o).taskId == taskId;
    }

    @Override
    public int hashCode() {
        // Returning taskId keeps hashCode consistent with equals, since equal tasks share the same
        // hash.
        return taskId;
    }

}
