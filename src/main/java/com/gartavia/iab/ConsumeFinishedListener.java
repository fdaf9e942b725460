/*
 * Keeps a reference to the MainActivity that creates it as consumeListener and declares no methods
 * of its own.
 */
package com.gartavia.iab;

import com.gartavia.iab.billing.OnConsumeFinishedListener;

class ConsumeFinishedListener implements OnConsumeFinishedListener {
    final MainActivity mainActivity;

    ConsumeFinishedListener(MainActivity activity) {
        mainActivity = activity;
    }
}
