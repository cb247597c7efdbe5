/*
 * Turns a list of NavDrawerItem entries into drawer rows with three view types, chosen by title.
 * "Usuario" uses a user layout that shows the alias and email. "Mi Dispotitivo" uses the list
 * layout with a highlighted background, and every other title uses the plain list layout with an
 * icon and a title. getItemViewType and getView must use the same title tests so that a recycled
 * view matches the row being bound.
 */
package com.torratro.com.metering.menulateralslide;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torratro.com.metering.R;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context,
			ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items are inserted or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three values getItemViewType can return: 0, 1 and 2.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		String category = navDrawerItems.get(position).getTitle();
		// Titles must match exactly, including case: "Usuario" gives 1, "Mi Dispotitivo" gives 2,
		// anything else gives 0; a null title throws NullPointerException.
		return category.equals("Usuario") ? 1 : category.equals("Mi Dispotitivo") ? 2 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String category = navDrawerItems.get(position).getTitle();
		System.out.println("Position=" + position + "  View=" + convertView + "-" + category);
		// The user row, "Mi Dispotitivo" and the plain entries are separate view types, so a
		// recycled convertView always has the layout and state of the current title.
		if (convertView == null) {
			if(category.equals("Usuario") ){
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		            // Inflating with a null parent means the layout params of the layout's root
		            // are not applied.
		            convertView = mInflater.inflate(
		                    R.layout.drawer_user_item, null);
		        convertView.setClickable(true);
		        convertView.setEnabled(true);
		        convertView.invalidate();
			}else{
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	            convertView = mInflater.inflate(
	                    R.layout.drawer_list_item, null);
	            if(category.equals("Mi Dispotitivo")){
	            	convertView.setBackgroundColor(context.getResources().getColor(R.color.list_background));
	            	convertView.setClickable(true);
			        convertView.setEnabled(true);
			        convertView.invalidate();
	            }
			}
		}
		// Binding runs for new and recycled rows alike, so every row shows the data of its current
		// position.
		if(!category.equals("Usuario")){
			ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
	        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
	        int icono = navDrawerItems.get(position).getIcon();
	        System.out.println("Icono=" + icono);
					// An icon of 0 skips setImageResource and leaves whatever image the view
					// already has.
					if (icono != 0) {
						imgIcon.setImageResource(icono);
					}

	        txtTitle.setText(navDrawerItems.get(position).getTitle());
		}else{
			// In the user layout R.id.icon is a TextView, so it shows the alias as text.
			TextView lblIcon = (TextView) convertView.findViewById(R.id.icon);
	        TextView txtTitle = (TextView) convertView.findViewById(R.id.email);
	        lblIcon.setText(navDrawerItems.get(position).getAlias());
	        txtTitle.setText(navDrawerItems.get(position).getEmail());			
		}

		return convertView;
	}
}
