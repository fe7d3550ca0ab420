/*
 * Plain data holder for one play-history record, read and written by PlayHistoryDao through the
 * nine-argument constructor and the setters. historyId is the table key, which the DAO fills in
 * after the first insert; playDate is a long stored in a NOT NULL column. The class keeps Object's
 * identity equals, so two instances holding the same row compare unequal unless they are the same
 * object.
 */
package com.milalix.tinyapp.daos.models;

/**
 * Entity mapped to table "PLAY_HISTORY"; historyId stays null until the first insert.
 */
public class PlayHistory {

    /**
     * Boxed, so null can mark a record that has not been saved.
     */
    private Long historyId;
    private String resourceId;
    private String name;
    private String thumb;
    private String url;
    private String size;
    private String type;
    private String owner;
    /**
     * Primitive, so it defaults to 0 when never set and is always written to the table.
     */
    private long playDate;

    public PlayHistory() {
    }

    /**
     * Parameter order matches the PLAY_HISTORY columns, with name before thumb, the order
     * PlayHistoryDao.readEntity passes them in.
     */
    public PlayHistory(Long historyId, String resourceId, String name, String thumb, String url,
            String size, String type, String owner, long playDate) {
        this.historyId = historyId;
        this.resourceId = resourceId;
        this.name = name;
        this.thumb = thumb;
        this.url = url;
        this.size = size;
        this.type = type;
        this.owner = owner;
        this.playDate = playDate;
    }

    public Long getHistoryId() {
        return historyId;
    }

    public void setHistoryId(Long historyId) {
        this.historyId = historyId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getPlayDate() {
        return playDate;
    }

    public void setPlayDate(long playDate) {
        this.playDate = playDate;
    }

}
