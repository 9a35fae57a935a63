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
 * Rows are counted from TotalCurenis, and DisCribList must have an entry at every position.
 */
public class CustomAddapterForTotalCurencies extends ArrayAdapter<String> {

	private final Activity context;
	ArrayList<String> TotalCurenis;
	ArrayList<String> DisCribList;




	Bitmap[] Imagelist;
	ListView listView;
	Button invoiceitems;

	public CustomAddapterForTotalCurencies(Activity context, ArrayList<String> TotalCurenis, ArrayList<String>DisCribList) {
		super(context, R.layout.totoalcurencies_item, TotalCurenis);
		this.context = context;  //calling activity object to context
		this.TotalCurenis=TotalCurenis;
		this.DisCribList=DisCribList;


	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {	
		View rowView= context.getLayoutInflater().inflate(R.layout.totoalcurencies_item, null, true);
		try {

			final TextView TxtTotaCurencyAmount = (TextView) rowView.findViewById(R.id.txt_totalcurency);
			final TextView TxtDiscribeAmount = (TextView) rowView.findViewById(R.id.txt_curencydis);


			// Every minus sign is removed before grouping, so "-1500" shows as "1,500".
			TxtTotaCurencyAmount.setText(addCommas(TotalCurenis.get(position).replace("-","")));
			TxtDiscribeAmount.setText(context.getResources().getString(R.string.totaldis)+" "+DisCribList.get(position).replace("-",""));
		} catch (Exception e) {

		}
		return rowView;
	}

	// Inserts a comma every three digits, counted from the right of the original string
	private String addCommas(String str)

	{
		String output=str;
		if(str.length()<=3) {
			return output;
		}
		// Comma count for a digits-only string: length 7 gives 2 ("1,234,567"), and length 6 gives
		// 1 ("123,456"). A decimal part is left out of the count and left as it is.
		int whole = str.contains(".") ? str.indexOf('.') : str.length();
		int numOfComas = (whole-1)/3;


			for(int i=0;i<numOfComas;i++)
			{
				// Positions come from the original length. Inserting from the right leaves the
				// indexes further left unchanged.
				int commaPos = whole-3-(i*3);
				String l = output.substring(0,commaPos);
				String r = output.substring(commaPos);
				output = l+","+r;
			}

		return output;
	}
}
