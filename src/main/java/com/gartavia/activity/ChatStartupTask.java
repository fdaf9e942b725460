/*
 * Does nothing when constructed. Each run passes ChatApplication's stored registration id to
 * CupidUtil.registerInstallation.
 */
package com.gartavia.activity;

import com.gartavia.ChatApplication;
import com.gartavia.util.CupidUtil;

/**
 * Registers this installation, passing its push registration id.
 */
class ChatStartupTask implements Runnable {
  final ChatActivity activity;

  ChatStartupTask(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    CupidUtil.registerInstallation(ChatApplication.getRegistrationId());
  }
}
