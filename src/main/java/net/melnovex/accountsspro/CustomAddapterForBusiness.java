/*
 * Adapts two parallel lists into rows of R.layout.business_items: the first list fills the invid
 * cell and the second fills txt_cname. The first list backs the ArrayAdapter, so its size sets the
 * row count.
 */
package net.melnovex.accountsspro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAddapterForBusiness extends ArrayAdapter<String> {
    Bitmap[] Imagelist;
    ArrayList<String> IDList;
    ArrayList<String> CustomList;
    private final Activity context;
    Button invoiceitems;
    ListView listView;

    /**
     * mNoteList must be at least as long as mFirstNAme, because both are read at the same
     * position.
     */
    public CustomAddapterForBusiness(Activity Context, ArrayList<String> mFirstNAme, ArrayList<String> mNoteList) {
        super(Context, R.layout.business_items, mFirstNAme);
        this.context = Context;
        this.IDList = mFirstNAme;
        this.CustomList = mNoteList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        // convertView is ignored, so a new row is inflated on every call.
        View rowView = inflater.inflate(R.layout.business_items, null, true);
        try {

            TextView id = (TextView) rowView.findViewById(R.id.invid);
            TextView custname = (TextView) rowView.findViewById(R.id.txt_cname);
            TextView cust_aount = (TextView) rowView.findViewById(R.id.cust_aount);
            TextView invDate = (TextView) rowView.findViewById(R.id.invDate);

            // Only the id and name cells are filled; cust_aount and invDate keep whatever the
            // layout sets. If a lookup throws, the row is still returned with only the cells set
            // before the failure.
            id.setText(IDList.get(position));
            custname.setText(CustomList.get(position));

        } catch (Exception ex) {

        }
        return rowView;
    }


}
