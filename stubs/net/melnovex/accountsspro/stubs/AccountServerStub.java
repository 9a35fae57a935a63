package net.melnovex.accountsspro.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * STAND-IN for the program's account server (not part of the program): a small local server for
 * the tests and the start, on 127.0.0.1 only, with its own H2 database in memory (fresh at each
 * start). Both base addresses (accounts and sync) are {@link #address()}. It answers the forms
 * that LoginsingnupActivity and SynchronizeClass post:
 * <ul>
 * <li>insertnewaccountwebservice.php: runs the SQL in MYSQLDATA; "success", or the error text;</li>
 * <li>loginaccounts.php: the Accounts row whose UserName is condition and Password condition1;</li>
 * <li>getbranches.php, getcurrencies.php: the rows of father account condition1 whose BranchNo /
 * CurrencyID is above condition (the program's local maximum);</li>
 * <li>getbusiness.php: the business activities of father account condition.</li>
 * </ul>
 * Rows go back as a JSON array of objects keyed by column name, or the text "no data".
 * Alone: {@code main [port]} (README, "Stand-ins (stubs/)").
 */
public class AccountServerStub {
    private final Connection db;
    private final HttpServer http;

    public AccountServerStub(int port) throws Exception {
        db = new org.h2.Driver().connect("jdbc:h2:mem:;MODE=MySQL;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE", new Properties());
        run("Create Table Accounts (AccountNo VARCHAR PRIMARY KEY, AccountName VARCHAR, Address VARCHAR, UserName VARCHAR, Password VARCHAR,"
                + " State VARCHAR, Occupation VARCHAR, Email VARCHAR, AddDate VARCHAR, UDate VARCHAR, Flag VARCHAR, FatherACCNO VARCHAR,"
                + " BranchNo VARCHAR, BranchName VARCHAR)");
        run("Create Table Branches (MainAccount VARCHAR, FatherACCNO VARCHAR, BranchNo INT, BranchName VARCHAR, UDate VARCHAR, Flag VARCHAR)");
        run("Create Table Currencies (AccountNo VARCHAR, CurrencyID INT, CurrenName VARCHAR, UDate VARCHAR, Flag VARCHAR, FatherACCNO VARCHAR)");
        run("Create Table BusinessActiviy (AccountNo VARCHAR, BName VARCHAR, UDate VARCHAR, Flag VARCHAR, FatherACCNO VARCHAR)");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/Was/", this::answer);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8088"));
        System.out.println("Account server stand-in: " + new AccountServerStub(port).address());
    }

    /** The base address that the program's accounts and sync server settings take. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/Was";
    }

    public void stop() throws SQLException {
        http.stop(0);
        db.close();
    }

    /** Runs one SQL statement on the stand-in's database. */
    public synchronized void run(String sql) throws SQLException {
        try (Statement statement = db.createStatement()) {
            statement.execute(sql);
        }
    }

    /** The query's rows as a JSON array of objects keyed by column name, or "no data". */
    public synchronized String query(String sql, Object... args) throws SQLException {
        StringBuilder json = new StringBuilder("[");
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++)
                statement.setObject(i + 1, args[i]);
            ResultSet rows = statement.executeQuery();
            ResultSetMetaData columns = rows.getMetaData();
            while (rows.next()) {
                json.append(json.length() > 1 ? ",{" : "{");
                for (int c = 1; c <= columns.getColumnCount(); c++) {
                    Object value = rows.getObject(c);
                    json.append(c > 1 ? "," : "").append(text(columns.getColumnLabel(c))).append(':')
                            .append(value == null || value instanceof Number ? String.valueOf(value) : text(value.toString()));
                }
                json.append('}');
            }
        }
        return json.length() > 1 ? json.append(']').toString() : "no data";
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2)
                form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        String page = exchange.getRequestURI().getPath().replaceAll(".*/", "");
        String reply;
        try {
            switch (page) {
                case "insertnewaccountwebservice.php":
                    run(form.get("MYSQLDATA"));
                    reply = "success";
                    break;
                case "loginaccounts.php":
                    reply = query("Select AccountNo, AccountName, FatherACCNO, BranchNo, BranchName From Accounts Where UserName = ? And Password = ?",
                            form.get("condition"), form.get("condition1"));
                    break;
                case "getbranches.php":
                    reply = query("Select * From Branches Where BranchNo > ? And FatherACCNO = ? Order By BranchNo", form.get("condition"), form.get("condition1"));
                    break;
                case "getcurrencies.php":
                    reply = query("Select * From Currencies Where CurrencyID > ? And FatherACCNO = ? Order By CurrencyID", form.get("condition"), form.get("condition1"));
                    break;
                case "getbusiness.php":
                    reply = query("Select * From BusinessActiviy Where FatherACCNO = ?", form.get("condition"));
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        } catch (Exception e) {
            reply = "Error: " + e.getMessage();
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON string literal. */
    private static String text(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : value.toCharArray())
            out.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < ' ' ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
        return out.append('"').toString();
    }
}
