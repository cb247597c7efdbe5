/*
 * Fills five address labels from the getCalle, getNumCalle, getColonia, getDelacion and getEstado
 * getters of User.getReturnInstance() when the view is created. Nothing updates them afterwards,
 * so a changed instance appears only when the fragment is created again.
 */
package com.torratro.com.metering;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torratro.com.metering.model.User;

public class AddressUserFragment extends Fragment {

    private TextView lblCalle;
    private TextView lblNumero;
    private TextView lblColonia;
    private TextView lblDelegacion;
    private TextView lblEstado;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to container itself.
        View rootView = inflater.inflate(R.layout.fragment_address_user, container, false);
        lblCalle = (TextView) rootView.findViewById(R.id.lblCalle);
        lblNumero = (TextView) rootView.findViewById(R.id.lblNumero);
        lblColonia = (TextView) rootView.findViewById(R.id.lblColonia);
        lblDelegacion = (TextView) rootView.findViewById(R.id.lblDelegacion);
        lblEstado = (TextView) rootView.findViewById(R.id.lblEstado);

        // A null instance skips every setText, leaving all five labels with their layout text.
        if(User.getReturnInstance()!=null){
            lblCalle.setText(User.getReturnInstance().getCalle());
            lblNumero.setText(User.getReturnInstance().getNumCalle());
            lblColonia.setText(User.getReturnInstance().getColonia());
            lblDelegacion.setText(User.getReturnInstance().getDelacion());
            lblEstado.setText(User.getReturnInstance().getEstado());

        }





        return rootView;
    }
}
