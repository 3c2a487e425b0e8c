// Plain stand-in for Google Mobile Ads' AdSize, not the real ad service.
package com.google.android.gms.ads;

/**
 * No width or height is held here, unlike the library's AdSize, which reports both.
 */
public final class AdSize {
    /** 300x250 dp. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
