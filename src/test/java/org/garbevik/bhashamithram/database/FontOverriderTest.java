/*
 * Checks that calling overrideFont with an asset file that does not exist leaves
 * Typeface.MONOSPACE as the very same object, compared by identity, instead of throwing or
 * replacing it.
 */
package org.garbevik.bhashamithram.database;

import static org.junit.Assert.assertSame;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontOverriderTest {

    @Test
    public void aFontMissingFromTheAssetsLeavesTheDefaultAsItIs() {
        Typeface monospace = Typeface.MONOSPACE;
        FontOverrider.overrideFont(RuntimeEnvironment.getApplication(), "MONOSPACE", "missing.ttf");
        assertSame(monospace, Typeface.MONOSPACE);
    }
}
