/*
 * Shows the .mp4 files found in the status folder under external storage as a two-column grid,
 * newest first, and opens a tapped file in DownloadStatus. onCreateView starts loading an
 * interstitial and runs the loadMeIn task. That task clears tempVideos on the UI thread, scans the
 * folder in the background, and then refills tempVideos and picks an adapter. A swipe-to-refresh
 * runs the same task again. When the "ad" preference is true, which is its default, the grid uses
 * a banner-ad wrapper built by loadTwoAd; otherwise it uses a plain StatusImageAdapter. Taps from
 * either adapter reach loadClick, which may show the interstitial before navigating.
 */
package com.hp.romantic_status.Fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.clockbyte.admobadapter.bannerads.AdmobBannerRecyclerAdapterWrapper;
import com.clockbyte.admobadapter.bannerads.BannerAdViewWrappingStrategyBase;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.hp.romantic_status.Activity.DownloadStatus;
import com.hp.romantic_status.R;
import com.hp.romantic_status.adapter.StatusImageAdapter;
import com.hp.romantic_status.admobAdapter.RecyclerExampleAdapter;
import com.hp.romantic_status.prefHelper.Prefrance;
import com.hp.romantic_status.inters.InterFace;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StatusVideo extends Fragment {

    View mView;
    RecyclerView recyclerView;
    /**
     * Found videos. This same list object is passed to the adapters and indexed by position in
     * loadClick, so it is cleared and refilled in place rather than replaced.
     */
    ArrayList<File> tempVideos = new ArrayList<>();
    int sel = 0;
    /**
     * Loaded once here and reloaded in onAdClosed after each showing, so a fresh ad can be ready
     * for the next tap.
     */
    InterstitialAd mInterstitialAd;
    private SwipeRefreshLayout swipeLayout;
    AdmobBannerRecyclerAdapterWrapper adapterWrapper;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_status_video,container,false);
        recyclerView = mView.findViewById(R.id.recyclerViewImage);
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.InterstitialId));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        // Set here so the grid has a layout before the scan finishes; onPostExecute and loadTwoAd
        // install their own managers later.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));

        swipeLayout = mView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Each refresh starts a new scan; onPostExecute turns the spinner off
                        // again.
                        new loadMeIn().execute();
                    }
                }
        );
        new loadMeIn().execute();

        return mView;
    }

    /**
     * Background scan of the status folder, run from onCreateView and on every refresh. It reads
     * and writes the fragment's tempVideos, recyclerView and swipeLayout from its UI-thread
     * callbacks.
     */
    class loadMeIn extends AsyncTask<Void,Void,Void>{
        /** Filled off the UI thread, and handed to tempVideos only in onPostExecute. */
        ArrayList<File> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the scan, and tells the grid that the list is empty.
            tempVideos.removeAll(tempVideos);
            if(recyclerView.getAdapter()!=null) recyclerView.getAdapter().notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // listFiles returns null when the directory is missing or unreadable, and the null
            // check below turns that into an empty result.
            File f =new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/WhatsApp/Media/.Statuses/");
            File[] files = f.listFiles();
            if(files!=null){
                if(files.length > 0 ){
                    for (int i=0;i<files.length;i++){
                        String path = files[i].getAbsolutePath();
                        // Only names ending in lower-case .mp4 are kept, so images and other files
                        // in the folder are skipped.
                        if(path.endsWith(".mp4")){
                            found.add(files[i]);
                        }
                    }
                    Collections.sort(found, new Comparator<File>() {
                        public int compare(File file1, File file2) {
                            // Uses the sign of the long difference instead of casting it to int,
                            // which could overflow. For times 5000 and 3000, k is 2000 and the
                            // result is 1, so the sort is oldest first before the reverse below.
                            long k = file1.lastModified() - file2.lastModified();
                            if (k > 0) {
                                return 1;
                            } else if (k == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });

                    // newest first
                    Collections.reverse(found);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A later scan's result replaces an earlier one's rather than adding to it.
            tempVideos.removeAll(tempVideos);
            tempVideos.addAll(found);
            // When the fragment is detached there is no context for adapters or preferences, so it
            // stops after storing the list.
            if(getActivity()==null){
                return;
            }
            if(swipeLayout.isRefreshing()){
                swipeLayout.setRefreshing(false);
            }
            // With no files, no adapter is set, and whatever adapter an earlier run installed
            // stays on the grid.
            if(tempVideos.size() != 0){
                if(new Prefrance(getActivity())
                        .get_BOOLEAN("ad",true)){
                    loadTwoAd();
                }else{
                    // False turns off this adapter's own ad cards; this branch runs only when the
                    // ad preference is off.
                    recyclerView.setAdapter(new StatusImageAdapter(getActivity(), tempVideos, false, new InterFace() {
                        @Override
                        public void loadAd(int pos) {
                            loadClick(pos);
                        }
                    }));
                    // A plain two-column manager, which replaces any span lookup that an earlier
                    // loadTwoAd installed.
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
                }
            }else{
                System.out.println("LLLL :"+"no data found");
            }
        }
    }

    /**
     * Position indexes tempVideos. If an interstitial is loaded and the "ad" preference is true,
     * the ad is shown and navigation waits for onAdClosed. In every other case DownloadStatus
     * opens at once, with the file path under the "imagePath" extra.
     */
    void loadClick(int position){
        if (mInterstitialAd.isLoaded()) {
            boolean getAdd = new Prefrance(getActivity())
                    .get_BOOLEAN("ad",true);
            if(getAdd){
                mInterstitialAd.show();
            }else{
                Intent i = new Intent(getActivity(),DownloadStatus.class);
                i.putExtra("imagePath",tempVideos.get(position).getAbsolutePath());
                startActivity(i);
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        } else {
            Intent i = new Intent(getActivity(),DownloadStatus.class);
            i.putExtra("imagePath",tempVideos.get(position).getAbsolutePath());
            startActivity(i);
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }

        // The listener is set again on each tap, so onAdClosed opens the position from the latest
        // call.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                System.out.println("BOOM "+i);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Requests the next interstitial before leaving, so one can be ready when the user
                // comes back.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Intent i = new Intent(getActivity(),DownloadStatus.class);
                i.putExtra("imagePath",tempVideos.get(position).getAbsolutePath());
                startActivity(i);
            }
        });
    }

    /**
     * Wraps a RecyclerExampleAdapter over tempVideos in a banner-ad wrapper. The first banner goes
     * at list index 2, six data items sit between banners, there are at most 10 banners, and all
     * use the BannerId unit.
     */
    void loadTwoAd() {
        adapterWrapper = AdmobBannerRecyclerAdapterWrapper.builder(getActivity())
                .setLimitOfAds(10)
                .setFirstAdIndex(2)
                .setNoOfDataBetweenAds(6)
                .setSingleAdUnitId(getActivity().getResources().getString(R.string.BannerId))
                .setAdapter(new RecyclerExampleAdapter(getActivity(),tempVideos, new InterFace() {
                    @Override
                    public void loadAd(int pos) {
                        loadClick(pos);
                    }
                }))
                .setAdViewWrappingStrategy(new BannerAdViewWrappingStrategyBase() {



                    @Override
                    @NonNull
                    protected ViewGroup getAdViewWrapper(@NonNull ViewGroup parent) {
                        // Each banner sits in a native_express_ad_container layout, and
                        // addViewToWrapper puts the AdView into its ad_container child.
                        return (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.native_express_ad_container, parent, false);
                    }

                    @Override
                    protected void addAdViewToWrapper(@NonNull ViewGroup wrapper, @NonNull AdView adView) {
                        ((ViewGroup) wrapper.findViewById(R.id.ad_container)).addView(adView);
                    }

                    @Override
                    protected void recycleAdViewWrapper(@NonNull ViewGroup wrapper, @NonNull AdView adView) {
                        // Removes only the first AdView child, which empties the wrapper so it can
                        // hold another banner.
                        ViewGroup container = wrapper.findViewById(R.id.ad_container);
                        for (int i = 0; i < container.getChildCount(); i++) {
                            if (container.getChildAt(i) instanceof AdView) {
                                container.removeViewAt(i);
                                break;
                            }
                        }
                    }
                })
                .build();


        recyclerView.setAdapter(adapterWrapper);

        GridLayoutManager lm = new GridLayoutManager(getActivity(), 2);
        // For example, with the first banner at index 2, items 0 and 1 fill the first row and the
        // banner alone fills the second.
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // banner ads take the full row
                return (adapterWrapper.getItemViewType(position) == adapterWrapper.getViewTypeAdBanner()) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(lm);
    }


}
