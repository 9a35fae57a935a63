/*
 * Runs the login and self-registration screen. On first run it seeds default preferences, and when
 * a login is already stored it jumps straight to MainActivity. Login posts the typed credentials
 * to the accounts server in a background task. A reply holding account fields is saved to shared
 * preferences, the login state is set and MainActivity opens. Registration builds an SQL insert
 * from a dialog's fields and posts it to the server, and a reply containing "success" records the
 * registration state so the register button stays hidden from then on.
 */
package net.melnovex.accountsspro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginsingnupActivity extends AppCompatActivity {

    Button btn_login,btn_register,btn_cancel;
    /**
     * alertDialog1 holds the registration dialog so both its close icon and the success path of
     * RegisterNewAccount can dismiss it.
     */
    AlertDialog alertDialog,alertDialog1;
    /**
     * These field initialisers run when the activity object is constructed, before onCreate, and
     * each passes the activity itself as the context.
     */
    SynchronizeClass syn=SynchronizeClass.getInstance(LoginsingnupActivity.this);
    EditText text_username,text_password;
    ImageView colseuserdialog1;
    MCrypt mcrypt=new MCrypt();
    DataBaseHelper helper=DataBaseHelper.getmInstance(LoginsingnupActivity.this);
    SingleTone singleTone=SingleTone.getSingleTone(LoginsingnupActivity.this);
    SharePreferenceClass sharePreferenceClass=SharePreferenceClass.getSharedPref(LoginsingnupActivity.this);
    // Doubles single quotes so the text can sit inside a quoted SQL literal
    private static String sqlText(Object value) {
        // String.valueOf calls toString on the Editable it receives, so O'Neil becomes O''Neil,
        // and a null value becomes the text null.
        return String.valueOf(value).replace("'", "''");
    }
    /**
     * Any exception here is swallowed, so a failure to colour the status bar does not stop the
     * screen from opening.
     */
    public void ChangeMyStateBar(){
        try {
            Window window = this.getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds, so this flag is set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(this.getResources().getColor(R.color.mycolor));
            }
        }catch (Exception ex){

        }
    }
    /**
     * Builds a fresh registration dialog on each call and keeps it in alertDialog1. The check
     * button sends the insert, and the close icon dismisses the dialog.
     */
    public void SetAccountsDetails(){

        final View textEntryView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.customdialog_newaccount_layout, (ViewGroup) findViewById(R.id.layout_root));
        final ImageView closebtn=(ImageView) textEntryView.findViewById(R.id.colseuserdialog);
        final ImageView btn_true=(ImageView)textEntryView.findViewById(R.id.btn_true);
        final EditText account_id=(EditText)textEntryView.findViewById(R.id.account_id);
        final EditText account_pass=(EditText)textEntryView.findViewById(R.id.account_pass);
        final EditText account_name=(EditText)textEntryView.findViewById(R.id.account_name);
        final EditText account_address=(EditText)textEntryView.findViewById(R.id.account_address);
        final EditText account_ocupation=(EditText)textEntryView.findViewById(R.id.account_ocupation);
        final EditText account_email=(EditText)textEntryView.findViewById(R.id.account_email);
        btn_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only id, password, name, address and occupation must be non-empty. An empty
                // email passes and is stored as an empty quoted value.
                if (!account_id.getText().toString().isEmpty()&&!account_pass.getText().toString().isEmpty()&&!account_name.getText().toString().isEmpty()&&!account_address.getText().toString().isEmpty()&&!account_ocupation.getText().toString().isEmpty()){

                    // The server runs this statement as sent, so each typed value has its quotes doubled.
                    String Sql= "Insert into Accounts Values('"+sqlText(account_id.getText())+"','"+sqlText(account_name.getText())+"','"+sqlText(account_address.getText())+"','"+sqlText(account_id.getText())+"','"+sqlText(account_pass.getText())+"','N','"+sqlText(account_ocupation.getText())+"','"+sqlText(account_email.getText())+"','"+singleTone.DataFormate("dd/MM/yyyy")+"','"+singleTone.DataFormate("yyyyMMddHHmmss")+"','N','"+sqlText(account_id.getText())+"','0','"+getResources().getString(R.string.mainbranch)+"')";

                    JSONObject jsonObject_name = new JSONObject();
                    try {
                        jsonObject_name.put("Sql", Sql);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The request runs asynchronously, and the dialog stays open until the server
                    // reports success.
                    RegisterNewAccount(Sql);
                }
            }
        });
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });
        AlertDialog.Builder alert = new AlertDialog.Builder(LoginsingnupActivity.this);
        alert.setView(textEntryView);
        alertDialog1 = alert.create();
        alertDialog1.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginsingnup);
        singleTone.MakeFolders(LoginsingnupActivity.this,"places");
        // Applies any stored locale to the base context resources, so later getString calls in
        // this activity use that language.
        SetDisplayLanguage();
        // The check uses contains rather than equals. Saving "True" at the end of the block keeps
        // it from running again on later launches. It sets the document prefixes INV, JOR, PAY and
        // REC, branch and device number 1, and default header and contact texts.
        if (sharePreferenceClass.GetFirtRun().contains("False")){
            sharePreferenceClass.SaveInvoiceHeader("INV");
            sharePreferenceClass.SaveJournalHeader("JOR");
            sharePreferenceClass.SavePaymentHeader("PAY");
            sharePreferenceClass.SaveReceiveHeader("REC");
            sharePreferenceClass.SaveFirtRun("True");
            sharePreferenceClass.SaveBranchNo("1");
            sharePreferenceClass.SaveDeviceNo("1");
            sharePreferenceClass.SaveNotificatioMessage("تم تجاوز حدودحسابكم يرجى سرعة سداد المديونية");
            sharePreferenceClass.SaveBusinessHeader("سالم الأحمدي");
            sharePreferenceClass.SaveCounrtyName("الجمهورية اليمنية");
            sharePreferenceClass.SaveComapanyAddress("ExampleSoft ");
            sharePreferenceClass.SaveContactDetails("تلفون 01000000 موبيل 700000000 ");
        }


        // Runs on every launch, not only on the first run.
        helper.CreateTables();
        ChangeMyStateBar();
        text_username=(EditText)findViewById(R.id.text_username);
        text_password=(EditText)findViewById(R.id.text_password);
        btn_cancel=(Button)findViewById(R.id.btn_cancel);
        // finish() does not return from onCreate, so the listeners below are still wired on the
        // closing activity.
        if(sharePreferenceClass.GetLoginState()) {
            Intent myintent=new Intent(this,MainActivity.class);
            startActivity(myintent);
            finish();
        }
        btn_login=(Button)findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(text_username.getText().toString().equals("000")&&text_password.getText().toString().equals("000")) {
                    // "000"/"000" is ignored
                }else {
                    Login(text_username.getText().toString(), text_password.getText().toString());
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_register=(Button)findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetAccountsDetails();
            }
        });
        // contains("True") means any stored value with that substring hides and disables the
        // button.
        if (sharePreferenceClass.GetRegistrationState().contains("True")){
            btn_register.setEnabled(false);
            btn_register.setVisibility(View.INVISIBLE);
        }
        singleTone.checkPermission();
    }
    /**
     * Each call creates and runs a new local AsyncTask. doInBackground sends the statement, and
     * onPostExecute reacts to the reply on the UI thread.
     */
    public void RegisterNewAccount(final String Sql){
        class GetData extends AsyncTask<String, String, String> {
            ProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                // The final two arguments make the progress dialog indeterminate and cancelable.
                dialog = ProgressDialog.show(LoginsingnupActivity.this, "", null, true, true);
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... arg0) {
                try {

                    // Form-encodes the statement as MYSQLDATA=<value>. For example, a space
                    // becomes + and a single quote becomes %27.
                    String data = URLEncoder.encode("MYSQLDATA", "UTF-8") + "=" + URLEncoder.encode(Sql, "UTF-8");
                    // The endpoint is appended with a double slash to the server base stored in
                    // preferences.
                    URL url = new URL(sharePreferenceClass.GetAccountsServer() + "//insertnewaccountwebservice.php");
                    URLConnection urlConn = url.openConnection();
                    // Both connect and read give up after 10 seconds and throw, which lands in the
                    // catch below.
                    urlConn.setReadTimeout(10000);
                    urlConn.setConnectTimeout(10000);
                    urlConn.setDoOutput(true);
                    urlConn.setDoInput(true);
                    OutputStreamWriter outstream = new OutputStreamWriter(urlConn.getOutputStream());
                    outstream.write(data);
                    outstream.flush();
                    // Closing the writer before reading sends the whole request body first.
                    outstream.close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // readLine strips line breaks, so a multi-line reply is joined into one
                    // string.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    System.out.println("The Values is " + sb.toString());
                    return sb.toString();
                } catch (Exception e) {
                    // The error text starts with "Exception: ". It falls into the failure branch
                    // unless the message itself contains "success".
                    return new String("Exception: " + e.getMessage());
                }
            }

            @Override
            protected void onPostExecute(String result) {

                try {

                    // This is a substring match on the raw reply, not a parsed status.
                    if (result.contains("success")){
                        sharePreferenceClass.SaveRegistrationState("True");
                        btn_register.setVisibility(View.INVISIBLE);
                        // onPostExecute already runs on the UI thread, so this Runnable runs at
                        // once.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                                alertDialog1.dismiss();
                                Toast.makeText(LoginsingnupActivity.this,getResources().getString(R.string.addtheaccountsuccessfly),Toast.LENGTH_LONG).show();
                            }
                        });
                    }else {
                        dialog.dismiss();
                        Toast.makeText(LoginsingnupActivity.this,getResources().getString(R.string.connectionerro2),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e){

                }
            }
        }
        GetData task = new GetData();
        task.execute(new String[] { "" });
    }
    /**
     * Posts the username and password to the server. If the reply is a JSON array of account
     * objects, each one's details are saved, and then MainActivity opens.
     */
    public void Login(final String UserName,final String Password){

        class GetData extends AsyncTask<String, String, String> {
            ProgressDialog dialog;
            @Override
            protected void onPreExecute() {
                dialog = ProgressDialog.show(LoginsingnupActivity.this, getResources().getString(R.string.checkdatavalidation), null, true, true);
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... arg0) {
                try {

                    // The body reads condition=<user>&condition1=<password>, with both values
                    // URL-encoded.
                    String data = URLEncoder.encode("condition", "UTF-8") + "=" + URLEncoder.encode(UserName, "UTF-8");
                    data += "&" + URLEncoder.encode("condition1", "UTF-8") + "=" + URLEncoder.encode(Password, "UTF-8");

                    // Unlike the registration endpoint, this path is joined with a single slash.
                    URL url = new URL(sharePreferenceClass.GetAccountsServer() + "/loginaccounts.php");
                    URLConnection urlConn = url.openConnection();
                    urlConn.setReadTimeout(10000);
                    urlConn.setConnectTimeout(10000);
                    urlConn.setDoOutput(true);
                    urlConn.setDoInput(true);
                    OutputStreamWriter outstream = new OutputStreamWriter(urlConn.getOutputStream());
                    outstream.write(data);
                    outstream.flush();
                    outstream.close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    System.out.println("The Values is " + sb.toString());
                    return sb.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    // An empty reply lacks the account keys, so any network error ends in the
                    // failure toast.
                    return new String("");
                }
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    System.out.println("The Login Dtails are:" + result);
                    // The substring check comes before parsing. If the reply is not a JSON array,
                    // or an object lacks FatherACCNO, BranchNo or BranchName, the JSONException is
                    // caught below and the failure toast shows.
                    if (result.contains("AccountNo") && result.contains("AccountName")) {
                        JSONArray jsonarray = new JSONArray(result);
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // An account whose number differs from its parent number is treated as
                            // a sub-account, and data is synchronised for the parent. For example,
                            // AccountNo 105 with FatherACCNO 100 syncs for 100, while 100 with 100
                            // syncs nothing.
                            if (!jsonobject.getString("AccountNo").toString().equals(jsonobject.getString("FatherACCNO"))){
                                syn.GetBranches(jsonobject.getString("FatherACCNO"));
                                syn.GetBusinessActiviy(jsonobject.getString("FatherACCNO"));
                                syn.GetCurrencies(jsonobject.getString("FatherACCNO"));
                            }

                                // Each iteration overwrites the same preferences, so with several
                                // objects the last one in the array wins.
                                sharePreferenceClass.SaveMainAccountName(jsonobject.getString("AccountName"));
                                sharePreferenceClass.SaveMainAccount(jsonobject.getString("AccountNo"));
                                sharePreferenceClass.SaveFatherID(jsonobject.getString("FatherACCNO"));
                                sharePreferenceClass.SaveBranchNo(jsonobject.getString("BranchNo"));
                                sharePreferenceClass.SaveBranchName(jsonobject.getString("BranchName"));
                        }
                        // The login state is saved only after every object has been read without
                        // an exception.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dialog.dismiss();
                                sharePreferenceClass.SaveLoginState(true);
                                Intent myintent = new Intent(LoginsingnupActivity.this, MainActivity.class);
                                startActivity(myintent);
                                finish();
                            }
                        });


                    } else {
                        dialog.dismiss();
                        Toast.makeText(LoginsingnupActivity.this,getResources().getString(R.string.hintfaild),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // This path also covers the case where dialog.dismiss or a preference save
                    // above fails.
                    dialog.dismiss();
                    Toast.makeText(LoginsingnupActivity.this,getResources().getString(R.string.hintfaild),Toast.LENGTH_SHORT).show();
                }
            }
        }
        GetData task = new GetData();
        task.execute(new String[] { "" });
    }
    /**
     * Blocks the calling thread until one ping finishes. It returns true only when ping exits with
     * status 0, and false on a non-zero exit or an exception.
     */
    public boolean isConnected() {
        try {
            Process p1 = java.lang.Runtime.getRuntime().exec("ping -c 1 google.com");
            int returnVal = p1.waitFor();
            boolean reachable = (returnVal == 0);
            return reachable;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    public  void SetDisplayLanguage(){
        try {
            // Codes shorter than two characters, including an empty value, are skipped. A stored
            // code such as ar would be applied.
            if (sharePreferenceClass.GetDisplayLanguage().length() > 1) {
                Locale locale = new Locale(sharePreferenceClass.GetDisplayLanguage());
                Locale.setDefault(locale);
                // A new Configuration is filled with only the locale and then applied to the base
                // context resources with the current display metrics.
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        }catch (Exception ex){
        }
    }

}
