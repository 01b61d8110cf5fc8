/*
 * Callback the adapter uses to report a tapped row's position.
 */
package com.hp.romantic_status.inters;

public interface InterFace {

    public void loadAd(int postion);
}
