/*
 * Checks the full-screen viewer, opened either from a grid tap or from a hand-built intent with a
 * start position and a url list. The checks cover pager position, image loading, zoom and pan, the
 * menu heart against stored favourites, sharing through a content uri, and ad loading and back
 * handling.
 */
package com.valremex.mfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.valremex.mfaces.Utils.TouchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import simple.mehndi.designs.R;

public class MainActivityTest extends AppTestBase {

    static MainActivity viewer(int position, String... urls) {
        // Pos gives the start page and _dataForOriginal the list of design urls.
        Intent intent = new Intent().putExtra("Pos", position)
                .putExtra("_dataForOriginal", new ArrayList<>(Arrays.asList(urls)));
        MainActivity viewer = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return viewer;
    }

    static int heart(MainActivity viewer) {
        // The resource id the first menu item's icon was created from, compared with fav_yes or
        // fav_no.
        return shadowOf(viewer.optionsMenu.getItem(0).getIcon()).getCreatedFromResId();
    }

    static float scale(ImageView image) {
        float[] values = new float[9];
        // MSCALE_X is the horizontal zoom, which stands for the whole scale because pinches scale
        // both axes equally.
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers that start 100 px apart and end 900 px apart. */
    static void pinch(View view) {
        // The fingers start at x 100 and 200 and each step moves them 25 px further apart. After
        // 16 steps they sit at -300 and 600, so the span grows from 100 to 900.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].y = at[1].y = 200;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int step = 0; step <= 16; step++) {
            at[0].x = 100 - 25 * step;
            at[1].x = 200 + 25 * step;
            // Step 0 brings the second pointer down, with its index shifted into the action. Later
            // steps move both pointers.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void tappedDesignOpensFullScreenAtItAndZooms() throws Exception {
        prefs().setCachedData(DOC);
        serveDesigns();
        GridActivity grid = GridActivityTest.grid();
        GridView cells = grid.gridView;
        // Tapping cell 1 starts the viewer, and the captured intent is replayed so the viewer
        // opens on page 1.
        cells.performItemClick(cells.getChildAt(1), 1, 0);
        Intent open = shadowOf((Application) context()).getNextStartedActivity();
        MainActivity viewer = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewPagerMain)).getCurrentItem());
        TouchImageView image = ImagePagerAdapter.currentImage;
        waitFor(() -> GridActivityTest.loadedByPicasso(image));
        // The viewer asks for the .jpg form, where the grid asked for .jpeg.
        assertTrue(requests.contains("/home2.jpg"));

        float fitted = scale(image);
        pinch(image);
        // The span grows ninefold, past the 3x cap, so the matrix ends at exactly three times the
        // fitted scale.
        assertEquals(3 * fitted, scale(image), 0.001f);
        float[] before = new float[9], after = new float[9];
        image.getImageMatrix().getValues(before);
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
        image.getImageMatrix().getValues(after);
        // A 50 px drag to the right while zoomed moves the x translation by exactly 50.
        assertEquals(before[Matrix.MTRANS_X] + 50, after[Matrix.MTRANS_X], 0.001f);

        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        // Clicking every ImageButton in the toolbar, which includes its navigation button,
        // finishes the viewer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void menuHeartTogglesTheCurrentDesignAndFollowsPages() throws Exception {
        MainActivity viewer = viewer(0, "a", "b");
        ViewPager pager = viewer.findViewById(R.id.viewPagerMain);
        // The heart follows the current page. Toggling page 0 adds a, page 1 shows empty, page 0
        // shows filled again, and a second toggle removes a.
        assertEquals(R.drawable.fav_no, heart(viewer));
        shadowOf(viewer).clickMenuItem(R.id.action_save);
        assertEquals(Arrays.asList("a"), favourites());
        assertEquals(R.drawable.fav_yes, heart(viewer));
        pager.setCurrentItem(1);
        assertEquals(R.drawable.fav_no, heart(viewer));
        pager.setCurrentItem(0);
        assertEquals(R.drawable.fav_yes, heart(viewer));
        shadowOf(viewer).clickMenuItem(R.id.action_save);
        assertEquals(Arrays.asList(), favourites());
        assertEquals(R.drawable.fav_no, heart(viewer));

        // After a is added again, the toggle run with SDK_INT forced to 18 leaves the list at a.
        shadowOf(viewer).clickMenuItem(R.id.action_save);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        shadowOf(viewer).clickMenuItem(R.id.action_save);
        assertEquals(Arrays.asList("a"), favourites());
    }

    @Test
    public void shareWritesTheImageAndOffersIt() throws Exception {
        serveDesigns();
        MainActivity viewer = viewer(0, HOST + "home3");
        // Share fetches the .jpg form of the current url, writes share.png in the cache dir and
        // starts a chooser around a send intent.
        shadowOf(viewer).clickMenuItem(R.id.action_share);
        Application app = (Application) context();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(requests.contains("/home3.jpg"));
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The read grant lets the receiving app open the content uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File shared = new File(viewer.getCacheDir(), "share.png");
        assertTrue(shared.length() > 0);
        // The uri serves as many bytes as the cache file holds, tying it to share.png.
        assertEquals(shared.length(), viewer.getContentResolver().openInputStream(stream).readAllBytes().length);
    }

    @Test
    public void interstitialAfterPageChangesAndOnBackClosesTheViewer() {
        // The static flags are reset because they survive between tests in the same process.
        MainActivity.initialized = MainActivity.loading = false;
        MainActivity viewer = viewer(0, "a", "b");
        ViewPager pager = viewer.findViewById(R.id.viewPagerMain);
        // Page changes 1 to 18 leave loading false, and the 19th starts loading the ad.
        for (int change = 1; change <= 19; change++) {
            pager.setCurrentItem(change % 2);
            assertEquals(change == 19, MainActivity.loading);
        }
        assertTrue(MainActivity.initialized);
        assertFalse(viewer.isFinishing());
        // With the ad loaded, back closes the viewer and leaves exitRequested false.
        assertTrue(viewer.interstitialAd.isLoaded());
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        assertFalse(MainActivity.exitRequested);
    }

    @Test
    public void offlineBackClosesTheViewerWithoutAnAd() {
        // Offline, the ad never loads and back still closes the viewer.
        goOffline();
        MainActivity viewer = viewer(0, "a");
        assertFalse(viewer.interstitialAd.isLoaded());
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }
}
