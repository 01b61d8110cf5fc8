/*
 * Tests MainActivity's behaviour around its page row, the storage answer and the exit pop-up, plus
 * the More page's buttons and the Internet, Login and video screens. Each test starts its own
 * activities through AppTestBase. Started intents, dialogs and toasts are read from Robolectric's
 * shadows. nextStarted() returns and removes the next queued started intent, so tests call it once
 * to discard earlier starts before the one they check.
 */
package com.hp.romantic_status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hp.romantic_status.Activity.Favourite;
import com.hp.romantic_status.Activity.Internet;
import com.hp.romantic_status.Activity.Login;
import com.hp.romantic_status.Activity.MainActivity;
import com.hp.romantic_status.Activity.Offline;
import com.hp.romantic_status.Activity.video;
import com.hp.romantic_status.Fragment.More;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: permission, page row, pop-up and More; and the small screens. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void denyingStorageClosesTheApp() {
        // startMain(false) answers with PERMISSION_DENIED for both permissions, and the activity
        // is expected to be finishing.
        assertTrue(startMain(false).isFinishing());
    }

    @Test
    public void pageRowMarksTheTappedOrSwipedPageAndResetsTheOthers() {
        MainActivity main = startMain(true);
        ViewPager pager = main.findViewById(R.id.viewpager);
        int[] texts = {R.id.textLatest, R.id.textPopular, R.id.textStatus, R.id.textMore};
        float scaled = main.getResources().getDisplayMetrics().scaledDensity;
        // Visits every page out of order, so each step leaves a marked page that must then be
        // reset.
        for (int page : new int[]{3, 1, 2, 0}) {
            ((View) main.findViewById(texts[page]).getParent()).performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
            assertMarked(main, texts, page, scaled);
        }
        // A programmatic page change stands in for a swipe, and the row must follow it as it
        // follows taps.
        pager.setCurrentItem(2);
        idle();
        assertMarked(main, texts, 2, scaled);
    }

    static void assertMarked(MainActivity main, int[] texts, int page, float scaled) {
        for (int i = 0; i < 4; i++) {
            TextView text = main.findViewById(texts[i]);
            assertEquals(main.getResources().getColor(i == page ? R.color.jd_red : R.color.black), text.getCurrentTextColor());
            // Sizes are compared in pixels, that is, 20 sp or 18 sp times scaledDensity. For
            // example, at a scaledDensity of 3 the marked entry is 60 px and the others are 54 px.
            assertEquals((i == page ? 20 : 18) * scaled, text.getTextSize(), 0.01);
        }
    }

    @Test
    public void backOpensThePopUpWhoseCancelClosesItAndRateUsOpensTheStore() {
        MainActivity main = startMain(true);
        main.onBackPressed();
        Dialog popUp = ShadowDialog.getLatestDialog();
        assertTrue(popUp.isShowing());
        popUp.findViewById(R.id.cancelButton).performClick();
        assertFalse(popUp.isShowing());

        main.onBackPressed();
        // Clears any intent already queued, so the next call returns the one that rateUs starts.
        nextStarted();
        popUp.findViewById(R.id.rateUs).performClick();
        assertEquals(Uri.parse("market://details?id=com.hp.romantic_status"), nextStarted().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.hp.romantic_status");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves. The market link has no resolver, so the expected result is the web
        // link, which the registered browser entry resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        popUp.findViewById(R.id.rateUs).performClick();
        assertEquals(web, nextStarted().getData());
    }

    @Test
    public void moreOpensFavouriteAndOffline() {
        View more = page(startMain(true), More.class).getView();
        // Drops intents queued while MainActivity started, so the clicks below are checked in
        // order.
        nextStarted();
        more.findViewById(R.id.favouriteButton).performClick();
        assertEquals(Favourite.class.getName(), nextStarted().getComponent().getClassName());
        more.findViewById(R.id.offlineButton).performClick();
        assertEquals(Offline.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void internetOpensMainWhenConnectedAndSaysSoWhenNot() {
        Internet internet = Robolectric.buildActivity(Internet.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) internet.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the shadow's default active network so it can be restored for the connected case.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // A null active network stands for no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        internet.findViewById(R.id.sad).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(internet.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(connected);
        internet.findViewById(R.id.sad).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(internet).getNextStartedActivity().getComponent().getClassName());
        assertTrue(internet.isFinishing());
    }

    @Test
    public void loginAndVideoOpenTheirLayouts() {
        for (Class<? extends Activity> screen : new Class[]{Login.class, video.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // One child in the content frame shows that setContentView put a layout there.
            assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        }
    }
}
