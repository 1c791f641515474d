/*
 * Tests the flour rules: the two-flour mix, the flour list that the SplashScreen database loads
 * into PizzaApp, the text parser, and Farina's equality and ordering. Database tests first run
 * SplashScreen with AsyncTask work done inline, so the database is complete before any assertion.
 * The rebuild test writes to the database directly and then runs CreateDBAsyncTask again.
 */
package it.gallanex.pizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import it.gallanex.pizza.dati.CalcoloMixFarina;
import it.gallanex.pizza.dati.CreateDBAsyncTask;
import it.gallanex.pizza.dati.DatabaseHelper;
import it.gallanex.pizza.dati.Farina;
import it.gallanex.pizza.dati.FarinaParser;
import it.gallanex.pizza.viste.PizzaApp;
import it.gallanex.pizza.viste.SplashScreen;

/** The rules behind the flour database, the chooser and the mix. */
@RunWith(RobolectricTestRunner.class)
public class RegoleFarineTest {

    /**
     * Maps flours to their names, so list assertions can compare plain strings.
     */
    static List<String> nomi(List<Farina> farine) {
        List<String> nomi = new ArrayList<>();
        for (Farina f : farine) {
            nomi.add(f.getNome());
        }
        return nomi;
    }

    static SplashScreen databaseCreato() {
        // Runs AsyncTask bodies inline, so SplashScreen's database build has finished when setup()
        // returns; the later CreateDBAsyncTask.execute call runs inline as well.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    @Test
    public void mixDiDueFarine() {
        // Averages 180 and 350 with a target of 260 over 1000 g: 1000 × 90 / 170 gives 529 for the
        // first flour and 1000 × 80 / 170 gives 470 for the second. Both are truncated, so
        // together they come to 999.
        CalcoloMixFarina mix = new CalcoloMixFarina(new Farina("A", "a", 170, 190, 0),
                new Farina("B", "b", 340, 360, 0), 260, 1000);
        assertEquals(529, mix.getGf1());
        assertEquals(470, mix.getGf2());
        assertEquals(90 / 170f, mix.getPerc1(), 0.0001f);

        CalcoloMixFarina perForza = new CalcoloMixFarina(180, 350, 260, 1000);
        assertEquals(529, perForza.getGf1());
        assertEquals(470, perForza.getGf2());

        // A target equal to the first flour's W puts all 500 g in that flour and none in the
        // second.
        CalcoloMixFarina soloLaPrima = new CalcoloMixFarina(180, 350, 180, 500);
        assertEquals(500, soloLaPrima.getGf1());
        assertEquals(0, soloLaPrima.getGf2());
    }

    @Test
    public void elencoPerForzaEPreferiteOrdinato() {
        PizzaApp app = (PizzaApp) databaseCreato().getApplication();
        ArrayList<Farina> elenco = app.getFarine();
        // The arguments are the W bounds as strings and a favourites-only flag; the list is
        // filtered in place, as the assertSame below requires.
        app.updateFarineArray("180", "300", false);
        assertEquals(Arrays.asList("Tipo 0 Pizza Rapida", "Tipo 1 Rustica", "Tipo 0 Lunga Lievitazione",
                "Tipo 00 Pizzeria"), nomi(app.getFarine()));
        app.updateFarineArray("180", "300", true);
        assertEquals(Arrays.asList("Tipo 0 Pizza Rapida", "Tipo 00 Pizzeria"), nomi(app.getFarine()));
        assertSame(elenco, app.getFarine());
        // PizzaApp.MIN and PizzaApp.MAX without the flag bring back all 8 flours.
        app.updateFarineArray(PizzaApp.MIN, PizzaApp.MAX, false);
        assertEquals(8, app.getFarine().size());
    }

    @Test
    public void ilParserSiFermaAllaRigaVuota() {
        ArrayList<Farina> farine = FarinaParser.leggiFarina(new BufferedReader(new StringReader(
                "Mulino;Tipo 0;200;240;1\n\nAltro;Tipo 1;100;120;0\n")));
        assertEquals(1, farine.size());
        Farina f = farine.get(0);
        assertEquals("Mulino: Tipo 0 [200-240]", f.toString());
        assertEquals(1, f.getPreferita());
        assertEquals(220, f.getAvgW());
    }

    @Test
    public void laRicostruzioneDelDatabaseMantieneLePreferite() {
        SplashScreen splash = databaseCreato();
        SQLiteDatabase db = new DatabaseHelper(splash).getWritableDatabase();
        ContentValues preferita = new ContentValues();
        preferita.put(DatabaseHelper.PREFERITA, true);
        db.update(DatabaseHelper.NOME_TAB_FARINA, preferita, "nome = ?", new String[] {"Manitoba"});
        ContentValues extra = new ContentValues();
        extra.put(DatabaseHelper.NOME, "Extra");
        db.insert(DatabaseHelper.NOME_TAB_FARINA, null, extra);
        // The edits go in through a separate connection, which is closed before the rebuild runs.
        db.close();

        new CreateDBAsyncTask(splash).execute();
        Cursor c = new DatabaseHelper(splash).getReadableDatabase().query(DatabaseHelper.NOME_TAB_FARINA,
                new String[] {DatabaseHelper.NOME}, "preferita = 1", null, null, null, DatabaseHelper.NOME);
        List<String> preferite = new ArrayList<>();
        while (c.moveToNext()) {
            preferite.add(c.getString(0));
        }
        // After the rebuild, the Manitoba favourite set by hand is kept alongside the two
        // favourites the database already had, and the inserted Extra row is gone, so the table is
        // back to 8 rows.
        assertEquals(Arrays.asList("Manitoba", "Tipo 0 Pizza Rapida", "Tipo 00 Pizzeria"), preferite);
        assertEquals(8, new DatabaseHelper(splash).getReadableDatabase().query(DatabaseHelper.NOME_TAB_FARINA,
                null, null, null, null, null, null).getCount());
    }

    @Test
    public void ugualiPerMulinoENomeOrdinatePerMulinoPoiNome() {
        Farina a = new Farina("Mulino Rossi", "Tipo 00", 260, 290, 1);
        // Equality ignores case and the W values, so only mill and name count.
        assertEquals(a, new Farina("MULINO ROSSI", "tipo 00", 100, 120, 0));
        assertNotEquals(a, new Farina("Mulino Rossi", "Tipo 0", 260, 290, 1));

        Farina b = new Farina("mulino rossi", "Tipo 1", 0, 0, 0);
        Farina c = new Farina("Molino Verdi", "Zeta", 0, 0, 0);
        // Ordering is by mill, then by name, ignoring case: "Molino" comes before "Mulino" because
        // o comes before u, and "Tipo 00" before "Tipo 1" because 0 comes before 1.
        assertTrue(a.compareTo(b) < 0);
        assertTrue(c.compareTo(a) < 0);
        List<Farina> elenco = new ArrayList<>(Arrays.asList(b, a, c));
        Collections.sort(elenco);
        assertEquals(Arrays.asList(c, a, b), elenco);
    }
}
