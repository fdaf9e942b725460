/*
 * Builds the long-press menu for the expandable list, choosing its items by the group of the row
 * that was pressed.
 */
package com.gartavia.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;

import com.zalrabex.util.Logger;

import sfs2x.client.entities.Buddy;

class MessageUserListContextMenu implements
      View.OnCreateContextMenuListener {
   final MessageUserListActivity activity;

   MessageUserListContextMenu(MessageUserListActivity activity) {
      this.activity = activity;
   }

   public void onCreateContextMenu(ContextMenu menu, View v,
         ContextMenu.ContextMenuInfo menuInfo) {
      ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;

      // The packed position holds both the group and the child; the static ExpandableListView
      // helpers split it into the two.
      long packedPosition = info.packedPosition;

      int groupPosition = ExpandableListView
            .getPackedPositionGroup(packedPosition);
      int index = ExpandableListView.getPackedPositionChild(packedPosition);

      // Group 0 gets message items with ids 0 and 1; any other group is treated as buddies with
      // ids 11 to 15, so the two id sets never overlap.
      if (groupPosition == 0) {
         menu.setHeaderTitle("Select Item");
         menu.add(0, 0, 0, "View Message");
         menu.add(0, 1, 0, "Delete Message");
      } else {
         try {
            // The child index reads activity.buddies; an out-of-range index throws, the catch logs
            // it, and the menu is left with no items.
            Buddy buddy = activity.buddies.get(index);

            // A null buddy still gets all five items, only without a header title.
            if (buddy != null)
               menu.setHeaderTitle(buddy.getName());
            menu.add(0, 11, 0, "Remove");
            menu.add(0, 12, 0, "View Profile");
            menu.add(0, 13, 0, "Block ");
            menu.add(0, 14, 0, "Chat ");
            menu.add(0, 15, 0, "Report");
         } catch (Exception ex) {
            Logger.error("MessageUserListActivity", ex.getMessage());
         }
      }

   }
}
