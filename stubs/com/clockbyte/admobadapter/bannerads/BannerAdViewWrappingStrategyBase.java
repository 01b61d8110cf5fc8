// Replacement for the banner wrapper library (not served by the registry): how a banner row
// wraps its AdView.
package com.clockbyte.admobadapter.bannerads;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

public abstract class BannerAdViewWrappingStrategyBase {

    @NonNull
    protected abstract ViewGroup getAdViewWrapper(ViewGroup parent);

    protected abstract void recycleAdViewWrapper(@NonNull ViewGroup wrapper, @NonNull AdView adView);

    protected abstract void addAdViewToWrapper(@NonNull ViewGroup wrapper, @NonNull AdView adView);
}
