/*
 * Shows a one-button message dialog on the activity's UI thread, so it can be called from
 * background threads. The button only dismisses it and reports nothing back.
 */
package com.cysavo.inappbilling.genericdialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cysavo.inappbilling.Settings.Language;

public class MessageDialog {
	public static void Create(final Activity activity, final String title, final String message)
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				
				 AlertDialog alertDialog = new AlertDialog.Builder(activity).create();				

				// Outside touches are ignored, so the user has to press the button.
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Language.dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				alertDialog.show(); 
			}});
	}
}
