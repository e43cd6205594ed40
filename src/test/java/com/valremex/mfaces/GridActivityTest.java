/*
 * Drives GridActivity through views found by id and checks the outcome. The checks cover the
 * toolbar title, the items list, adapter counts, progress and retry visibility, stored favourites,
 * started intents, dialogs and toasts. Tests that expect downloads start the server first. Tests
 * that use the cached document seed it in AppPrefs before the activity is built, so the first
 * screen already lists it.
 */
package com.valremex.mfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import simple.mehndi.designs.R;

public class GridActivityTest extends AppTestBase {

    /**
     * Idling after setup runs the messages posted during creation, so the adapter and first layout
     * are ready when the test looks.
     */
    static GridActivity grid() {
        GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return grid;
    }

    static String title(android.app.Activity activity) {
        return ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * Only a drawable whose class is named PicassoDrawable counts as loaded; a null drawable never
     * does.
     */
    static boolean loadedByPicasso(ImageView view) {
        return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    static View cell(GridActivity grid, int position) {
        // Idling first lets pending rows lay out. Positions are child indexes, which match adapter
        // positions only while nothing has scrolled.
        ShadowLooper.idleMainLooper();
        return grid.gridView.getChildAt(position);
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The drawer's Favourites row (the grid's cells hold hearts under the same id). */
    static View favouritesRow(GridActivity grid) {
        // Reached through its count label, whose parent is the row that takes the click.
        return (View) grid.findViewById(R.id.favtv).getParent();
    }

    String nextStarted() {
        Intent intent = shadowOf((Application) context()).getNextStartedActivity();
        // Joins the action and the data string with a space. Throws when nothing was started,
        // because the intent is then null.
        return intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void onlineShowsTheCachedHomeSectionAndFavouriteCount() throws Exception {
        // Seeding the cache before creation shows the home section without waiting. The one stored
        // favourite makes the drawer label count 1.
        prefs().setCachedData(DOC);
        prefs().setFavourites("[{\"url\":\"" + HOST + "home2\"}]");
        serveDesigns();
        GridActivity grid = grid();
        assertEquals("Simple Mehndi Designs", title(grid));
        assertEquals(Arrays.asList(HOST + "home1", HOST + "home2", HOST + "home3"), grid.items);
        assertEquals("Favourites (1)", ((TextView) grid.findViewById(R.id.favtv)).getText().toString());
        // Picasso loads off the main thread, so the cells are polled until each holds a loaded
        // drawable.
        waitFor(() -> cellsLoaded(grid));
        // Grid cells ask for the .jpeg form of each url.
        assertTrue(requests.contains("/home1.jpeg"));
        // linearLayout is the retry layout, which stays hidden while online.
        assertEquals(View.GONE, grid.findViewById(R.id.linearLayout).getVisibility());
    }

    static boolean cellsLoaded(GridActivity grid) {
        for (int i = 0; i < grid.gridView.getChildCount(); i++) {
            if (!loadedByPicasso((ImageView) cell(grid, i).findViewById(R.id.imageView2))) {
                return false;
            }
        }
        // An empty grid counts as not loaded, so waitFor keeps polling until cells exist.
        return grid.gridView.getChildCount() > 0;
    }

    @Test
    public void offlineShowsTheBundledDesignsAndRetry() throws Exception {
        // Choosing offline while connected lists the 47 bundled designs and keeps the retry layout
        // hidden.
        GridActivity online = grid();
        online.findViewById(R.id.offline).performClick();
        assertEquals("Offline Designs", title(online));
        assertEquals(47, online.gridView.getAdapter().getCount());
        assertEquals(View.GONE, online.findViewById(R.id.linearLayout).getVisibility());

        // With no active network, a new grid starts in the offline section by itself and shows the
        // retry layout.
        goOffline();
        GridActivity grid = grid();
        assertEquals("Offline Designs", title(grid));
        // Items are asset urls without an extension. The first and forty-seventh are checked by
        // name.
        assertEquals("file:///android_asset/fallback01", grid.items.get(0));
        assertEquals("file:///android_asset/fallback047", grid.items.get(46));
        for (String design : grid.items) {
            String name = design.substring("file:///android_asset/".length());
            // Every bundled design must exist under both extensions, since the grid and the viewer
            // ask for different ones. open throws if one is missing.
            grid.getAssets().open(name + ".jpeg").close();
            grid.getAssets().open(name + ".jpg").close();
        }
        assertEquals(View.VISIBLE, grid.findViewById(R.id.linearLayout).getVisibility());
        waitFor(() -> cellsLoaded(grid));

        // Tapping cell 2 starts the viewer. The captured intent is replayed into MainActivity to
        // check the asset loads there too.
        grid.gridView.performItemClick(cell(grid, 2), 2, 0);
        Intent open = shadowOf((Application) context()).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, open).setup();
        // The pager adapter's static currentImage is polled until Picasso has filled it.
        waitFor(() -> loadedByPicasso(ImagePagerAdapter.currentImage));
    }

    @Test
    public void drawerSectionsLoadAndRetryReloadsTheTitledSection() throws Exception {
        serveDesigns();
        GridActivity grid = grid();
        // A drawer section retitles the grid at once and shows the progress bar while the document
        // downloads.
        grid.findViewById(R.id.arabic).performClick();
        assertEquals("Simple Arabic Mehndi Designs", title(grid));
        View progress = grid.findViewById(R.id.progressbar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        // Section 1 of DOC: the two arabic urls.
        assertEquals(Arrays.asList(HOST + "arabic1", HOST + "arabic2"), grid.items);

        // Retry empties the grid immediately, then loads the titled section again.
        grid.findViewById(R.id.tvretry).performClick();
        assertEquals(0, grid.gridView.getAdapter().getCount());
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(Arrays.asList(HOST + "arabic1", HOST + "arabic2"), grid.items);
        // Two document requests, one for the first arabic load and one for the retry, so the retry
        // downloads again.
        assertEquals(2, requests.stream().filter("/designs.json"::equals).count());

        // Switching back to home ends with DOC's three home urls.
        grid.findViewById(R.id.home).performClick();
        assertEquals("Simple Mehndi Designs", title(grid));
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(3, grid.gridView.getAdapter().getCount());
    }

    @Test
    public void failedSectionLoadShowsTheRetryLayout() throws Exception {
        // With no server running, choosing home fails to download and leaves an empty grid with
        // the retry layout shown.
        GridActivity grid = grid();
        grid.findViewById(R.id.home).performClick();
        waitFor(() -> grid.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, grid.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(0, grid.gridView.getAdapter().getCount());
    }

    @Test
    public void heartTogglesFavouritesAndTheDrawerShowsThem() throws Exception {
        prefs().setCachedData(DOC);
        GridActivity grid = grid();
        TextView count = grid.findViewById(R.id.favtv);
        // With no favourites stored, the drawer row shows a toast instead of switching section.
        favouritesRow(grid).performClick();
        assertEquals("No Favourites", ShadowToast.getTextOfLatestToast());

        // Hearting cell 1 stores its url as the only favourite, updates the drawer count and swaps
        // the icon to fav_yes.
        cell(grid, 1).findViewById(R.id.fav).performClick();
        assertEquals(Arrays.asList(HOST + "home2"), favourites());
        assertEquals("Favourites (1)", count.getText().toString());
        ImageView heart = cell(grid, 1).findViewById(R.id.fav);
        assertEquals(R.drawable.fav_yes, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // Two taps on the same heart add and then remove cell 0's url, so the count returns to 1.
        cell(grid, 0).findViewById(R.id.fav).performClick();
        cell(grid, 0).findViewById(R.id.fav).performClick();
        assertEquals("Favourites (1)", count.getText().toString());

        // The favourites row now lists only the stored url.
        favouritesRow(grid).performClick();
        assertEquals(Arrays.asList(HOST + "home2"), grid.items);
        assertEquals(1, grid.gridView.getAdapter().getCount());

        // With SDK_INT forced to 18, tapping the shown favourite's heart leaves the stored list
        // unchanged.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        click(cell(grid, 0).findViewById(R.id.fav));
        assertEquals(Arrays.asList(HOST + "home2"), favourites());
    }

    @Test
    public void unreadableFavouritesKeepTheLabelAndAreSavedOver() throws Exception {
        prefs().setCachedData(DOC);
        // Text that is not a JSON array counts as zero favourites, and the first heart tap writes
        // a valid list over it.
        prefs().setFavourites("not json");
        GridActivity grid = grid();
        assertEquals("Favourites (0)", ((TextView) grid.findViewById(R.id.favtv)).getText().toString());
        favouritesRow(grid).performClick();
        assertEquals("No Favourites", ShadowToast.getTextOfLatestToast());
        cell(grid, 0).findViewById(R.id.fav).performClick();
        assertEquals(Arrays.asList(HOST + "home1"), favourites());
    }

    @Test
    public void drawerLinksOpenAppsStorePagesAndDialogs() {
        // Registers an installed package with a launcher entry, so its drawer link starts that
        // activity directly.
        ComponentName easy = new ComponentName("easy.mehndi.designs", "easy.mehndi.designs.Main");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(easy);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(easy, launcher);
        GridActivity grid = grid();

        grid.findViewById(R.id.easy).performClick();
        assertEquals(easy, shadowOf((Application) context()).getNextStartedActivity().getComponent());

        // A link to a package that is not installed shows a dialog; its positive button opens that
        // package's store page.
        grid.findViewById(R.id.indian).performClick();
        AlertDialog store = (AlertDialog) ShadowDialog.getLatestDialog();
        click(store.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("android.intent.action.VIEW http://play.google.com/store/apps/details?id=indian.mehndi.designs", nextStarted());

        grid.findViewById(R.id.nailart).performClick();
        // The negative button starts nothing.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(null, shadowOf((Application) context()).getNextStartedActivity());

        // Share wraps a send intent in a chooser, and its text ends with the app's own package id.
        grid.findViewById(R.id.share_app).performClick();
        Intent chooser = shadowOf((Application) context()).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=simple.mehndi.designs"));
        grid.findViewById(R.id.more).performClick();
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/developer?id=Sample+Studio", nextStarted());
        grid.findViewById(R.id.rate).performClick();
        assertEquals("android.intent.action.VIEW http://play.google.com/store/apps/details?id=simple.mehndi.designs", nextStarted());

        // The disclaimer dialog closes on its positive button.
        grid.findViewById(R.id.disc).performClick();
        AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Disclaimer", ((TextView) disclaimer.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        click(disclaimer.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(disclaimer.isShowing());

        // Exit finishes the activity.
        grid.findViewById(R.id.exit).performClick();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void backShowsTheRateDialogOnEveryFourthResumeElseCloses() {
        // Seeded at 4, the counter reads 1 after the grid starts, so it wraps instead of growing
        // past 4.
        android.content.SharedPreferences counter = context().getSharedPreferences("RateMeCounter", 0);
        counter.edit().putInt("count", 4).commit();
        GridActivity grid = grid();
        assertEquals(1, counter.getInt("count", 0));
        // At that resume, the first back shows the rate dialog fragment tagged plain-dialog
        // instead of closing. The second back closes.
        grid.onBackPressed();
        grid.getFragmentManager().executePendingTransactions();
        assertNotNull(grid.getFragmentManager().findFragmentByTag("plain-dialog"));
        assertFalse(grid.isFinishing());
        grid.onBackPressed();
        assertTrue(grid.isFinishing());

        // The next start brings the count to 2, and back then closes at once.
        GridActivity second = grid();
        assertEquals(2, counter.getInt("count", 0));
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }
}
