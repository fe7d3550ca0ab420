/*
 * Carries one int target index, set by the constructor and read through getToWhich.
 */
package com.milalix.tinyapp.events;

public class PendingChangeEvent {
    int mWhich = 0;

    public PendingChangeEvent(int toWhich) {
        this.mWhich = toWhich;
    }

    public int getToWhich() {
        return mWhich;
    }
}
