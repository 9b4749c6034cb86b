package com.dorsavo.raven.action;

// alpha that fades in at the start and fades out before the end of the duration
public abstract class FadeAction extends Action {
    private float fadeIn, fadeOut;

    public FadeAction(float fadeIn, float fadeOut) {
        this.fadeIn  = fadeIn;
        this.fadeOut = fadeOut;
    }

    // alpha value from animation variables
    public final float getAlpha() {
        float alpha;

        // A fadeIn of 0 skips the fade-in, since time is never below 0.
        if(this.time < fadeIn) {
            alpha = this.time/fadeIn;
        }else if(this.hasDuration && !(this.time < this.duration - fadeOut) && this.fadeOut != 0) {
            alpha = 1 - (this.time - (this.duration - fadeOut))/fadeOut;
            if(alpha < 0f) {
                alpha = 0f;
            }
        }else{
            alpha = 1f;
        }

        return alpha;
    }
}
