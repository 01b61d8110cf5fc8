/*
 * Robolectric tests for the app's video screens (the Latest and Popular pages, the player,
 * Favourite and Offline) run against rows of a live MariaDB video table. Each test starts from an
 * emptied table and inserts its own rows through the inherited addVideo helper. It then starts the
 * main activity and follows each tap through the intent it starts, checking list contents, view
 * text, icons, database columns, toasts and saved files. Download and share tests point row URLs
 * at a local HTTP server that serve() starts and the @After hook stops.
 */
package com.hp.romantic_status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.hp.romantic_status.Activity.Download;
import com.hp.romantic_status.Activity.Favourite;
import com.hp.romantic_status.Activity.MainActivity;
import com.hp.romantic_status.Activity.Offline;
import com.hp.romantic_status.Fragment.Home;
import com.hp.romantic_status.Fragment.Popular;
import com.hp.romantic_status.helpers.PopulerOrder;
import com.hp.romantic_status.models.ClassListItemsFlagSathe;
import com.hp.romantic_status.prefHelper.Prefrance;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;

/** The video screens against tblVideo in MariaDB. */
public class VideoScreensTest extends AppTestBase {
    /**
     * Payload the local server sends for every path outside /missing/; the download test compares
     * the saved file against it byte for byte, and the offline test writes it straight into the
     * output folder.
     */
    static final byte[] VIDEO = "not really a video, but its bytes".getBytes();
    /**
     * Set only by serve(), so it stays null in tests that never download, which is why stopServer
     * checks it first.
     */
    HttpServer server;

    @Before
    public void emptyTable() throws Exception {
        // Row counts asserted below, such as exactly one grid entry, hold only because every test
        // begins with no video rows and sees just the ones it adds.
        clearVideos();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges, freeing the
        // port before the next test.
        if (server != null) server.stop(0);
    }

    /** Serves VIDEO for every path on localhost and returns its base URL. */
    String serve() throws Exception {
        // Port 0 lets the system choose any free port; the returned URL reads the port actually
        // bound, so no fixed port has to be available.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Any path under /missing/ answers 404 with no body (length -1), which lets a test
            // build a URL that fails; every other path gets 200 and the full VIDEO bytes with
            // their exact length.
            if (exchange.getRequestURI().getPath().startsWith("/missing/")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, VIDEO.length);
            // Closing the response body in try-with-resources is what completes the exchange for
            // the client.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(VIDEO);
            }
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    static GridView grid(MainActivity main, Class<? extends android.support.v4.app.Fragment> type) {
        // Works only once the main activity has been started, since the fragment's view must exist
        // before its grid can be found.
        return page(main, type).getView().findViewById(R.id.gridView);
    }

    static View row(GridView grid, int i) {
        // Asks the adapter for a freshly built and bound row with no view to recycle, so a test
        // can read or click row i whether or not the GridView has laid it out.
        return grid.getAdapter().getView(i, null, grid);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int image(View root, int id) {
        // Reads, through Robolectric's shadow, the resource id the drawable was created from, so
        // tests can compare icons against R.drawable ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a row of the Latest page and opens the player it starts. */
    Download playFromLatest(int row) {
        // Latest lists rows in the order the tests add them, so row 0 is the first video added, as
        // the player test's view count of 100 shows.
        GridView grid = grid(startMain(true), Home.class);
        row(grid, row).findViewById(R.id.imageView).performClick();
        return open(Download.class, nextStarted());
    }

    @Test
    public void latestListsActiveCategory25AndATapCountsAViewAndOpensThePlayer() throws Exception {
        // As the assertions read them, the arguments after the URL are: category 25, active, the
        // count shown in textFlag and stored as Flag (3), the count shown in textName and stored
        // as Totalview (7), and a last mark the favourite test sets. The inactive row and the
        // category 9 row are left out, leaving one entry.
        int vid = addVideo("a.mp4", "http://localhost/a.mp4", 25, true, 3, 7, false);
        addVideo("hidden.mp4", "http://localhost/h.mp4", 25, false, 0, 0, false);
        addVideo("other.mp4", "http://localhost/o.mp4", 9, true, 0, 0, false);
        GridView grid = grid(startMain(true), Home.class);
        assertEquals(1, grid.getAdapter().getCount());
        View row = row(grid, 0);
        assertEquals("7", text(row, R.id.textName));
        assertEquals("3", text(row, R.id.textFlag));

        row.findViewById(R.id.imageView).performClick();
        // The tap raises Totalview from 7 to 8 in the table, yet the intent's vv below still
        // carries 7, the count the row was listed with.
        assertEquals(8, column(vid, "Totalview"));
        Intent player = nextStarted();
        assertEquals(Download.class.getName(), player.getComponent().getClassName());
        assertEquals("a.mp4", player.getStringExtra("videoName"));
        assertEquals("http://localhost/a.mp4", player.getStringExtra("videoUrl"));
        assertEquals(vid, player.getIntExtra("VID", 0));
        assertEquals(7, player.getIntExtra("vv", 0));
    }

    @Test
    public void latestWithNoRowsOrNoDatabaseSaysDataNotLoaded() {
        // With the table emptied, Latest has nothing to show and reports it with a toast.
        startMain(true);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Data not loaded"));
        // Resetting drops the first toast, so if the second start toasted nothing the check below
        // would fail instead of passing on the old text.
        ShadowToast.reset();
        // Points the database URL at port 1, where no server is expected, so the second start
        // cannot connect; the finally block clears the property so later tests reach the default
        // database.
        System.setProperty("db.url", "jdbc:mariadb://localhost:1/romantic_status");
        try {
            startMain(true);
        } finally {
            System.clearProperty("db.url");
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Data not loaded"));
    }

    @Test
    public void popularPutsMostDownloadedFirstAndOpensTheTappedVideoWithItsViews() throws Exception {
        addVideo("low.mp4", "http://localhost/low.mp4", 25, true, 1, 5, false);
        int top = addVideo("top.mp4", "http://localhost/top.mp4", 25, true, 9, 42, false);
        addVideo("mid.mp4", "http://localhost/mid.mp4", 25, false, 4, 0, false);
        GridView grid = grid(startMain(true), Popular.class);
        // Popular orders rows by download count descending (9, 4, 1) and keeps the inactive
        // mid.mp4 row, which Latest leaves out.
        assertEquals(Arrays.asList("9", "4", "1"), Arrays.asList(text(row(grid, 0), R.id.textFlag),
                text(row(grid, 1), R.id.textFlag), text(row(grid, 2), R.id.textFlag)));
        // Discards one intent that was already started, so the one read after the tap is the
        // player's.
        nextStarted();
        row(grid, 0).findViewById(R.id.imageView).performClick();
        Intent player = nextStarted();
        assertEquals(top, player.getIntExtra("VID", 0));
        assertEquals(42, player.getIntExtra("vv", 0));
    }

    @Test
    public void popularOrderIsByFlagDescendingAndKeepsTiesInOrder() {
        ArrayList<ClassListItemsFlagSathe> items = new ArrayList<>();
        // Worked case: flags 2, 5, 2, 0, 5 for v0 to v4 give v1 and v4 (5) in their input order,
        // then v0 and v2 (2), then v3 (0), so the sort is descending and stable.
        for (int flag : new int[]{2, 5, 2, 0, 5}) {
            items.add(new ClassListItemsFlagSathe("v" + items.size(), "", items.size(), flag, 0));
        }
        ArrayList<String> names = new ArrayList<>();
        for (ClassListItemsFlagSathe item : new PopulerOrder(items).sortedList()) names.add(item.getName());
        assertEquals(Arrays.asList("v1", "v4", "v0", "v2", "v3"), names);
    }

    @Test
    public void playerShowsViewsAndDownloadsAndATapOnTheNextListMovesToThatVideo() throws Exception {
        // Video i gets download count i and view count 100 + i, so each value on screen identifies
        // the video it belongs to.
        for (int i = 0; i < 12; i++) addVideo("v" + i + ".mp4", "http://localhost/v" + i + ".mp4", 25, true, i, 100 + i, false);
        Download player = playFromLatest(0);
        assertEquals("100", text(player.getWindow().getDecorView(), R.id.viewsTextView));
        assertEquals("0", text(player.getWindow().getDecorView(), R.id.counterTextView));
        RecyclerView next = player.findViewById(R.id.nextVideoList);
        // Twelve rows give ten entries in the next-video list.
        assertEquals(10, next.getAdapter().getItemCount());

        // Tapping the first entry switches to v1 (views 101, count 1 and the v1 URL), so the list
        // starts with the video after the current one.
        tap(next, next.getChildAt(0));
        assertEquals("101", text(player.getWindow().getDecorView(), R.id.viewsTextView));
        assertEquals("1", text(player.getWindow().getDecorView(), R.id.counterTextView));
        assertEquals("http://localhost/v1.mp4", shadowOf((VideoView) player.findViewById(R.id.downloadVideo)).getVideoURIString());
    }

    @Test
    public void theEndOfAVideoPlaysLatestInOrderAndStaysWhenThereIsNoOther() throws Exception {
        addVideo("v0.mp4", "http://localhost/v0.mp4", 25, true, 0, 0, false);
        ShadowVideoView video = shadowOf((VideoView) playFromLatest(0).findViewById(R.id.downloadVideo));
        // Calls the completion listener directly, as if playback had ended; passing null works
        // only while the listener ignores its player argument.
        video.getOnCompletionListener().onCompletion(null);
        idle();
        // With a single video, completion stays on v0's URL.
        assertEquals("http://localhost/v0.mp4", video.getVideoURIString());

        // With five videos and playback starting at v0, five completions walk v1 to v4 and then
        // wrap back to v0.
        for (int i = 1; i < 5; i++) addVideo("v" + i + ".mp4", "http://localhost/v" + i + ".mp4", 25, true, 0, 0, false);
        video = shadowOf((VideoView) playFromLatest(0).findViewById(R.id.downloadVideo));
        ArrayList<String> played = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            video.getOnCompletionListener().onCompletion(null);
            idle();
            played.add(video.getVideoURIString().replace("http://localhost/", ""));
        }
        assertEquals(Arrays.asList("v1.mp4", "v2.mp4", "v3.mp4", "v4.mp4", "v0.mp4"), played);
    }

    @Test
    public void theVideoScreensCloseTheirDatabaseConnections() throws Exception {
        addVideo("a.mp4", "http://localhost/a.mp4", 25, true, 0, 0, false);
        // Threads_connected also counts the connection used to read it, once before and once
        // after, so the two readings stay comparable.
        int before = connections();
        Download player = playFromLatest(0);
        player.findViewById(R.id.likesButton).performClick();
        open(Favourite.class, null);
        // Polls up to 40 times at 50 ms intervals (two seconds), since the app may release
        // connections after the click handlers return.
        for (int i = 0; i < 40 && connections() > before; i++) Thread.sleep(50);
        assertTrue(connections() <= before);
    }

    static int connections() throws Exception {
        // SHOW STATUS yields rows of name and value; the single matching row keeps its value in
        // column 2.
        try (Connection c = db(); ResultSet rs = c.createStatement().executeQuery("SHOW STATUS LIKE 'Threads_connected'")) {
            rs.next();
            return rs.getInt(2);
        }
    }

    @Test
    public void downloadSavesTheFileCountsItOnceAndMarksItDone() throws Exception {
        // The starting count is 2, so a counted download should read 3.
        int vid = addVideo("love.mp4", serve() + "love.mp4", 25, true, 2, 0, false);
        Download player = playFromLatest(0);
        View button = player.findViewById(R.id.downloadButton);
        assertEquals(R.drawable.download, image(player.getWindow().getDecorView(), R.id.downloadButton));
        button.performClick();
        // idle() lets queued work run so the download has finished before the checks.
        idle();
        File saved = new File(MainActivity.outputPATH, "love.mp4");
        assertTrue(Arrays.equals(VIDEO, Files.readAllBytes(saved.toPath())));
        assertEquals(3, column(vid, "Flag"));
        assertEquals("3", text(player.getWindow().getDecorView(), R.id.counterTextView));
        assertEquals(R.drawable.done, image(player.getWindow().getDecorView(), R.id.downloadButton));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Dismissing first makes the check after the second tap show that a dialog appears again,
        // while Flag must stay 3 because a repeated download is not counted.
        ShadowDialog.getLatestDialog().dismiss();
        button.performClick();
        idle();
        assertEquals(3, column(vid, "Flag"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedDownloadIsReportedAndNeitherKeptNorCounted() throws Exception {
        // The URL sits under /missing/, so the server answers 404.
        int vid = addVideo("gone.mp4", serve() + "missing/gone.mp4", 25, true, 2, 0, false);
        Download player = playFromLatest(0);
        player.findViewById(R.id.downloadButton).performClick();
        idle();
        assertFalse(new File(MainActivity.outputPATH, "gone.mp4").exists());
        assertEquals(2, column(vid, "Flag"));
        assertEquals(R.drawable.download, image(player.getWindow().getDecorView(), R.id.downloadButton));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadsFirstThenSharesTheFileAsVideo() throws Exception {
        addVideo("share.mp4", serve() + "share.mp4", 25, true, 0, 0, false);
        Download player = playFromLatest(0);
        // Sharing saves the file first, then starts a chooser that wraps an ACTION_SEND carrying
        // the file's URI.
        player.findViewById(R.id.shareButton).performClick();
        idle();
        assertTrue(new File(MainActivity.outputPATH, "share.mp4").exists());
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(new File(MainActivity.outputPATH, "share.mp4")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void likeTogglesFavouriteInTheDatabaseAndRemembersItHere() throws Exception {
        // Each like click flips the Favourite column and also stores ok or notok under the file
        // name in the app's preferences.
        int vid = addVideo("liked.mp4", "http://localhost/liked.mp4", 25, true, 0, 0, false);
        Download player = playFromLatest(0);
        View like = player.findViewById(R.id.likesButton);
        like.performClick();
        assertEquals(1, column(vid, "Favourite"));
        assertEquals(R.drawable.like, image(player.getWindow().getDecorView(), R.id.likesButton));
        assertEquals("ok", new Prefrance(player).get_STRING("liked.mp4", ""));
        like.performClick();
        assertEquals(0, column(vid, "Favourite"));
        assertEquals(R.drawable.unlike, image(player.getWindow().getDecorView(), R.id.likesButton));
        assertEquals("notok", new Prefrance(player).get_STRING("liked.mp4", ""));
    }

    @Test
    public void favouriteListsOnlyActiveCategory9FavouritesLikedHere() throws Exception {
        // The main activity starts before the rows exist; here it serves as the context for the
        // preferences.
        MainActivity main = startMain(true);
        int vid = addVideo("mine.mp4", "http://localhost/mine.mp4", 9, true, 0, 3, true);
        addVideo("theirs.mp4", "http://localhost/theirs.mp4", 9, true, 0, 0, true);
        addVideo("off.mp4", "http://localhost/off.mp4", 9, false, 0, 0, true);
        addVideo("latest.mp4", "http://localhost/latest.mp4", 25, true, 0, 0, true);
        // Of the four rows, only mine.mp4 is category 9, active, marked favourite and stored as
        // ok. theirs.mp4 lacks the preference, off.mp4 is inactive and latest.mp4 is category 25.
        for (String name : new String[]{"mine.mp4", "off.mp4", "latest.mp4"}) new Prefrance(main).save_STRING(name, "ok");
        Favourite favourite = open(Favourite.class, null);
        GridView grid = favourite.findViewById(R.id.favouriteGrid);
        assertEquals(1, grid.getAdapter().getCount());
        row(grid, 0).findViewById(R.id.imageView).performClick();
        Intent player = nextStarted();
        assertEquals(Download.class.getName(), player.getComponent().getClassName());
        assertEquals(vid, player.getIntExtra("VID", 0));
        assertEquals(3, player.getIntExtra("vv", 0));
    }

    @Test
    public void offlineListsDownloadedVideosAndThePlayerFindsTheirId() throws Exception {
        startMain(true);
        // Checks the empty-folder logo before any file is written.
        Offline empty = open(Offline.class, null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyLogo).getVisibility());

        addVideo("kept.mp4", "http://localhost/kept.mp4", 25, true, 6, 0, false);
        Files.write(new File(MainActivity.outputPATH, "kept.mp4").toPath(), VIDEO);
        // note.txt sits beside kept.mp4 but is not listed, so the grid has one entry.
        Files.write(new File(MainActivity.outputPATH, "note.txt").toPath(), VIDEO);
        Offline offline = open(Offline.class, null);
        assertEquals(View.GONE, offline.findViewById(R.id.emptyLogo).getVisibility());
        GridView grid = offline.findViewById(R.id.offlineGrid);
        assertEquals(1, grid.getAdapter().getCount());
        row(grid, 0).findViewById(R.id.imageView).performClick();
        Intent intent = nextStarted();
        assertEquals("ok", intent.getStringExtra("fromOffline"));
        // Opened from the offline intent, the player finds the row by file name, shows its stored
        // count 6, marks it as downloaded and builds no next-video list.
        Download player = open(Download.class, intent);
        assertEquals("6", text(player.getWindow().getDecorView(), R.id.counterTextView));
        assertEquals(R.drawable.done, image(player.getWindow().getDecorView(), R.id.downloadButton));
        assertNull(((RecyclerView) player.findViewById(R.id.nextVideoList)).getAdapter());
    }
}
