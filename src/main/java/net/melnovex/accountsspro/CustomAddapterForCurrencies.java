/*
 * Turns two parallel string lists into list rows, each showing the IDList entry at that position
 * and the CustomList entry beside it. The superclass counts rows from IDList alone, so CustomList
 * must hold at least as many entries.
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

public class CustomAddapterForCurrencies extends ArrayAdapter<String> {

	private final Activity context;
	ArrayList<String> IDList;
	ArrayList<String> CustomList;




	Bitmap[] Imagelist;
	ListView listView;
	Button invoiceitems;

	public CustomAddapterForCurrencies(Activity context, ArrayList<String> IDList, ArrayList<String>CustomList ) {
		super(context, R.layout.currency_items, IDList);
		this.context = context;  //calling activity object to context
		this.IDList=IDList;
		this.CustomList=CustomList;


	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {	
		// A fresh row is inflated on every call and the passed-in view is not reused; with a null
		// root the third argument has no effect.
		View rowView= context.getLayoutInflater().inflate(R.layout.currency_items, null, true);
		try {

			final TextView TxtCustomAmt = (TextView) rowView.findViewById(R.id.invid);
			final TextView TxtProName = (TextView) rowView.findViewById(R.id.txt_cname);


			TxtCustomAmt.setText(IDList.get(position));
			TxtProName.setText(CustomList.get(position));

		} catch (Exception e) {

		}
		return rowView;


	}
}
