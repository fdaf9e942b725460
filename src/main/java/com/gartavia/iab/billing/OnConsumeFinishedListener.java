package com.gartavia.iab.billing;

/** Listener type for consuming a purchase; the app consumes nothing, so it declares no call. */
public interface OnConsumeFinishedListener {
}
