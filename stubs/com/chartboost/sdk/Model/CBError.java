// Plain stand-in for the Chartboost SDK's CBError, not the real ad service.
package com.chartboost.sdk.Model;

public final class CBError {
    /**
     * Only NO_AD_FOUND is defined here, while the SDK has many impression errors.
     */
    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
