/*
 * Hosts a four-page ViewPager (Latest, Popular, Status, More) with a custom strip of
 * icon-and-label pairs, and shows an exit/rate dialog on Back. onCreate styles the window and then
 * runs setUp once storage permissions are held, either at once or later from
 * onRequestPermissionsResult. setUp creates the app folders on external storage, publishes their
 * paths in static fields, and wires the pager to the TabLayout. A selection is shown by resetting
 * all four pairs with setToNormal and then tinting and enlarging one pair. Page swipes and the
 * onClick*Tab handlers both follow this pattern.
 */
package com.hp.romantic_status.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.romantic_status.Fragment.Home;
import com.hp.romantic_status.Fragment.More;
import com.hp.romantic_status.Fragment.Popular;
import com.hp.romantic_status.Fragment.Status;
import com.hp.romantic_status.R;
import com.hp.romantic_status.adapter.ViewPagerAdapter;
import com.hp.romantic_status.uiHelper.LoadHieght;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Path of the app-named folder on external storage. It is assigned in setUp and stays null
     * until setUp has run.
     */
    public static String outputPATH;
    /**
     * The "status" subfolder under outputPATH, also assigned in setUp.
     */
    public static String statusOutput;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    LinearLayout topLayout;
    /**
     * Icons indexed by tab position, in the same order that setupViewPager adds the pages.
     */
    private int[] tabIcons = {
            R.drawable.home,
            R.drawable.popular,
            R.drawable.whatsapp,
            R.drawable.more
    };
    /**
     * Created once in onCreate and reused on every Back press; ratePopup re-inflates its content
     * each time.
     */
    Dialog rateUsPopUp;
    private TextView mTextMessage;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
                    mTextMessage.setText(R.string.title_dashboard);
                    return true;
                case R.id.navigation_home:
                    mTextMessage.setText(R.string.title_home);
                    return true;
                case R.id.navigation_notifications:
                    mTextMessage.setText(R.string.title_notifications);
                    return true;
            }
            return false;
        }
    };

    ImageView imageLatest;
    ImageView imagePopular;

    ImageView imageStatus;
    ImageView imageMore;

    TextView textLatest;
    TextView textPopular;
    TextView textStatus;
    TextView textMore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant();
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewpager);
        rateUsPopUp = new Dialog(MainActivity.this);
        tabLayout = findViewById(R.id.tabs);
        new LoadHieght(MainActivity.this).paramFoLinearLayout(tabLayout, 1080, 160, Gravity.CENTER);

        // Runtime checks run only above LOLLIPOP; older versions call setUp at once. When
        // checkPermissions has to ask, setUp is deferred to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (checkPermissions()) {
               setUp();
            }

        } else {

            setUp();
        }
    }

    void setUp(){
        // For example, with app_name "Foo", outputPATH becomes "<external storage>/Foo" and
        // statusOutput "<external storage>/Foo/status". mkdir creates only one level, so the
        // parent folder must be made before the status subfolder.
        outputPATH = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
        File create = new File(outputPATH);
        if (!create.exists())
            create.mkdir();
        statusOutput = outputPATH + "/" + "status";
        File create2 = new File(statusOutput);
        if (!create2.exists())
            create2.mkdir();
        // With four pages, a limit of 4 keeps every fragment alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        setupViewPager(viewPager);

        // setupWithViewPager builds the tabs from the adapter's pages, so setupTabIcons must run
        // after it or getTabAt would return null.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();

    }
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    static final int MULTIPLE_PERMISSIONS = 10;
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Collects only the permissions not yet granted and requests them in one call. It returns
     * false when a request was made, so the caller waits for the callback, and true when both are
     * already held.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
                // The first entry of grantResults decides the outcome: granted runs setUp,
                // otherwise the app's task is closed. An empty array, which occurs when the
                // request is interrupted, counts as refusal. finishAffinity needs JELLY_BEAN or
                // later.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setUp();
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) finishAffinity();
                }
                break;   } }

    private void setupTabIcons() {
        // Tab i receives tabIcons[i], so the adapter must supply at least four pages.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Pages are added in the order that tabIcons, onPageSelected and the onClick*Tab indices
        // assume: 0 Latest, 1 Popular, 2 Status, 3 More.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new Home(), "Latest");
        adapter.addFrag(new Popular(), "Popular");
        adapter.addFrag(new Status(), "Status");
        adapter.addFrag(new More(), "More");
        viewPager.setAdapter(adapter);
        // The custom strip is bound here, after the pager has its adapter.
        loadUI();
    }

    void loadUI() {
        topLayout = findViewById(R.id.topLayout);
        textLatest = findViewById(R.id.textLatest);
        imageLatest = findViewById(R.id.imageLatest);

        imagePopular = findViewById(R.id.imagePopular);
        textPopular = findViewById(R.id.textPopular);

        imageStatus = findViewById(R.id.imageStatus);
        textStatus = findViewById(R.id.textStatus);

        imageMore = findViewById(R.id.imageMore);
        textMore = findViewById(R.id.textMore);

        // Swipes reach this listener. setCurrentItem in the tab handlers also fires onPageSelected
        // when the page changes, so a tap applies the same highlight a second time.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Each branch resets all four pairs first, then tints the chosen icon and label
                // jd_red and enlarges them: the icon from 60 to 70 and the text from 18 to 20.
                if (position == 0) {
                    setToNormal();
                    // Drawable.setTint needs API 21, so on older devices only the label changes
                    // colour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageLatest.getDrawable().setTint(getResources().getColor(R.color.jd_red));
                    }
                    textLatest.setTextColor(getResources().getColor(R.color.jd_red));
                    new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imageLatest, 70, 70, Gravity.CENTER);
                    textLatest.setTextSize(20);

                } else if (position == 1) {
                    setToNormal();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imagePopular.getDrawable().setTint(getResources().getColor(R.color.jd_red));
                    }
                    textPopular.setTextColor(getResources().getColor(R.color.jd_red));
                    new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imagePopular, 70, 70, Gravity.CENTER);
                    textPopular.setTextSize(20);
                } else if (position == 2) {
                    setToNormal();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageStatus.getDrawable().setTint(getResources().getColor(R.color.jd_red));
                    }
                    textStatus.setTextColor(getResources().getColor(R.color.jd_red));
                    new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imageStatus, 70, 70, Gravity.CENTER);
                    textStatus.setTextSize(20);

                } else if (position == 3) {
                    setToNormal();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageMore.getDrawable().setTint(getResources().getColor(R.color.jd_red));
                    }
                    textMore.setTextColor(getResources().getColor(R.color.jd_red));
                    new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imageMore, 70, 70, Gravity.CENTER);



                    textMore.setTextSize(20);


                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Marks Latest as selected at start, because onPageSelected does not fire for the initial
        // page 0.
        setToNormal();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageLatest.getDrawable().setTint(getResources().getColor(R.color.jd_red));
        }
        textLatest.setTextColor(getResources().getColor(R.color.jd_red));
        new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imageLatest, 70, 70, Gravity.CENTER);
        textLatest.setTextSize(20);

        new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imageLatest, 70, 70, Gravity.CENTER);
        // Resting sizes: 70 for the selected Latest icon and 60 for the other icons, matching what
        // setToNormal followed by the highlight would produce.
        new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imagePopular, 60, 60, Gravity.CENTER);
        new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imageStatus, 60, 60, Gravity.CENTER);
        new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imageMore, 60, 60, Gravity.CENTER);
        new LoadHieght(MainActivity.this).paramFoLinearLayout(topLayout, 1080, 187, Gravity.CENTER, 0, 0, 0, 0);
    }

    public void setStatusBarGradiant() {
        // Makes the status and navigation bars transparent and lets the window draw behind them,
        // so the grediant_act background shows through. It is skipped below LOLLIPOP, where these
        // window calls do not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable background = getResources().getDrawable(R.drawable.grediant_act);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Resting style for all four pairs: black tint, 60 by 60 icons and text size 18. Every
     * highlight path calls this first, so only one pair stays red at a time.
     */
    void setToNormal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageLatest.getDrawable().setTint(getResources().getColor(R.color.black));
            imagePopular.getDrawable().setTint(getResources().getColor(R.color.black));
            imageStatus.getDrawable().setTint(getResources().getColor(R.color.black));
            imageMore.getDrawable().setTint(getResources().getColor(R.color.black));
        }
        textLatest.setTextColor(getResources().getColor(R.color.black));
        textPopular.setTextColor(getResources().getColor(R.color.black));
        textStatus.setTextColor(getResources().getColor(R.color.black));
        textMore.setTextColor(getResources().getColor(R.color.black));
        new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imageLatest, 60, 60, Gravity.CENTER);
        new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imagePopular, 60, 60, Gravity.CENTER);
        new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imageStatus, 60, 60, Gravity.CENTER);
        new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imageMore, 60, 60, Gravity.CENTER);
        textMore.setTextSize(18);
        textStatus.setTextSize(18);
        textPopular.setTextSize(18);
        textLatest.setTextSize(18);
    }

    /**
     * Public with a single View parameter, the signature Android requires for XML onClick
     * handlers. Each handler highlights its own pair and moves the pager to the matching index.
     */
    public void onClickHomeTab(View v) {
        setToNormal();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageLatest.getDrawable().setTint(getResources().getColor(R.color.jd_red));
        }
        textLatest.setTextColor(getResources().getColor(R.color.jd_red));
        viewPager.setCurrentItem(0);
        new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imageLatest, 70, 70, Gravity.CENTER);
        textLatest.setTextSize(20);
    }

    public void onClickPopularTab(View v) {
        setToNormal();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imagePopular.getDrawable().setTint(getResources().getColor(R.color.jd_red));
        }
        textPopular.setTextColor(getResources().getColor(R.color.jd_red));
        viewPager.setCurrentItem(1);
        new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imagePopular, 70, 70, Gravity.CENTER);
        textPopular.setTextSize(20);
    }

    public void onClickStatusTab(View v) {
        setToNormal();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageStatus.getDrawable().setTint(getResources().getColor(R.color.jd_red));
        }
        textStatus.setTextColor(getResources().getColor(R.color.jd_red));
        viewPager.setCurrentItem(2);
        new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imageStatus, 70, 70, Gravity.CENTER);
        textStatus.setTextSize(20);
    }

    public void onClickMoreTab(View v) {
        setToNormal();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageMore.getDrawable().setTint(getResources().getColor(R.color.jd_red));
        }
        textMore.setTextColor(getResources().getColor(R.color.jd_red));
        viewPager.setCurrentItem(3);
        new LoadHieght(MainActivity.this).paramFoLinearLayoutW(imageMore, 70, 70, Gravity.CENTER);
        textMore.setTextSize(20);
    }

    @Override
    public void onBackPressed() {
        ratePopup();

    }

    private void ratePopup() {
        // The content is set again on each call, so the buttons are looked up and their listeners
        // rebound every time the dialog opens.
        rateUsPopUp.setContentView(R.layout.pop_up);
        Button exit = rateUsPopUp.findViewById(R.id.exitApp);
        Button rateUs = rateUsPopUp.findViewById(R.id.rateUs);
        LinearLayout cancelPop = rateUsPopUp.findViewById(R.id.cancelButton);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this task's activities, and System.exit then ends the
                // process.
                finishAffinity();
                System.exit(0);
            }
        });
        cancelPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateUsPopUp.dismiss();
            }
        });
        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate();
            }

            private void rate() {
                try {
                    // The market: scheme is handled by a store app. If no app can handle it,
                    // startActivity throws ActivityNotFoundException, which the catch below
                    // handles.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (Exception anfe) {
                    // no Play Store app installed: open the store page in a browser
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        // A transparent window background lets the pop_up layout's own shape show in place of the
        // dialog's default frame.
        rateUsPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rateUsPopUp.show();
    }
}
