/*
 * Fills one row per IDList entry with an ID, a labelled name, a labelled date and, in the last
 * field, either the amount with its currency or the quantity. The six lists passed in are read in
 * parallel at the row's position, and the superclass takes the row count from IDList alone.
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

public class CustomAddapterForInvoices extends ArrayAdapter<String> {

	private final Activity context;
	ArrayList<String> IDList,CustomList,Datelist,Amountlist,QtyList,CurrencyType;




	Bitmap[] Imagelist;
	ListView listView;
	Button invoiceitems;

	public CustomAddapterForInvoices(Activity context, ArrayList<String> IDList, ArrayList<String>CustomList, ArrayList<String>Datelist, ArrayList<String>Amountlist, ArrayList<String>QtyList, ArrayList<String>CurrencyType ) {
		super(context, R.layout.invoice_item_layout, IDList);
		this.context = context;  //calling activity object to context
		this.IDList=IDList;
		this.CustomList=CustomList;
		this.Datelist=Datelist;
		this.Amountlist=Amountlist;
		this.QtyList=QtyList;
		this.CurrencyType=CurrencyType;


	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {	
		// Each call inflates a new row and ignores the passed-in view, so a row never shows values
		// from an earlier position.
		View rowView= context.getLayoutInflater().inflate(R.layout.invoice_item_layout, null, true);
		try {

			final TextView TxtCustomAmt = (TextView) rowView.findViewById(R.id.invid);
			final TextView TxtProName = (TextView) rowView.findViewById(R.id.txt_cname);
			final TextView TxtAmount = (TextView) rowView.findViewById(R.id.cust_aount);
			final TextView TxtDate = (TextView) rowView.findViewById(R.id.invDate);




			TxtCustomAmt.setText(IDList.get(position));
			TxtProName.setText(context.getResources().getString(R.string.hintreceiptinvoice)+":"+CustomList.get(position));
			TxtDate.setText(context.getResources().getString(R.string.hintinvoicedate)+":"+Datelist.get(position));
			// Only an amount above zero, such as "1.50", is shown with that row's currency. "0", "-3"
			// or non-numeric text shows the quantity.
			try {
				if (Double.parseDouble(Amountlist.get(position)) > 0) {

					TxtAmount.setText(context.getResources().getString(R.string.invoiceamount)+":"+Amountlist.get(position) + " " + CurrencyType.get(position));
				} else {
					TxtAmount.setText(context.getResources().getString(R.string.qtyhint)+":" + QtyList.get(position));
				}
			}catch(Exception e){
				// Also taken when CurrencyType is shorter than IDList, since that lookup throws
				// before setText is called.
				TxtAmount.setText(context.getResources().getString(R.string.qtyhint)+":" + QtyList.get(position));
			}

		} catch (Exception e) {
		}
		// Errors are swallowed by the empty catch above, so a short list leaves later fields
		// empty; for example a short QtyList in the fallback leaves the amount blank, yet the row
		// is still returned.
		return rowView;
	}
}
