// Plain stand-in for the Chartboost SDK's CBLogging, not the real ad service.
package com.chartboost.sdk.Libraries;

public final class CBLogging {
    /**
     * Only ALL is defined here, while the SDK's Level has further values.
     */
    public enum Level {
        ALL
    }
}
