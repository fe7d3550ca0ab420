/*
 * Carries one download URL string in a public, mutable field.
 */
package com.milalix.tinyapp.events;

public class NewVersionDownloadEvent {
    public String downloadUrl;

    public NewVersionDownloadEvent(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
