/*
 * Plain data holder for one liked resource, which ResourceLikeDao stores in a table with a
 * generated key. The id field stays null until the DAO writes the assigned key back after insert;
 * the other strings are optional descriptive fields. With no equals override, instances compare by
 * identity.
 */
package com.milalix.tinyapp.daos.models;

/**
 * Entity mapped to table "RESOURCE_LIKE".
 */
public class ResourceLike {

    /**
     * Maps to the _id column; null marks a like that has not been saved.
     */
    private Long id;
    private String resourceId;
    private String name;
    private String thumb;
    private String url;
    private String size;
    private String type;

    public ResourceLike() {
    }

    /**
     * Argument order matches the RESOURCE_LIKE columns, as ResourceLikeDao.readEntity reads them.
     */
    public ResourceLike(Long id, String resourceId, String name, String thumb, String url,
            String size, String type) {
        this.id = id;
        this.resourceId = resourceId;
        this.name = name;
        this.thumb = thumb;
        this.url = url;
        this.size = size;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

}
