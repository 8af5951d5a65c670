/*
 * Callback pair for ConfirmationDialog, one method per button.
 */
package com.cysavo.inappbilling.genericdialogs;

public interface ConfirmationDialogListener {
	public void onConfirm();
	public void onCancel();
}
