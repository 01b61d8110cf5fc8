// Replacement for the banner wrapper library (not served by the registry): wraps an adapter and
// inserts a banner row (a stand-in AdView) at the first index, then after every N data rows, up to
// the limit. Data rows are created and bound by the wrapped adapter with their data position.
package com.clockbyte.admobadapter.bannerads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdmobBannerRecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int VIEW_TYPE_AD_BANNER = Integer.MAX_VALUE;

    Context context;
    int limitOfAds, firstAdIndex, noOfDataBetweenAds;
    RecyclerView.Adapter adapter;
    BannerAdViewWrappingStrategyBase strategy;

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        AdmobBannerRecyclerAdapterWrapper wrapper = new AdmobBannerRecyclerAdapterWrapper();

        Builder(Context context) {
            wrapper.context = context;
        }

        public Builder setLimitOfAds(int limit) {
            wrapper.limitOfAds = limit;
            return this;
        }

        public Builder setFirstAdIndex(int index) {
            wrapper.firstAdIndex = index;
            return this;
        }

        public Builder setNoOfDataBetweenAds(int count) {
            wrapper.noOfDataBetweenAds = count;
            return this;
        }

        /**
         * This stub drops the ad unit id, while the library's builder keeps it for the banners it
         * creates.
         */
        public Builder setSingleAdUnitId(String adUnitId) {
            return this;
        }

        public Builder setAdapter(RecyclerView.Adapter adapter) {
            wrapper.adapter = adapter;
            return this;
        }

        public Builder setAdViewWrappingStrategy(BannerAdViewWrappingStrategyBase strategy) {
            wrapper.strategy = strategy;
            return this;
        }

        public AdmobBannerRecyclerAdapterWrapper build() {
            return wrapper;
        }
    }

    int adCount() {
        int data = adapter.getItemCount();
        if (data < firstAdIndex) return 0;
        return Math.min(limitOfAds, (data - firstAdIndex) / noOfDataBetweenAds + 1);
    }

    boolean isAd(int position) {
        int offset = position - firstAdIndex;
        return offset >= 0 && offset % (noOfDataBetweenAds + 1) == 0
                && offset / (noOfDataBetweenAds + 1) < adCount();
    }

    int dataPosition(int position) {
        int offset = position - firstAdIndex;
        int adsBefore = offset < 0 ? 0 : Math.min(adCount(), offset / (noOfDataBetweenAds + 1) + 1);
        return position - adsBefore;
    }

    public int getViewTypeAdBanner() {
        return VIEW_TYPE_AD_BANNER;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? VIEW_TYPE_AD_BANNER : adapter.getItemViewType(dataPosition(position));
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + adCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != VIEW_TYPE_AD_BANNER) return adapter.onCreateViewHolder(parent, viewType);
        ViewGroup wrapper = strategy.getAdViewWrapper(parent);
        AdView adView = new AdView(context);
        adView.loadAd(new AdRequest.Builder().build());
        strategy.addAdViewToWrapper(wrapper, adView);
        return new RecyclerView.ViewHolder(wrapper) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isAd(position)) adapter.onBindViewHolder(holder, dataPosition(position));
    }
}
