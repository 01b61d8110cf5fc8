/*
 * Loads the active videos of category 25 from a SQL database through ConnectionClass, shows them
 * in a grid, and on a tap adds one to that video's view count before opening Download. Every
 * onResume runs a loadMeIn task: onPreExecute empties the shared static list and shows a progress
 * dialog, doInBackground reads rows into the task's own list, and onPostExecute copies them into
 * itemArrayList and builds the adapter. One interstitial ad serves all taps. The tap callback
 * records selectedPostion first, because when an ad is shown, onAdClosed later uses that position
 * to open Download.
 */
package com.hp.romantic_status.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hp.romantic_status.Activity.ConnectionClass;
import com.hp.romantic_status.Activity.Download;
import com.hp.romantic_status.R;
import com.hp.romantic_status.adapter.MyAppAdapter;
import com.hp.romantic_status.prefHelper.Prefrance;
import com.hp.romantic_status.inters.InterFace;
import com.hp.romantic_status.models.ClassListItemsFlagSathe;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class Home extends Fragment {

    private ConnectionClass connectionClass;
    private boolean success = false;
    /**
     * Static and public, so its contents outlive this fragment instance. setupView replaces it
     * with a new list, and the adapter keeps a reference to it.
     */
    public static ArrayList<ClassListItemsFlagSathe> itemArrayList;
    private GridView gridView;


    private InterstitialAd mInterstitialAd;


    private RecyclerView.LayoutManager mLayoutManager;

    private MyAppAdapter myAppAdapter;



    /**
     * Written by the tap callback before the ad is shown, and read later by onAdClosed and
     * viewcount to find the tapped item.
     */
    int selectedPostion = 0;
    int videoid = 0;

    /**
     * Holds the last Totalview read by viewcount, plus one.
     */
    int count = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);
        setupView(view);


        // The listener can only be attached after setupView, because mInterstitialAd is created
        // there.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                System.out.println("BOOM " + i);
            }

            @Override
            public void onAdClosed() {
                // A new ad is requested at once, so the next tap can find a loaded one. Navigation
                // then goes on with the extras of the item tapped before the ad.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent = new Intent(getActivity(), Download.class);
                intent.putExtra("videoUrl", itemArrayList.get(selectedPostion).getImg());
                intent.putExtra("videoName", itemArrayList.get(selectedPostion).getName());
                intent.putExtra("VID", itemArrayList.get(selectedPostion).getVid());
                intent.putExtra("vv", itemArrayList.get(selectedPostion).getTotView());
                startActivity(intent);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });

        return view;
    }

    private void setupView(ViewGroup view) {
        connectionClass = new ConnectionClass();
        gridView = view.findViewById(R.id.gridView);
        // A new list is created each time the view is created, which drops whatever an earlier
        // view had loaded.
        itemArrayList = new ArrayList<>();

        mInterstitialAd = new InterstitialAd(getActivity());

        // Defined in res/values/strings.xml
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.InterstitialId));

        AdRequest adRequest1 = new AdRequest.Builder().build();
        // The request starts here. Until it finishes, isLoaded() is false and taps go straight to
        // Download.
        mInterstitialAd.loadAd(adRequest1);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means returning from Download shows the counts as they now
        // stand in the database.
        new loadMeIn().execute();
    }

    public class loadMeIn extends AsyncTask<String, String, String> {
        ProgressDialog progress;
        /** Filled off the UI thread, and handed to itemArrayList only in onPostExecute. */
        ArrayList<ClassListItemsFlagSathe> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Clearing and notifying before the query keeps stale rows off the grid while the
            // dialog is up.
            itemArrayList.removeAll(itemArrayList);
            if (myAppAdapter != null) myAppAdapter.notifyDataSetChanged();
            progress = ProgressDialog.show(getActivity(), "Synchronising",
                    "Video Loading! Please Wait...", true);//Start Progress Dialog (Message)
        }

        @Override
        protected String doInBackground(String... params) {

            // Try-with-resources closes the connection. A null connection from CONN() leaves found
            // empty, so onPostExecute shows the toast.
            try (Connection con = connectionClass.CONN()) { // Connect to database
                if (con == null) {
                    success = false;
                } else {
                    // Only rows with CatID 25 and IsActive 1 are loaded.
                    String query = "SELECT Videoname,Location,VID,Flag,Totalview FROM tblVideo where CatID=25 and IsActive=1";
                    Statement stmt = con.createStatement();
                    ResultSet rs = stmt.executeQuery(query);
                    System.out.println("INDIA >>>>>>>>>" + "SUCCESS" + ">>>>>>>>>>>>" + query);
                    if (rs != null) { // if resultset not null, I add items to itemArraylist using class created
                        while (rs.next()) {
                            // A row that fails to convert is logged and skipped, and the remaining
                            // rows are still read.
                            try {
                                found.add(new ClassListItemsFlagSathe(rs.getString("Videoname"), rs.getString("Location"), rs.getInt("VID"), rs.getInt("Flag"), rs.getInt("Totalview")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                System.out.println("INDIA >>>>>>>>>ERROR>>>>>>>>>>>>" + ex.toString());
                            }
                        }
                        success = true;
                    } else {
                        success = false;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("INDIA >>>>>>>>>>>>>>>>>>>>>" + ex.toString());
                success = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            // The shared list is changed only here on the UI thread, never from doInBackground.
            itemArrayList.removeAll(itemArrayList);
            itemArrayList.addAll(found);
            // An empty result shows the toast. The previous adapter stays attached to the now
            // empty list.
            if (itemArrayList.size() > 0) {
                System.out.println("INDIA THUMB :" + itemArrayList.toString());
                // The stored "ad" preference (true when unset) is passed to the adapter and also
                // decides, on each tap, whether a loaded ad is shown.
                myAppAdapter = new MyAppAdapter(itemArrayList, getActivity(), new InterFace() {
                    @Override
                    public void loadAd(int selectedPostion) {
                        Home.this.selectedPostion = selectedPostion;
                        // The count is written before navigation, but the "vv" extra still carries
                        // getTotView() from when the list was loaded, so it does not include this
                        // increment.
                        viewcount();
                        System.out.println("BOOM " + mInterstitialAd);
                        if (mInterstitialAd.isLoaded()) {
                            // When "ad" is true, or has never been set, the ad is shown and
                            // Download is opened from onAdClosed. When it is false, Download opens
                            // directly.
                            boolean isPremium = new Prefrance(getActivity()).get_BOOLEAN("ad", true);

                            if (isPremium) {
                                mInterstitialAd.show();
                            } else {
                                Intent intent = new Intent(getActivity(), Download.class);
                                intent.putExtra("videoUrl", itemArrayList.get(selectedPostion).getImg());
                                intent.putExtra("videoName", itemArrayList.get(selectedPostion).getName());
                                intent.putExtra("VID", itemArrayList.get(selectedPostion).getVid());
                                intent.putExtra("vv", itemArrayList.get(selectedPostion).getTotView());
                                startActivity(intent);
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), Download.class);
                            intent.putExtra("videoUrl", itemArrayList.get(selectedPostion).getImg());
                            intent.putExtra("videoName", itemArrayList.get(selectedPostion).getName());
                            intent.putExtra("VID", itemArrayList.get(selectedPostion).getVid());
                            intent.putExtra("vv", itemArrayList.get(selectedPostion).getTotView());
                            startActivity(intent);
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }


                    }
                }, new Prefrance(getActivity()).get_BOOLEAN("ad", true));
                // Sets multiple-choice mode on the grid before the adapter is attached.
                gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
                gridView.setAdapter(myAppAdapter);
            } else {
                Toast.makeText(getActivity(), "Data not loaded check your inaternet connection.", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Reads Totalview for the selected VID and writes back that value plus one, using two
         * separate statements. For example, a stored 41 is read, count becomes 42, and the UPDATE
         * stores '42'. Each returned row repeats the read-and-update step.
         */
        void viewcount() {
            try (Connection con = connectionClass.CONN()) { // Connect to database
                if (con == null) {
                    success = false;
                } else {
                    String query = "SELECT  Totalview FROM tblVideo where VID=" + itemArrayList.get(selectedPostion).getVid();
                    Statement stmt = con.createStatement();
                    ResultSet rs = stmt.executeQuery(query);
                    System.out.println("INDIA >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> AAAAAAAAA " + query);
                    if (rs != null) { // read the current view count and store it incremented by one
                        while (rs.next()) {
                            try {
                                count = rs.getInt("Totalview");
                                count = count + 1;
                                // Both the count and the VID go into the statement as quoted
                                // string literals.
                                String query1 = "UPDATE tblVideo set Totalview= '" + count + "' where VID= '" + itemArrayList.get(selectedPostion).getVid() + "'";
                                System.out.println("INDIA >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + query1);

                                Statement stmt1 = con.createStatement();
                                stmt1.executeUpdate(query1);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                System.out.println("INDIA >>>>>>>>>>>>>>>>ERROR IN WHILE>>>>>>>>>>>>>>>>" + ex.toString());
                            }
                        }
                        System.out.println("INDIA >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + rs.next());
                        success = true;

                    } else {
                        success = false;

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println("INDIA >>>>>>>>>>>>>ERRO IN FULL >>>>>>>>>>>>>>>>>>>" + ex.toString());
                success = false;
            }
        }
    }
}
