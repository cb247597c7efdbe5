/*
 * Signs a user in: the button copies the trimmed email and the password into fields, and an
 * AsyncTask sends them off the main thread while a progress dialog shows. Success is judged on the
 * main thread by a null result together with an email on the shared User. In that case the user
 * ID, email and password go to the local database, the main screen opens and this screen finishes.
 * Any other outcome shows the returned message, or a default one when none came back.
 */
package com.torratro.com.metering;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torratro.com.metering.helpers.AlertDialogTool;
import com.torratro.com.metering.helpers.Constanst;
import com.torratro.com.metering.helpers.DialogUser;
import com.torratro.com.metering.model.User;
import com.torratro.com.metering.request.UserRequest;
import com.torratro.com.metering.sql.DatabaseHelper;

/**
 * Launcher screen: logs in with email and password, saves the user locally and opens the main
 * screen.
 */
public class LoginActivity extends Activity {

    private EditText txtEmail;
    private EditText txtPassword;
    /**
     * Set by the click handler just before the task starts, and read by doInBackground and by the
     * database save.
     */
    String username;
    String password;
    public ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is trimmed; the password is used exactly as typed.
                username = txtEmail.getText().toString().trim();
                password = txtPassword.getText().toString();
                new Synchronized().execute();
            }
        });
    }

    public class Synchronized extends AsyncTask<String, String , String > {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
        }
        @Override
        protected String doInBackground(String... params) {
            // Refused credentials come back with no data, so the email of an earlier login must
            // not remain.
            User.getInstance().setEmail(null);
            // Because getInstance above creates the User when it is missing, the checks in
            // onPostExecute always find an instance.
            return new UserRequest().loginRequest(username, password);
        }

        @Override
        protected void onPostExecute(String result) {
            showLoading(false);
            // A null result is not enough by itself: the request must also have set the email, and
            // for refused credentials it does not.
            if (result == null && User.getReturnInstance().getEmail() != null) {
                DatabaseHelper databaseHelper = new DatabaseHelper(LoginActivity.this);
                databaseHelper.createUser(User.getReturnInstance().getUserID(), username, password);
                databaseHelper.close();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes the login screen from the back stack, so Back from the main
                // screen does not return here.
                finish();
            } else {
                AlertDialogTool.showAlertDialog("ERROR", result != null ? result : "Correo o contraseña incorrectos", "Aceptar", null, LoginActivity.this, new DialogUser() {
                    @Override
                    public void actionPositiveButton() {
                    }

                    @Override
                    public void actionNegativeButton() {
                    }
                });
            }
        }
    }

    public void showLoading(boolean value) {
        if (progress == null) {
            progress = new ProgressDialog(this);
            progress.setTitle(Constanst.TITLE_LOADING);
            progress.setMessage(Constanst.TXT_LOADING);
        }
        if (value)
            progress.show();
        else
            progress.dismiss();
    }
}
