package net.melnovex.accountsspro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Adds one user of this father account to the local Accounts table, with the fields of the
 * registration dialog, and closes. The users list opens it with no extras.
 */
public class UsersActivity extends AppCompatActivity {
    EditText account_id, account_pass, account_name, account_address, account_ocupation, account_email;
    Button btn_save;
    SharePreferenceClass sharePreferenceClass = SharePreferenceClass.getSharedPref(this);
    DataBaseHelper helper = DataBaseHelper.getmInstance(this);
    SingleTone singleTone = SingleTone.getSingleTone(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);

        account_id = (EditText) findViewById(R.id.account_id);
        account_pass = (EditText) findViewById(R.id.account_pass);
        account_name = (EditText) findViewById(R.id.account_name);
        account_address = (EditText) findViewById(R.id.account_address);
        account_ocupation = (EditText) findViewById(R.id.account_ocupation);
        account_email = (EditText) findViewById(R.id.account_email);
        btn_save = (Button) findViewById(R.id.btn_save);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same fields as registration are required; the email may stay empty.
                if (!account_id.getText().toString().isEmpty() && !account_pass.getText().toString().isEmpty() && !account_name.getText().toString().isEmpty() && !account_address.getText().toString().isEmpty() && !account_ocupation.getText().toString().isEmpty()) {
                    // The 14 columns in registration's order: the account number is also the user
                    // name; FatherACCNO, branch number and name are this device's.
                    helper.InsertMethod("Insert into Accounts Values(?,?,?,?,?,'N',?,?,?,?,'N',?,?,?)",
                            account_id.getText().toString(), account_name.getText().toString(), account_address.getText().toString(),
                            account_id.getText().toString(), account_pass.getText().toString(), account_ocupation.getText().toString(),
                            account_email.getText().toString(), singleTone.DataFormate("dd/MM/yyyy"), singleTone.DataFormate("yyyyMMddHHmmss"),
                            sharePreferenceClass.GetFatherID(), sharePreferenceClass.GetBranchNo(), sharePreferenceClass.GetBranchName());
                    finish();
                }
            }
        });
    }
}
