/*
 * Builds and shows an alert dialog with a title, a message and up to two buttons, and passes each
 * button click to the supplied DialogUser before the dialog closes.
 */
package com.torratro.com.metering.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogTool {

	public static void showAlertDialog(String title, String txt, String positiveTextButton, String negativeTextButton, Context context, final DialogUser dialogUser) {
		AlertDialog.Builder alertDialogBuilder;
		alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(txt);
        // A button is added only for a non-null, non-empty label, so passing null or "" leaves
        // that button out.
        if(positiveTextButton != null && !positiveTextButton.equals("")){
	        alertDialogBuilder.setPositiveButton(positiveTextButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialogUser.actionPositiveButton();
					dialog.dismiss();						
				}
			});
        }
        if(negativeTextButton != null && !negativeTextButton.equals("")){
	        alertDialogBuilder.setNegativeButton(negativeTextButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The callback runs before cancel() closes the dialog.
					dialogUser.actionNegativeButton();
					dialog.cancel();
				}
			});
        }
        alertDialogBuilder.show();

	}
}
