/*
 * Heads the user section. It shows the stored user's full name, two-letter initials and
 * registration date. It also swaps a child fragment into frame_submenu_container according to the
 * segment checked in the SegmentedGroup. The four segment ids map to the data, address, account
 * and billing fragments, and any other id falls back to the data fragment. On a fresh start with
 * no saved state, loadData also places the data fragment; after a recreation it places none.
 * Synchronized, when run, logs in with username and password and calls loadData again on a null
 * result.
 */
package com.torratro.com.metering;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torratro.com.metering.helpers.AlertDialogTool;
import com.torratro.com.metering.helpers.DialogUser;
import com.torratro.com.metering.model.User;
import com.torratro.com.metering.request.UserRequest;
import com.torratro.com.metering.segmented.SegmentedGroup;

public class GeneralUserActivity extends Fragment {

    TextView lblName, lblRegisterDate, lblIcono;
    String username;
    String password;
    SegmentedGroup rg;
    // Flag to know if activity is start for the first time
    boolean initiaze = false;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_user, container, false);
        lblName = (TextView) rootView.findViewById(R.id.lblName);
        lblRegisterDate = (TextView) rootView.findViewById(R.id.lblRegisterDate);
        lblIcono = (TextView) rootView.findViewById(R.id.icono);
        rg = (SegmentedGroup) rootView.findViewById(R.id.segmented3);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Show the section for the checked segment
                displayView(checkedId);
            }
        });

        // When activity start for first time select first menu item
        initiaze = savedInstanceState == null;

            // Runs after initiaze is set, because loadData reads that flag to decide whether to
            // place the first section.
            loadData();

        return rootView;
    }

    public void onRGClick(View v) {
        System.out.println("LLEGA");
    }

    private void displayView(int resource) {
        System.out.println("--" + resource);
        Fragment fragment = null;
        // An id that matches no case, such as the 0 that loadData passes, falls to the default and
        // shows the data fragment.
        switch (resource) {
            case R.id.buttonUno:
                fragment = new DataUserFragment();
                break;
            case R.id.buttonDos:
                fragment = new AddressUserFragment();
                break;
            case R.id.buttonTres:
                fragment = new AccountUserFragment();
                break;
            case R.id.buttonCuatro:
                fragment = new BillUserFragment();
                break;

            default:
                fragment = new DataUserFragment();
                break;
        }
        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            // replace removes whatever fragment is in the container, so only one section shows at
            // a time; commit schedules the change instead of applying it at once.
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_submenu_container, fragment).commit();
        }
    }

    public class Synchronized extends AsyncTask<String, String , String > {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {

            UserRequest userRequest = new UserRequest();
            // Runs on a background thread with whatever username and password hold, and a null
            // return is treated as success.
            String registro = userRequest.loginRequest(username,password);
            return registro;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("termina");
            if(result == null){
                // Refreshes the header from User.getReturnInstance() and, if initiaze is set, puts
                // the data section back.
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
        if(User.getReturnInstance()!=null){
            lblName.setText(User.getReturnInstance().getName()+" "+User.getReturnInstance().getPaternalName()+" "+User.getReturnInstance().getMaternalName());
            // The initials are the first character of the name and of the paternal name, so "Ana"
            // and "Luna" give "AL". An empty name makes substring(0, 1) throw.
            lblIcono.setText(User.getReturnInstance().getName().substring(0, 1)+User.getReturnInstance().getPaternalName().substring(0, 1));
            lblRegisterDate.setText(User.getReturnInstance().getRegisterDateCustomer());
            //Si se inicializó se carga el primer segmento que son los datos del usuario
            System.out.println("Information="+initiaze);
            if(initiaze){
                // Passing 0 reaches the default branch of displayView, which shows the data
                // fragment without changing which segment is checked.
                displayView(0);
            }
        }else{
            // With no user, the header labels keep their layout text and only this dialog appears.
            AlertDialogTool.showAlertDialog("ERROR", "Datos del usuario no disponible", "Aceptar", null, getActivity(), new DialogUser() {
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
