/*
 * Called with the target view and the bitmap when an image load finishes.
 */
package com.a.c.c.a;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageCallback {
    void onImageLoaded(ImageView imgView, Bitmap mBitmap);
}
