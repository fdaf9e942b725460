package com.gartavia.activity;

import com.zalrabex.util.Logger;

/**
 * Reschedules itself every 2000 ms until adRefreshCount reaches 2, then every 600000 ms (10
 * minutes), when messages are also fetched. The first run posts at 2 s, the second at 10 min.
 */
class AdRefreshTask implements Runnable {
  final ChatActivity activity;

  AdRefreshTask(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.adRefreshCount++;
    activity.refreshAds();
    if (activity.adRefreshCount < 2) {
      activity.handler.postDelayed(this, 2000);
    } else {
      // Reposted before fetching, so an exception from fetchMessages cannot stop the cycle.
      activity.handler.postDelayed(this, 600000);
      try {
        activity.fetchMessages();
      } catch (Exception e) {
        Logger.error("ChatActivity", e.getMessage());
      }
    }
    Logger.debug("ChatActivity", " refreshShowAd in 600s!!!");
  }
}
