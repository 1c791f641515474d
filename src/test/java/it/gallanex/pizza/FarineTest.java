/*
 * Covers the flour database screens: the coloured card list with strength filters and favourites,
 * the mill search, a stored favourite, the legend, removal by long press from both the database
 * and the stored-objects file, the two-flour mix calculator, and picking a flour from the list
 * into a mix slot. The static helpers find the recycler and a card, set a spinner, and count
 * favourite rows directly in SQLite, so the tests check both what is shown and what is stored.
 */
package it.gallanex.pizza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import it.gallanex.pizza.dati.AddFarinaAT;
import it.gallanex.pizza.dati.DatabaseHelper;
import it.gallanex.pizza.dati.Farina;
import it.gallanex.pizza.dati.SearchDBAsyncTask;
import it.gallanex.pizza.viste.DBFarineFragment;
import it.gallanex.pizza.viste.FarinaListActivity;
import it.gallanex.pizza.viste.MainActivity;
import it.gallanex.pizza.viste.PizzaApp;

@RunWith(RobolectricTestRunner.class)
public class FarineTest {

    /**
     * The main activity's fragments and FarinaListActivity both use this recycler id, so one
     * helper serves both.
     */
    static RecyclerView lista(Activity activity) {
        return activity.findViewById(R.id.farineRecyclerView);
    }

    static View scheda(Activity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only cards on screen can be asked for.
        return lista(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Utente.attendi() follows so that the filtering set off by the new selection is applied
     * before the list is counted.
     */
    static void scegli(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        Utente.attendi();
    }

    static int contaPreferite(Context context, String nome) {
        // Queries the farina table directly, with the name as a bound argument. A result of 1
        // means one row of that name has preferita = 1, and 0 means none.
        Cursor c = new DatabaseHelper(context).getReadableDatabase().query("farina", null,
                "nome = ? and preferita = 1", new String[] {nome}, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void schedeColorateFiltriEPreferite() {
        MainActivity main = Utente.avvia();
        Utente.apri(main, R.id.nav_farine);
        // A fresh install lists eight flours. The first card uses colour 2 of
        // DBFarineFragment.colors and the third uses colour 4.
        assertEquals(8, lista(main).getAdapter().getItemCount());
        assertEquals("Tipo 0 Pizza Rapida", Utente.testo(scheda(main, 0), R.id.tvNome));
        assertEquals(Color.parseColor(DBFarineFragment.colors[2]),
                ((ColorDrawable) scheda(main, 0).findViewById(R.id.card).getBackground()).getColor());
        assertEquals("Manitoba", Utente.testo(scheda(main, 2), R.id.tvNome));
        assertEquals(Color.parseColor(DBFarineFragment.colors[4]),
                ((ColorDrawable) scheda(main, 2).findViewById(R.id.card).getBackground()).getColor());

        // Each filter narrows the list. The minimum spinner at position 2 leaves 6 of 8, and the
        // maximum spinner at 2 then leaves 4.
        scegli(main, R.id.spinnerMin, 2);
        assertEquals(6, lista(main).getAdapter().getItemCount());
        scegli(main, R.id.spinnerMax, 2);
        assertEquals(4, lista(main).getAdapter().getItemCount());

        View stella = main.findViewById(R.id.ibStarred);
        // The star toggle keeps only favourites inside the current filter, 2 of 4, and fills its
        // icon. A second tap brings back the 4 and the empty star.
        Utente.tocca(stella);
        assertEquals(2, lista(main).getAdapter().getItemCount());
        assertEquals(R.drawable.ic_stella_piena, PianificatoreTest.icona(stella));
        Utente.tocca(stella);
        assertEquals(4, lista(main).getAdapter().getItemCount());
        assertEquals(R.drawable.ic_stella_vuota, PianificatoreTest.icona(stella));
    }

    @Test
    public void laRicercaPerMulinoConsegnaLeFarineTrovate() throws Exception {
        MainActivity main = Utente.avvia();
        // get() blocks until the search ends, so its result can be read directly. The mill of only
        // one flour matches the text.
        ArrayList<Farina> trovate = new SearchDBAsyncTask(main).execute("Verdi").get();
        Utente.attendi();
        assertEquals(1, trovate.size());
        assertEquals("Molino Verdi", trovate.get(0).getMulino());
    }

    @Test
    public void laStellaDiUnaSchedaSalvaLaPreferita() throws Exception {
        MainActivity main = Utente.avvia();
        Utente.apri(main, R.id.nav_farine);
        assertEquals("Tipo 1 Rustica", Utente.testo(scheda(main, 1), R.id.tvNome));
        Utente.tocca(scheda(main, 1).findViewById(R.id.tbStar));
        assertEquals(1, contaPreferite(main, "Tipo 1 Rustica"));

        // Leaving the list and opening it again rebuilds the cards, so the checked star must come
        // from stored data.
        Utente.apri(main, R.id.nav_mix);
        Utente.apri(main, R.id.nav_farine);
        assertTrue(((ToggleButton) scheda(main, 1).findViewById(R.id.tbStar)).isChecked());
        Utente.apri(main, R.id.nav_dosiPersonalizzate);
        assertEquals(3, lista(main).getAdapter().getItemCount());

        Farina rustica = new Farina("Molino del Colle", "Tipo 1 Rustica", 220, 250, 1);
        // Writes one Farina and reads it back, passing null as the second argument both times. The
        // value read must equal the one written.
        DBFarineFragment.writeObject(main, null, rustica);
        assertEquals(rustica, DBFarineFragment.readObject(main, null));
    }

    @Test
    public void legendaEAggiuntaNellaVersioneFree() {
        MainActivity main = Utente.avvia();
        Utente.apri(main, R.id.nav_farine);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_legenda, 0);
        Dialog legenda = ShadowDialog.getLatestDialog();
        LinearLayout sinistra = legenda.findViewById(R.id.llleft);
        LinearLayout destra = legenda.findViewById(R.id.llright);
        // The legend's ranges are split over two columns. The checks take the first entry of each
        // column and the third entry on the left.
        assertEquals(3, sinistra.getChildCount());
        assertEquals(2, destra.getChildCount());
        assertEquals("0 - 120", ((TextView) sinistra.getChildAt(0)).getText().toString());
        assertEquals("121 - 180", ((TextView) destra.getChildAt(0)).getText().toString());
        assertEquals("301 - 450", ((TextView) sinistra.getChildAt(2)).getText().toString());

        // The add button only opens the purchase dialog.
        Utente.tocca(main.findViewById(R.id.buttAddFarina));
        assertEquals(main.getString(R.string.titolo_buy), shadowOf(Utente.dialogo()).getTitle().toString());
    }

    @Test
    public void pressioneLungaRimuoveLaFarinaDalDatabaseEDalFile() throws Exception {
        MainActivity main = Utente.avvia();
        Farina rapida = new Farina("Molino del Colle", "Tipo 0 Pizza Rapida", 190, 230, 1);
        Farina mia = new Farina("Mulino Mio", "Integrale", 200, 220, 1);
        // Writes the objects file by hand with two flours, so the test can see which one the long
        // press takes out.
        try (ObjectOutputStream out = new ObjectOutputStream(main.openFileOutput(PizzaApp.FILENAME, 0))) {
            out.writeObject(rapida);
            out.writeObject(mia);
        }
        Utente.apri(main, R.id.nav_farine);
        // performLongClick returns true only when the press was consumed. The first card is the
        // same flour as rapida.
        assertTrue(scheda(main, 0).performLongClick());
        Utente.attendi();

        // The list drops from 8 to 7, the next card moves up to position 0, and no favourite row
        // is left for the removed name.
        assertEquals(7, lista(main).getAdapter().getItemCount());
        assertEquals("Tipo 1 Rustica", Utente.testo(scheda(main, 0), R.id.tvNome));
        assertEquals(0, contaPreferite(main, "Tipo 0 Pizza Rapida"));
        // Reading mia first and then finding 0 bytes available shows that rapida was taken out and
        // nothing else remains.
        try (ObjectInputStream in = new ObjectInputStream(main.openFileInput(PizzaApp.FILENAME))) {
            assertEquals(mia, in.readObject());
            assertEquals(0, in.available());
        }

        Utente.apri(main, R.id.nav_dosiPersonalizzate);
        assertFalse(scheda(main, 0).performLongClick());
        assertEquals(1, lista(main).getAdapter().getItemCount());
    }

    /** A stored object that can no longer be read back. */
    static class Illeggibile implements Serializable {
        /**
         * Deserialising this class always fails with InvalidObjectException. The test places it
         * between two readable flours.
         */
        private void readObject(ObjectInputStream in) throws IOException {
            throw new InvalidObjectException("illeggibile");
        }
    }

    @Test
    public void unaFarinaIlleggibileNelFileNonFaPerdereLeAltre() throws Exception {
        MainActivity main = Utente.avvia();
        try (ObjectOutputStream out = new ObjectOutputStream(main.openFileOutput(PizzaApp.FILENAME, 0))) {
            out.writeObject(new Farina("Molino del Colle", "Tipo 0 Pizza Rapida", 190, 230, 1));
            out.writeObject(new Illeggibile());
            out.writeObject(new Farina("Mulino Mio", "Integrale", 200, 220, 1));
        }
        // Keeps the exact bytes so the file can be compared at the end.
        byte[] file = Files.readAllBytes(main.getFileStreamPath(PizzaApp.FILENAME).toPath());
        DBFarineFragment elenco = (DBFarineFragment) Utente.apri(main, R.id.nav_farine);
        assertTrue(scheda(main, 0).performLongClick());
        Utente.attendi();
        // With an unreadable entry in the file, removing the first card still works, and the list
        // goes from 8 to 7.
        assertEquals(7, lista(main).getAdapter().getItemCount());

        new AddFarinaAT(main, new Farina("Mulino Mio", "Tipo 2", 240, 260, 1), elenco).execute();
        Utente.attendi();
        assertEquals(8, lista(main).getAdapter().getItemCount());
        // AddFarinaAT brings the list from 7 back to 8. The file must still be byte for byte what
        // it was before the long press.
        assertArrayEquals(file, Files.readAllBytes(main.getFileStreamPath(PizzaApp.FILENAME).toPath()));
    }

    @Test
    public void mixDiDueFarineRicordatoAllaVisitaSeguente() {
        MainActivity main = Utente.avvia();
        Utente.apri(main, R.id.nav_mix);
        Utente.trascina(main.findViewById(R.id.seekBarWfarina1), 60);
        Utente.trascina(main.findViewById(R.id.seekBarWfarina2), 230);
        Utente.trascina(main.findViewById(R.id.seekBarGDesiderati), 800);
        Utente.trascina(main.findViewById(R.id.seekBarWdesiderata), 140);
        Utente.trascina(main.findViewById(R.id.seekBarWdesiderata), 143);
        assertEquals("W desiderata: 260", Utente.testo(main, R.id.tv_wd));
        assertEquals("W farina 1: 180", Utente.testo(main, R.id.tv_w1));
        // 529 + 470 = 999 while the total reads 1000 g, so each share is rounded on its own.
        assertEquals("Farina 1: 529 g", Utente.testo(main, R.id.tv_gf1));
        assertEquals("Farina 2: 470 g", Utente.testo(main, R.id.tv_gf2));

        // Visiting another screen and coming back must restore the total and the second share.
        Utente.apri(main, R.id.nav_lievito);
        Utente.apri(main, R.id.nav_mix);
        assertEquals("Farina totale: 1000 g", Utente.testo(main, R.id.tv_gd));
        assertEquals("Farina 2: 470 g", Utente.testo(main, R.id.tv_gf2));

        Utente.trascina(main.findViewById(R.id.seekBarWfarina2), 100);
        // With the second flour at 100, the target is out of reach. A snackbar shows impossibile
        // and the first share is blanked.
        assertEquals(main.getString(R.string.impossibile), Utente.snackbar(main));
        assertEquals("", Utente.testo(main, R.id.tv_gf1));
        Utente.trascina(main.findViewById(R.id.seekBarWfarina1), 200);
        Utente.trascina(main.findViewById(R.id.seekBarWfarina2), 160);
        // With the first flour raised and the second at 160, the other message, impossibileAlte,
        // appears.
        assertEquals(main.getString(R.string.impossibileAlte), Utente.snackbar(main));
    }

    @Test
    public void laListaRiempieLoSlotScelto() {
        MainActivity main = Utente.avvia();
        Utente.apri(main, R.id.nav_mix);
        Utente.tocca(main.findViewById(R.id.searchFarina2));
        // peekNextStartedActivity leaves the intent queued, so Utente.segui can still follow it.
        // The extra value 2 names the slot being searched for.
        Intent cerca = shadowOf(main).peekNextStartedActivity();
        assertEquals(2, cerca.getIntExtra("farina", 0));
        FarinaListActivity elenco = Utente.segui(main, FarinaListActivity.class);

        scegli(elenco, R.id.spinnerMin, 3);
        // Filter and favourites combine here too. A minimum at position 3 leaves 4 flours, and 1
        // of them is starred.
        assertEquals(4, lista(elenco).getAdapter().getItemCount());
        Utente.tocca(elenco.findViewById(R.id.ibStarred));
        assertEquals(1, lista(elenco).getAdapter().getItemCount());
        Utente.tocca(elenco.findViewById(R.id.ibStarred));
        assertEquals("Manitoba", Utente.testo(scheda(elenco, 0), R.id.tvNome));
        Utente.tocca(scheda(elenco, 0).findViewById(R.id.tbStar));
        assertEquals(1, contaPreferite(elenco, "Manitoba"));

        // Tapping the card selects it and finishes the list. Back on the main screen, the second
        // slot's label carries the mill, the name and W 375.
        Utente.tocca(scheda(elenco, 0));
        assertTrue(elenco.isFinishing());
        Utente.torna();
        assertEquals("W farina 2 Molino Verdi Manitoba: 375", Utente.testo(main, R.id.tv_w2));
    }
}
