/*
 * Shows the image files from a fixed folder on external storage as a two-column grid, newest
 * first, and opens DownloadStatus with the tapped file's path. A loadMeIn task scans the folder
 * off the UI thread; its onPostExecute fills the static tempImages list and chooses an adapter.
 * When the "ad" preference is on (it defaults to true), loadTwoAd wraps the list with banner ads;
 * otherwise a plain StatusImageAdapter is used. Pull-to-refresh starts a fresh scan. Taps reach
 * loadClick, which may show a preloaded interstitial first and then opens DownloadStatus once that
 * ad closes.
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
import android.support.v7.widget.LinearLayoutManager;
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

public class StatusImage extends Fragment {

    View mView;
    String path;
    RecyclerView recyclerView;
    /**
     * Static, so it belongs to the class rather than to an instance. It holds the last scan's
     * files, and every adapter in this class is built over this same list.
     */
    public static ArrayList<File> tempImages = new ArrayList<>();
    /**
     * Index of the last opened item. It is set on each tap here and is also written from
     * StatusSaved.
     */
    public static int currentPosition=0;
    AdmobBannerRecyclerAdapterWrapper adapterWrapper;
    SwipeRefreshLayout swipeLayout;

    /**
     * Loaded once in onCreateView and reloaded after each close, so a later tap can find it ready.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.fragment_status_image,container,false);
        recyclerView=mView.findViewById(R.id.recyclerViewImage);
        mInterstitialAd = new InterstitialAd(getActivity());
        swipeLayout=mView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new loadMeIn().execute();
            }
        });
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.InterstitialId));
        AdRequest adRequest = new AdRequest.Builder()
                                        .build();
        mInterstitialAd.loadAd(adRequest);

        // Placeholder until a scan finds files; the adapter chosen afterwards brings its own
        // GridLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        new loadMeIn().execute();


        return mView;
    }

    /**
     * Builds the ad-wrapped adapter. Per the builder settings, the first banner sits at index 2,
     * six data items separate banners, and at most ten banners are inserted. The pos that the
     * InterFace callback receives is used by loadClick to index tempImages.
     */
    void loadTwoAd(){
        adapterWrapper=AdmobBannerRecyclerAdapterWrapper.builder(getActivity()).setLimitOfAds(10).setFirstAdIndex(2).setNoOfDataBetweenAds(6)
                .setSingleAdUnitId(getActivity().getResources().getString(R.string.BannerId)).setAdapter(new RecyclerExampleAdapter(getActivity(), tempImages, new InterFace() {
                    @Override
                    public void loadAd(int pos) {
                        loadClick(pos);
                    }
                })).setAdViewWrappingStrategy(new BannerAdViewWrappingStrategyBase() {
                    @NonNull
                    @Override
                    protected ViewGroup getAdViewWrapper(ViewGroup parent) {
                        return (ViewGroup) LayoutInflater.from(parent.getContext()).
                                inflate(R.layout.native_express_ad_container, parent, false);
                    }

                    @Override
                    protected void recycleAdViewWrapper(@NonNull ViewGroup parent, @NonNull AdView adView) {

                        // Removes only the first AdView found in the container, so a recycled
                        // wrapper can take a new banner.
                        ViewGroup adContainer = parent.findViewById(R.id.ad_container);
                        for(int i = 0; i < adContainer.getChildCount(); i++){
                            if(adContainer.getChildAt(i) instanceof AdView){
                                adContainer.removeViewAt(i);
                                break;
                            }
                        }
                    }

                    @Override
                    protected void addAdViewToWrapper(@NonNull ViewGroup parent, @NonNull AdView adView) {
                        ((ViewGroup) parent.findViewById(R.id.ad_container)).addView(adView);
                    }
                }).build();

        recyclerView.setAdapter(adapterWrapper);
        // Banners take both columns and images take one each. Two images therefore share a row,
        // and each banner fills a row alone.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: with the first ad at index 2, positions 0 and 1 are images sharing one
                // row, and position 2 is a banner filling the next row.
                if(adapterWrapper.getItemViewType(position)==adapterWrapper.getViewTypeAdBanner()){
                    return 2;
                }else{
                    return 1;
                }
            }
        });

        recyclerView.setLayoutManager(manager);
    }

    /**
     * pos indexes tempImages. The path is kept in a field so the ad listener can open the right
     * file after the interstitial closes.
     */
    void loadClick(int pos)
    {
        currentPosition=pos;

        path=tempImages.get(pos).getAbsolutePath();

        // The interstitial appears only when it is loaded and the "ad" preference is on. In every
        // other case DownloadStatus opens at once with the path.
        if (mInterstitialAd.isLoaded())
        {
            if(new Prefrance(getActivity()).get_BOOLEAN("ad",true))
            {
                mInterstitialAd.show();
            }

            else
            {
                Intent intent=new Intent(getActivity(), DownloadStatus.class);
                intent.putExtra("imagePath",path);
                startActivity(intent);
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }
        else
        {
            Intent intent=new Intent(getActivity(), DownloadStatus.class);
            intent.putExtra("imagePath",path);
            startActivity(intent);
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }


        // The listener is replaced on each tap, so onAdClosed opens the path from the latest tap.
        // On close it starts loading the next interstitial before opening the screen.
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Intent intent=new Intent(getActivity(), DownloadStatus.class);
                intent.putExtra("imagePath",path);
                startActivity(intent);

            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                System.out.println("BOOM "+errorCode);
            }

            @Override
            public void onAdLeftApplication()
            {

            }

            @Override
            public void onAdLoaded()
            {

            }

            @Override
            public void onAdOpened()
            {

            }

        });

    }

    class loadMeIn extends AsyncTask<Void,Void,Void>{
        /** Filled off the UI thread, and handed to tempImages only in onPostExecute. */
        ArrayList<File> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Empties the shared list on the UI thread, and tells the grid, before the scan.
            tempImages.removeAll(tempImages);
            if(recyclerView.getAdapter()!=null) recyclerView.getAdapter().notifyDataSetChanged();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // If the folder does not exist, listFiles returns null and files.length throws.
                // The catch below then leaves found empty, so the grid shows nothing.
                File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/WhatsApp/Media/.Statuses/").listFiles();
                if(files.length>0){
                    for(int i=0;i<files.length;i++){
                        // Keeps only names ending in .jpg or .png, and the match is
                        // case-sensitive.
                        if(files[i].getAbsolutePath().endsWith(".jpg")||
                                files[i].getAbsolutePath().endsWith(".png")){

                            found.add(files[i]);

                        }
                    }
                    // Sorts oldest first by modification time, then reverse puts the newest first.
                    // For example, times 5, 9, 7 become 5, 7, 9 and then 9, 7, 5.
                    Collections.sort(found, new Comparator<File>() {
                        @Override
                        public int compare(File file, File t1) {
                            long k = file.lastModified();
                            long l = t1.lastModified();

                            if(k<l){
                                return -1;
                            }else if(k>l){
                                return 1;
                            }else{
                                return 0;
                            }
                        }
                    });
                    Collections.reverse(found);
                }
            }catch (Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A later scan's result replaces an earlier one's rather than adding to it.
            tempImages.removeAll(tempImages);
            tempImages.addAll(found);
            // The fragment may have lost its activity during the scan. In that case the list is
            // still updated, but no views are touched.
            if(getActivity()==null){
                return;
            }
            if(swipeLayout.isRefreshing()){
                swipeLayout.setRefreshing(false);
            }

            // An empty result leaves the current adapter in place; that adapter was already
            // notified of the emptied list in onPreExecute.
            if (tempImages.size()!=0)
            {
                if(new Prefrance(getActivity()).get_BOOLEAN("ad",true))
                {
                    loadTwoAd();
                }
                else
                {
                    recyclerView.setAdapter(new StatusImageAdapter(getActivity(), tempImages, false, new InterFace() {
                        @Override
                        public void loadAd(int pos) {
                            loadClick(pos);
                        }
                    }));
                    // The plain adapter gets a two-column grid with no span lookup, since it has
                    // no full-width rows.
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                }
            }
        }
    }
}
