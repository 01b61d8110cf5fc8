/*
 * Lists every video of category 25, active or not, in the order returned by PopulerOrder, and
 * opens Download when one is tapped, with an optional interstitial ad in front. The loadMeIn task
 * starts once in onCreateView, not on resume. Its background step adds rows straight to
 * itemArrayList, and onPostExecute sorts them and attaches the adapter. As in the tap flow used
 * with the ad listener, selectedPostion is stored before the ad is shown so that onAdClosed can
 * build the Download extras.
 */
package com.hp.romantic_status.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.hp.romantic_status.helpers.PopulerOrder;
import com.hp.romantic_status.prefHelper.Prefrance;
import com.hp.romantic_status.inters.InterFace;
import com.hp.romantic_status.models.ClassListItemsFlagSathe;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class Popular extends Fragment {


    ConnectionClass connectionClass;

    /**
     * Filled directly from doInBackground and emptied in onPreExecute of each task run.
     */
    private ArrayList<ClassListItemsFlagSathe> itemArrayList=new ArrayList<>();

    GridView gridView;
    private InterstitialAd mInterstitialAd;

    private MyAppAdapter myAppAdapter;

    /**
     * Set by the tap callback and read by onAdClosed once the ad is dismissed.
     */
    int selectedPostion=0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_popular, container, false);
        connectionClass=new ConnectionClass();
        gridView=view.findViewById(R.id.gridView);
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.InterstitialId));

        AdRequest adRequest = new AdRequest.Builder().build();
        // Until this request finishes, isLoaded() is false and taps open Download without an ad.
        mInterstitialAd.loadAd(adRequest);

        // Loading happens once per view creation, so returning to this tab does not refresh the
        // list.
        new loadMeIn().execute();
        // Attaching the listener after starting the task works because onPostExecute, and so any
        // tap, runs on the main thread only after this method returns.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                System.out.println("BOOM "+i);
            }

            @Override
            public void onAdClosed() {
                // An ad is shown only once, so a new one is requested before navigating.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent=new Intent(getActivity(),Download.class);
                intent.putExtra("videoUrl",itemArrayList.get(selectedPostion).getImg());
                intent.putExtra("videoName",itemArrayList.get(selectedPostion).getName());
                intent.putExtra("VID",itemArrayList.get(selectedPostion).getVid());
                intent.putExtra("vv",itemArrayList.get(selectedPostion).getTotView());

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

    public class loadMeIn extends AsyncTask<String, String, String> {
        /**
         * Empty unless an exception occurs, in which case it holds the stack trace text.
         */
        String msg = "";
        ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            // Clears the list before the dialog appears. No adapter is notified here.
            itemArrayList.removeAll(itemArrayList);
            progress = ProgressDialog.show(getActivity(), "Synchronising",
                    "Video Loading! Please Wait...", true);//Start Progress Dialog (Message)
        }

        @Override
        protected String doInBackground(String... params) {

            // A null connection adds nothing and leaves msg empty, which ends in the toast.
            try (Connection con = connectionClass.CONN()) { // Connect to database
                if (con != null) {
                    // Unlike the Home query, this one has no IsActive filter.
                    String query = "SELECT Videoname,Location,VID,Flag,Totalview FROM tblVideo where CatID=25";
                    Statement stmt = con.createStatement();
                    ResultSet rs = stmt.executeQuery(query);

                    if (rs != null) { // if resultset not null, I add items to itemArraylist using class created
                        while (rs.next()) {
                            // A row that fails to convert is logged and skipped, and reading
                            // continues with the next row.
                            try {
                                itemArrayList.add(new ClassListItemsFlagSathe(rs.getString("Videoname"), rs.getString("Location"), rs.getInt("VID"), rs.getInt("Flag"), rs.getInt("Totalview")));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                System.out.println("INDIA "+ex.toString());
                            }
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Copies the stack trace into msg as text.
                StringWriter errors = new StringWriter();
                ex.printStackTrace(new PrintWriter(errors));
                msg = errors.toString();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            progress.dismiss();
            if (itemArrayList.size() > 0) {
                // The grid shows the PopulerOrder result s, not itemArrayList in database order.
                ArrayList<ClassListItemsFlagSathe> s = new PopulerOrder(itemArrayList).sortedList();
                System.out.println("INDIA : " + s.toString());
                myAppAdapter = new MyAppAdapter(s, getActivity(),new InterFace() {
                    @Override
                    public void loadAd(int selectedPostion) {

                        Popular.this.selectedPostion=selectedPostion;

                        System.out.println("BOOM "+mInterstitialAd);

                        // The ad is shown only when it is loaded and "ad" is true (the default
                        // when unset). Otherwise Download opens at once. Unlike Home, no view
                        // count is updated here.
                        if (mInterstitialAd.isLoaded()) {
                            boolean isPremium=new Prefrance(getActivity()).get_BOOLEAN("ad",true);

                            if (isPremium){
                                // the video is opened from onAdClosed once the ad is dismissed
                                mInterstitialAd.show();
                            } else {

                                Intent intent=new Intent(getActivity(),Download.class);
                                intent.putExtra("videoUrl",itemArrayList.get(selectedPostion).getImg());
                                intent.putExtra("videoName",itemArrayList.get(selectedPostion).getName());
                                intent.putExtra("VID",itemArrayList.get(selectedPostion).getVid());
                                intent.putExtra("vv",itemArrayList.get(selectedPostion).getTotView());

                                startActivity(intent);



                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }
                        }
                        else {
                            Intent intent=new Intent(getActivity(),Download.class);
                            intent.putExtra("videoUrl",itemArrayList.get(selectedPostion).getImg());
                            intent.putExtra("videoName",itemArrayList.get(selectedPostion).getName());
                            intent.putExtra("VID",itemArrayList.get(selectedPostion).getVid());
                            intent.putExtra("vv",itemArrayList.get(selectedPostion).getTotView());

                            startActivity(intent);



                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }



                    }
                },new Prefrance(getActivity()).get_BOOLEAN("ad",true));
                gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
                gridView.setAdapter(myAppAdapter);
            } else {
                // Shown when no rows arrived, whether because of a failed connection, an exception
                // or an empty result.
                Toast.makeText(getActivity(), "Data not loaded check your inaternet connection.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
