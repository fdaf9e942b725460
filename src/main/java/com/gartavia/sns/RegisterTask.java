/*
 * Fetches a GCM registration id on a background thread and stores it in ChatApplication; failures
 * are only logged, and the task returns true either way.
 */
package com.gartavia.sns;

import android.os.AsyncTask;
import android.util.Log;

import com.gartavia.ChatApplication;

class RegisterTask extends AsyncTask {
    final MessageReceivingService service;

    @Override
    protected Object doInBackground(Object params[])
    {
        
		try {
			// Reads service.gcm, which onCreate sets before it starts this task.
			String registrationId = service.gcm.register("YOUR_GCM_SENDER_ID");
			Log.i("registrationId", registrationId);

			ChatApplication.setRegistrationId(registrationId);
		} catch (Exception e) {
			Log.i("Registration Error", String.valueOf(e.getMessage()));
		}
        return Boolean.valueOf(true);
    }

    RegisterTask(MessageReceivingService messageReceivingService) {
        super();
        this.service = messageReceivingService;
    }
}
