/*
 * Checks a first start. The splash fills the flour table from the bundled raw file, stores the
 * data version, shows the version label and, after a delay, hands over to the main screen and
 * finishes. A splash opened with the fromUser extra must instead stay where it is.
 */
package it.gallanex.pizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.List;

import it.gallanex.pizza.dati.DatabaseHelper;
import it.gallanex.pizza.dati.Farina;
import it.gallanex.pizza.dati.FarinaParser;
import it.gallanex.pizza.viste.MainActivity;
import it.gallanex.pizza.viste.SplashScreen;

@RunWith(RobolectricTestRunner.class)
public class AvvioTest {

    @Test
    public void nuovaInstallazioneCreaIlDatabaseEApreLaSchermataPrincipale() {
        // Background tasks run inline, so the database is already filled when setup() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        List<Farina> raw = FarinaParser.leggiFarina(new BufferedReader(new InputStreamReader(
                splash.getResources().openRawResource(R.raw.farine))));
        SQLiteDatabase db = new DatabaseHelper(splash).getReadableDatabase();
        // Ordering by _id and walking the parsed list in step means the rows must match the raw
        // file in order as well as in count.
        Cursor c = db.query(DatabaseHelper.NOME_TAB_FARINA, null, null, null, null, null, "_id");
        assertEquals(raw.size(), c.getCount());
        for (Farina f : raw) {
            c.moveToNext();
            assertEquals(f.getNome(), c.getString(c.getColumnIndex(DatabaseHelper.NOME)));
        }
        c.close();
        // With a default of 0, a missing preference fails the check against 1.
        assertEquals(1, splash.getSharedPreferences(SplashScreen.PREFNAME, 0).getInt(SplashScreen.VERSION, 0));
        assertEquals("Versione 0.17-free", Utente.testo(splash.getWindow().getDecorView(), R.id.tv_version));

        // 1.5 s of looper time lets the delayed hand-over fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void apertaDallUtenteRestaAperta() {
        Intent daMenu = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class)
                .putExtra("fromUser", true);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, daMenu).setup().get();
        // Waits twice as long as the first test and still expects no started activity and no
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
