/*
 * Fills one row per entry of a mixed record list, picking the icon and label strings from the text
 * in TransType at that position. A TransType containing "61" gets the first label set and shows
 * the amount with its currency only when it parses above zero, otherwise the quantity. One
 * containing "64" gets a second label set and always shows amount and currency. Any other value
 * gets a third label set, with an icon set only for "62" or "63".
 */
package net.melnovex.accountsspro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows are counted from IDList, and the other lists are read at the same position.
 */
public class CustomAddapterForFaviortItems extends ArrayAdapter<String> {

	private final Activity context;
	ArrayList<String> IDList,CustomList,Datelist,Amountlist,TransType,QtyList,CurrencyType;




	Bitmap[] Imagelist;
	ListView listView;
	Button invoiceitems;

	public CustomAddapterForFaviortItems(Activity context, ArrayList<String> IDList, ArrayList<String>CustomList, ArrayList<String>Datelist, ArrayList<String>Amountlist, ArrayList<String>TransType, ArrayList<String>QtyList, ArrayList<String>CurrencyType ) {
		super(context, R.layout.faviort_item_layout, IDList);
		this.context = context;  //calling activity object to context
		this.IDList=IDList;
		this.CustomList=CustomList;
		this.Datelist=Datelist;
		this.Amountlist=Amountlist;
		this.TransType=TransType;
		this.QtyList=QtyList;
		this.CurrencyType=CurrencyType;


	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {	
		// A new row is inflated on each call, so the passed-in view is never reused and no state
		// carries between rows.
		View rowView= context.getLayoutInflater().inflate(R.layout.faviort_item_layout, null, true);
		try {

			final TextView TxtCustomAmt = (TextView) rowView.findViewById(R.id.invid);
			final TextView TxtProName = (TextView) rowView.findViewById(R.id.txt_cname);
			final TextView TxtAmount = (TextView) rowView.findViewById(R.id.cust_aount);
			final TextView TxtDate = (TextView) rowView.findViewById(R.id.invDate);
			final ImageView imgView = (ImageView) rowView.findViewById(R.id.item_image);

			// Matching uses contains, not equals, so "161" also takes this branch, and the checks
			// run in order: "6164" matches here before the "64" test is reached.
			if (TransType.get(position).contains("61")) {

				imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.invhe));


				TxtCustomAmt.setText(IDList.get(position));
				TxtProName.setText(context.getResources().getString(R.string.hintreceiptinvoice)+":" + CustomList.get(position));
				TxtDate.setText(context.getResources().getString(R.string.hintinvoicedate)+":" + Datelist.get(position));
				// A positive amount, such as "12.5", is shown with its currency. An amount of "0"
				// or "-5" shows the quantity instead.
				try {
					if (Double.parseDouble(Amountlist.get(position)) > 0) {
						TxtAmount.setText(context.getResources().getString(R.string.invoiceamount)+":" + Amountlist.get(position) + " " + CurrencyType.get(position));
					} else {
						TxtAmount.setText(context.getResources().getString(R.string.qtyhint)+":" + QtyList.get(position));
					}
				}catch(Exception e){
					// Also reached for non-numeric text such as "abc", and when CurrencyType has
					// no entry at this position, since that lookup throws while the amount string
					// is still being built.
					TxtAmount.setText(context.getResources().getString(R.string.qtyhint)+":" + QtyList.get(position));
				}
			}else {
				if (TransType.get(position).contains("64")) {

					imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic));
					TxtCustomAmt.setText(IDList.get(position));
					TxtProName.setText(context.getResources().getString(R.string.hintreceiptinvoice2)+":" + CustomList.get(position));
					TxtDate.setText(context.getResources().getString(R.string.hintreceiptinvoice3)+":" + Datelist.get(position));
					TxtAmount.setText(context.getResources().getString(R.string.hintreceiptinvoice4)+":" + Amountlist.get(position) + " " + CurrencyType.get(position));

				} else {
					// These two tests are not exclusive: a value containing both "62" and "63"
					// ends with the second icon, and one with neither gets no icon set here.
					if (TransType.get(position).contains("62")) {
						imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.paymentvoucher));
					}
					if (TransType.get(position).contains("63")) {
						imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.receivevoucher));
					}

					TxtCustomAmt.setText(IDList.get(position));
					TxtProName.setText(context.getResources().getString(R.string.hintreceiptinvoice1)+":" + CustomList.get(position));
					TxtDate.setText(context.getResources().getString(R.string.hintinvoicedate1)+":" + Datelist.get(position));
					TxtAmount.setText(context.getResources().getString(R.string.invoiceamount1)+":" + Amountlist.get(position) + " " + CurrencyType.get(position));
				}
			}

		} catch (Exception e) {
			// Any other failure, such as a shorter list, is logged and the row is returned with
			// only the fields set before it.
			e.printStackTrace();
		}
		return rowView;


	}
}
