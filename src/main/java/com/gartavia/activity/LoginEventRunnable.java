/*
 * Reacts to one SmartFoxServer client event for the login screen, choosing what to do by the
 * event's type string. A successful connection makes the activity send its login request. A
 * successful login stores the user, the user's name and the trimmed password field in
 * ChatApplication's static fields, then opens chat. A lost connection or a login error dismisses
 * the progress dialog and shows an alert. Room, user and message events are only logged, and for
 * the "getPeople" and "result" extension commands the response parameters are logged.
 */
package com.gartavia.activity;

import com.chatforwhatsapp.R;
import com.gartavia.ChatApplication;
import com.zalrabex.util.Logger;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSDataWrapper;
import com.smartfoxserver.v2.entities.data.SFSObject;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.User;

class LoginEventRunnable implements Runnable {
   /**
    * Kept until run() executes; its type string and argument map choose every branch below.
    */
   final BaseEvent event;
   final LoginActivity activity;

   LoginEventRunnable(LoginActivity activity, BaseEvent event) {
      this.activity = activity;
      this.event = event;
   }

   public void run() {
      Logger.debug("LoginActivity", event.toString());
      // Only the first branches and roomJoin compare the type ignoring case; the later user,
      // message and extension types use equals, so their case must match exactly.
      String type = event.getType();

      if (type.equalsIgnoreCase("connection")) {

         // Any "success" value other than Boolean true, such as false, takes the error branch.
         if (event.getArguments().get("success")
               .equals(true)) {
            Logger.debug("LoginActivity", "SFSEvent.CONNECTION success");
            // Login is requested only after a successful connection event.
            activity.sendLoginRequest();
         } else {
            Logger.debug("LoginActivity", "SFSEvent.CONNECTION error");
            // The dialog may not exist, so it is null-checked before dismissal; every branch below
            // that dismisses it uses the same guard.
            if (activity.progressDialog != null)
               activity.progressDialog.dismiss();
         }

      }
      
      else if (type.equalsIgnoreCase("connectionAttemptHttp")
            || type.equalsIgnoreCase("connectionRetry")
            || type.equalsIgnoreCase("connectionResume")) {
         Logger.debug("LoginActivity", "SFSEvent.CONNECTION ： " + type);
      }

      else if (event.getType().equalsIgnoreCase("connectionLost")) {
         // The flag is set on the activity before the alert, so other activity code can tell the
         // connection was lost.
         activity.connectionLost = true;
         if (activity.progressDialog != null)
            activity.progressDialog.dismiss();

         // The reason argument becomes text through toString and is shown as the alert's message
         // under a fixed title.
         String reason = event.getArguments().get("reason")
               .toString();
         Logger.debug("LoginActivity", "SFSEvent.CONNECTION_LOST  " + reason);

         activity.showAlert("Sorry, Connection Lost, Try Again!",
               reason);

      } else if (event.getType().equalsIgnoreCase("login")) {

         // The "user" argument is cast to the SFS User; it and its name go into static
         // ChatApplication fields that outlive this activity.
         User user = (User) event.getArguments().get("user");
         ChatApplication.m_owner = user;
         ChatApplication.loginName = user.getName();

         // The password comes from the form, not from the event, and is trimmed, so " secret " is
         // stored as "secret".
         String password = activity.passwordField.getText().toString()
               .trim();
         ChatApplication.loginPassword = password;

         // Chat is opened before the dialog is dismissed.
         activity.goToChat();
         if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
         }

      } else if (event.getType().equalsIgnoreCase("loginError")) {
         if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
         }

         // Error message display
         String error = event.getArguments().get("errorMessage")
               .toString();
         // The code is parsed from its text form, so a non-numeric value makes parseInt throw
         // NumberFormatException.
         int errorCode = Integer.parseInt(event.getArguments().get("errorCode").toString());

         Logger.debug("LoginActivity", "SFSEvent.LOGIN_ERROR:" + errorCode + " " + error);

         // error code 6 still goes on to the chat screen
         if (errorCode == 6) {
            activity.goToChat();

         } else {
            // Every code other than 6 shows an alert with the R.string.ouch title and the server's
            // error message as its body.
            String title = activity.getString(R.string.ouch);
            activity.showAlert(title, error);
         }

      } else if (event.getType().equalsIgnoreCase("roomJoin"))

         Logger.debug("LoginActivity", "SFSEvent.ROOM_JOIN    ");

      else if (event.getType().equals("userEnterRoom"))

         Logger.debug("LoginActivity", "SFSEvent.USER_ENTER_ROOM    ");

      else if (event.getType().equals("userExitRoom"))

         Logger.debug("LoginActivity", "SFSEvent.USER_EXIT_ROOM    ");

      else if (event.getType().equals("publicMessage")) {

         Logger.debug("LoginActivity", "SFSEvent.PUBLIC_MESSAGE    ");
      } else if (event.getType().equals("moderatorMessage"))
         Logger.debug("LoginActivity", "SFSEvent.MODERATOR_MESSAGE    ");

      else if (event.getType().equals("extensionResponse")) {

         // The command name selects which response layout to read; commands other than the two
         // below are ignored.
         String cmd = event.getArguments().get("cmd").toString();
         if (cmd.equalsIgnoreCase("getPeople")) {
            Logger.error("simleChat", event.toString());
            // For getPeople, params holds a "people" wrapper whose object is an SFSArray of
            // SFSObjects, each with "id" and "name".
            SFSObject responseParams = (SFSObject) event
                  .getArguments().get("params");
            SFSDataWrapper roomUserList = responseParams
                  .get("people");
            Logger.error("SimpleChat",
                  " simple chat client received EXTENSION_RESPONSE ");

            SFSArray dataArray = (SFSArray) roomUserList.getObject();

            // Each person gives one log line; for example, id 5 and name "Ann" produce "[received
            // ID]5 Name: Ann".
            for (int i = 0; i < dataArray.size(); i++) {
               SFSObject person = (SFSObject) dataArray.getSFSObject(i);

               SFSDataWrapper id = person.get("id");
               SFSDataWrapper name = person.get("name");

               String line = "[received ID]" + id.getObject().toString()
                     + " Name: " + name.getObject().toString() + "\n";
               Logger.debug("LoginActivity", line);
            }
         } else if (cmd.equalsIgnoreCase("result")) {

            ISFSObject responseParams = (ISFSObject) event
                  .getArguments().get("params");

            // For "result", only the integer "success" value from params is logged.
            String line = "[register Success:??]"
                  + String.valueOf(responseParams.getInt("success").intValue())
                  + "\n";
            Logger.debug("LoginActivity", line);

         }

      }
   }
}
