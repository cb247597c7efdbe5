/*
 * Loads the customer's charges through ChargersReportRequest whenever the view is created, and
 * lists them in a ListView with a search box. The Synchronized task opens the progress dialog and
 * runs the request for User.getInstance().getCustomerId() in the background. A null result calls
 * loadData, which builds a ListViewAdapter over getReturnListBalance(); any other result opens an
 * error dialog. Typing in the search field passes its lowercase text to the adapter's filter. The
 * cancel button empties the field and resets the filter.
 */
package com.torratro.com.metering;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torratro.com.metering.adapters.ListViewAdapter;
import com.torratro.com.metering.helpers.AlertDialogTool;
import com.torratro.com.metering.helpers.Constanst;
import com.torratro.com.metering.helpers.DialogUser;
import com.torratro.com.metering.model.User;
import com.torratro.com.metering.request.ChargersReportRequest;

import java.util.Locale;

public class ChargersReportActivity extends Fragment {

    /**
     * Stays null until loadData finds a list, which is why the text watcher and clearList both
     * check it first.
     */
    private ListViewAdapter adapter;
    private Button btnCancel;
    private EditText editsearch;
    private ListView list;
    public ProgressDialog progress;
    private TextView lblMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_chargers_report, container, false);

        list = (ListView) rootView.findViewById(R.id.listview);
        btnCancel = (Button) rootView.findViewById(R.id.btnCancel);
        lblMessage = (TextView) rootView.findViewById(R.id.lblMessage);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearList();
            }
        });



        // Locate the search EditText
        editsearch = (EditText) rootView.findViewById(R.id.search);

        // Capture Text in EditText
        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                if (adapter != null) {
                    // The text is lowercased with the default locale, so the adapter's filter
                    // always receives lowercase input.
                    String text = editsearch.getText().toString()
                            .toLowerCase(Locale.getDefault());

                    adapter.filter(text);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
            }
        });
        // The request runs each time the view is created, for example when the user returns to
        // this section.
        new Synchronized().execute();

        return rootView;

    }

    private void clearList(){
        // Emptying the field also triggers afterTextChanged, which already filters on the empty
        // text when an adapter exists.
        editsearch.setText("");
        // Only filters when loadData built an adapter on this screen; a failed request builds
        // none, even when a balance list is kept from before.
        if(adapter!=null) {
            adapter.filter("");
        }
    }

    public class Synchronized extends AsyncTask<String, String , String > {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
        }
        @Override
        protected String doInBackground(String... params) {

            ChargersReportRequest chargersReportRequest = new ChargersReportRequest();
            // onPostExecute treats a null return as success and any other text as an error
            // message.
            String registro = chargersReportRequest.reportingRequest(User.getInstance().getCustomerId());
            return registro;
        }

        @Override
        protected void onPostExecute(String result) {
            showLoading(false);
            System.out.println("termina");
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
        // User.getReturnInstance() is read without a null check, so this step expects the request
        // to have left an instance there.
        if(User.getReturnInstance().getReturnListBalance()!=null) {
            lblMessage.setVisibility(View.INVISIBLE);
            // A new adapter replaces any earlier one, and search text typed before this point is
            // not applied to it again.
            adapter = new ListViewAdapter(getActivity(), User.getReturnInstance().getReturnListBalance());
            list.setAdapter(adapter);
        }else{
            // When there is no list, only the message is shown, and the ListView keeps whatever
            // adapter it already had.
            lblMessage.setVisibility(View.VISIBLE);
            lblMessage.setText("No existen cargos disponibles");
        }
    }
    /**
     * One dialog is built lazily and shared by onPreExecute and onPostExecute.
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
