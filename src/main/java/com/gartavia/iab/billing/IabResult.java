/*
 * Wraps a billing response code and a user message; the constructor adds the code and its name to
 * the message once, and isSuccess and isFailure compare the code with IabHelper's OK constant.
 */
package com.gartavia.iab.billing;

/**
 * The outcome of a billing operation: a response code of the billing service (0 is success) or
 * one of IabHelper's own negative codes, with a message for the user.
 */
public class IabResult {
    private static final String[] RESPONSE_NAMES = ("OK/User Canceled/Unknown/Billing Unavailable/"
            + "Item unavailable/Developer Error/Error/Item Already Owned/Item not owned").split("/");

    int response;
    String message;

    public IabResult(int response, String message) {
        this.response = response;
        // The nine slash-separated names cover codes 0 to 8, and any other code, such as a
        // negative helper code, reads "IAB Helper error". Example: (1, "Canceled") gives "Canceled
        // (response: 1:User Canceled)".
        String name = response >= 0 && response < RESPONSE_NAMES.length ? RESPONSE_NAMES[response]
                : "IAB Helper error";
        this.message = message + " (response: " + response + ":" + name + ")";
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
