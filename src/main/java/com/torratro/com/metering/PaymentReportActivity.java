/*
 * Shows the user's payments. Each time the view is created, an AsyncTask fetches them for the
 * customer ID while a progress dialog shows. A null result means the request stored the list on
 * User, and loadData then either fills the list view or shows a no-payments message; any text
 * returned instead is shown as an error alert.
 */
package com.torratro.com.metering;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torratro.com.metering.adapters.ListViewAdapter;
import com.torratro.com.metering.helpers.AlertDialogTool;
import com.torratro.com.metering.helpers.Constanst;
import com.torratro.com.metering.helpers.DialogUser;
import com.torratro.com.metering.model.User;
import com.torratro.com.metering.request.PaymentReportRequest;

/**
 * Fragment that fetches the user's payments and lists them.
 */
public class PaymentReportActivity extends Fragment {

    private ListView list;
    private TextView lblMessage;
    public ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_payment_report, container, false);
        list = (ListView) rootView.findViewById(R.id.listview);
        lblMessage = (TextView) rootView.findViewById(R.id.lblMessage);
        // Started from onCreateView, so the payments are fetched again whenever the fragment's
        // view is rebuilt.
        new Synchronized().execute();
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
            // getInstance creates the User if it is missing; the customer ID is the one held on
            // it, or 0 if it was never set.
            return new PaymentReportRequest().reportingRequest(User.getInstance().getCustomerId());
        }

        @Override
        protected void onPostExecute(String result) {
            showLoading(false);
            if(result == null){
                loadData();
            }else{
                AlertDialogTool.showAlertDialog("ERROR", result, "Aceptar", null, getActivity(), new DialogUser() {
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

    private void loadData(){
        // The list is read from the shared User, where the request left it. Only null brings up
        // the message, so an empty list gives an empty view and no message.
        if(User.getReturnInstance().getReturnListPayment()!=null) {
            list.setAdapter(new ListViewAdapter(getActivity(), User.getReturnInstance().getReturnListPayment()));
        }else{
            lblMessage.setVisibility(View.VISIBLE);
            lblMessage.setText("No existen pagos disponibles");
        }
    }

    /**
     * Creates the dialog once and reuses it for every later show and dismiss.
     */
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
