/*
 * When run, logs this instance's run count and passes the package name, product ID and purchase
 * token, in that order, as a three-element array to CupidUtil.checkSubscription.
 */
package com.gartavia;

import com.gartavia.util.CupidUtil;
import com.zalrabex.util.Logger;

class PurchaseVerifyTask implements Runnable {
	
	final SfsEventHandler owner;
	final String packageName;
	final String productId;
	final String purchaseToken;
	int runCount =0;
	
	PurchaseVerifyTask(SfsEventHandler owner, String packageName, String productId, String purchaseToken){
		this.owner = owner;
		this.packageName = packageName;
		this.productId = productId;
		this.purchaseToken = purchaseToken;
		
		runCount =0;
		
	}

	@Override
	public void run() {
		// The count belongs to the instance, so a fresh task run once logs 1.
		runCount++;
		Logger.debug("MyGlobalEventListener", " running in it:   "+String.valueOf(runCount));
		CupidUtil.checkSubscription(new String[] {
			 packageName
			 , productId
			 ,  purchaseToken });
	}
	

}
