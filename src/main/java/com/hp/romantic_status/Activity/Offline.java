/*
 * Lists the .mp4 files found in the MainActivity.outputPATH folder in a grid, and opens a tapped
 * file in Download with a "fromOffline" marker. Each onResume starts a LoadOfflineVideo task:
 * onPreExecute empties offlineVideo and refreshes the grid, loadData scans the folder off the UI
 * thread into the task's own list, and onPostExecute copies that list into offlineVideo and either
 * shows emptyLogo or sets a new adapter.
 */
package com.hp.romantic_status.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.hp.romantic_status.R;
import com.hp.romantic_status.adapter.MyAppAdapter;
import com.hp.romantic_status.inters.InterFace;
import com.hp.romantic_status.models.ClassListItemsFlagSathe;

import java.io.File;
import java.util.ArrayList;

public class Offline extends AppCompatActivity {

    //UI
    GridView offlineGrid;
    TextView emptyLogo;

    //DATA
    ArrayList<ClassListItemsFlagSathe> offlineVideo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant();
        setContentView(R.layout.activity_offline);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Views are bound here, so they already exist when onResume starts the first scan.
        loadUI();



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // There is no break, so execution falls through to super, whose result is returned
                // after finish() has been called.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only on API 21 and later: the bars become transparent and the gradient drawable becomes the
     * window background, so the gradient shows behind both bars. Older versions keep the default
     * window.
     */
    public void setStatusBarGradiant() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable background = getResources().getDrawable(R.drawable.grediant_act);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    void loadUI(){
        offlineGrid=findViewById(R.id.offlineGrid);
        emptyLogo=findViewById(R.id.emptyLogo);
        emptyLogo.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescanning on each resume lists files that were added while another screen was in front.
        new LoadOfflineVideo().execute();
    }

    class LoadOfflineVideo extends AsyncTask<Void,Void,Void>{
        /** Filled off the UI thread, and handed to offlineVideo only in onPostExecute. */
        ArrayList<ClassListItemsFlagSathe> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // removeAll with the list itself empties it. The notify then clears any rows the grid
            // still shows while the scan runs.
            offlineVideo.removeAll(offlineVideo);
            if(offlineGrid.getAdapter()!=null) ((MyAppAdapter) offlineGrid.getAdapter()).notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The list is replaced with the scan result rather than appended to, so repeated
            // resumes never duplicate entries.
            offlineVideo.removeAll(offlineVideo);
            offlineVideo.addAll(found);
            // No files: the logo appears and the old adapter stays in place over the now empty
            // list, so the grid shows nothing.
            if (offlineVideo.size()==0) {
                emptyLogo.setVisibility(View.VISIBLE);
            }
            else {
                emptyLogo.setVisibility(View.GONE);
                offlineGrid.setAdapter(new MyAppAdapter(offlineVideo, Offline.this, new InterFace() {
                    @Override
                    public void loadAd(int selectedPostion) {
                        Intent intent=new Intent(Offline.this,Download.class);
                        // For offline items getImg holds the file's absolute path, so the
                        // "videoUrl" extra carries a local path here.
                        intent.putExtra("videoUrl",offlineVideo.get(selectedPostion).getImg());
                        intent.putExtra("videoName",offlineVideo.get(selectedPostion).getName());
                        intent.putExtra("fromOffline","ok");
                        startActivity(intent);
                    }
                },false));

            }
        }

        void loadData(){
            File path = new File(MainActivity.outputPATH);
            File[] list = path.listFiles();
            // listFiles() returns null when the folder does not exist yet
            if (list != null && list.length>0) {
                for (int i = 0; i < list.length; i++) {
                    // This is a case-sensitive suffix test without the dot: "clip.MP4" is skipped,
                    // while a name such as "testmp4" is accepted.
                    if (list[i].getName().endsWith("mp4")) {
                        // Arguments are the file name and absolute path, then fixed values 0, -1
                        // and 0 in the slots that Home fills with VID, Flag and Totalview.
                        found.add(new ClassListItemsFlagSathe(list[i].getName(),list[i].getAbsolutePath(),0,-1,0));
                    }
                }
            }

        }
    }

}
