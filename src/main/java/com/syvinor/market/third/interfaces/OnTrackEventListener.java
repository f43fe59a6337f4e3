/*
 * Callback receiving the name and type of a tracked event.
 */
package com.syvinor.market.third.interfaces;

public interface OnTrackEventListener {
    void onTrackEvent(String eventName, String eventType);
}
