/*
 * Shows a modal two-button dialog with a scrollable message and reports the user's choice to a
 * ConfirmationDialogListener. The work is posted to the activity's UI thread, so Create may be
 * called from any thread. Button labels come from Language when the dialog is built, so a
 * LoadLanguage method must have run first.
 */
package com.cysavo.inappbilling.genericdialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cysavo.inappbilling.Settings.Language;

public class ConfirmationDialog {
	public static void Create(final Activity activity, final String title, final String message, final ConfirmationDialogListener listener)
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {			

				 AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
				 alertDialog.setTitle(title);
				
				TextView text = new TextView(activity);
				text.setTextSize(16);
				text.setText(message);
				
				// The ScrollView keeps long messages reachable on small screens.
				ScrollView scroll = new ScrollView(activity);
				scroll.addView(text);
				
				alertDialog.setView(scroll);
				// Outside touches cannot close it, but the back key still can, and then neither
				// listener method runs.
				alertDialog.setCanceledOnTouchOutside(false);				
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Language.dialog_confirmation, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onConfirm();
					}
				});
				
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, Language.dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				});			
				
				alertDialog.show(); 
			}});
	}
}
