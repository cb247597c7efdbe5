/*
 * Hosts every screen as a fragment in one frame. The side menu is built from a list of titles
 * whose positions are also the switch cases of displayView, so a tap swaps in the fragment for
 * that position and takes its title. The action bar's home button toggles the menu list, and each
 * choice hides it again. Positions 0 and 3 are headers with no fragment.
 */
package com.torratro.com.metering;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torratro.com.metering.menulateralslide.NavDrawerItem;
import com.torratro.com.metering.menulateralslide.NavDrawerListAdapter;
import com.torratro.com.metering.model.User;

import java.util.ArrayList;

/**
 * Holds the screens in one container, with a side menu shown and hidden from the action bar's
 * home button.
 */
public class MainActivity extends Activity {

    private ListView menuList;
    /**
     * Order matters: displayView maps each index to a screen and reads the title from the same
     * index, so inserting an item shifts both.
     */
    private ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        User user = User.getReturnInstance();
        // "Usuario" and "Mi Dispotitivo" are headers: the adapter makes their rows clickable, so
        // they take no item clicks.
        navDrawerItems.add(new NavDrawerItem("Usuario", user.getName().substring(0, 1) + user.getPaternalName().substring(0, 1), user.getEmail()));
        navDrawerItems.add(new NavDrawerItem("Mis datos", 0));
        navDrawerItems.add(new NavDrawerItem("Cambiar contraseña", 0));
        navDrawerItems.add(new NavDrawerItem("Mi Dispotitivo", 0));
        navDrawerItems.add(new NavDrawerItem("Reporte general", 0));
        navDrawerItems.add(new NavDrawerItem("Cargos", 0));
        navDrawerItems.add(new NavDrawerItem("Pagos", 0));
        navDrawerItems.add(new NavDrawerItem("Abonar saldo", 0));

        menuList = (ListView) findViewById(R.id.list_slidermenu);
        menuList.setAdapter(new NavDrawerListAdapter(this, navDrawerItems));
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });
        // On a fresh start the user data screen is shown; after a recreation the fragment manager
        // brings back the fragment that was shown.
        if (savedInstanceState == null) {
            displayView(1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Each press of the home button flips the list between shown and gone.
            menuList.setVisibility(menuList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void displayView(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new GeneralUserActivity();
                break;
            case 2:
                fragment = new ChangePasswordActivity();
                break;
            case 4:
                fragment = new GeneralReportActivity();
                break;
            case 5:
                fragment = new ChargersReportActivity();
                break;
            case 6:
                fragment = new PaymentReportActivity();
                break;
            case 7:
                fragment = new UpdateBalanceActitity();
                break;
            // The headers at 0 and 3, and any other index, change nothing: no fragment, no title
            // and no change to the menu's visibility.
            default:
                return;
        }
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        // The title is the menu text at the same index, e.g. position 5 sets "Cargos".
        setTitle(navDrawerItems.get(position).getTitle());
        menuList.setVisibility(View.GONE);
    }
}
