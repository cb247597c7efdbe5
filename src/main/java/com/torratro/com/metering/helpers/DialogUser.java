/*
 * Callback that AlertDialogTool calls when the positive or negative button is clicked.
 */
package com.torratro.com.metering.helpers;

public interface DialogUser {

	public void actionPositiveButton();
	public void actionNegativeButton();
}
