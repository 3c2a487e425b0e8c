package com.a.b.a;

public interface TouchListener {
    void touchUp(float X, float Y);

    void touchDown(float X, float Y);

    void touchDragged(float X, float Y);
}
