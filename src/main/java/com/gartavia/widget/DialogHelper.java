/*
 * Static helpers that build the app's AlertDialogs and a birth-date picker, wiring each button to
 * a small listener class in this package. No state is kept between calls: each method takes a
 * Context that must be able to host a dialog, and every method except createOkDialog shows its
 * dialog at once. The chosen action runs later in the listener. Some dialogs chain: confirming the
 * exit dialog can open the rate dialog, and the confirm and agree dialogs report back through a
 * SmileyListener.
 */
package com.gartavia.widget;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;

import com.chatforwhatsapp.R;
import com.zalrabex.chat.model.UserProfile;

import java.util.Calendar;

import sfs2x.client.entities.User;

public class DialogHelper
{
	  /* Created an OK dialog without title and dismiss method*/
	  public static AlertDialog createOkDialog(Context context)
	  {
	    // Returned without being shown and with no title or message; the caller must fill those in
	    // and call show itself.
	    return new AlertDialog.Builder(context).setPositiveButton("OK", new DismissDialogListener()).create();
	  } 
	  
	  public static void showConfirmDialog(Context context, int title, int desc, int positive, int negative, SmileyListener smileyCallBack)
	  {
	    // title, desc, positive and negative are string resource ids. The positive button goes to
	    // ClearCallbackClickListener, which sends an empty string to smileyCallBack and dismisses.
	    new AlertDialog.Builder(context).setIcon(R.drawable.icon).setTitle(title).setMessage(desc).setNegativeButton(negative, new DismissConfirmDialogListener()).setPositiveButton(positive, new ClearCallbackClickListener(smileyCallBack)).show();
	  }
	  
	  public static void showAgreeDialog(Context context, SmileyListener smileyCallBack)
	  {
	    // Reuses the confirm dialog with the agreement texts, so agreeing sends an empty string to
	    // smileyCallBack.
	    showConfirmDialog(context, R.string.IAgreeTitle, R.string.IAgreeContent, R.string.IAgree, R.string.title_cancel, smileyCallBack);
	  }
	  
	  /* Show save profile dialog box*/
	  public static void showSaveProfileDialog(Context context, UserProfile profile)
	  {
	    // Yes hands the context and the profile to SaveProfileClickListener; No is wired to an
	    // empty listener.
	    new AlertDialog.Builder(context).setIcon(R.drawable.icon).setTitle(R.string.app_name).setMessage("Save Profile").setNegativeButton(R.string.No, new NoOpSaveClickListener()).setPositiveButton(R.string.Yes, new SaveProfileClickListener(context, profile)).show();
	  }
	  
	  public static void showMessageDialog(Context context, String title, String message)
	  {
	    new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", new DismissMessageDialogListener()).show();
	  }
	  
	  /**
	   * destinationUser must be non-null: its name goes into the title, and its id is the target
	   * when OK sends the typed text.
	   */
	  public static void showSendMessageDialog(Context context, User destinationUser)
	  {
	    final EditText inputBox = new EditText(context);
	    
	    AlertDialog.Builder pmDialogBuilder = new AlertDialog.Builder(context);
	    pmDialogBuilder.setMessage("Please enter Message :");
	    pmDialogBuilder.setView(inputBox);
	    pmDialogBuilder.setTitle("Send " + destinationUser.getName() + " Message");
	    // The listener keeps the EditText itself, so it reads the text present when OK is pressed,
	    // not the empty text at build time.
	    pmDialogBuilder.setPositiveButton("OK", new PrivateMessageClickListener(inputBox, destinationUser));
	    pmDialogBuilder.setNegativeButton("Cancel", new DismissClickListener());
	    pmDialogBuilder.create().show();
	  }
	  
	  public static void showQuitDialog(Context context, boolean clearLoginOnExit)
	  {
	    // Yes passes clearLoginOnExit on to ClearLoginClickListener, which may blank the saved
	    // password before logging out.
	    new AlertDialog.Builder(context).setIcon(R.drawable.icon).setTitle(R.string.app_name).setMessage(R.string.quit_desc).setNegativeButton(R.string.No, new NoOpQuitClickListener()).setPositiveButton(R.string.Yes, new ClearLoginClickListener(clearLoginOnExit)).show();
	  }
	  
	  public static void showLogoutDialog(Context context)
	  {
	    // Shows the same message as the quit dialog, but Yes reopens the login screen and finishes
	    // the context, so the context must be an Activity.
	    new AlertDialog.Builder(context).setIcon(R.drawable.icon).setTitle(R.string.app_name).setMessage(R.string.quit_desc).setNegativeButton(R.string.No, new NoOpClickListener()).setPositiveButton(R.string.Yes, new LogoutClickListener(context)).show();
	  }


	  /* Display the Calender to get BirthDate */

	  public static void showBirthDateDialog(Context context, SmileyListener smileyCallBack)
	  {
	    Calendar cal = Calendar.getInstance();
	    int year = cal.get(Calendar.YEAR);
	    int month = cal.get(Calendar.MONTH);
	    int day = cal.get(Calendar.DAY_OF_MONTH);
	    DatePickerDialog.OnDateSetListener callBack = new BirthdayDateListener(cal, context, smileyCallBack);
	    // The picker opens on today's month and day, thirteen years back: if the current year is
	    // Y, Y - 13 is preselected. The same Calendar goes to the listener.
	    BirthDatePickerDialog dialog = new BirthDatePickerDialog(context, callBack, year - 13, month, day);
	    dialog.setTitle("You must be 13+ to register!");
	    dialog.show();
	  }

	  public static void showExitConfirmDialog(Context context)
	  {
	    // Yes goes to ExitClickListener, which counts confirmed exits and may show the rate dialog
	    // instead of exiting.
	    new AlertDialog.Builder(context).setIcon(R.drawable.icon).setTitle(R.string.app_name).setMessage(R.string.quit_desc).setNegativeButton(R.string.No, new NoOpExitClickListener()).setPositiveButton(R.string.Yes, new ExitClickListener(context)).show();
	  }
	  
	  /* Display the Smiley List Dialog box */
	  public static void showSmileyDialog(final Context context, final SmileyListener callback)
	  {
	    LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    final View smileyNewLayout = li.inflate(R.layout.smiley_dialog_new, null);
	    GridView smileyGrid = smileyNewLayout.findViewById(R.id.smiley_gridview);
	    smileyGrid.setAdapter(new SmileyAdapter(context));

	    AlertDialog.Builder smileyBox = new AlertDialog.Builder(context);
	    
	    smileyBox.setView(smileyNewLayout);
	    
	    final AlertDialog smileyDialog = smileyBox.create();
	    smileyDialog.show();
	    
	    WindowManager.LayoutParams layoutParams = smileyDialog.getWindow().getAttributes();
	    
	    // These are raw pixel sizes, 320 wide and 250 high, applied after show without scaling for
	    // screen density.
	    layoutParams.width = 320;
	    layoutParams.height = 250;
	    smileyDialog.getWindow().setAttributes(layoutParams);
	    
	    smileyDialog.setView(smileyNewLayout, 0, 0, 0, 0);
	    // Attached last because SmileyClickListener takes smileyDialog, which exists only after
	    // create().
	    smileyGrid.setOnItemClickListener(new SmileyClickListener(context, callback, smileyDialog));
	 
	}
	  public static void showRateDialog(Context context)
	  {
	    // Only ExitClickListener opens this dialog. No exits the app at once; Yes only opens the
	    // market page and doesn't exit.
	    new AlertDialog.Builder(context).setIcon(R.drawable.icon).setTitle(R.string.app_name).setMessage("If you Enjoy Chating, can you please give us a 5 star rating?").setNegativeButton(R.string.No, new ExitAppClickListener()).setPositiveButton(R.string.Yes, new RateClickListener(context)).show();
	  }	 
  }
