/*
 * Pulls branch, currency and business-activity rows from the sync server set in preferences and
 * merges them into local tables of the same names. Each public method defines and starts an
 * AsyncTask: doInBackground looks up the highest local ID where one is used, posts it with the
 * father account as form fields, and returns the response body or an "Exception: " text;
 * onPostExecute parses that body as a JSON array and writes all rows with one INSERT OR REPLACE
 * statement. The three methods are independent of each other and share only the context,
 * preferences and database helper captured by the single instance.
 */
package net.melnovex.accountsspro;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SynchronizeClass {
    boolean tablestatus = false;
    boolean settingsstatus = false;
    boolean itemsstatus = false;

    Context context;
    SingleTone mSingleTone;
    SharePreferenceClass sharePreferenceClass;

    public boolean mInsertState=false;

    String UploadState="False";

    String U_Type="";
    String U_State="";
    /**
     * Holds the one shared object, together with the activity passed when it was first created,
     * for as long as the class stays loaded.
     */
    static SynchronizeClass instance;

    DataBaseHelper dataBaseHelper;
    public SynchronizeClass(Activity getcontext) {
        context = getcontext;
        sharePreferenceClass = SharePreferenceClass.getSharedPref(getcontext);
        mSingleTone = SingleTone.getSingleTone(getcontext);
        dataBaseHelper = DataBaseHelper.getmInstance(getcontext);
    }

    // Doubles single quotes so the text can sit inside a quoted SQL literal
    static String sqlText(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * The first caller's activity builds the instance; later calls ignore their argument and
     * return that same object.
     */
    public static SynchronizeClass getInstance(Activity rootContext) { // pass in the context when calling
        if(instance == null) {
            instance = new SynchronizeClass(rootContext);
        }
        return instance;
    }

    public void GetBranches(String FatherAccountNo) {

        class GetData extends AsyncTask<String, String, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                BufferedReader bufferedReader = null;
                ArrayList<String> arr = new ArrayList<>();
                ArrayList<ArrayList> list = new ArrayList<>();
                // CAST to INT makes the maximum numeric: branch numbers "9" and "10" give 10,
                // where a text comparison would give "9".
                list = dataBaseHelper.GetMaxID("Select Max(CAST(BranchNo AS INT)) from Branches");
                arr = list.get(0);
                String MaxID="0";
                // When the table is empty the result may hold no row or a null, so get or toString
                // throws and MaxID stays "0", which is what the server then receives.
                try{
                    MaxID = arr.get(0).toString();
                }catch(Exception ex){}

                System.out.println("The Max Number is :" +MaxID);
                try {
                    URL url = new URL(sharePreferenceClass.GetSyncServer() + "/getbranches.php");
                    // The request body is URL-encoded form data, for example condition=10 followed
                    // by condition1 set to the father account number.
                    String data = URLEncoder.encode("condition", "UTF-8") + "=" + URLEncoder.encode(MaxID, "UTF-8");
                    data += "&" + URLEncoder.encode("condition1", "UTF-8") + "=" + URLEncoder.encode(FatherAccountNo, "UTF-8");
                    URLConnection con = url.openConnection();
                    // A stalled server ends this task after 10 s with an exception, so the
                    // tasks queued after it still run.
                    con.setReadTimeout(10000);
                    con.setConnectTimeout(10000);
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
                    wr.write(data);
                    wr.flush();
                    wr.close();
                    // Opening the input stream sends the request and waits for the reply; readLine
                    // strips line breaks, so a multi-line JSON body is joined into one string,
                    // which JSON parsing still accepts.
                    bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    bufferedReader.close();
                    return sb.toString();
                } catch (Exception e) {
                    return new String("Exception: " + e.getMessage());
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // Only the exact body "no data" is skipped; any other text is treated as a JSON
                // array.
                if(result.equals("no data")){
                }else{
                    try {
                        JSONArray jobjnew = new JSONArray(result);
                        StringBuilder InsertSql = new StringBuilder();
                        // Builds one multi-row statement of the form Insert Or Replace Into
                        // Branches Values(...),(...); so all rows go in a single call; a row that
                        // clashes with a unique key replaces the stored row instead of failing.
                        InsertSql.append("Insert Or Replace  Into " + "Branches" + " Values");
                        for (int i = 0; i < jobjnew.length(); i++) {
                            JSONObject report = jobjnew.getJSONObject(i);
                            // Six values in Branches column order: main account, father account,
                            // branch number, branch name, update date and flag. getString throws
                            // JSONException if a key is missing, which drops the whole batch
                            // because nothing is written until the loop ends.
                            InsertSql.append("(" + "'" + sqlText(report.getString("MainAccount")) + "','"+sqlText(report.getString("FatherACCNO")) + "','" + sqlText(report.getString("BranchNo")) + "','" + sqlText(report.getString("BranchName")) + "','" + sqlText(report.getString("UDate")) + "','" + sqlText(report.getString("Flag")) + "')");
                            // The last row closes the statement with a semicolon and each earlier
                            // one is followed by a comma; for an empty array the loop never runs
                            // and the statement has no row list.
                            if (i == (jobjnew.length() - 1)) {
                                InsertSql.append(";");
                            } else {
                                InsertSql.append(",");
                            }
                        }
                        // Runs on the main thread, since onPostExecute does.
                        dataBaseHelper.InsertMethod(String.valueOf(InsertSql));

                    } catch (JSONException jx) {
                        System.out.println( jx.toString());
                    }
                }
            }
        }

        // doInBackground never reads the argument; it uses FatherAccountNo captured from the
        // enclosing method.
        new GetData().execute("");
    }

    public void GetCurrencies(String FatherAccountNo) {

        class GetData extends AsyncTask<String, String, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                BufferedReader bufferedReader = null;
                ArrayList<String> arr = new ArrayList<>();
                ArrayList<ArrayList> list = new ArrayList<>();
                // Same lookup as for branches but over CurrencyID, so the server receives the
                // highest numeric currency ID or 0.
                list = dataBaseHelper.GetMaxID("Select Max(CAST(CurrencyID AS INT)) from Currencies");
                arr = list.get(0);
                String MaxID="0";
                try{
                    MaxID = arr.get(0).toString();
                }catch(Exception ex){}

                try {
                    URL url = new URL(sharePreferenceClass.GetSyncServer() + "/getcurrencies.php");
                    String data = URLEncoder.encode("condition", "UTF-8") + "=" + URLEncoder.encode(MaxID, "UTF-8");
                    data += "&" + URLEncoder.encode("condition1", "UTF-8") + "=" + URLEncoder.encode(FatherAccountNo, "UTF-8");
                    URLConnection con = url.openConnection();
                    con.setReadTimeout(10000);
                    con.setConnectTimeout(10000);
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
                    wr.write(data);
                    wr.flush();
                    wr.close();
                    bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    bufferedReader.close();
                    return sb.toString();
                } catch (Exception e) {
                    return new String("Exception: " + e.getMessage());
                }
            }

            @Override
            protected void onPostExecute(String result) {
                if(result.equals("no data")){
                }else{
                    try {
                        JSONArray jobjnew = new JSONArray(result);
                        StringBuilder InsertSql = new StringBuilder();
                        InsertSql.append("Insert Or Replace  Into " + "Currencies" + " Values");
                        for (int i = 0; i < jobjnew.length(); i++) {
                            JSONObject report = jobjnew.getJSONObject(i);
                            // CurrencyID is written unquoted from getLong, so it is stored as a
                            // number; a value that cannot be read as a long throws JSONException
                            // and the batch is skipped. Order: account number, currency ID, name,
                            // update date, flag, father account.
                            InsertSql.append("("  + "'"+ sqlText(report.getString("AccountNo"))+ "',"+report.getLong("CurrencyID") + ",'" + sqlText(report.getString("CurrenName")) + "','" + sqlText(report.getString("UDate")) + "','" + sqlText(report.getString("Flag")) + "','" + sqlText(report.getString("FatherACCNO")) + "')");
                            if (i == (jobjnew.length() - 1)) {
                                InsertSql.append(";");
                            } else {
                                InsertSql.append(",");
                            }
                        }
                        dataBaseHelper.InsertMethod(String.valueOf(InsertSql));

                    } catch (JSONException jx) {
                        System.out.println( jx.toString());
                    }
                }
            }
        }

        new GetData().execute("");
    }

    /**
     * Unlike the other two, no local maximum is sent: the server receives only the father account
     * ID as condition, and incoming rows with a key already present replace the stored ones.
     */
    public void GetBusinessActiviy(String FatherAccountID) {

        class GetData extends AsyncTask<String, String, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                BufferedReader bufferedReader = null;
                ArrayList<String> arr = new ArrayList<>();
                ArrayList<ArrayList> list = new ArrayList<>();

                try {
                    URL url = new URL(sharePreferenceClass.GetSyncServer() + "/getbusiness.php");
                    String data = URLEncoder.encode("condition", "UTF-8") + "=" + URLEncoder.encode(FatherAccountID, "UTF-8");
                    URLConnection con = url.openConnection();
                    con.setReadTimeout(10000);
                    con.setConnectTimeout(10000);
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
                    wr.write(data);
                    wr.flush();
                    wr.close();
                    bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    bufferedReader.close();
                    return sb.toString();
                } catch (Exception e) {
                    return new String("Exception: " + e.getMessage());
                }
            }

            @Override
            protected void onPostExecute(String result) {
                if(result.equals("no data")){
                }else{
                    try {
                        JSONArray jobjnew = new JSONArray(result);
                        StringBuilder InsertSql = new StringBuilder();
                        InsertSql.append("Insert Or Replace  Into " + "BusinessActiviy" + " Values");
                        for (int i = 0; i < jobjnew.length(); i++) {
                            JSONObject report = jobjnew.getJSONObject(i);
                            // Five values in BusinessActiviy column order: account number,
                            // business name, update date, flag and father account; BName and
                            // AccountNo are the pair the sub-account screen lists.
                            InsertSql.append("("  + "'"+ sqlText(report.getString("AccountNo"))+ "','"+sqlText(report.getString("BName")) + "','" + sqlText(report.getString("UDate")) + "','" + sqlText(report.getString("Flag")) + "','" + sqlText(report.getString("FatherACCNO")) + "')");
                            if (i == (jobjnew.length() - 1)) {
                                InsertSql.append(";");
                            } else {
                                InsertSql.append(",");
                            }
                        }
                        dataBaseHelper.InsertMethod(String.valueOf(InsertSql));

                    } catch (JSONException jx) {
                        System.out.println( jx.toString());
                    }
                }
            }
        }

        new GetData().execute("");
    }
}
