/*
 * Carries a single long value, birthData, in a public field.
 */
package com.milalix.tinyapp.events;

public class OnBirthPickEvent {
    public long birthData;

    public OnBirthPickEvent(long birthData) {
        this.birthData = birthData;
    }
}
