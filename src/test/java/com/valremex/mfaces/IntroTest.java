/*
 * Steps through the intro's pager with the shared static skipButton. On each page it compares the
 * fragment's background colour and title with the expected values. After the last page it checks
 * that Done starts GridActivity and finishes the intro.
 */
package com.valremex.mfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import simple.mehndi.designs.R;

public class IntroTest extends AppTestBase {

    @Test
    public void fourPagesThenDoneOpensTheGrid() {
        IntroScreen intro = Robolectric.buildActivity(IntroScreen.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.content_intro_screen_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        String[] colours = {"#712bd1", "#2866cc", "#cc6d28", "#CD2862"};
        String[] titles = {"Simple Mehndi Designs", "Featuring", "Favourites", "Offline Images"};
        for (int page = 0; page < 4; page++) {
            if (page > 0) {
                assertEquals("NEXT >", IntroScreen.skipButton.getText().toString());
                // On every page before the last, the button reads NEXT, and one press moves the
                // pager by exactly one page.
                IntroScreen.skipButton.performClick();
                ShadowLooper.idleMainLooper();
            }
            assertEquals(page, pager.getCurrentItem());
            // instantiateItem hands back the fragment already made for that position, giving
            // access to its view.
            View view = ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView();
            int colour = android.graphics.Color.parseColor(colours[page]);
            assertEquals(colour, ((ColorDrawable) view.findViewById(R.id.linearLayout).getBackground()).getColor());
            assertEquals(titles[page], ((TextView) view.findViewById(R.id.tvtop)).getText().toString());
            if (page > 0) {
                // From the second page on, the button takes the page's colour.
                assertEquals(colour, ((ColorDrawable) IntroScreen.skipButton.getBackground()).getColor());
            }
        }
        assertEquals("Done", IntroScreen.skipButton.getText().toString());
        // Done starts the grid by class name and finishes the intro.
        IntroScreen.skipButton.performClick();
        assertEquals(GridActivity.class.getName(),
                shadowOf((Application) context()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
