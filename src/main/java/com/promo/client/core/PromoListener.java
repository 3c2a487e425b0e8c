/*
 * Callbacks from the promo code; onPromosReady follows each accepted list.
 */
package com.promo.client.core;

public interface PromoListener {
    void onBitmapReady();

    /** PromoController.promos holds the new list. */
    void onPromosReady();
}
