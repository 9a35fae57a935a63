/*
 * Shows the static about screen; onCreate only inflates aboutapp_layout and adds no further logic.
 */
package net.melnovex.accountsspro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aboutapp_layout);
    }
}
