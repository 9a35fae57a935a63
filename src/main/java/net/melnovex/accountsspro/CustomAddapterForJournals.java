/*
 * Fills one row per IDList entry with an ID and a labelled name, date and amount, using the
 * hintreceiptinvoice2 to hintreceiptinvoice4 labels. The last field shows the amount with its
 * currency only when it parses above zero, otherwise the quantity. The six lists are read in
 * parallel by position, with the row count taken from IDList by the superclass.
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

/**
 * Rows are counted from IDList, and the other lists are read at the same position.
 */
public class CustomAddapterForJournals extends ArrayAdapter<String> {

	private final Activity context;
	ArrayList<String> IDList,CustomList,Datelist,Amountlist,QtyList,CurrencyType;




	Bitmap[] Imagelist;
	ListView listView;
	Button invoiceitems;

	public CustomAddapterForJournals(Activity context, ArrayList<String> IDList, ArrayList<String>CustomList, ArrayList<String>Datelist, ArrayList<String>Amountlist, ArrayList<String>QtyList, ArrayList<String>CurrencyType ) {
		super(context, R.layout.journal_item_layout, IDList);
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
		// A new row is inflated on each call; the passed-in view is not reused.
		View rowView= context.getLayoutInflater().inflate(R.layout.journal_item_layout, null, true);
		try {

			final TextView TxtCustomAmt = (TextView) rowView.findViewById(R.id.invid);
			final TextView TxtProName = (TextView) rowView.findViewById(R.id.txt_cname);
			final TextView TxtAmount = (TextView) rowView.findViewById(R.id.cust_aount);
			final TextView TxtDate = (TextView) rowView.findViewById(R.id.invDate);




			TxtCustomAmt.setText(IDList.get(position));
			TxtProName.setText(context.getResources().getString(R.string.hintreceiptinvoice2)+":"+CustomList.get(position));
			TxtDate.setText(context.getResources().getString(R.string.hintreceiptinvoice3)+":"+Datelist.get(position));
			// Only an amount greater than zero, such as "2.5", is shown with its currency. "0"
			// or non-numeric text shows the quantity instead.
			try {
				if (Double.parseDouble(Amountlist.get(position)) > 0) {

					TxtAmount.setText(context.getResources().getString(R.string.hintreceiptinvoice4)+":"+Amountlist.get(position) + " " + CurrencyType.get(position));
				} else {
					// Negative amounts such as "-2" also land here.
					TxtAmount.setText(context.getResources().getString(R.string.qtyhint)+":" + QtyList.get(position));
				}
			}catch(Exception e){
				// A CurrencyType shorter than IDList also lands here, because the currency lookup
				// throws while the text is built.
				TxtAmount.setText(context.getResources().getString(R.string.qtyhint)+":" + QtyList.get(position));
			}

		} catch (Exception e) {
		}
		// Failures elsewhere, such as a short CustomList, are swallowed above and the row is
		// returned with only the fields set before the failure.
		return rowView;
	}
}
