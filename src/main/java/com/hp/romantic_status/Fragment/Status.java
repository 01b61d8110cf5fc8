/*
 * Hosts three child pages in a ViewPager above a bottom panel with one icon per page: images at
 * index 0, videos at 1 and saved items at 2. onCreateView inflates the layout, then runs
 * loadPager, loadUi and loadClick in that order, because each step uses the views and pager that
 * the earlier steps look up. Tapping an icon and swiping lead to the same restyle. resetAll
 * returns all three icons to 90 and black, then the icon for the current page is given
 * selectedSize and red.
 */
package com.hp.romantic_status.Fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hp.romantic_status.R;
import com.hp.romantic_status.adapter.ViewPagerAdapter;
import com.hp.romantic_status.uiHelper.LoadHieght;

public class Status extends Fragment {

    /**
     * Root view from onCreateView. Every lookup in this class searches it, so it must be set
     * before loadPager runs.
     */
    View mView;
    ImageView statusImage,statusVideo,statusSaved;
    LinearLayout bottomPanel;
    ViewPager statusPager;
    /**
     * Size passed to LoadHieght for the highlighted icon; the other icons get 90.
     */
    int selectedSize=100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.fragment_status,container,false);


        loadPager();
        loadUi();
        loadClick();

        return mView;
    }

    /**
     * The order of the addFrag calls fixes the page indexes that loadClick and onPageSelected
     * depend on: StatusImage is 0, StatusVideo is 1 and StatusSaved is 2.
     */
    void loadPager(){
        statusPager=mView.findViewById(R.id.statusPager);
        // With three pages, a limit of 4 is more than the two neighbours any page can have. All
        // three child fragments therefore stay alive while swiping instead of being destroyed and
        // rebuilt.
        statusPager.setOffscreenPageLimit(4);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(new StatusImage(),"");
        adapter.addFrag(new StatusVideo(),"");
        adapter.addFrag(new StatusSaved(),"");
        statusPager.setAdapter(adapter);
    }

    void loadUi(){
        statusImage=mView.findViewById(R.id.statusImage);
        statusVideo=mView.findViewById(R.id.statusVideo);
        statusSaved=mView.findViewById(R.id.statusSaved);
        bottomPanel=mView.findViewById(R.id.bottomPanel);
        loadSize();
    }

    /**
     * Sizes the panel and the icons, then highlights page 0's icon to match the pager, which
     * starts on its first page.
     */
    void loadSize(){
        new LoadHieght(getActivity()).paramFoLinearLayout(bottomPanel,1080,160,Gravity.CENTER);
        new LoadHieght(getActivity()).paramFoLinearLayoutW(statusImage,90,90,Gravity.CENTER);
        new LoadHieght(getActivity()).paramFoLinearLayoutW(statusSaved,90,90,Gravity.CENTER);
        new LoadHieght(getActivity()).paramFoLinearLayoutW(statusVideo,90,90,Gravity.CENTER);
        resetAll();
        resetAll();
        new LoadHieght(getActivity()).paramFoLinearLayoutW(statusImage,selectedSize,selectedSize,Gravity.CENTER);

        // Drawable.setTint exists only from API 21, so on older devices the size change alone
        // marks the selection.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            statusImage.getDrawable().setTint(getResources().getColor(R.color.red));
        }
    }

    /**
     * Clears any highlight by setting all three icons to 90 by 90 and black. Callers highlight one
     * icon afterwards, so this call must come first or it would overwrite that highlight.
     */
    void resetAll(){
        new LoadHieght(getActivity()).paramFoLinearLayoutW(statusImage,90,90,Gravity.CENTER);
        new LoadHieght(getActivity()).paramFoLinearLayoutW(statusSaved,90,90,Gravity.CENTER);
        new LoadHieght(getActivity()).paramFoLinearLayoutW(statusVideo,90,90,Gravity.CENTER);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            statusSaved.getDrawable().setTint(getResources().getColor(R.color.black));
            statusImage.getDrawable().setTint(getResources().getColor(R.color.black));
            statusVideo.getDrawable().setTint(getResources().getColor(R.color.black));
        }

    }

    /**
     * Each tap handler moves the pager to its page and then restyles its own icon directly.
     */
    void loadClick(){
        statusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This index must match the addFrag order in loadPager.
                statusPager.setCurrentItem(0);
                resetAll();
                new LoadHieght(getActivity()).paramFoLinearLayoutW(statusImage,selectedSize,selectedSize,Gravity.CENTER);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    statusImage.getDrawable().setTint(getResources().getColor(R.color.red));
                }
            }
        });

        statusVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusPager.setCurrentItem(1);
                resetAll();
                new LoadHieght(getActivity()).paramFoLinearLayoutW(statusVideo,selectedSize,selectedSize,Gravity.CENTER);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    statusVideo.getDrawable().setTint(getResources().getColor(R.color.red));
                }
            }
        });

        statusSaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusPager.setCurrentItem(2);
                resetAll();
                new LoadHieght(getActivity()).paramFoLinearLayoutW(statusSaved,selectedSize,selectedSize,Gravity.CENTER);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    statusSaved.getDrawable().setTint(getResources().getColor(R.color.red));
                }
            }
        });

        // Keeps the icons in step when the user swipes rather than taps. A position outside 0 to 2
        // leaves the icons unchanged.
        statusPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position==0){
                        resetAll();
                        new LoadHieght(getActivity()).paramFoLinearLayoutW(statusImage,selectedSize,selectedSize,Gravity.CENTER);
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                            statusImage.getDrawable().setTint(getResources().getColor(R.color.red));
                        }
                }
                else if(position==1){

                        resetAll();
                    new LoadHieght(getActivity()).paramFoLinearLayoutW(statusVideo,selectedSize,selectedSize,Gravity.CENTER);
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                        statusVideo.getDrawable().setTint(getResources().getColor(R.color.red));
                    }
                }
                else if(position==2){
                    resetAll();
                    new LoadHieght(getActivity()).paramFoLinearLayoutW(statusSaved,selectedSize,selectedSize,Gravity.CENTER);
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                        statusSaved.getDrawable().setTint(getResources().getColor(R.color.red));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
