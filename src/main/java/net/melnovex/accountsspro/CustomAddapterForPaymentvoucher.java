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

/**
 * Rows are counted from IDList, and CustomList, Datelist, Amountlist and CurrencyType must be at
 * least as long.
 */
public class CustomAddapterForPaymentvoucher extends ArrayAdapter<String> {

	private final Activity context;
	ArrayList<String> IDList,CustomList,Datelist,Amountlist,CurrencyType;




	Bitmap[] Imagelist;
	ListView listView;
	Button invoiceitems;

	public CustomAddapterForPaymentvoucher(Activity context, ArrayList<String> IDList, ArrayList<String>CustomList, ArrayList<String>Datelist, ArrayList<String>Amountlist, ArrayList<String>CurrencyType ) {
		super(context, R.layout.paymentvoucher_item_layout, IDList);
		this.context = context;  //calling activity object to context
		this.IDList=IDList;
		this.CustomList=CustomList;
		this.Datelist=Datelist;
		this.Amountlist=Amountlist;
		this.CurrencyType=CurrencyType;


	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {	
		View rowView= context.getLayoutInflater().inflate(R.layout.paymentvoucher_item_layout, null, true);
		try {

			final TextView TxtCustomAmt = (TextView) rowView.findViewById(R.id.invid);
			final TextView TxtProName = (TextView) rowView.findViewById(R.id.txt_cname);
			final TextView TxtAmount = (TextView) rowView.findViewById(R.id.cust_aount);
			final TextView TxtDate = (TextView) rowView.findViewById(R.id.invDate);




			TxtCustomAmt.setText(IDList.get(position));
			TxtProName.setText(context.getResources().getString(R.string.hintreceiptinvoice1)+":"+CustomList.get(position));
			TxtDate.setText(context.getResources().getString(R.string.hintinvoicedate1)+":"+Datelist.get(position));
			// The amount is shown as stored, with no numeric check, so "0" or text appears
			// unchanged. A missing currency throws here and leaves the amount blank.
			TxtAmount.setText(context.getResources().getString(R.string.invoiceamount1)+":"+Amountlist.get(position)+" "+CurrencyType.get(position));

		} catch (Exception e) {
		}
		return rowView;
	}
}
