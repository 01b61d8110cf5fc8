/*
 * Builds one ViewPager page per file. Each page is a full-size RelativeLayout that holds either a
 * VideoView, which starts playing at once for names ending in .mp4, or an ImageView showing the
 * file. instantiateItem makes each page fresh, adds it to the container and returns it as its own
 * key object. So isViewFromObject compares identity, and destroyItem only removes the page.
 */
package com.hp.romantic_status.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;

public class PagerAdapterNew extends PagerAdapter {

    Context context;
    ArrayList<File> GalImages;
    /**
     * Overwritten by every instantiateItem call, so it points at the video of the most recently
     * built page, which need not be the page on screen when the pager also builds neighbours.
     */
    VideoView vv;

    public PagerAdapterNew(Context c, ArrayList<File> images){
        this.context =c;
        this.GalImages = images;
    }


    @Override
    public int getCount() {
        return GalImages.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return (v == o);
    }

    @Override
    public Object instantiateItem(ViewGroup container , final int position) {
        ImageView imageView = new ImageView(context);
        vv = new VideoView(context);
        RelativeLayout page = new RelativeLayout(context);
        RelativeLayout.LayoutParams m = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        page.setLayoutParams(m);
        page.addView(imageView);
        page.addView(vv);



        // The image fills the page, while the video matches the width, wraps its height and is
        // centred.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams
                .WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        vv.setLayoutParams(layoutParams);
        imageView.setLayoutParams(param);

        MediaController mediaController= new MediaController(context);
        // Each page gets its own MediaController for play, pause and seeking.
        vv.setMediaController(mediaController);



        if(GalImages.get(position).getName().endsWith(".mp4")){
            File f = new File(GalImages.get(position).getAbsolutePath());
            if(f.getName().endsWith("mp4")) {
                vv.setVideoURI(Uri.parse(GalImages.get(position).getAbsolutePath()));
                imageView.setVisibility(View.GONE);
                vv.setVisibility(View.VISIBLE);
                vv.start();
            } else {
                vv.pause();
            }

            // Removing both views and re-adding one leaves the page holding only the view this
            // branch uses.
            page.removeView(imageView);
            page.removeView(vv);
            page.addView(vv);
        }else{
            imageView.setImageURI(Uri.parse(GalImages.get(position).getAbsolutePath()));
            imageView.setVisibility(View.VISIBLE);
            vv.setVisibility(View.GONE);
            vv.pause();
            vv.stopPlayback();
            page.removeView(vv);
            page.removeView(imageView);
            page.addView(imageView);
        }

        // Index 0 puts the page first among the container's children, and the returned page is the
        // key later handed to isViewFromObject and destroyItem.
        container.addView(page,0);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

}
