/*
 * Follows the steps a user would take. It starts MainActivity from the very intent the splash
 * screen started and grants exactly the permissions MainActivity requested. It then taps each
 * page's entry in the page row and draws the whole window into a bitmap before saving it.
 */
package com.hp.romantic_status;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.hp.romantic_status.Activity.MainActivity;
import com.hp.romantic_status.Activity.start;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric (run by README's start command): opens the launcher,
 * taps into the main screen, grants storage when asked and writes a PNG of each of the four pages
 * to target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        start splash = Robolectric.buildActivity(start.class).setup().get();
        splash.findViewById(R.id.startimage).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // 0 is PERMISSION_GRANTED. The two-entry array matches a request for two permissions, as
        // STORAGE has.
        main.onRequestPermissionsResult(10, asked, new int[]{0, 0});
        idle();
        int[] entries = {R.id.textLatest, R.id.textPopular, R.id.textStatus, R.id.textMore};
        String[] names = {"latest", "popular", "status", "more"};
        File dir = new File("target/screens");
        // The path is relative to the working directory of the test run, and mkdirs leaves an
        // existing folder in place.
        dir.mkdirs();
        for (int i = 0; i < 4; i++) {
            ((View) main.findViewById(entries[i]).getParent()).performClick();
            idle();
            View root = main.getWindow().getDecorView();
            // The qualifiers give 360 by 640 dp at xxhdpi (3×), so the decor view and the bitmap
            // are 1080 by 1920 pixels. NATIVE graphics mode makes draw() render real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, names[i] + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote " + png);
        }
    }
}
