/*
 * Spinner adapter that shows each ItemData entry as an image plus two text fields, inflating the
 * layout passed as group rather than the resource given to the base class. The closed view and the
 * dropdown rows share the same layout, and any error while filling a row is swallowed, leaving it
 * partly blank.
 */
package net.melnovex.accountsspro;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<ItemData> {
    ArrayList<ItemData> list;
    Activity context;
    int groupid;
    LayoutInflater inflater;
    public SpinnerAdapter(Activity activity, int group, int resource, ArrayList<ItemData> list) {
        super(activity, resource, list);
        this.list=list;
        inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupid=group;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused.
        final View itemView=inflater.inflate(groupid, parent, false);
        ImageView imageView=(ImageView)itemView.findViewById(R.id.img);
        try {
            TextView textView=(TextView)itemView.findViewById(R.id.txt);
            TextView invid=(TextView)itemView.findViewById(R.id.invid);
            imageView.setImageResource(list.get(position).getImageId());
            textView.setText(list.get(position).getText());
            invid.setText(list.get(position).Getname());
        }catch (Exception ex)
        {

        }
        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Delegating gives dropdown rows exactly the same layout and content as the selected view.
        return getView(position,convertView,parent);
    }



}
