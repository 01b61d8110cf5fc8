/*
 * Checks the launch path end to end. Tapping the splash image of start starts MainActivity. Once
 * storage is granted, MainActivity shows a four-page pager whose tabs read Latest, Popular, Status
 * and More, each with an icon. It also creates the status folder under the app's external
 * directory and sets outputPATH to that directory.
 */
package com.hp.romantic_status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.hp.romantic_status.Activity.MainActivity;
import com.hp.romantic_status.Activity.start;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class LaunchTest extends AppTestBase {

    @Test
    public void startTapOpensMainWhichBuildsFoldersAndFourPagesOnceStorageIsGranted() {
        start splash = Robolectric.buildActivity(start.class).setup().get();
        splash.findViewById(R.id.startimage).performClick();
        // The splash is checked only for the intent it started. startMain then builds its own
        // MainActivity instead of following that intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = startMain(true);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        TabLayout tabs = main.findViewById(R.id.tabs);
        String[] titles = {"Latest", "Popular", "Status", "More"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        File app = new File(Environment.getExternalStorageDirectory(), main.getString(R.string.app_name));
        assertTrue(new File(app, "status").isDirectory());
        assertEquals(app.getPath(), MainActivity.outputPATH);
    }
}
