/*
 * Binds status files to grid cards, loading each one from its path through Glide and sizing the
 * card on every bind. When isAdShowing is set, items at positions 0, 6, 12 and so on also show a
 * wider ad card; otherwise every ad card stays hidden.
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
import com.hp.romantic_status.R;
import com.hp.romantic_status.inters.InterFace;
import com.hp.romantic_status.uiHelper.LoadHieght;

import java.io.File;
import java.util.ArrayList;

/**
 * RecyclerView adapter for status image files. A tap on a card passes the adapter position to
 * listener.loadAd.
 */
public class StatusImageAdapter extends RecyclerView.Adapter<StatusImageAdapter.MyViewHolder> {
    /**
     * Held by reference, so a caller that clears and refills the same list sees the change after
     * notifying the adapter.
     */
    private ArrayList<File> images;
    Context mContext;
    InterFace listener;
    boolean isAdShowing;


    public StatusImageAdapter(Context context, ArrayList<File> images, boolean isAdShowing, InterFace listener) {
        this.images = images;
        mContext = context;
        this.isAdShowing = isAdShowing;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder( @NonNull ViewGroup parent,  int viewType) {
        // Inflated with a null parent, so the item root's layout params are dropped, and
        // LoadHieght sets the card size in onBindViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder( @NonNull final MyViewHolder holder,  final int position) {

        new LoadHieght(mContext).paramFoLinearLayout(holder.cardimage,520,520,Gravity.CENTER,
                0,10,10,0);

        // The position captured here is the one at bind time, and it is passed unchanged to
        // loadAd.
        holder.cardimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.loadAd(position);
            }
        });

        Glide.with(mContext)
                .load(images.get(position).getAbsolutePath())
                .into(holder.imageView);

        if(isAdShowing){
            // Every sixth position, for example 0, 6 and 12, gets an ad card with 1080 by 520 size
            // arguments. The else branches hide it so that recycled holders don't keep a card from
            // an earlier position.
            if(position %6 == 0){
                holder.adCard.setVisibility(View.VISIBLE);
                new LoadHieght(mContext).paramFoLinearLayout(holder.adCard,1080,520,Gravity.CENTER,
                        0,10,10,0);
            }else{
                holder.adCard.setVisibility(View.GONE);
            }
        }else{
            holder.adCard.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        CardView cardimage,adCard;

        public MyViewHolder( @NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.statusItem_imageView);
            cardimage = itemView.findViewById(R.id.cardimage);
            adCard = itemView.findViewById(R.id.adCard_st);
        }
    }

}
