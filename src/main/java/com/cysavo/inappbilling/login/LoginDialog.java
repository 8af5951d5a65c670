package com.cysavo.inappbilling.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysavo.inappbilling.InAppBillingManager;
import com.cysavo.inappbilling.Settings.Language;
import com.cysavo.inappbilling.Settings.Preferences;
import com.cysavo.inappbilling.connection.ConnectionManager;
import com.cysavo.inappbilling.connection.MessageRetrievedListener;

public class LoginDialog {
	/**
	 * Can be called from any thread, because the dialog is built on the UI thread. The user name
	 * field starts with the last user name that logged in.
	 */
	public static void Create(final Activity activity, final LoginDialogListener listener)
	{
		activity.runOnUiThread(new Runnable() {
			public void run() {
				final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
				
				AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
				alertDialog.setTitle(Language.login_title);
				
				TextView userNameLabel = new TextView(activity);
				userNameLabel.setText(Language.login_userName);
				final EditText userName = new EditText(activity);
				userName.setHint(Language.Login_type_username);
				userName.setText(preferences.getString(Preferences.PREF_USERNAME, ""));
				
				TextView passwordLabel = new TextView(activity);
				passwordLabel.setText(Language.login_password);
				final EditText password = new EditText(activity);
				password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				
				LinearLayout layout = new LinearLayout(activity);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.addView(userNameLabel);
				layout.addView(userName);
				layout.addView(passwordLabel);
				layout.addView(password);
				alertDialog.setView(layout);
				alertDialog.setCanceledOnTouchOutside(false);
				
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Language.login, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final String username = userName.getText().toString();
						String pass = password.getText().toString();
						if (username.length() == 0 || pass.length() == 0) {
							listener.onLoginFail(Language.error_missingUserPassword);
							return;
						}
						
						ConnectionManager.GetRequest("login.php?", ConnectionManager.ArrayToList(new String[]{
								ConnectionManager.AppID(),
								InAppBillingManager.AppID,
								ConnectionManager.SecretKey(),
								InAppBillingManager.SecretKey,
								ConnectionManager.UserName(),
								username,
								ConnectionManager.Password(),
								pass }), new MessageRetrievedListener(){
							public void MessageReceived(String response) {
								if (response.startsWith("#"))
									listener.onLoginFail(InAppBillingManager.ConvertToErrorMessage(response.substring(1)));
								else {
									preferences.edit().putString(Preferences.PREF_USERNAME, username).commit();
									listener.onLoginSuccess(username, response);
								}
							}
						});
					}
				});
				
				alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, Language.login_Close, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onLoginCancelled();
					}
				});
				
				alertDialog.show();
			}});
	}
}
