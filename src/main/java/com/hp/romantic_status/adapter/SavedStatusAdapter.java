/*
 * Grid adapter for saved status files. Each cell shows a Glide-loaded preview from the file path
 * inside a sized card, with a video marker over names ending in .mp4.
 */
package com.hp.romantic_status.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hp.romantic_status.R;
import com.hp.romantic_status.uiHelper.LoadHieght;

import java.io.File;
import java.util.ArrayList;

public class SavedStatusAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<File> offline;

    public SavedStatusAdapter(Context mContext, ArrayList<File> file){
        this.mContext = mContext;
        offline = file;
    }
    @Override
    public int getCount() {
        return offline.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every row, so callers cannot get data
        // or stable ids through them.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and the recycled view argument is not used.
        View row  = inflater.inflate(R.layout.saved_status_layout, viewGroup, false);

        ImageView videoMark = row.findViewById(R.id.videoTemp);
        // The marker depends only on the lower-case .mp4 suffix of the file name.
        if(offline.get(i).getName().endsWith(".mp4")){
            videoMark.setVisibility(View.VISIBLE);
        }else{
            videoMark.setVisibility(View.GONE);
        }

        CardView card = row.findViewById(R.id.cardimage);
        ImageView mImageView = row.findViewById(R.id.savedImageLogo);
        new LoadHieght(mContext).paramFoLinearLayout(card,520,520,Gravity.CENTER,10,10,10,0);

        Glide.with(mContext).load(offline.get(i).getAbsolutePath()).into(mImageView);

        return row;
    }

}
