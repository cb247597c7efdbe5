/*
 * Lets the signed-in user set a new password: the accept button hands the typed text to an
 * AsyncTask, which shows a progress dialog, sends the user ID and text off the main thread, and
 * then reports the outcome in an alert. The request either returns a message, which is shown as it
 * is, or null, in which case the flag it leaves on the shared User picks the success or the
 * failure text.
 */
package com.torratro.com.metering;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torratro.com.metering.helpers.AlertDialogTool;
import com.torratro.com.metering.helpers.Constanst;
import com.torratro.com.metering.helpers.DialogUser;
import com.torratro.com.metering.model.User;
import com.torratro.com.metering.request.ChangePasswordRequest;

/**
 * Fragment that sends a new password for the logged-in user.
 */
public class ChangePasswordActivity extends Fragment {

    private EditText txtPassword;
    /**
     * Created on first use by showLoading and then kept, so the dialog that is dismissed is the
     * same one that was shown.
     */
    public ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_change_password, container, false);
        txtPassword = (EditText) rootView.findViewById(R.id.txtPassword);
        rootView.findViewById(R.id.btn_aceptar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read on the main thread when the button is pressed and reaches the
                // task as its first parameter; each press starts a new task.
                new Synchronized().execute(txtPassword.getText().toString());
            }
        });
        return rootView;
    }

    public class Synchronized extends AsyncTask<String, String , String > {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
        }
        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread. The user ID comes from the shared User filled at login;
            // without that instance getReturnInstance would return null.
            return new ChangePasswordRequest().changePassword(User.getReturnInstance().getUserID(), params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            showLoading(false);
            // A null result means the request returned no error message; the outcome is then read
            // from User.isChangePassword().
            if (result == null) {
                if (User.getReturnInstance().isChangePassword()) {
                    result = "La contraseña se ha cambiado";
                    // The field is cleared only on success, so after a failure the typed text
                    // stays for another try.
                    txtPassword.setText("");
                } else {
                    result = "Error al intentar cambiar la contraseña";
                }
            }
            AlertDialogTool.showAlertDialog("Cambiar contraseña", result, "Aceptar", null, getActivity(), new DialogUser() {
                @Override
                public void actionPositiveButton() {
                }

                @Override
                public void actionNegativeButton() {
                }
            });
        }
    }

    public void showLoading(boolean value) {
        if (progress == null) {
            progress = new ProgressDialog(getActivity());
            progress.setTitle(Constanst.TITLE_LOADING);
            progress.setMessage(Constanst.TXT_LOADING);
        }
        if (value)
            progress.show();
        else
            progress.dismiss();
    }
}
