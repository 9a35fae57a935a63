/*
 * Binds six parallel string lists to RecyclerView rows, one list per column of
 * R.layout.table_itemforitemsmovementforrecycler. Position i of each list fills cell i of row i.
 * The row count comes from col0 alone, so the other five lists must be at least as long.
 */
package net.melnovex.accountsspro;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAdapterforRecyclerView extends RecyclerView.Adapter<CustomAdapterforRecyclerView.MyViewHolder> {
    private LayoutInflater inflater;
    ArrayList<String> col0;
    ArrayList<String> col1;
    ArrayList<String> col2;
    ArrayList<String> col3;
    ArrayList<String> col4;
    ArrayList<String> col5;

    private Context context;
    /**
     * The lists are stored as given. Changes made to them later appear only once the RecyclerView
     * rebinds.
     */
    public CustomAdapterforRecyclerView(Context context, ArrayList<String> col0, ArrayList<String> col1, ArrayList<String> col2, ArrayList<String> col3, ArrayList<String> col4, ArrayList<String> col5) {
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.col0=col0;
        this.col1=col1;
        this.col2=col2;
        this.col3=col3;
        this.col4=col4;
        this.col5=col5;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.table_itemforitemsmovementforrecycler, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        try {
            // Every "-" is removed before display, so -150 shows as 150 and 12-3 shows as 123.
            myViewHolder.co0.setText(col0.get(i).replace("-",""));
            myViewHolder.co1.setText(col1.get(i).replace("-", ""));
            myViewHolder.co2.setText(col2.get(i).replace("-", ""));
            myViewHolder.co3.setText(col3.get(i).replace("-", ""));
            myViewHolder.co4.setText(col4.get(i).replace("-", ""));
            myViewHolder.co5.setText(col5.get(i).replace("-", ""));

        } catch (Exception ex) {
        }
    }

    @Override
    public int getItemCount() {
        // Only col0 sets the row count; the other lists are not checked against it.
        return col0.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView serial_number;
        TextView co0;
        TextView co1;
        TextView co2;
        TextView co3;
        TextView co4;
        TextView co5;

        public MyViewHolder(View v) {
            super(v);

            co0 = v.findViewById(R.id.col0);
            co1 = v.findViewById(R.id.col1);
            co2 = v.findViewById(R.id.col2);
            co3 = v.findViewById(R.id.col3);
            co4 = v.findViewById(R.id.col4);
            co5 = v.findViewById(R.id.col5);
        }
    }
}
