/*
 * Playback contract: prepare, attach a completion Callback, set long-valued properties, query
 * ready/playing/paused state, release, and report a name.
 */
package com.dorsavo.raven.callbacks;

public interface Player {
    void prepare();

    void setListener(Callback listener);

    void setProperty(String property, long value);

    void release();

    boolean isReady();

    boolean isPlaying();

    boolean isPaused();

    String getName();
}
