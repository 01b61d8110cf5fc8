/*
 * Plain holder that adds no fields, so the adapter reads its row back through itemView.
 */
package com.hp.romantic_status.admobAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {

    public ViewWrapper(V itemView) {
        super(itemView);
    }
}
