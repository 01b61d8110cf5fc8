/*
 * Shows ClassListItemsFlagSathe images in a RecyclerView, one card per item. Each item's image is
 * loaded through Glide at 200 by 200 with a placeholder.
 */
package com.hp.romantic_status.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hp.romantic_status.R;
import com.hp.romantic_status.models.ClassListItemsFlagSathe;
import com.hp.romantic_status.uiHelper.LoadHieght;

import java.util.ArrayList;

public class NextAdapter extends RecyclerView.Adapter<NextAdapter.MyViewHolder> {
    /**
     * Held by reference, so changes to the caller's list appear once the adapter is notified.
     */
    private ArrayList<ClassListItemsFlagSathe> images;
    Context mContext;

    public NextAdapter(Context context, ArrayList<ClassListItemsFlagSathe> images) {
        this.images = images;
        mContext = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder( @NonNull ViewGroup parent,  int viewType) {
        // Inflated with a null parent, so layout params from the item root are not applied; the
        // card size is set by LoadHieght on each bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( @NonNull final MyViewHolder holder,  final int position) {

        // Runs on every bind, with 320 by 320 arguments and centre gravity, so recycled holders
        // get the same size.
        new LoadHieght(mContext).paramFoLinearLayout(holder.cardimage,320,320,Gravity.CENTER);

        Glide.with(mContext)
                .load(images.get(position).getImg())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.home)
                        .override(200,200))
                .into(holder.imageView);
        System.out.println("LALU : "+String.valueOf(images.get(position)));

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        CardView cardimage;

        public MyViewHolder( @NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.statusItem_imageView);
            cardimage = itemView.findViewById(R.id.cardimage);
        }
    }
}
