/*
 * Shared base for the app's Robolectric tests. It runs AsyncTasks on the calling thread, opens
 * MainActivity and other screens, finds pages by fragment type, and simulates taps and layout. It
 * also reads and writes the tblVideo table through ConnectionClass. The screen helpers call idle()
 * after acting, so queued main-looper work, including AsyncTask results, has run before a test
 * asserts. mainController is static and each startMain replaces it, so it refers to the
 * MainActivity opened last.
 */
package com.hp.romantic_status;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import com.hp.romantic_status.Activity.ConnectionClass;
import com.hp.romantic_status.Activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/** Runs the app's screens in Robolectric against the MariaDB that .ci/run starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The two storage permissions, in the order startMain answers them. Its result array holds one
     * entry for each name.
     */
    public static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void runTasksInline() {
        // doInBackground runs at execute(); its result reaches the main looper at idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The controller of the MainActivity that startMain opened last. */
    public static ActivityController<MainActivity> mainController;

    /**
     * Runs all work queued so far on the paused main looper.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens MainActivity and answers its storage request as the user would. */
    public static MainActivity startMain(boolean grant) {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // Granting in the application shadow first makes later permission checks agree with the
        // result passed below.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Calls the callback directly with request code 10 and one result per permission, so no
        // system dialog is involved.
        main.onRequestPermissionsResult(10, STORAGE, new int[]{result, result});
        idle();
        return main;
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The page of MainActivity (or of the Status page) that is an instance of type. */
    public static <T extends Fragment> T page(FragmentActivity main, Class<T> type) {
        T found = page(main.getSupportFragmentManager(), type);
        if (found == null) throw new AssertionError("no " + type.getSimpleName());
        return found;
    }

    /**
     * Searches depth-first through getFragments and each fragment's child manager and returns the
     * first match. This finds pages nested inside the Status page's pager too.
     */
    static <T extends Fragment> T page(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = page(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** Taps the middle of a child of a RecyclerView, as a finger would. */
    public static void tap(View list, View child) {
        // Centre of the child in the list's coordinates. For example, a child at left 0 with width
        // 540 gives x = 270.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 10 ms apart form a single tap for a GestureDetector
        // and a click for the child.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Lays a view out at the screen's size if it asked for it, as the next frame would. */
    public static void layout(View view) {
        // EXACTLY forces 1080 by 1920 pixels whatever the view asks for, so lists lay out and
        // create their child rows.
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        view.measure(w, h);
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Each helper below opens and closes its own connection through this call.
     */
    public static Connection db() {
        return new ConnectionClass().CONN();
    }

    public static void clearVideos() throws Exception {
        try (Connection c = db(); Statement s = c.createStatement()) {
            s.executeUpdate("DELETE FROM tblVideo");
        }
    }

    /** Inserts a row and returns its VID. */
    public static int addVideo(String name, String location, int catId, boolean active, int flag, int views, boolean fav) throws Exception {
        // RETURN_GENERATED_KEYS lets the auto-assigned VID be read back from getGeneratedKeys.
        try (Connection c = db(); PreparedStatement s = c.prepareStatement(
                "INSERT INTO tblVideo (Videoname, Location, CatID, IsActive, Flag, Totalview, Favourite) VALUES (?,?,?,?,?,?,?)",
                Statement.RETURN_GENERATED_KEYS)) {
            s.setString(1, name);
            s.setString(2, location);
            s.setInt(3, catId);
            s.setBoolean(4, active);
            s.setInt(5, flag);
            s.setInt(6, views);
            s.setBoolean(7, fav);
            s.executeUpdate();
            ResultSet keys = s.getGeneratedKeys();
            // Moves to the single key row, whose first column is the new VID.
            keys.next();
            return keys.getInt(1);
        }
    }

    public static int column(int vid, String column) throws Exception {
        try (Connection c = db(); PreparedStatement s = c.prepareStatement("SELECT * FROM tblVideo WHERE VID=?")) {
            s.setInt(1, vid);
            ResultSet rs = s.executeQuery();
            // Assumes a row with that VID exists, then reads the named column as an int.
            rs.next();
            return rs.getInt(column);
        }
    }
}
