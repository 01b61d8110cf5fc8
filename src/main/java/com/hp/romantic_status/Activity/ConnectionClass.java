package com.hp.romantic_status.Activity;

import android.os.StrictMode;
import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens the connection to the video database (table tblVideo, schema in
 * src/main/resources/tblVideo.sql). The address is a setting: the system properties db.url,
 * db.user and db.password, by default a MariaDB server on this machine.
 */
public class ConnectionClass {
    String url = System.getProperty("db.url", "jdbc:mariadb://localhost:3306/romantic_status");
    String user = System.getProperty("db.user", "romantic");
    String password = System.getProperty("db.password", "romantic");

    /**
     * Returns an open connection, or null when the database can't be reached. Callers use it on
     * the main thread too, so the thread policy is relaxed to let them.
     */
    public Connection CONN() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        try {
            Class.forName("org.mariadb.jdbc.Driver");
            return DriverManager.getConnection(url, user, password);
        } catch (Exception e) {
            Log.e("ConnectionClass", e.toString());
            return null;
        }
    }
}
