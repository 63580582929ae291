/*
 * Taps the landing page's dictionary tiles, recent-search tile, back button and share button, and
 * checks the screen each one starts or the toast it shows.
 */
package org.garbevik.bhashamithram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LandingPageActivityTest {

    /**
     * JUnit builds a new test object for each test, so each test gets its own landing page.
     */
    private final LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class).setup().get();

    private Intent tap(int id) {
        landing.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap reads only the intent
        // it started.
        return shadowOf(landing).getNextStartedActivity();
    }

    @Test
    public void eachTileOpensItsDictionaryOrTheRecentSearches() {
        int[] tiles = {R.id.eng_mal, R.id.mal_eng, R.id.mal_mal};
        // A tile's position in the array is the TYPE it sends: 0, 1 and 2.
        for (int type = 0; type < tiles.length; type++) {
            Intent intent = tap(tiles[type]);
            assertEquals(BhashaMithramActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getIntExtra("TYPE", -1));
        }
        assertEquals(RecentActivity.class.getName(), tap(R.id.recent_search).getComponent().getClassName());
    }

    @Test
    public void backOnceWarnsAndBackAgainLeaves() {
        // The first back press only shows a toast and keeps the page open.
        landing.onBackPressed();
        assertFalse(landing.isFinishing());
        assertEquals("Click again to exit", ShadowToast.getTextOfLatestToast());
        // A second press finishes the page.
        landing.onBackPressed();
        assertTrue(landing.isFinishing());
    }

    @Test
    public void theShareButtonSendsTheAppDetailsAsPlainText() {
        Intent intent = tap(R.id.fab);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // The shared text is the app_details string resource.
        assertEquals(landing.getString(R.string.app_details), intent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
