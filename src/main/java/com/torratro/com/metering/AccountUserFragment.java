/*
 * Shows the account status, the balance and the registration date of the user held by
 * User.getReturnInstance() in three labels. The labels are filled once, when the view is created.
 */
package com.torratro.com.metering;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torratro.com.metering.model.User;

import java.text.DecimalFormat;

public class AccountUserFragment extends Fragment {

    private TextView lblEstatus;
    private TextView lblSaldo;
    private TextView lblFecRegistro;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_user, container, false);

        lblEstatus = (TextView) rootView.findViewById(R.id.lblEstatus);
        lblSaldo = (TextView) rootView.findViewById(R.id.lblSaldo);
        lblFecRegistro = (TextView) rootView.findViewById(R.id.lblFechaReg);


        // Every label is set only inside this check, so with no instance all three keep their
        // layout text.
        if(User.getReturnInstance()!=null){
            // The pattern groups thousands and always keeps two decimals, so 1234.5 becomes
            // "$1,234.50".
            DecimalFormat formato = new DecimalFormat("$#,##0.00");
            String valorFormateado = formato.format(User.getReturnInstance().getBalance());

            lblEstatus.setText(User.getReturnInstance().getEstatus());
            lblSaldo.setText(valorFormateado);
            lblFecRegistro.setText(User.getReturnInstance().getRegisterDateCustomer());

        }


        return rootView;
    }
}
