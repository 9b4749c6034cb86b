/*
 * Receives error reports as a type string paired with a free-text message.
 */
package com.dorsavo.raven.callbacks;

public interface ErrorHandler {
    void onError(String type, String message);
}
