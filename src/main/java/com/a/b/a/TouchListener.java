/*
 * Receives touch up, down and drag events as float x and y coordinates.
 */
package com.a.b.a;

public interface TouchListener {
    void touchUp(float x, float y);

    void touchDown(float x, float y);

    void touchDragged(float x, float y);
}
