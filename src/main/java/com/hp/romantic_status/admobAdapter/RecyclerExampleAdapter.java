/*
 * Keeps the caller's file list and builds one RecyclerViewExampleItem per row, wrapped in a
 * ViewWrapper. Binding sizes the card through LoadHieght, loads the file path into the row image
 * with Glide, and sets a card click handler that calls listener.loadAd. The adapter stores the
 * list object it was given rather than a copy, so addAll, setItem and setItems change the caller's
 * list too.
 */
package com.hp.romantic_status.admobAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.hp.romantic_status.inters.InterFace;
import com.hp.romantic_status.uiHelper.LoadHieght;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of image files; each row is a RecyclerViewExampleItem, and tapping its card
 * passes the row position to listener.
 */
public class RecyclerExampleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;
	private ArrayList<File> images;
	InterFace listener;

    public RecyclerExampleAdapter(Context context, ArrayList<File> objects, InterFace listener) {
        mContext = context;
        images = objects;
        this.listener = listener;
    }

    @Override
    public ViewWrapper<RecyclerViewExampleItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same view class.
        return new ViewWrapper(new RecyclerViewExampleItem(mContext));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewExampleItem view = (RecyclerViewExampleItem) holder.itemView;

        String path = images.get(position).getAbsolutePath();
        // Sizing runs on every bind, including when a recycled row is bound again.
        new LoadHieght(mContext).paramFoLinearLayout(view.cardimage, 520, 520, Gravity.CENTER, 10, 10, 10, 0);

        Glide.with(mContext).load(path).into(view.imageView);

        // A new listener replaces the old one on each bind, so a recycled card reports the
        // position it was last bound to.
        view.cardimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.loadAd(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void addAll(List<File> lst) {
        // No notify call follows, so the caller must notify the adapter after adding.
        images.addAll(lst);
    }

    public void setItem(int position, File imageobj) {
    	
        images.set(position, imageobj);
        notifyItemChanged(position);
    }

    public void setItems(int position, int count, File imageobj) {
        // Writes the same file into count slots starting at position; for example, position 2 and
        // count 3 fill indices 2, 3 and 4. Any index outside the list makes set throw, and a count
        // of 0 changes nothing.
        for (int i=position, j=position+count; i<j; i++) {
            images.set(i, imageobj);
        }
        notifyItemRangeChanged(position, count);
    }
}
