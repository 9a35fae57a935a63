/*
 * Shows a help screen with a toolbar and a list of four localized help entries, and tints the
 * status bar on Android 5.0 and later. Only the fourth entry, the app information item, reacts to
 * a tap, by opening AboutActivity; the FAQ, contact and terms entries do nothing when tapped.
 */
package net.melnovex.accountsspro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class HelpActivity extends AppCompatActivity {
    ListView helplistview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);
        // Called right after setContentView, before the toolbar is set up.
        ChangeMyStateBar();
        Toolbar  toolbar = (Toolbar) findViewById(R.id.toolbar11);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getResources().getString(R.string.stringhinhelp));
        helplistview=(ListView)findViewById(R.id.helplistview);
        final ArrayList<String> mHelpItems=new ArrayList<>();
        mHelpItems.add(getResources().getString(R.string.stringhintfaq));
        mHelpItems.add(getResources().getString(R.string.stringhintcontactus));
        mHelpItems.add(getResources().getString(R.string.stringhinttermsandploicy));
        mHelpItems.add(getResources().getString(R.string.stringhinttermsandappinfor));
        ArrayAdapter<String> arrayAdapter=new ArrayAdapter<>(HelpActivity.this,android.R.layout.simple_list_item_1,mHelpItems);
        helplistview.setAdapter(arrayAdapter);
        helplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 3 is the fourth entry added above; taps on positions 0 to 2 are
                // ignored.
                if (i==3){
                    Intent myIntent=new Intent(HelpActivity.this,AboutActivity.class);
                    startActivity(myIntent);
                }
            }
        });
    }
    /**
     * The system-bar flag lets the window paint the status bar itself; setStatusBarColor exists
     * only from API 21, hence the version check.
     */
    public void ChangeMyStateBar(){
        Window mMywindow=getWindow();
        mMywindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(getResources().getColor(R.color.mycolor));

    }
    }
}
