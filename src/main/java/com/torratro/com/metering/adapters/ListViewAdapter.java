/*
 * Feeds a ListView with balance records, drawing each one as a row with a formatted amount, a
 * consumption reading and a date, and lets the list be narrowed by a text query. The constructor
 * keeps the passed list as the displayed list and copies it into arraylist. filter rebuilds the
 * displayed list from that copy and asks the view to redraw. getView reuses row views through
 * ViewHolder tags.
 */
package com.torratro.com.metering.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torratro.com.metering.R;
import com.torratro.com.metering.model.Balance;
import com.torratro.com.metering.model.WorldPopulation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {

	/**
	 * Never assigned.
	 */
	private List<WorldPopulation> worldpopulationlist = null;
	private List<Balance> balanceList = null;
	Context mContext;
	LayoutInflater inflater;
	/**
	 * Full copy taken at construction; filter always searches this copy, so entries removed from
	 * the display can come back.
	 */
	private ArrayList<Balance> arraylist;

	public ListViewAdapter(Context context, List<Balance> balanceList) {

		mContext = context;

		// This is the caller's list object itself; filter clears and refills it, so the caller
		// sees the same changes.
		this.balanceList = balanceList;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<Balance>();
		this.arraylist.addAll(this.balanceList);

	}

	@Override
	public int getCount() {
		return balanceList.size();
	}

	@Override
	public Balance getItem(int position) {
		return balanceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		// A new row view is inflated only when none is recycled; the holder caches its labels in
		// the tag so findViewById runs once per row view.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.listview_item, null);

			holder.lblMonto = (TextView) view.findViewById(R.id.lblMonto);
			holder.lblConsumo = (TextView) view.findViewById(R.id.lblConsumo);
			holder.lblDia = (TextView) view.findViewById(R.id.lblDia);
			holder.lblMes = (TextView) view.findViewById(R.id.lblMes);
			holder.lblAnio = (TextView) view.findViewById(R.id.lblAnio);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// COLORES
		if (position % 2 == 1) {
			// Odd rows use naranja and even rows use gris_list, giving alternating bands.
			view.setBackgroundColor(view.getResources().getColor(
					R.color.naranja));
		} else {
			view.setBackgroundColor(view.getResources()
					.getColor(R.color.gris_list));
		}
		
		// ------/ FORMATO PRECIO /----------
		
		DecimalFormat formato = new DecimalFormat("$#,##0.00");
		// For example, an amount of 1234.5 becomes "$1,234.50".
		String valorFormateado = formato.format(balanceList.get(position).getAmount());
		System.out.println("PRECIO="+valorFormateado+" -- "+ balanceList.get(position).getAmount());
		holder.lblMonto.setText(valorFormateado);
		
		// --------------- CONSUMO -----------------
		
		String[] parts = String.valueOf(balanceList.get(position).getLecture()).split("\\."); 
		
		// Expects the text form of the reading to contain a decimal point, so that parts has an
		// index 1.
		String part1 = parts[0];
		String part2 = parts[1];
		
		// The integer part is zero-padded to four digits and the fraction is right-padded with
		// zeros to two: 12.5 becomes "0012.50", while a longer fraction such as 3.125 stays
		// "0003.125".
		int dig1 = Integer.parseInt(part1);
		
		// FORMATO TOTAL
		String formatoTotal = String.format("%04d",dig1) + "."+ String.format("%-2s",part2).replace(' ', '0');
		
		// Type 2 rows hide the consumption value and its label, setting both to a height of 13
		// pixels instead of showing the reading.
		if(balanceList.get(position).getType()==2){
			
			
			holder.lblConsumo.setHeight(13);
			((TextView)view.findViewById(R.id.tagConsumo)).setHeight(13);
			holder.lblConsumo.setVisibility(View.INVISIBLE);
			((TextView)view.findViewById(R.id.tagConsumo)).setVisibility(View.INVISIBLE);
			
			
		}else{
			holder.lblConsumo.setText(formatoTotal+" m3");
		}
		
		// Prefixing with "" turns the numeric day, month and year into text.
		holder.lblDia.setText(""+balanceList.get(position).getDia());
		holder.lblMes.setText(""+balanceList.get(position).getMes());
		holder.lblAnio.setText(""+balanceList.get(position).getAnio());

		return view;
	}

	public class ViewHolder {
		TextView lblMonto;
		TextView lblConsumo;
		TextView lblDia;
		TextView lblMes;
		TextView lblAnio;
	}

	// Filter Class
	public void filter(String charText) {
		// Matching is case-insensitive on the text form of day, month and year, so "20" keeps day
		// 20 and year 2020; an empty query restores the full copy.
		charText = charText.toLowerCase(Locale.getDefault());
		balanceList.clear();
		if (charText.length() == 0) {
			balanceList.addAll(arraylist);
		} else {
			for (Balance wp : arraylist) {
				if (String.valueOf(wp.getDia()).toLowerCase(Locale.getDefault())
						.contains(charText)
						|| String.valueOf(wp.getMes()).toLowerCase(Locale.getDefault())
								.contains(charText) || String.valueOf(wp.getAnio()).toLowerCase(Locale.getDefault())
								.contains(charText)) {
					balanceList.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

}
