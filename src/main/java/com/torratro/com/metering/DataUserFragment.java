/*
 * Fills six labels with the stored user's name, paternal name, maternal name, RFC, email and
 * telephone, reading each one from User.getReturnInstance() when the view is created. The labels
 * are not refreshed afterwards.
 */
package com.torratro.com.metering;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torratro.com.metering.model.User;

public class DataUserFragment extends Fragment {

    private TextView lblName;
    private TextView lblPaternalName;
    private TextView lblMaternalName;
    private TextView lblRfc;
    private TextView lblEmail;
    private TextView lblTelephone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_data_user, container, false);
        // The layout ids (lblNombre, lblApePat, lblApeMat, lblTelefono) differ from the field
        // names, so the ids are what must match the layout.
        lblName = (TextView) rootView.findViewById(R.id.lblNombre);
        lblPaternalName = (TextView) rootView.findViewById(R.id.lblApePat);
        lblMaternalName = (TextView) rootView.findViewById(R.id.lblApeMat);
        lblRfc = (TextView) rootView.findViewById(R.id.lblRfc);
        lblEmail = (TextView) rootView.findViewById(R.id.lblEmail);
        lblTelephone = (TextView) rootView.findViewById(R.id.lblTelefono);

        // When no instance is held, every label keeps the text from the layout.
        if(User.getReturnInstance()!=null){
            lblName.setText(User.getReturnInstance().getName());
            lblPaternalName.setText(User.getReturnInstance().getPaternalName());
            lblMaternalName.setText(User.getReturnInstance().getMaternalName());
            lblRfc.setText(User.getReturnInstance().getRfc());
            lblEmail.setText(User.getReturnInstance().getEmail());
            lblTelephone.setText(User.getReturnInstance().getTelephone());

        }





        return rootView;
    }
}
