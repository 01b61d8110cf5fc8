/*
 * Each public method turns width, height and optional margins given in 1080x1920 design pixels
 * into device pixels. It wraps them in layout params for one parent type (RelativeLayout,
 * LinearLayout or FrameLayout), adds a placement rule, gravity or weight, and assigns the params
 * to the view. The params type should match the view's parent, or the rule, gravity or weight has
 * no effect there.
 */
package com.hp.romantic_status.uiHelper;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

// Scales sizes and margins given for a 1080x1920 design to the device's screen.
public class LoadHieght {

    /**
     * Display metrics are read from this context again on every call, so sizes follow the screen
     * dimensions at call time, not at construction.
     */
    Context mContext;


    public LoadHieght(Context context) {
        mContext = context;
    }


    /**
     * Width and horizontal margins scale by widthPixels/1080, and height and vertical margins by
     * heightPixels/1920. Integer division truncates, so on a 720-pixel-wide screen a width of 100
     * becomes 72000/1080 = 66. addRule takes a single verb with no anchor view.
     */
    public void paramForRelativeLayout(View view, int width, int height, int addRule, int topMargin, int leftMargin, int rightMargin, int bottomMargin) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width) / 1080, (mContext.getResources().getDisplayMetrics().heightPixels * height) / 1920);

        params.addRule(addRule);
        // setMargins expects left, top, right, bottom, so the arguments are reordered from this
        // method's top, left, right, bottom parameter order.
        params.setMargins((mContext.getResources().getDisplayMetrics().widthPixels * leftMargin) / 1080, (mContext.getResources().getDisplayMetrics().heightPixels * topMargin) / 1920, (mContext.getResources().getDisplayMetrics().widthPixels * rightMargin) / 1080, (mContext.getResources().getDisplayMetrics().heightPixels * bottomMargin) / 1920);

        view.setLayoutParams(params);
    }

    public void paramFoLinearLayout(View view, int width, int height, int gravity, int topMargin, int leftMargin, int rightMargin, int bottomMargin) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width) / 1080, (mContext.getResources().getDisplayMetrics().heightPixels * height) / 1920);

        params.gravity = gravity;
        params.setMargins((mContext.getResources().getDisplayMetrics().widthPixels * leftMargin) / 1080, (mContext.getResources().getDisplayMetrics().heightPixels * topMargin) / 1920, (mContext.getResources().getDisplayMetrics().widthPixels * rightMargin) / 1080, (mContext.getResources().getDisplayMetrics().heightPixels * bottomMargin) / 1920);
        view.setLayoutParams(params);
    }

    public void paramForCardView(View view, int width, int height, int gravity, int topMargin, int leftMargin, int rightMargin, int bottomMargin) {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width) / 1080, (mContext.getResources().getDisplayMetrics().heightPixels * height) / 1920);

        params.gravity = gravity;
        params.setMargins((mContext.getResources().getDisplayMetrics().widthPixels * leftMargin) / 1080, (mContext.getResources().getDisplayMetrics().heightPixels * topMargin) / 1920, (mContext.getResources().getDisplayMetrics().widthPixels * rightMargin) / 1080, (mContext.getResources().getDisplayMetrics().heightPixels * bottomMargin) / 1920);
        view.setLayoutParams(params);

    }

    /**
     * This overload scales only the size, so the new params keep their default margins of zero.
     */
    public void paramFoLinearLayout(View view, int width, int height, int gravity) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width) / 1080, (mContext.getResources().getDisplayMetrics().heightPixels * height) / 1920);

        params.gravity = gravity;
        view.setLayoutParams(params);
    }

    /**
     * A weight of 1 gives the view a share of the parent LinearLayout's leftover space along its
     * orientation, on top of its scaled size.
     */
    public void paramFoLinearLayoutW(View view, int width, int height, int gravity) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width) / 1080, (mContext.getResources().getDisplayMetrics().heightPixels * height) / 1920);


        params.gravity = gravity;
        params.weight = 1;
        view.setLayoutParams(params);
    }

    /**
     * Gravity here places the view inside a FrameLayout-type parent, and margins stay at their
     * default of zero.
     */
    public void paramForCardView(View view, int width, int height, int gravity) {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels * width) / 1080, (mContext.getResources().getDisplayMetrics().heightPixels * height) / 1920);
                params.gravity = gravity;
        view.setLayoutParams(params);

    }
}
