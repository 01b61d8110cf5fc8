package com.hp.romantic_status.inters;

/**
 * Both callbacks come from onPostExecute; complete() always runs before withShare().
 */
public interface OnDownloadComplete {

    public void complete();

    public void withShare();
}
