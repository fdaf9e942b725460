/*
 * Callback that receives the billing setup's result, success or failure.
 */
package com.gartavia.iab.billing;

/** Told on the UI thread when IabHelper.startSetup has bound the billing service, or failed to. */
public interface OnSetupFinishedListener {
    void onSetupFinished(IabResult result);
}
