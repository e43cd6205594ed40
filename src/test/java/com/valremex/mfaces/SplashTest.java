/*
 * Drives the Splash activity under Robolectric and checks where it leads. With the designs served,
 * it caches the downloaded document, counts launches, and opens IntroScreen on the first run and
 * GridActivity afterwards. A failed download still moves on and leaves the cached document
 * unchanged. With no network, Splash moves on at once, clears the first-run flag and fetches
 * nothing.
 */
package com.valremex.mfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestBase {

    /**
     * The next activity starts only after the download settles, so this waits for it and then
     * checks that Splash finished itself. Taking the intent with getNextStartedActivity consumes
     * it, so a second launch reads its own intent.
     */
    private Intent launch() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Application app = (Application) context();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launchCachesDesignsThenOpensIntroOnceAndGridAfter() throws Exception {
        serveDesigns();
        assertEquals(IntroScreen.class.getName(), launch().getComponent().getClassName());
        assertEquals(DOC, prefs().getCachedData());
        assertEquals(1, prefs().getLaunchCount());
        assertEquals(GridActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(2, prefs().getLaunchCount());
    }

    @Test
    public void failedDownloadGoesOnAndKeepsTheCache() throws Exception {
        prefs().setFirstRun(false);
        prefs().setCachedData(DOC);
        assertEquals(GridActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(DOC, prefs().getCachedData());
    }

    @Test
    public void offlineGoesOnAtOnceWithoutDownloading() {
        goOffline();
        Robolectric.buildActivity(Splash.class).setup();
        // No wait is needed here because offline Splash starts the next activity during setup.
        Intent next = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(IntroScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(!prefs().isFirstRun());
        assertNull(prefs().getCachedData());
    }
}
