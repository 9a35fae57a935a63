package net.melnovex.accountsspro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The program's local database. Screens build it in field initialisers, before the Activity has
 * a context, so nothing is opened until the first query. Every query method returns its result
 * column by column: get(c) holds column c's values as Strings, one per row, and there are always
 * as many lists as the method's name says, empty when no row matches.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static DataBaseHelper mInstance;

    private static final String[] TABLES = {
            "Create Table If Not Exists Accounts (AccountNo TEXT, AccountName TEXT, Address TEXT, UserName TEXT, Password TEXT,"
                    + " State TEXT, Occupation TEXT, Email TEXT, AddDate TEXT, UDate TEXT, Flag TEXT, FatherACCNO TEXT, BranchNo TEXT, BranchName TEXT)",
            "Create Table If Not Exists Branches (MainAccount TEXT, FatherACCNO TEXT, BranchNo INTEGER PRIMARY KEY, BranchName TEXT, UDate TEXT, Flag TEXT)",
            "Create Table If Not Exists BusinessActiviy (AccountNo TEXT, BName TEXT, UDate TEXT, Flag TEXT, FatherACCNO TEXT, PRIMARY KEY (AccountNo, BName))",
            "Create Table If Not Exists Currencies (AccountNo TEXT, CurrencyID INTEGER PRIMARY KEY, CurrenName TEXT, UDate TEXT, Flag TEXT, FatherACCNO TEXT)",
            "Create Table If Not Exists SubAccounts (SubSeq INTEGER, MainAccount TEXT, Sub_Account TEXT PRIMARY KEY, Sub_AccountName TEXT, MaxBalance TEXT,"
                    + " Occupation TEXT, Address TEXT, MobileNumber TEXT, Telephone TEXT, Email TEXT, AddDate TEXT, UDate TEXT, Flag TEXT,"
                    + " CumulativeFlag TEXT, CumulativeAmount TEXT, CumulativeDays TEXT, CurrencyID INTEGER, CurrencyName TEXT, AccountType TEXT,"
                    + " FatherACCNO TEXT, BranchNo INTEGER, BranchName TEXT)",
            "Create Table If Not Exists Transactions (Seq INTEGER, Tran_no TEXT, Tran_Type TEXT, MainAccount TEXT, Sub_Account TEXT, Debit TEXT,"
                    + " Credit TEXT, Balance TEXT, Details TEXT, Qty TEXT, ExplainDetails TEXT, AddDate TEXT, BranchNo INTEGER, DeviceNo TEXT,"
                    + " UDate TEXT, Flag TEXT, FavFlag TEXT, CurrencyID INTEGER, CurrenName TEXT, FatherACCNO TEXT, BranchName TEXT)",
            "Create Table If Not Exists Synchparms (Days INTEGER)",
            "Insert Into Synchparms Select 0 Where Not Exists (Select 1 From Synchparms)",
    };

    public DataBaseHelper(Context context) {
        super(context, "AccountsPro.db", null, 1);
    }

    public static DataBaseHelper getmInstance(Context context) {
        if (mInstance == null)
            mInstance = new DataBaseHelper(context);
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : TABLES)
            db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Creates whatever table is missing; safe on every launch. */
    public void CreateTables() {
        onCreate(getWritableDatabase());
    }

    /** Runs one write statement, with its ? values bound from args; false when it fails. */
    public boolean InsertMethod(String sql, Object... args) {
        try {
            getWritableDatabase().execSQL(sql, args);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /** The next key after the maximum that the query selects: 1 on an empty table. */
    public int GetMaxNumber(String sql) {
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) + 1 : 1;
        }
    }

    public ArrayList<ArrayList> GetMaxID(String sql, String... args) { return GetColumns(sql, 1, args); }
    public ArrayList<ArrayList> GetOneColun(String sql, String... args) { return GetColumns(sql, 1, args); }
    public ArrayList<ArrayList> GetTowTableColumns(String sql, String... args) { return GetColumns(sql, 2, args); }
    public ArrayList<ArrayList> GetThreeTableColumns(String sql, String... args) { return GetColumns(sql, 3, args); }
    public ArrayList<ArrayList> GetFiveTableColumns(String sql, String... args) { return GetColumns(sql, 5, args); }
    public ArrayList<ArrayList> GetSixTableColumns(String sql, String... args) { return GetColumns(sql, 6, args); }
    public ArrayList<ArrayList> GetSevenTableColumns(String sql, String... args) { return GetColumns(sql, 7, args); }
    public ArrayList<ArrayList> GeteighteenForSubAcounts(String sql, String... args) { return GetColumns(sql, 18, args); }

    /** The first count columns of the query's rows, column by column; extra columns are ignored. */
    private ArrayList<ArrayList> GetColumns(String sql, int count, String... args) {
        ArrayList<ArrayList> columns = new ArrayList<>();
        for (int c = 0; c < count; c++)
            columns.add(new ArrayList<String>());
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                for (int c = 0; c < count; c++)
                    columns.get(c).add(cursor.getString(c));
            }
        }
        return columns;
    }
}
