/*
 * Carries the selected Fragment in a public field set by the constructor.
 */
package com.milalix.tinyapp.events;

import android.support.v4.app.Fragment;

public class HomeTabSelectedEvent {
    public Fragment selectFragment;

    public HomeTabSelectedEvent(Fragment selectFragment) {
        this.selectFragment = selectFragment;
    }
}
