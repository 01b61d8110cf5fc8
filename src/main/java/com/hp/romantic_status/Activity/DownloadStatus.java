/*
 * Shows a status image in a swipeable pager, or plays it in a VideoView when the passed path ends
 * in ".mp4", with floating Download and Share actions. The pager list depends on extras: with
 * "fromDownload" set to "ok" it is a copy of StatusSaved.offlineStatusList without mp4 files and
 * the action menu is hidden; with another value it stays the saved list and the menu shows;
 * without the extra it is StatusImage.tempImages. mainImage holds the item the actions work on,
 * first from the "imagePath" extra and then from each selected page. Download runs bgTask, which
 * copies that item into MainActivity.statusOutput off the UI thread.
 */
package com.hp.romantic_status.Activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.hp.romantic_status.Fragment.StatusImage;
import com.hp.romantic_status.Fragment.StatusSaved;
import com.hp.romantic_status.R;
import com.hp.romantic_status.adapter.PagerAdapterNew;
import com.hp.romantic_status.uiHelper.HelpperMethods;

import java.io.File;
import java.util.ArrayList;

public class DownloadStatus extends AppCompatActivity {
    ViewPager pager;
    Uri mainImage;
    /**
     * Starts as the saved list itself; onCreate may swap it for a filtered copy or for
     * StatusImage.tempImages.
     */
    ArrayList<File> pages = StatusSaved.offlineStatusList;

    VideoView downloadVideo;
    FloatingActionsMenu minFab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_status);
        minFab = findViewById(R.id.minFab);
        pager = findViewById(R.id.pager);
        downloadVideo = findViewById(R.id.downloadVideo);

        FloatingActionButton downloadAction = findViewById(R.id.fab_action1);

        downloadAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDownload(v);
                showToast("Downloading....");
            }
        });

        FloatingActionButton shareAction = findViewById(R.id.fab_action2);

        shareAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare(v);
                showToast("Share...");
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The "imagePath" extra is a file path; its Uri's getPath is what share and copy use,
            // and its ending decides between pager and video.
            mainImage = Uri.parse(extras.getString("imagePath"));
            System.out.println("POGO : oncreate "+mainImage);
            String downloadStatus = extras.getString("fromDownload");
            if (downloadStatus != null) {
                if (downloadStatus.equals("ok")) {
                    minFab.setVisibility(View.GONE);
                    // Saved videos are not shown in the image pager. They are dropped from a copy,
                    // so the Saved page keeps them, and the tapped image keeps its place.
                    pages = new ArrayList<>(StatusSaved.offlineStatusList);
                    // Example: for a.jpg, b.mp4, c.jpg with currentPosition 2, removing b.mp4 at
                    // index 1 lowers the static StatusImage.currentPosition to 1, still c.jpg, and
                    // i-- rechecks index 1, which now holds c.jpg.
                    for (int i = 0; i < pages.size(); i++) {

                        if (pages.get(i).getName().endsWith("mp4")) {
                            pages.remove(i);
                            if (i < StatusImage.currentPosition) StatusImage.currentPosition--;
                            i--;
                        }
                    }
                } else {
                    minFab.setVisibility(View.VISIBLE);
                }
            } else {
                pages = StatusImage.tempImages;
            }
            PagerAdapterNew adapterNew = new PagerAdapterNew(DownloadStatus.this, pages);
            pager.setAdapter(adapterNew);
            // Opens on StatusImage.currentPosition, lowered above when items before it were
            // dropped.
            pager.setCurrentItem(StatusImage.currentPosition);
            // Download and Share act on the image on screen.
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // mainImage follows only page changes; the opening page keeps the value from
                    // "imagePath" until the user swipes.
                    mainImage = Uri.parse(pages.get(position).getAbsolutePath());
                }
            });
            // An mp4 path plays in the VideoView with the pager hidden; any other path shows the
            // pager.
            if (mainImage.getPath().endsWith(".mp4")) {
                downloadVideo.setVideoURI(mainImage);
                pager.setVisibility(View.GONE);
                downloadVideo.setVisibility(View.VISIBLE);
                downloadVideo.setMediaController(new MediaController(DownloadStatus.this));
                downloadVideo.start();
            } else {


                pager.setVisibility(View.VISIBLE);
                downloadVideo.setVisibility(View.GONE);
            }

        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Chooses by extension: mp4 paths go to shareVideo as a path, others go to share_image_social
     * as a Uri.
     */
    public void onClickShare(View v) {


        if (mainImage.getPath().endsWith(".mp4")) {
            new HelpperMethods(DownloadStatus.this).shareVideo(mainImage.getPath());
        } else {
            new HelpperMethods(DownloadStatus.this).share_image_social(mainImage);

        }

    }

    public void onClickDownload(View v) {
        // The caller's toast shows at once; bgTask reports completion separately.
        new bgTask().execute();
    }

    // Copies the current status into the app's status folder
    class bgTask extends AsyncTask<Void, Void, Void>{

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        Dialog d;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            d=new Dialog(DownloadStatus.this);
            d.setTitle("Downloading please wait.....");
            d.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Videos go through copyVideo and other files through copyFile, both into
            // MainActivity.statusOutput.
            if (mainImage.getPath().endsWith(".mp4")) {
                 new HelpperMethods(DownloadStatus.this).copyVideo(mainImage.getPath(), MainActivity.statusOutput);
            } else {
                 new HelpperMethods(DownloadStatus.this).copyFile(mainImage.getPath(), MainActivity.statusOutput);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed only if it is still showing.
            if (d.isShowing()){
                d.dismiss();
            }
            // The message names the type by the same mp4 test used for the copy.
            if (mainImage.getPath().endsWith(".mp4")) {

                Toast.makeText(DownloadStatus.this, "download complete \n video store in " + MainActivity.statusOutput, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(DownloadStatus.this, "download complete \n image store in " + MainActivity.statusOutput, Toast.LENGTH_SHORT).show();

            }
        }
    }
}
