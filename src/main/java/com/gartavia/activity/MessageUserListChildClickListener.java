/*
 * Opens a private chat when a child row of the expandable list is tapped. Rows in group 0 come
 * from the adapter's static message list, and rows in group 1 come from its static buddy list.
 */
package com.gartavia.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.gartavia.ChatApplication;
import com.gartavia.widget.MessageUserListAdapter;
import com.zalrabex.chat.model.Message;
import com.zalrabex.util.Logger;

import sfs2x.client.entities.Buddy;

class MessageUserListChildClickListener implements
      ExpandableListView.OnChildClickListener {
   final MessageUserListActivity activity;

   MessageUserListChildClickListener(MessageUserListActivity activity) {
      this.activity = activity;
   }

   public boolean onChildClick(ExpandableListView parent, View v,
         int groupPosition, int childPosition, long id) {

      Logger.debug("MessageUserListActivity", "GroupPosition is " + groupPosition);
      Logger.debug("MessageUserListActivity", "ChildPosition is" + childPosition);

      // Child positions index those static lists directly, so the lists must match what the
      // adapter shows.
      if (groupPosition == 0) {
         Message message = MessageUserListAdapter.messageList.get(childPosition);
         // Unread notification is turned off only when a chat is opened from the message group,
         // not from the buddy group.
         ChatApplication.setNotifyOnUnread(false);
         this.activity.openPrivateChat(message.getUserName());
      } if (groupPosition == 1) {
         Buddy buddy = MessageUserListAdapter.buddyList.get(childPosition);
         this.activity.openPrivateChat(buddy.getName());
      }
      
      // Returning false reports the click as not consumed.
      return false;
   }
}
