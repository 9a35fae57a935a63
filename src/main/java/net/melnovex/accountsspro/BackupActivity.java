/*
 * Offers a single backup button that sets Days to 0 in the Synchparms table and then hands over to
 * LoginsingnupActivity.
 */
package net.melnovex.accountsspro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class BackupActivity extends AppCompatActivity {
    Button btn_backup;
    DataBaseHelper helper = DataBaseHelper.getmInstance(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        btn_backup = (Button)findViewById(R.id.btn_backup);

        btn_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update has no WHERE clause, so it changes every Synchparms row. finish
                // removes this screen, so Back does not return to it.
                helper.InsertMethod("update Synchparms set Days =0");
                Intent intent = new Intent(BackupActivity.this, LoginsingnupActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
