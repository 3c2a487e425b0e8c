// Plain stand-in for Google+'s PlusOneButton, not the real service: an empty view, no network call.
package com.google.android.gms.plus;

import android.content.Context;
import android.view.View;

public class PlusOneButton extends View {
    public static final int SIZE_TALL = 2;

    public PlusOneButton(Context context) {
        super(context);
    }

    public void setSize(int size) {
    }

    /**
     * The url and request code are ignored, whereas Google+'s button uses them for the +1 and for
     * the activity it starts.
     */
    public void initialize(String url, int activityRequestCode) {
    }
}
