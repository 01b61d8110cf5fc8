/*
 * Plays a video passed in through intent extras and shows its view count, the Flag count in
 * tblVideo that each download raises, and its like state, with download, share and like buttons.
 * onCreate runs initOBJECT, then initUI (which binds views and listeners), then initVIDEO, and
 * then loads both banner ads when the "ad" preference allows. The playing video is described by
 * shared fields (videoUrl, videoName and videoid) that the button handlers and database methods
 * read. So every switch of video, by a tap on the next list or at the end of playback, rewrites
 * them first and then refreshes the buttons and counter. LoadNextVideo fills the horizontal next
 * list from Home.itemArrayList and installs the completion listener that advances playback.
 */
package com.hp.romantic_status.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hp.romantic_status.Fragment.Home;
import com.hp.romantic_status.R;
import com.hp.romantic_status.adapter.NextAdapter;
import com.hp.romantic_status.adapter.RecyclerTouchListener;
import com.hp.romantic_status.downloadHelper.DownloadFileFromURL;
import com.hp.romantic_status.inters.OnDownloadComplete;
import com.hp.romantic_status.models.ClassListItemsFlagSathe;
import com.hp.romantic_status.prefHelper.Prefrance;
import com.hp.romantic_status.uiHelper.LoadHieght;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Download extends AppCompatActivity {
    public static final int progress_bar_type = 0;
    VideoView downloadVideo;
    RecyclerView nextVideoList;
    ImageView downloadButton;
    ImageView shareButton;
    /**
     * True once the current videoName is found in MainActivity.outputPATH or a download finishes;
     * while true the download button only shows the popup, and the share button shares the local
     * file instead of downloading first.
     */
    boolean isDownloadComplate = false;
    /**
     * Position into nextVideos that the completion listener plays next; after every switch it is
     * set to the played item's position in Home.itemArrayList, and the listener wraps it to 0 when
     * that is past the end of nextVideos.
     */
    int videoIndex = 0;
    String videoUrl = "";
    String counter = "0";
    String videoName = "";
    Context mContext;
    /**
     * VID key of the playing row in tblVideo, used by every query here; it comes from the "VID"
     * extra, from a name lookup for offline entries, or from the chosen next item.
     */
    int videoid = 0;
    int count = 0;
    boolean isLike;
    boolean fav = false;
    AdView mAdView;
    AdView mAdView1;
    TextView counterTextView,viewsTextView;
    ImageView likeButton;
    Dialog rateUsPopUp;
    ImageView playButton;
    LoadHieght uiHelper;
    private boolean success = false;
    private ConnectionClass connectionClass;

    /**
     * Shared with NextAdapter by reference, so it is always emptied and refilled in place rather
     * than replaced.
     */
    ArrayList<ClassListItemsFlagSathe> nextVideos = new ArrayList<>();
    String TAG = "KHAMAN ";

    int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // initOBJECT must run first because initVIDEO queries through connectionClass and uses
        // mContext, and initUI must come before initVIDEO because playback and the counters write
        // into the bound views.
        initOBJECT();
        initUI();
        initVIDEO();
        mAdView = findViewById(R.id.adView);
        mAdView1 = findViewById(R.id.adView1);


        Prefrance prefrance = new Prefrance(Download.this);
        // Both banners follow the "ad" preference, read with a default of true; when it is false
        // each banner is hidden and destroyed without a request.
        if (prefrance.get_BOOLEAN("ad", true)) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
            mAdView.destroy();
        }

        if (prefrance.get_BOOLEAN("ad", true)) {
            mAdView1.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView1.loadAd(adRequest);
        } else {
            mAdView1.setVisibility(View.GONE);
            mAdView1.destroy();
        }

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    void initOBJECT() {
        mContext = Download.this;
        uiHelper = new LoadHieght(Download.this);
        connectionClass = new ConnectionClass();
        // One dialog is reused by every ratePopup call, which resets its content each time.
        rateUsPopUp = new Dialog(Download.this);
    }

    void initUI() {
        downloadVideo = findViewById(R.id.downloadVideo);
        nextVideoList = findViewById(R.id.nextVideoList);
        nextVideoList.setLayoutManager(new LinearLayoutManager(Download.this, LinearLayoutManager.HORIZONTAL, false));
        downloadButton = findViewById(R.id.downloadButton);
        shareButton = findViewById(R.id.shareButton);
        likeButton = findViewById(R.id.likesButton);
        counterTextView = findViewById(R.id.counterTextView);
        viewsTextView = findViewById(R.id.viewsTextView);
        // Called last so the listeners attach to the buttons just bound.
        initLISTENER();
    }

    void initVIDEO() {

        // Extras read here: "videoUrl", "videoName", "vv" for the view count, "VID", and
        // "fromOffline".
        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            videoUrl = extras.getString("videoUrl");
            videoName = extras.getString("videoName");
            downloadVideo.setVideoURI(Uri.parse(videoUrl));
            // Bundle.getInt returns 0 when "vv" is absent, so the view label then shows 0.
            viewsTextView.setText(""+extras.getInt("vv"));
            downloadVideo.setMediaController(new MediaController(Download.this));
            downloadVideo.start();
            // For offline entries VID is looked up by name and no next list is loaded; for the
            // others it comes from the extras and the next list is built.
            if (extras.getString("fromOffline") != null) {
                if (extras.getString("fromOffline").equals("ok")) {


                    // try-with-resources closes the connection; a null from CONN leaves videoid
                    // unchanged.
                    try (Connection con = connectionClass.CONN()) {
                        if (con == null) {
                            success = false;

                        } else {
                            String query = "SELECT VID FROM tblVideo where Videoname=?";
                            System.out.println("INDIA " + query);
                            PreparedStatement stmt = con.prepareStatement(query);
                            stmt.setString(1, videoName);
                            ResultSet rs = stmt.executeQuery();
                            if (rs != null) {

                                // If several rows share the name, the VID of the last row read is
                                // kept.
                                while (rs.next()) {
                                    try {


                                        videoid = rs.getInt("VID");


                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        System.out.println("INDIA " + ex.toString());

                                    }
                                }

                            }
                        }
                    } catch (Exception ex) {
                        System.out.println("INDIA " + ex.toString());

                    }


                }


            } else {
                // removeAll on the list itself clears it in place.
                nextVideos.removeAll(nextVideos);
                new LoadNextVideo().execute();

                videoid = extras.getInt("VID");
                System.out.println("JOJE : on current " + videoUrl);
            }

            // Taps index into nextVideos, so position is only meaningful for the list the adapter
            // is currently showing.
            nextVideoList.addOnItemTouchListener(new RecyclerTouchListener(mContext, nextVideoList, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    if (videoIndex == nextVideos.size() - 1) {
                        videoIndex = 0;
                    }
                    videoIndex = position;
                    // All current-video fields are rewritten before the refresh calls below,
                    // because oflineChecker, FavouriteSetter and downloadCount read videoName and
                    // videoid.
                    videoUrl = nextVideos.get(videoIndex).getImg();
                    videoName = nextVideos.get(videoIndex).getName();
                    videoid = nextVideos.get(videoIndex).getVid();
                    downloadVideo.setVideoURI(Uri.parse(videoUrl));
                    viewsTextView.setText(""+nextVideos.get(videoIndex).getTotView());
                    downloadVideo.setMediaController(new MediaController(mContext));
                    downloadVideo.start();
                    oflineChecker();
                    FavouriteSetter();
                    downloadCount();
                    System.out.println("JOJE : on next " + nextVideos.get(videoIndex).getImg());

                    // The next list is rebuilt without this video, so the index follows Latest.
                    videoIndex = Home.itemArrayList.indexOf(nextVideos.get(videoIndex));
                    // Emptying the shared list and notifying the adapter clears the strip until
                    // LoadNextVideo refills it without the newly playing URL.
                    nextVideos.removeAll(nextVideos);
                    nextVideoList.getAdapter().notifyDataSetChanged();
                    new LoadNextVideo().execute();
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

            // Initial refresh for the video from the extras, after videoid has been resolved
            // above.
            downloadCount();
            oflineChecker();
            FavouriteSetter();


        }
    }

    /**
     * Reads the Flag column for videoid and shows it in counterTextView; with no matching row or
     * no connection the label keeps its previous text.
     */
    void downloadCount() {

        try (Connection con = connectionClass.CONN()) {
            if (con == null) {
                success = false;

            } else {
                String query = "SELECT Flag FROM tblVideo where VID=" + videoid;
                Statement stmt = con.createStatement();
                ResultSet rs = stmt.executeQuery(query);
                if (rs != null) {

                    while (rs.next()) {
                        try {


                            count = rs.getInt("Flag");

                            counterTextView.setText("" + count);


                            System.out.println("INDIA " + count);


                        } catch (Exception ex) {
                            ex.printStackTrace();
                            System.out.println("INDIA " + ex.toString());

                        }
                    }
                    success = true;

                } else {
                    success = false;

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("INDIA " + ex.toString());

            success = false;
        }

    }

    void oflineChecker() {

        // A file counts as downloaded when a name in MainActivity.outputPATH equals videoName
        // exactly; DownloadFileFromURL is given the same videoName, and sharing builds its path
        // from outputPATH and videoName the same way.
        File directory = new File(MainActivity.outputPATH);
        String[] files = directory.list();
        for (int i = 0; i < files.length; i++) {
            if (files[i].equals(videoName)) {
                isDownloadComplate = true;
                downloadButton.setImageResource(R.drawable.done);
            }
        }

    }

    void initLISTENER() {
        // Already downloaded: only the completion popup. Otherwise the file is fetched from
        // videoUrl under videoName with the last argument false, and on completion the download
        // counter is raised before the popup.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownloadComplate) {
                    ratePopup();


                } else {
                    new DownloadFileFromURL(mContext, downloadButton, videoName, new OnDownloadComplete() {
                        @Override
                        public void complete() {
                            updateCounterForDownload();
                            isDownloadComplate = true;
                            ratePopup();
                        }

                        @Override
                        public void withShare() {

                        }
                    }, false).execute(videoUrl);
                }
            }
        });

        // Already downloaded: the local file is shared at once. Otherwise the download runs with
        // the last argument true; complete only raises the counter, while withShare sends the
        // share intent, marks the video downloaded and shows the popup.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isDownloadComplate) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Video");
                    // Uri.fromFile gives a file Uri for outputPATH/videoName, the same location
                    // oflineChecker scans.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(MainActivity.outputPATH + "/" + videoName)));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.hp.romantic_status\n\n");
                    startActivity(Intent.createChooser(shareIntent, "Email:"));
                } else {
                    new DownloadFileFromURL(mContext, downloadButton, videoName, new OnDownloadComplete() {
                        @Override
                        public void complete() {
                            updateCounterForDownload();
                        }

                        @Override
                        public void withShare() {
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Video");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(MainActivity.outputPATH + "/" + videoName)));
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.hp.romantic_status\n\n");
                            startActivity(Intent.createChooser(shareIntent, "Email:"));
                            isDownloadComplate = true;
                            ratePopup();
                        }
                    }, true).execute(videoUrl);
                }

            }


        });


        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Favourite();

            }
        });

    }

    /**
     * The popup is shown, then a Timer dismisses it 3000 ms later from the timer's own thread and
     * cancels itself so that thread ends; each call makes a new Timer.
     */
    private void ratePopup() {


        rateUsPopUp.setContentView(R.layout.downloadcompletepopup);

        rateUsPopUp.show();

        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                rateUsPopUp.dismiss(); // when the task active then close the dialog
                t.cancel();
            }
        }, 3000); // close the popup after 3 seconds


        // The transparent background is set after the first show and the dialog is shown again, so
        // the popup's layout is drawn over a transparent window background.
        rateUsPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        rateUsPopUp.show();
    }


    /**
     * Read-then-write increment of Flag for videoid: a stored value of 7 gives count 8, the label
     * shows 8, and the UPDATE writes '8' back as a quoted value.
     */
    void updateCounterForDownload() {

        try (Connection con = connectionClass.CONN()) {
            if (con == null) {
                success = false;

            } else {
                String query = "SELECT Flag FROM tblVideo where VID=" + videoid;
                Statement stmt = con.createStatement();
                ResultSet rs = stmt.executeQuery(query);
                if (rs != null) {

                    while (rs.next()) {
                        try {


                            count = rs.getInt("Flag");
                            count++;

                            String query1 = "UPDATE tblVideo set Flag= '" + count + "' where VID= '" + videoid + "'";


                            System.out.println("INDIA " + query1);
                            Statement stmt1 = con.createStatement();
                            counterTextView.setText("" + count);
                            stmt1.executeUpdate(query1);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            System.out.println("INDIA " + ex.toString());

                        }
                    }
                    success = true;

                } else {
                    success = false;

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("INDIA " + ex.toString());

            success = false;
        }

    }

    /**
     * Flips the Favourite column of videoid between 0 and 1 and sets the like icon and local
     * preference to match; with no row or no connection nothing changes.
     */
    void Favourite() {


        try (Connection con = connectionClass.CONN()) {
            if (con == null) {
                success = false;

            } else {
                String query = "SELECT Favourite FROM tblVideo where VID=" + videoid;
                Statement stmt = con.createStatement();
                ResultSet rs = stmt.executeQuery(query);
                if (rs != null) {

                    while (rs.next()) {
                        try {
                            // JDBC getBoolean maps a non-zero number to true and SQL NULL to
                            // false, so a NULL Favourite counts as not liked and is written as 1.
                            fav = rs.getBoolean("Favourite");

                            // Toggle the favourite flag and remember the choice locally
                            if (fav) {
                                String query1 = "UPDATE tblVideo set Favourite=0 where VID='" + videoid + "'";
                                System.out.println(TAG + ">>>" + query1);
                                Statement stmt1 = con.createStatement();
                                stmt1.executeUpdate(query1);
                                // The preference keyed by videoName mirrors the database flag as
                                // "ok" or "notok"; FavouriteSetter reads only this preference.
                                new Prefrance(mContext).save_STRING(videoName, "notok");
                                likeButton.setImageResource(R.drawable.unlike);
                            } else {
                                String query1 = "UPDATE tblVideo set Favourite=1 where VID='" + videoid + "'";
                                System.out.println(TAG + ">>>" + query1);
                                Statement stmt1 = con.createStatement();
                                stmt1.executeUpdate(query1);
                                likeButton.setImageResource(R.drawable.like);
                                new Prefrance(mContext).save_STRING(videoName, "ok");
                            }


                        } catch (

                                Exception ex)

                        {
                            ex.printStackTrace();
                            System.out.println(TAG + ">>>ERROR>>>" + ex.toString());

                        }

                    }

                    System.out.println(TAG + ">>VALUE OF FAVORATE>>" + fav);
                    success = true;

                } else

                {
                    success = false;

                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses only the local preference, defaulting to "notok", so a video never liked on this device
     * shows the unlike icon whatever the database holds.
     */
    void FavouriteSetter() {
        if (new Prefrance(mContext).get_STRING(videoName, "notok").equals("ok")) {
            likeButton.setImageResource(R.drawable.like);
        } else {
            likeButton.setImageResource(R.drawable.unlike);
        }
    }

    // Collects up to ten other videos for the "next" list
    class LoadNextVideo extends AsyncTask<Void, Void, Void> {
        /** Filled off the UI thread, and handed to nextVideos only in onPostExecute. */
        ArrayList<ClassListItemsFlagSathe> found = new ArrayList<>();

        /**
         * Walks Home.itemArrayList in order, skips entries whose getImg equals the playing
         * videoUrl, and keeps the first ten others; with fifteen items and the current one at
         * index 3, found gets indices 0 to 2 and 4 to 10.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < Home.itemArrayList.size(); i++) {


                if (!Home.itemArrayList.get(i).getImg().equals(videoUrl)) {

                    if (found.size() < 10) {
                        found.add(Home.itemArrayList.get(i));
                    }
                }


            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Replacing the contents in place lets the tap and completion listeners, which hold
            // nextVideos, see the new entries.
            nextVideos.removeAll(nextVideos);
            nextVideos.addAll(found);

            // Each load installs a new completion listener, replacing the one from the previous
            // load.
            downloadVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // An empty list, for example when Home.itemArrayList holds only the playing
                    // video, leaves playback stopped.
                    if (nextVideos.isEmpty()) {
                        return;
                    }
                    // videoIndex may hold a Home.itemArrayList position; with ten next items and
                    // videoIndex 12 it wraps to 0 and the first next item plays.
                    if (videoIndex >= nextVideos.size()) {
                        videoIndex = 0;
                        System.out.println("JOJE : last video pachi nu video " + nextVideos.get(videoIndex).getImg());
                    }
                    videoUrl = nextVideos.get(videoIndex).getImg();
                    videoName = nextVideos.get(videoIndex).getName();
                    videoid = nextVideos.get(videoIndex).getVid();
                    downloadVideo.setVideoURI(Uri.parse(videoUrl));
                    viewsTextView.setText(""+nextVideos.get(videoIndex).getTotView());
                    downloadVideo.setMediaController(new MediaController(mContext));
                    downloadVideo.start();

                    // Same refresh order as a tap: download state, like icon, then the counter for
                    // the new videoid.
                    oflineChecker();
                    FavouriteSetter();
                    downloadCount();
                    System.out.println("JOJE : on auto " + nextVideos.get(videoIndex).getImg());

                    // The next list is rebuilt without this video, so the index follows Latest.
                    videoIndex = Home.itemArrayList.indexOf(nextVideos.get(videoIndex));
                    nextVideos.removeAll(nextVideos);
                    // Same clear, notify and reload sequence as the tap handler, so the strip is
                    // rebuilt around the newly playing video.
                    nextVideoList.getAdapter().notifyDataSetChanged();
                    new LoadNextVideo().execute();
                }
            });
            // A new adapter is set on each load, over the same nextVideos list.
            nextVideoList.setAdapter(new NextAdapter(mContext, nextVideos));
        }
    }

}
