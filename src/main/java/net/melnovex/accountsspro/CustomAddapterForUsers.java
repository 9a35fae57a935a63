/*
 * Fills one row per IDList entry with four plain strings taken at the same position from IDList,
 * CustomList, Datelist and Amountlist, with no labels, parsing or formatting.
 */
package net.melnovex.accountsspro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAddapterForUsers extends ArrayAdapter<String> {

	private final Activity context; //calling activity object
	ArrayList<String> IDList;
	ArrayList<String> CustomList;
	ArrayList<String> Datelist;
	ArrayList<String> Amountlist;
	ArrayList<String> QtyList;



	Bitmap[] Imagelist;
	ListView listView;
	Button invoiceitems;

	public CustomAddapterForUsers(Activity context, ArrayList<String> IDList, ArrayList<String>CustomList, ArrayList<String>Datelist, ArrayList<String>Amountlist, ArrayList<String>QtyList) {
		// The superclass takes the row count from IDList, so every other list read in getView must
		// be at least that long.
		super(context, R.layout.user_item_layout, IDList);
		this.context = context;  //calling activity object to context
		this.IDList=IDList;
		this.CustomList=CustomList;
		this.Datelist=Datelist;
		this.Amountlist=Amountlist;
		this.QtyList=QtyList;


	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {	
		// A fresh row is inflated on every call rather than reusing the passed-in view.
		View rowView= context.getLayoutInflater().inflate(R.layout.user_item_layout, null, true);
		try {

			final TextView TxtCustomAmt = (TextView) rowView.findViewById(R.id.invid);
			final TextView TxtProName = (TextView) rowView.findViewById(R.id.txt_cname);
			final TextView TxtAmount = (TextView) rowView.findViewById(R.id.cust_aount);
			final TextView TxtDate = (TextView) rowView.findViewById(R.id.invDate);




			// The fields are set in this order, so if Datelist is short the ID and name are
			// already filled, the exception is swallowed and the date and amount stay empty.
			TxtCustomAmt.setText(IDList.get(position));
			TxtProName.setText(CustomList.get(position));
			TxtDate.setText(Datelist.get(position));
			TxtAmount.setText(Amountlist.get(position));

		} catch (Exception e) {

		}
		return rowView;
	}
}
