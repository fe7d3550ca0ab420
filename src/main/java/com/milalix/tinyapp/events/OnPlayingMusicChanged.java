/*
 * Field-less event type; subscribers can react only to its type.
 */
package com.milalix.tinyapp.events;

public class OnPlayingMusicChanged {
    public OnPlayingMusicChanged() {
    }
}
