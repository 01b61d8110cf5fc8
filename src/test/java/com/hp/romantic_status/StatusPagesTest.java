/*
 * Tests the status section: the Status page's inner pager, the image and video lists built from
 * the WhatsApp status folder, the Saved grid built from MainActivity.statusOutput, and the
 * DownloadStatus viewer with its save and share buttons. Files are made on Robolectric's external
 * storage with set modification times, so the expected newest-first order is known. Rescans are
 * triggered by calling each page's refresh listener directly. Several checks trace adapter
 * positions where AdmobBannerRecyclerAdapterWrapper puts banner rows between the file rows.
 */
package com.hp.romantic_status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import com.clockbyte.admobadapter.bannerads.AdmobBannerRecyclerAdapterWrapper;
import com.hp.romantic_status.Activity.DownloadStatus;
import com.hp.romantic_status.Activity.MainActivity;
import com.hp.romantic_status.Fragment.Status;
import com.hp.romantic_status.Fragment.StatusImage;
import com.hp.romantic_status.Fragment.StatusSaved;
import com.hp.romantic_status.Fragment.StatusVideo;
import com.hp.romantic_status.prefHelper.Prefrance;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/** The WhatsApp status pages and the status viewer. */
public class StatusPagesTest extends AppTestBase {

    /** Makes status files, each one a minute newer than the one before. */
    static File[] statuses(String... names) throws Exception {
        // This is the folder the image and video pages scan, and mkdirs lets tests call this
        // helper repeatedly.
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(dir, names[i]);
            Files.write(files[i].toPath(), new byte[]{1, 2, 3});
            // Times rise by 60000 ms per index, so the last name given is the newest. Calling
            // again with the same names rewrites those files and stamps them again.
            files[i].setLastModified(1_600_000_000_000L + i * 60_000L);
        }
        return files;
    }

    /**
     * Opens MainActivity with storage granted, then switches to the Status page by clicking the
     * parent of the row's Status text.
     */
    static MainActivity statusPage() {
        MainActivity main = startMain(true);
        ((View) main.findViewById(R.id.textStatus).getParent()).performClick();
        idle();
        return main;
    }

    static RecyclerView list(MainActivity main, Class<? extends android.support.v4.app.Fragment> type) {
        // The image page and the video page both hold their list under recyclerViewImage, each
        // inside its own fragment view.
        return page(main, type).getView().findViewById(R.id.recyclerViewImage);
    }

    static Intent tapFile(RecyclerView list, int position) {
        // This works only for a position whose holder is currently bound, which is why a test
        // scrolls before tapping a far row.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardimage).performClick();
        return nextStarted();
    }

    @Test
    public void statusIconRowFollowsTapsAndSwipes() {
        Status status = page(statusPage(), Status.class);
        View root = status.getView();
        ViewPager pager = root.findViewById(R.id.statusPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Widths are scaled from a 1080-pixel design with integer division. For example, a 1080 px
        // wide screen gives 100 for the chosen icon and 90 for the others.
        int big = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels * 100 / 1080;
        int small = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels * 90 / 1080;
        int[] icons = {R.id.statusImage, R.id.statusVideo, R.id.statusSaved};
        root.findViewById(R.id.statusSaved).performClick();
        assertEquals(2, pager.getCurrentItem());
        for (int i = 0; i < 3; i++) assertEquals(i == 2 ? big : small, root.findViewById(icons[i]).getLayoutParams().width);
        // A page change without a tap must resize the icons too.
        pager.setCurrentItem(1);
        for (int i = 0; i < 3; i++) assertEquals(i == 1 ? big : small, root.findViewById(icons[i]).getLayoutParams().width);
    }

    @Test
    public void statusImagesAreNewestFirstWithBannersAtTheWrappersPlaces() throws Exception {
        String[] names = new String[10];
        for (int i = 0; i < 10; i++) names[i] = "img" + i + (i % 2 == 0 ? ".jpg" : ".png");
        File[] files = statuses(names);
        // An mp4 and a txt file that the image page must leave out.
        statuses("clip.mp4", "note.txt");
        RecyclerView list = list(statusPage(), StatusImage.class);
        AdmobBannerRecyclerAdapterWrapper wrapper = (AdmobBannerRecyclerAdapterWrapper) list.getAdapter();
        // The ten images plus two banners make 12 rows.
        assertEquals(12, wrapper.getItemCount());
        for (int p = 0; p < 12; p++) {
            // Banners sit only at positions 2 and 9.
            assertEquals("position " + p, p == 2 || p == 9, wrapper.getItemViewType(p) == wrapper.getViewTypeAdBanner());
        }
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Newest first with banners at 2 and 9, positions 0–1 are img9 and img8, 3–8 are img7 down
        // to img2, and 10–11 are img1 and img0. So position 0 gives files[9], 3 gives files[7] and
        // 10 gives files[1].
        assertEquals(files[9].getAbsolutePath(), tapFile(list, 0).getStringExtra("imagePath"));
        assertEquals(files[7].getAbsolutePath(), tapFile(list, 3).getStringExtra("imagePath"));
        // Row 10 may lie outside the laid-out area, and findViewHolderForAdapterPosition returns
        // null for it until it is scrolled in.
        list.scrollToPosition(10);
        idle();
        assertEquals(files[1].getAbsolutePath(), tapFile(list, 10).getStringExtra("imagePath"));
    }

    @Test
    public void statusImagesWithoutAdsArePlainAndAPullRescans() throws Exception {
        // With the ad preference off, the page is expected to use a plain adapter with no banner
        // rows.
        new Prefrance(RuntimeEnvironment.getApplication()).save_BOOLEAN("ad", false);
        File[] files = statuses("a.jpg", "b.png", "c.jpg");
        MainActivity main = statusPage();
        RecyclerView list = list(main, StatusImage.class);
        assertFalse(list.getAdapter() instanceof AdmobBannerRecyclerAdapterWrapper);
        assertEquals(3, list.getAdapter().getItemCount());
        // Newest first is c, b, a, so position 1 is b.png, which is files[1].
        assertEquals(files[1].getAbsolutePath(), tapFile(list, 1).getStringExtra("imagePath"));

        // Rewrites the three files and adds d.png, which the page sees only after the refresh.
        statuses("a.jpg", "b.png", "c.jpg", "d.png");
        refresh(main, StatusImage.class);
        idle();
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void statusVideosListOnlyMp4WithBannersAndATapOpensTheViewer() throws Exception {
        File[] files = statuses("v0.mp4", "v1.mp4", "v2.mp4", "pic.jpg");
        RecyclerView list = list(statusPage(), StatusVideo.class);
        AdmobBannerRecyclerAdapterWrapper wrapper = (AdmobBannerRecyclerAdapterWrapper) list.getAdapter();
        // Three mp4 files plus one banner at position 2 make four rows, and pic.jpg is left out.
        assertEquals(4, wrapper.getItemCount());
        assertEquals(wrapper.getViewTypeAdBanner(), wrapper.getItemViewType(2));
        Intent viewer = tapFile(list, 3);
        // The order is v2, v1, banner, v0, so position 3 is the oldest file, v0.mp4.
        assertEquals(files[0].getAbsolutePath(), viewer.getStringExtra("imagePath"));

        DownloadStatus status = open(DownloadStatus.class, viewer);
        VideoView video = status.findViewById(R.id.downloadVideo);
        assertEquals(View.VISIBLE, video.getVisibility());
        // For a video, the viewer shows the VideoView and hides the image pager.
        assertEquals(View.GONE, status.findViewById(R.id.pager).getVisibility());
        assertEquals(files[0].getAbsolutePath(), shadowOf(video).getVideoURIString());
        status.findViewById(R.id.fab_action2).performClick();
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
    }

    @Test
    public void aMissingStatusFolderLeavesThePagesEmpty() {
        MainActivity main = statusPage();
        // This test made no status files, and both lists are expected to have no adapter at all
        // rather than an empty one.
        assertNull(list(main, StatusImage.class).getAdapter());
        assertNull(list(main, StatusVideo.class).getAdapter());
    }

    @Test
    public void viewerPagesFromTheTappedImageSavesItAndSharesIt() throws Exception {
        new Prefrance(RuntimeEnvironment.getApplication()).save_BOOLEAN("ad", false);
        File[] files = statuses("a.jpg", "b.png", "c.jpg");
        Intent viewer = tapFile(list(statusPage(), StatusImage.class), 1);
        DownloadStatus status = open(DownloadStatus.class, viewer);
        ViewPager pager = status.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager starts at the tapped image, which is index 1 in the newest-first order c, b,
        // a.
        assertEquals(1, pager.getCurrentItem());

        status.findViewById(R.id.fab_action1).performClick();
        idle();
        // Saving keeps the file name and copies the file into statusOutput.
        File saved = new File(MainActivity.statusOutput, "b.png");
        assertTrue(saved.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(MainActivity.statusOutput));
        status.findViewById(R.id.fab_action2).performClick();
        Intent chooser = nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(files[1]), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Index 2 is the oldest image, a.jpg, so save and share must follow the current page.
        pager.setCurrentItem(2);
        status.findViewById(R.id.fab_action1).performClick();
        idle();
        assertTrue(new File(MainActivity.statusOutput, "a.jpg").exists());
        status.findViewById(R.id.fab_action2).performClick();
        send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(files[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void savedListsTheStatusFolderAndOpensTheViewerWithoutButtonsOrVideos() throws Exception {
        // A first start creates statusOutput, so the files can be written into it before the Saved
        // page is built.
        MainActivity main = startMain(true);
        Files.write(new File(MainActivity.statusOutput, "kept.jpg").toPath(), new byte[]{1});
        Files.write(new File(MainActivity.statusOutput, "kept.mp4").toPath(), new byte[]{1});
        // A fresh MainActivity, so that the Saved page lists the files written above.
        main = statusPage();
        GridView grid = page(main, StatusSaved.class).getView().findViewById(R.id.savedGrid);
        assertEquals(2, grid.getAdapter().getCount());
        // The test does not fix the list's order, so it picks whichever entry is the jpg.
        int jpg = StatusSaved.offlineStatusList.get(0).getName().endsWith(".jpg") ? 0 : 1;
        // Passes the entry's view, position and id, as a tap on that grid cell would.
        grid.performItemClick(grid.getAdapter().getView(jpg, null, grid), jpg, jpg);
        Intent viewer = nextStarted();
        assertEquals("ok", viewer.getStringExtra("fromDownload"));
        DownloadStatus status = open(DownloadStatus.class, viewer);
        // Opened from Saved, the viewer is expected to hide its buttons and to page only the one
        // image, not the mp4.
        assertEquals(View.GONE, status.findViewById(R.id.minFab).getVisibility());
        assertEquals(1, ((ViewPager) status.findViewById(R.id.pager)).getAdapter().getCount());
        // The shared list still holds both saved files after the viewer has opened.
        assertEquals(2, StatusSaved.offlineStatusList.size());
    }

    @Test
    public void rescansThatFindNothingEmptyTheListsAndAScanEndingAfterTheScreenIsHarmless() throws Exception {
        new Prefrance(RuntimeEnvironment.getApplication()).save_BOOLEAN("ad", false);
        // Creates statusOutput before kept.jpg is written into it.
        startMain(true);
        File kept = new File(MainActivity.statusOutput, "kept.jpg");
        Files.write(kept.toPath(), new byte[]{1});
        File[] files = statuses("a.jpg", "v.mp4");
        MainActivity main = statusPage();
        RecyclerView images = list(main, StatusImage.class), videos = list(main, StatusVideo.class);
        GridView saved = page(main, StatusSaved.class).getView().findViewById(R.id.savedGrid);
        for (View view : new View[]{images, videos, saved}) {
            // Lists create child views only when laid out, so each one is measured at screen size
            // before its children are counted.
            layout(view);
            assertEquals(1, ((android.view.ViewGroup) view).getChildCount());
        }

        // Deletes every file that the three lists show.
        for (File file : new File[]{files[0], files[1], kept}) file.delete();
        refresh(main, StatusImage.class);
        refresh(main, StatusVideo.class);
        // The Saved grid is expected to rescan on pause and resume of the latest MainActivity, not
        // through a refresh listener.
        mainController.pause().resume();
        idle();
        for (View view : new View[]{images, videos, saved}) {
            layout(view);
            assertEquals(0, ((android.view.ViewGroup) view).getChildCount());
        }

        statuses("b.jpg", "w.mp4");
        refresh(main, StatusImage.class);
        refresh(main, StatusVideo.class);
        // The activity is destroyed before idle() delivers the scans' results, and those late
        // results must then do no harm.
        mainController.pause().stop().destroy();
        idle();
        // tempImages is static, so it still shows that the later scan found the one image, b.jpg.
        assertEquals(1, StatusImage.tempImages.size());
    }

    static void refresh(MainActivity main, Class<? extends android.support.v4.app.Fragment> type) {
        SwipeRefreshLayout swipe = page(main, type).getView().findViewById(R.id.swipeLayout);
        // Reads SwipeRefreshLayout's private mListener and calls it, which does what a pull would
        // do without the gesture or its animation.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    @Test
    public void statusPagesComeBackWhenTheStatusPageIsRebuilt() {
        MainActivity main = statusPage();
        Status status = page(main, Status.class);
        // Detaching and then attaching destroys the Status page's view and builds it again.
        main.getSupportFragmentManager().beginTransaction().detach(status).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(status).commitNow();
        idle();
        ViewPager pager = status.getView().findViewById(R.id.statusPager);
        // The image page must now sit in the rebuilt pager, not in the view of the old one.
        assertEquals(pager, page(main, StatusImage.class).getView().getParent());
    }
}
