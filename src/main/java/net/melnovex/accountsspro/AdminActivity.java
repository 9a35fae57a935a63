/*
 * Edits three administrative settings kept in SharePreferenceClass: the branch number, the device
 * number, and whether invoices and receipts may be edited. GetSettings copies the stored values
 * into the views. Each image button opens SetScreenParameterToTextView to change one number. The
 * switch writes its state back as the string "True" or "False".
 */
package net.melnovex.accountsspro;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

public class AdminActivity extends AppCompatActivity {
    Switch switch_allowedit ;
    TextView txt_branch , txt_deviceno;
    ImageButton btn_branch , btn_device;
    SharePreferenceClass sharePreferenceClass = SharePreferenceClass.getSharedPref(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_settings);

        switch_allowedit = (Switch)findViewById(R.id.switch_allowedit);
        txt_branch = (TextView)findViewById(R.id.txt_branch);
        txt_deviceno = (TextView)findViewById(R.id.txt_deviceno);
        btn_device = (ImageButton)findViewById(R.id.btn_device);
        btn_branch = (ImageButton)findViewById(R.id.btn_branch);

        // This runs before the switch listener is attached, so setting the stored state here does
        // not write it back to preferences.
        GetSettings();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar7);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.administrativesetings));

        btn_branch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetScreenParameterToTextView(getResources().getString(R.string.branchnohint),txt_branch , 0);
            }
        });

        btn_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetScreenParameterToTextView(getResources().getString(R.string.devicenohint),txt_deviceno , 1 );
            }
        });

        // Each toggle is saved at once; there is no separate save step.
        switch_allowedit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    sharePreferenceClass.SaveEditInoiceANdReceipts("True");
                else
                    sharePreferenceClass.SaveEditInoiceANdReceipts("False");
            }
        });
    }

    public void GetSettings(){
        txt_branch.setText(sharePreferenceClass.GetBranchNo());
        txt_deviceno.setText(sharePreferenceClass.GetDeviceNo());

        // contains is used, so any stored value that includes "True" checks the switch, and
        // anything else, such as "False", leaves it off.
        if (sharePreferenceClass.GetEditInoiceANdReceipts().contains("True"))
            switch_allowedit.setChecked(true);
        else
            switch_allowedit.setChecked(false);
    }

    /**
     * Shows a dialog with a numeric EditText prefilled from view. On OK, empty input is ignored;
     * otherwise the text goes into view and Flag picks the value saved: 0 saves the branch number,
     * 1 saves the device number, and any other value only updates the view. Cancel just dismisses
     * the dialog.
     */
    public void SetScreenParameterToTextView(String title ,final TextView view , final  int Flag) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        final EditText newvalue = new EditText(this);
        newvalue.setText(view.getText());
        // TYPE_CLASS_NUMBER brings up a number keyboard for the entry.
        newvalue.setInputType(InputType.TYPE_CLASS_NUMBER);
        alert.setView(newvalue);

        alert.setPositiveButton(getResources().getString(R.string.hintok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (newvalue.getText().toString().length() > 0) {
                    view.setText(newvalue.getText().toString());

                    if (Flag == 0)
                        sharePreferenceClass.SaveBranchNo(view.getText().toString());
                    if (Flag == 1)
                        sharePreferenceClass.SaveDeviceNo(view.getText().toString());
                }
            }
        });

        alert.setNegativeButton(getResources().getString(R.string.hintcancel),null);
        alert.create().show();
    }
}
