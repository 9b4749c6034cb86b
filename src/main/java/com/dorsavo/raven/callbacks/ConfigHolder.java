/*
 * Wraps a public, reassignable RavenGame reference so code can share one holder.
 */
package com.dorsavo.raven.callbacks;

import com.dorsavo.raven.RavenGame;

public final class ConfigHolder {

    public RavenGame config;

    public ConfigHolder(RavenGame config) {
        this.config = config;
    }
}
