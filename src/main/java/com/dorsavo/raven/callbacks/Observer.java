/*
 * Listener contract for a start signal, plain text messages, and typed events.
 */
package com.dorsavo.raven.callbacks;

public interface Observer {
    void onStart();

    void onMessage(String message);

    void onEvent(String type, String message);
}
