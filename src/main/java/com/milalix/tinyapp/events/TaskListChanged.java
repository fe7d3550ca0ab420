/*
 * Field-less event type; when one arrives, TabCoreDownloadFragment rebuilds its download lists.
 */
package com.milalix.tinyapp.events;

public class TaskListChanged {
    public TaskListChanged() {
    }
}
