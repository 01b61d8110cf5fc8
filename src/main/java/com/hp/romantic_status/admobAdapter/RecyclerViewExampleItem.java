package com.hp.romantic_status.admobAdapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hp.romantic_status.R;

/**
 * Row view built in code; it inflates recyclerview_item into itself so the adapter can reach
 * imageView and cardimage directly.
 */
public class RecyclerViewExampleItem extends FrameLayout {

    ImageView imageView;
    CardView cardimage;

    public RecyclerViewExampleItem(Context context) {
        super(context);
        inflate(context, R.layout.recyclerview_item, this);

        imageView = findViewById(R.id.tvText);
        cardimage = findViewById(R.id.cardimage);
    }


}
