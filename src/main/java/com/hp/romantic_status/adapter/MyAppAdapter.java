/*
 * Binds ClassListItemsFlagSathe items to rows of a list-style BaseAdapter, reusing row views
 * through a ViewHolder stored as each view's tag. Each row shows the item image through Glide, two
 * numbers as text, and a download panel that is hidden for negative flags. When isAdShowing is
 * set, every third row also carries a banner ad. An image tap reports the row index to the
 * InterFace listener.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.hp.romantic_status.R;
import com.hp.romantic_status.inters.InterFace;
import com.hp.romantic_status.models.ClassListItemsFlagSathe;
import com.hp.romantic_status.uiHelper.LoadHieght;

import java.util.ArrayList;

public class MyAppAdapter extends BaseAdapter {

    ArrayList<ClassListItemsFlagSathe> arraylist;
    public Context context;
    /**
     * Holds the holder of the row being bound; getView reassigns it on every call, so it only
     * means something inside that call.
     */
    ViewHolder viewHolder = null;
    InterFace lis;
    boolean isAdShowing;

    public MyAppAdapter(ArrayList<ClassListItemsFlagSathe> arraylist, Context context, InterFace lis
                        ,boolean isAdShowing) {
        this.context = context;
        this.arraylist = arraylist;
        this.lis = lis;
        this.isAdShowing = isAdShowing;
    }

    @Override
    public int getCount() {
        return this.arraylist.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself, not the list item, so callers who need the data must read
        // arraylist.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // Only a new row inflates and looks up its views; a recycled convertView brings its holder
        // back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_view, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.textName = convertView.findViewById(R.id.textName);
            viewHolder.imageView = convertView.findViewById(R.id.imageView);
            viewHolder.textFlag = convertView.findViewById(R.id.textFlag);
            viewHolder.card_view = convertView.findViewById(R.id.card_view);
            viewHolder.downloadPenal = convertView.findViewById(R.id.downloadPenal);
            viewHolder.adLayout = convertView.findViewById(R.id.adLayout);
            viewHolder.mAdView = convertView.findViewById(R.id.adView);
            viewHolder.adCard = convertView.findViewById(R.id.adCard);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A negative flag hides the download panel, and zero or more shows it.
        if (arraylist.get(i).getFlag() < 0) {
            viewHolder.downloadPenal.setVisibility(View.GONE);
        } else {
            viewHolder.downloadPenal.setVisibility(View.VISIBLE);
        }

        if(isAdShowing) {
            // Rows 0, 3, 6 and so on carry a banner, and a fresh AdRequest loads each time such a
            // row is bound, including when the user scrolls back to it.
            if ((i % 3) == 0) {
                viewHolder.adCard.setVisibility(View.VISIBLE);
                viewHolder.mAdView.setVisibility(View.VISIBLE);
                viewHolder.mAdView.resume();
                AdRequest adRequest = new AdRequest.Builder().build();
                viewHolder.mAdView.loadAd(adRequest);
            } else {
                // Paused, not destroyed: the view may be recycled into a banner row later.
                viewHolder.mAdView.setVisibility(View.GONE);
                viewHolder.mAdView.pause();
                viewHolder.adCard.setVisibility(View.GONE);
            }
        }else{
            // isAdShowing is fixed in the constructor, so with ads off no row of this adapter
            // shows the AdView and it is destroyed rather than paused.
            viewHolder.mAdView.setVisibility(View.GONE);
            viewHolder.mAdView.destroy();
            viewHolder.adCard.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, so a recycled row reports its current index.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lis.loadAd(i);
            }
        });

        // Concatenating with an empty string turns the number into text; setText with a bare int
        // would be read as a string resource id.
        viewHolder.textName.setText(""+arraylist.get(i).getTotView()
        );
        viewHolder.textFlag.setText(""+arraylist.get(i).getFlag());

        Glide.with(context)
                .load(arraylist.get(i).getImg())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.home)
                        .override(400,400))
                .into(viewHolder.imageView);

        // card_view and adCard get the same 1020 by 520 size arguments.
        new LoadHieght(context).paramForRelativeLayout(viewHolder.card_view,1020,520,RelativeLayout.CENTER_HORIZONTAL,
                30,0,0,0);

        new LoadHieght(context).paramFoLinearLayout(viewHolder.adCard,1020,520,Gravity.CENTER,
                30,0,0,0);


        return convertView;
    }



    public class ViewHolder {
        TextView textName, textFlag;
        ImageView imageView;
        CardView card_view;
        LinearLayout downloadPenal;
        RelativeLayout adLayout;
        AdView mAdView;
        CardView adCard;
    }
}
