/*
 * Runs the splash screen and then the main screen inside Robolectric and prints the visible text
 * of each to standard output, without asserting anything. The main screen is built from the intent
 * the splash itself started, so the screens come up in the order a device shows them.
 */
package it.gallanex.pizza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import it.gallanex.pizza.viste.MainActivity;
import it.gallanex.pizza.viste.SplashScreen;

/**
 * Starts the app in Robolectric as the launcher does and prints what each screen shows. Not part
 * of the test run: mvn -q test -Dtest=AvviaApp
 */
@RunWith(RobolectricTestRunner.class)
public class AvviaApp {

    @Test
    public void avvia() {
        // Makes AsyncTask work run synchronously on the calling thread, so any loading the splash
        // starts is finished before its text is printed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        stampa("SplashScreen", splash);
        // Advances the paused main looper's clock by 1.5 s, so work the splash posted with a delay
        // up to that long runs and its next activity is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        stampa("MainActivity", main);
    }

    private static void stampa(String titolo, Activity activity) {
        System.out.println("=== " + titolo + " ===");
        stampa(activity.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first. A view that is not shown returns at once, which skips its whole
     * subtree, and text views with empty text print nothing.
     */
    private static void stampa(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                stampa(group.getChildAt(i));
            }
        }
    }
}
