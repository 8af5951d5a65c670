/*
 * Receives a login dialog's outcome: success with user details, failure, or cancellation.
 */
package com.cysavo.inappbilling.login;

public interface LoginDialogListener 
{
	public void onLoginSuccess(String username, String internalUserID);
	public void onLoginFail(String error);
	public void onLoginCancelled();
}
