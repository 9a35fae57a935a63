/*
 * Adapts two parallel lists, account names and a second list shown in the mobile field, into rows
 * of R.layout.account_item_layout. The names list backs the ArrayAdapter, so its size sets the row
 * count.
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

public class CustomAddapterForAccounts extends ArrayAdapter<String> {
    Bitmap[] Imagelist;
    ArrayList<String> mAccontNameList;
    ArrayList<String> mAccountMobileList;
    private final Activity context;
    Button invoiceitems;
    ListView listView;

    /**
     * mNoteList is indexed by the same positions as mFirstNAme, so it must be at least as long, or
     * getView throws.
     */
    public CustomAddapterForAccounts(Activity Context,ArrayList<String> mFirstNAme,ArrayList<String> mNoteList) {
        super(Context, R.layout.account_item_layout, mFirstNAme);
        this.context = Context;
        this.mAccontNameList= mFirstNAme;
        this.mAccountMobileList= mNoteList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // convertView is ignored and a fresh row is inflated for every position.
        View rowView = inflater.inflate(R.layout.account_item_layout, null, true);
        TextView accountmoile = (TextView) rowView.findViewById(R.id.accountmoile);
        TextView accountname = (TextView) rowView.findViewById(R.id.accountname);
        accountmoile.setText(mAccountMobileList.get(position));
        accountname.setText(mAccontNameList.get(position));

        return rowView;
    }


}
