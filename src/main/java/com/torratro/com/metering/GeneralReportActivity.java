/*
 * Shows a device report: balance, last reading, open state, serial number, device name, power
 * source and two battery levels. onCreateView binds the views, stretches both progress bars
 * vertically and starts Sync. Sync opens the progress dialog and runs ReportingRequest for the
 * customer id in the background. A null result calls loadData, which fills the labels from
 * getReturnReport() of User.getReturnInstance(). loadData also starts two worker threads that
 * count each battery bar up to its level one percent at a time, posting every step to the main
 * thread through their own Handler. Any other result, or a missing report, is shown in an error
 * dialog.
 */
package com.torratro.com.metering;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.torratro.com.metering.helpers.AlertDialogTool;
import com.torratro.com.metering.helpers.Constanst;
import com.torratro.com.metering.helpers.DialogUser;
import com.torratro.com.metering.model.User;
import com.torratro.com.metering.request.ReportingRequest;

import java.text.DecimalFormat;

public class GeneralReportActivity extends Fragment {

    TextView lblBalance;
    TextView lblLastRead;
    TextView lblOpen;
    TextView lblNumSerie;
    TextView lblTypeDevice;
    TextView lblPorcBackup;
    TextView lblPorcServo;
    ImageView imgPower;
    ProgressBar pbBatteryBackup;
    ProgressBar pbBatteryServo;
    Switch sDoorEngine;
    Switch sFrontDoor;
    /**
     * This counter is shared: a worker thread increments it, and the runnables it posts read it on
     * the main thread.
     */
    int progressStatus = 0;
    int progressStatusServo = 0;
    /**
     * Both handlers are created with the fragment on the main thread, so the runnables they run
     * can touch the views.
     */
    private Handler handler = new Handler();
    private Handler handlerServo = new Handler();

    public ProgressDialog progress;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_general_report, container, false);
        lblBalance = (TextView) rootView.findViewById(R.id.lblBalance);
        lblLastRead = (TextView) rootView.findViewById(R.id.lblLastRead);
        lblTypeDevice = (TextView) rootView.findViewById(R.id.lblTypeDevice);
        lblNumSerie = (TextView) rootView.findViewById(R.id.lblNumSerie);
        lblOpen = (TextView) rootView.findViewById(R.id.lblOpen);
        lblPorcBackup = (TextView) rootView.findViewById(R.id.lblPorcBackup);
        lblPorcServo = (TextView) rootView.findViewById(R.id.lblPorcServo);
        imgPower = (ImageView) rootView.findViewById(R.id.imgPower);
        pbBatteryBackup = (ProgressBar) rootView.findViewById(R.id.pbBatteryBackup);
        // setScaleY draws the bar 20 times taller around its pivot without changing its layout
        // size.
        pbBatteryBackup.setScaleY(20f);
        pbBatteryServo = (ProgressBar) rootView.findViewById(R.id.pbBatteryServo);
        pbBatteryServo.setScaleY(20f);
        // The report is requested again every time the view is created.
        new Sync().execute();

        return rootView;
    }

    public class Sync extends AsyncTask<String, String , String > {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(true);
        }
        @Override
        protected String doInBackground(String... params) {

            ReportingRequest reportingRequest = new ReportingRequest();
            String respuesta = reportingRequest.reportingRequest(User.getInstance().getCustomerId());
            return respuesta;
        }

        @Override
        protected void onPostExecute(String result) {
            showLoading(false);
            System.out.println("termina general="+result);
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

        if(User.getReturnInstance().getReturnReport()!=null){
            // Both counters restart at 0, so a second load animates from empty and not from the
            // previous value.
            progressStatusServo = 0;
            progressStatus = 0;

            // The reading is split at the dot. For example, 12.5 gives "12" and "5", which the
            // padding below turns into "0012.500". Indexing [1] needs a dot in the text, and
            // decimal parts longer than three digits are kept whole.
            String[] partesNumero= String.valueOf(User.getReturnInstance().getReturnReport().getLastRead()).split("\\.");
            String parteEntera = partesNumero[0];
            String parteDecimal = partesNumero[1];

            String valorFormateado="";

            // Reading padded to four integer digits and three decimals
            String lecturaFormateada = String.format("%04d", Integer.parseInt(parteEntera)) + "."
                    + String.format("%-3s", parteDecimal).replace(' ', '0');
            // Same money pattern as the user screens, so 1500 shows as "$1,500.00".
            DecimalFormat formato = new DecimalFormat("$#,##0.00");
            valorFormateado=formato.format(User.getReturnInstance().getReturnReport().getBalance());

            lblOpen.setText(User.getReturnInstance().getReturnReport().getOpen());
            lblNumSerie.setText(User.getReturnInstance().getReturnReport().getNumSerial());
            lblTypeDevice.setText(User.getReturnInstance().getReturnReport().getName());
            lblBalance.setText(valorFormateado);
            lblLastRead.setText(lecturaFormateada);
            System.out.println("Valor="+User.getReturnInstance().getReturnReport().getPowerSupply());
            // Only the exact, case-sensitive text "AC" shows the plug icon; any other value shows
            // the full battery icon.
            if(User.getReturnInstance().getReturnReport().getPowerSupply().equals("AC")){
                imgPower.setImageResource(R.drawable.plug);
            }else{
                imgPower.setImageResource(R.drawable.full_battery);
            }

            // Each step adds 1 and then sleeps 10 ms, so a level of 80 takes roughly 800 ms to
            // draw.
            new Thread(new Runnable() {
                public void run() {
                    // The target is read again on every pass. A level of 0 or less posts nothing,
                    // leaving the bar at whatever value it already showed.
                    while (progressStatus < User.getReturnInstance().getReturnReport().getBatteryBackup()) {
                        progressStatus++;
                        handler.post(new Runnable() {
                            public void run() {
                                pbBatteryBackup.setProgress(progressStatus);
                                lblPorcBackup.setText(progressStatus + "%");
                            }
                        });
                        try {
                            // An interruption is only printed, and the loop keeps counting.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();

            // The servo bar counts the same way, but with its own counter and Handler, so both
            // bars fill at the same time.
            new Thread(new Runnable() {
                public void run() {
                    while (progressStatusServo < User.getReturnInstance().getReturnReport().getBatteryServo()) {
                        progressStatusServo++;
                        handlerServo.post(new Runnable() {
                            public void run() {
                                pbBatteryServo.setProgress(progressStatusServo);
                                lblPorcServo.setText(progressStatusServo + "%");
                            }
                        });
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }else{
            // Reached when the request returned null but left no report in the instance.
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

    /**
     * One dialog is built lazily with getActivity() and reused by onPreExecute and onPostExecute.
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
