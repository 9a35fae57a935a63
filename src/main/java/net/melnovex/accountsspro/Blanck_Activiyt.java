/*
 * Shows an otherwise empty screen with a tinted status bar and a dialog built from
 * limitation_layout; its OK button closes both the dialog and the activity.
 */
package net.melnovex.accountsspro;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class Blanck_Activiyt extends AppCompatActivity {
    AlertDialog alertDialog1 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.blannk_layout);

        ChangeMyStateBar();

        Showlimitation();
    }

    /**
     * Sets the status bar to R.color.mycolor. setStatusBarColor exists only from Lollipop onward,
     * hence the version check. Any exception is swallowed so the screen still opens.
     */
    public void ChangeMyStateBar() {
        try {
            Window window = getWindow();

// let the window draw the system bar backgrounds:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


// finally change the color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                window.setStatusBarColor(getResources().getColor(R.color.mycolor));
            }
        } catch (Exception ex) {

        }

    }

    /**
     * The OK listener reads alertDialog1 only when clicked, which works because the field is
     * assigned before show. Any exception while inflating or showing is swallowed, leaving the
     * blank screen open.
     */
    public void Showlimitation() {
        try {
            LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = li.inflate(R.layout.limitation_layout, (ViewGroup) findViewById(R.id.layout_root));

            Button okbtn = (Button) layout.findViewById(R.id.btn_ok);

            okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    alertDialog1.cancel();
                    // Finishing after cancel also closes the screen behind the dialog.
                    finish();

                }
            });

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Blanck_Activiyt.this);
            alertDialogBuilder.setView(layout);

            alertDialog1 = alertDialogBuilder.create();

            alertDialog1.show();

        } catch (Exception ex) {

        }
    }


}
