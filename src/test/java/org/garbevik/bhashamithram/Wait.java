package org.garbevik.bhashamithram;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Background work (AsyncTask, support loaders) runs on real threads and posts to the main looper:
 * this runs the looper until a condition holds.
 */
final class Wait {
    private Wait() {
    }

    static void until(BooleanSupplier condition) {
        // Gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs whatever background threads have posted before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Leaves time for the background threads to post results between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
