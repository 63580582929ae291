package org.garbevik.bhashamithram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void firstStartCopiesTheDictionaryStoresVersionSevenAndOpensTheLandingPage() throws Exception {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();
        Wait.until(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LandingPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, splash.getSharedPreferences("org.garbevik.bhashamithram", Context.MODE_PRIVATE).getInt("version", 0));
        File db = new File(splash.getFilesDir().getCanonicalPath() + "dictionary.db");
        assertTrue(db.length() > 0);
    }
}
