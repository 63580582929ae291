/*
 * Starts the splash screen, waits for it to open the landing page, and uses the version preference
 * and one stored recent look-up to tell whether the dictionary database was copied again. Below
 * version seven the copy must replace the stored file and record seven. A failed copy must record
 * nothing, and at version seven the stored file must be kept.
 */
package org.garbevik.bhashamithram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Date;

import org.garbevik.bhashamithram.database.DictionaryDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preferences file in which the splash keeps the copied dictionary's version.
     */
    private final SharedPreferences preferences = context.getSharedPreferences("org.garbevik.bhashamithram", Context.MODE_PRIVATE);

    /** Starts the splash and sees it open the landing page. */
    private static void start() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash finishes only after its work, so the test waits for that.
        Wait.until(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LandingPageActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Starts the splash with one recent look-up already stored, and returns how many remain. */
    private int startWithARecentLookUp() throws Exception {
        // A copied database has no recents, so the count afterwards shows whether the copy
        // happened.
        new DictionaryDatabase(context).addRecent(10, 0, new Date());
        start();
        return new DictionaryDatabase(context).getRecentWords(0).size();
    }

    @Test
    public void belowVersionSevenTheDictionaryIsCopiedAgainAndSevenStoredBeforeTheLandingPage() throws Exception {
        // 0 left means the database was replaced, and 7 is then recorded.
        assertEquals(0, startWithARecentLookUp());
        assertEquals(7, preferences.getInt("version", 0));
    }

    @Test
    public void aFailedCopyIsNotRecordedSoTheNextStartCopiesAgain() throws Exception {
        // A folder where the database file goes makes the copy fail.
        File blocked = new File(context.getFilesDir().getCanonicalPath() + "dictionary.db");
        // The folder stays in place for the first start, so that copy fails.
        blocked.mkdirs();
        start();
        // After the failed copy the version is still the default 0.
        assertEquals(0, preferences.getInt("version", 0));
        // Once the folder is gone the next start copies and records 7.
        blocked.delete();
        start();
        assertEquals(7, preferences.getInt("version", 0));
    }

    @Test
    public void atVersionSevenTheStoredDictionaryIsKept() throws Exception {
        // commit writes the version before the splash reads it.
        preferences.edit().putInt("version", 7).commit();
        // The look-up is still there, so the database was not copied.
        assertEquals(1, startWithARecentLookUp());
    }
}
