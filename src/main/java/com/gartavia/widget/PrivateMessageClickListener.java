/*
 * A dialog button handler that sends the text typed in the held EditText as a private message to
 * the held user, through BaseActivity's shared SmartFox connection, then closes the dialog.
 */
package com.gartavia.widget;

import android.content.DialogInterface;
import android.widget.EditText;

import com.gartavia.activity.BaseActivity;

import sfs2x.client.entities.User;
import sfs2x.client.requests.PrivateMessageRequest;

final class PrivateMessageClickListener
  implements DialogInterface.OnClickListener
{
  PrivateMessageClickListener(EditText inputBox, User destinationUser)
  {
    this.inputBox = inputBox;
    this.destinationUser = destinationUser;
  }
  
  final EditText inputBox;
  final User destinationUser;
  
  public void onClick(DialogInterface dialog, int which)
  {
    // Read at click time with no length check, so an empty box still sends an empty message.
    String message = this.inputBox.getText().toString();
    BaseActivity.smartFox.send(new PrivateMessageRequest(message, this.destinationUser.getId()));
    dialog.dismiss();
  }
}
