package it.gallanex.pizza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import it.gallanex.pizza.viste.MainActivity;
import it.gallanex.pizza.viste.SplashScreen;

/** What a user does in the tests: start the app from its launcher, tap, drag, read. */
public final class Utente {

    private static ActivityController<MainActivity> main;

    private Utente() {
    }

    /** Launcher start: SplashScreen builds farine.db, then opens MainActivity after 1.5 s. */
    public static MainActivity avvia() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        return main.get();
    }

    /** MainActivity built anew, as after a rotation. */
    public static MainActivity ricrea() {
        main.recreate();
        attendi();
        return main.get();
    }

    /** Back to MainActivity from an activity it started. */
    public static void torna() {
        main.pause().resume();
        attendi();
    }

    /** Starts the activity that the given one asked for last. */
    public static <T extends Activity> T segui(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Picks a drawer item and returns the screen shown in mainArea. */
    public static Fragment apri(MainActivity main, int navId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(navId, 0);
        attendi();
        return main.getSupportFragmentManager().findFragmentById(R.id.mainArea);
    }

    public static void attendi() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tocca(View view) {
        view.performClick();
        attendi();
    }

    /** A drag that ends at progress, with the listener's touch callbacks around it. */
    public static void trascina(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal",
                ClassParameter.from(int.class, progress), ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false));
        listener.onStopTrackingTouch(bar);
        attendi();
    }

    public static String testo(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String testo(Activity activity, int id) {
        return testo(activity.getWindow().getDecorView(), id);
    }

    /** The newest android.app.AlertDialog, or null. */
    public static android.app.AlertDialog dialogo() {
        return (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the dialog's OK (positive) button. */
    public static void ok(android.app.AlertDialog dialog) {
        tocca(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    public static String messaggio(Dialog dialog) {
        return testo(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    /** Text of the Snackbar shown in the activity, or null, once the one before has gone. */
    public static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
