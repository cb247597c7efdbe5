/*
 * Lets the user edit the getRazonSocial text and a billing switch, then sends them through
 * BillRequest on a background task, together with the stored email, RFC and joined address.
 * onCreateView binds the views, fills them through updateUserData and starts a new Synchronized
 * task on each press of the send button. A null result from the request counts as success: the
 * form values are then written to User.getInstance() and a confirmation dialog opens. Any other
 * string is shown as the error text. showLoading keeps one ProgressDialog that opens before the
 * request and closes after it.
 */
package com.torratro.com.metering;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import com.torratro.com.metering.helpers.AlertDialogTool;
import com.torratro.com.metering.helpers.Constanst;
import com.torratro.com.metering.helpers.DialogUser;
import com.torratro.com.metering.model.User;
import com.torratro.com.metering.request.BillRequest;

import java.text.DecimalFormat;

public class BillUserFragment extends Fragment {

    private EditText razonSocial;
    private Switch switchBill;
    private Button btnEnviar;
    /**
     * Created on first use by showLoading and reused for every later send.
     */
    public ProgressDialog progress;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bill_user, container, false);

        razonSocial = (EditText) rootView.findViewById(R.id.txtRazonSocial);
        btnEnviar = (Button) rootView.findViewById(R.id.btn_enviar);
        switchBill = (Switch) rootView.findViewById(R.id.switchRazonSocial);
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press creates its own task, because an AsyncTask instance can be executed
                // only once.
                new Synchronized().execute();
            }
        });
        updateUserData();
        return rootView;
    }
    /**
     * Copies the stored user into the form, and writes nothing when User.getReturnInstance() is
     * null.
     */
    public void updateUserData(){


        if(User.getReturnInstance()!=null){
            DecimalFormat formato = new DecimalFormat("$#,##0.00");
            String valorFormateado = formato.format(User.getReturnInstance().getBalance());

            // The field is set only when the value is not the literal text "null" in any letter
            // case, so that word never appears in the form.
            if(!User.getReturnInstance().getRazonSocial().equalsIgnoreCase("null")){
                razonSocial.setText(User.getReturnInstance().getRazonSocial());
            }

            // The switch is on only when the stored text equals "true" ignoring case; any other
            // text turns it off.
            switchBill.setChecked(User.getReturnInstance().getRequiereFactura().equalsIgnoreCase("true"));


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

            // Returning a message here skips the request, and onPostExecute shows the message in
            // the error dialog.
            if(User.getReturnInstance()==null){
                return "Datos del usuario no disponible";
            }
            BillRequest billRequest = new BillRequest();
            // The address is the four address fields joined by single spaces, so "A", "12", "B"
            // and "C" are sent as "A 12 B C".
            String registro = billRequest.changeBillData(User.getReturnInstance().getEmail(),User.getReturnInstance().getRfc(),razonSocial.getText().toString(),User.getReturnInstance().getCalle()+" "+User.getReturnInstance().getNumCalle()+" "+User.getReturnInstance().getColonia()+" "+User.getReturnInstance().getDelacion(),switchBill.isChecked());
            return registro;
        }

        @Override
        protected void onPostExecute(String result) {
            showLoading(false);
            System.out.println("termina");
            // On success the values saved are read from the form as it stands when the request
            // finishes.
            if(result == null){
                User.getInstance().setRazonSocial(razonSocial.getText().toString());
                // Stored as the text "true" or "false", which is the form updateUserData reads
                // back.
                User.getInstance().setRequiereFactura(switchBill.isChecked()?"true":"false");
                AlertDialogTool.showAlertDialog("Actualizar datos usuario", "Datos actualizados satisfactoriamente", "Aceptar", null, getActivity(), new DialogUser() {
                    @Override
                    public void actionPositiveButton() {
                    }

                    @Override
                    public void actionNegativeButton() {
                    }
                });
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

    /**
     * The dialog is built once with getActivity(), so the first call must come while the fragment
     * is attached; later calls only show or dismiss it.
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
