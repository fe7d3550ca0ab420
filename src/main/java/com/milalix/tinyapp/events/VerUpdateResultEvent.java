/*
 * Bundles three strings (version name, change log and download URL) into public fields assigned by
 * one constructor, with no null checks.
 */
package com.milalix.tinyapp.events;

/**
 * Description : 版本更新的回调
 */
public class VerUpdateResultEvent {
    public String versionName;
    public String changeLog;
    public String downloadUrl;

    public VerUpdateResultEvent(String versionName, String changeLog, String downloadUrl) {
        this.versionName = versionName;
        this.changeLog = changeLog;
        this.downloadUrl = downloadUrl;
    }
}
