/*
 * Wraps a libGDX texture-region animation with its own running clock, which callers advance each
 * frame and reset to zero.
 */
package com.a.b.a;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class StateTimeAnimation extends Animation<TextureRegion> {

    private float stateTime;

    public StateTimeAnimation(float frameDuration, TextureRegion... keyFrames) {
        super(frameDuration, keyFrames);
        stateTime = 0;
    }

    public void reset() {
        stateTime = 0;
    }

    /**
     * Returns the accumulated time, ready for the inherited key-frame lookup.
     */
    public float advance(float delta) {
        stateTime += delta;
        return stateTime;
    }
}
