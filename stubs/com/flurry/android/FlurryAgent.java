// Plain stand-in for Flurry Analytics' FlurryAgent, not the real service: records nothing, sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    /**
     * The key is ignored and no agent starts, unlike Flurry, where init sets up the agent for that
     * key.
     */
    public static void init(Context context, String apiKey) {
    }

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }
}
