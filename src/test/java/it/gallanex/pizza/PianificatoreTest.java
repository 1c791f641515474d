/*
 * Robolectric tests drive the flour-and-hours planner screen of MainActivity the way a user would,
 * through the Utente helpers. Each test starts with Utente.avvia, which goes through the splash
 * screen first, so the flour database exists before MainActivity reads it. The tests tap the plus
 * and minus buttons, drag the two seek bars and open the info dialogs, then check labels, icons,
 * dialogs, snackbars and started intents. The last test also reads back the values that the
 * PizzaApp application object holds once the doses screen is launched.
 */
package it.gallanex.pizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import it.gallanex.pizza.viste.DosiPersonalizzate;
import it.gallanex.pizza.viste.MainActivity;
import it.gallanex.pizza.viste.PizzaApp;

@RunWith(RobolectricTestRunner.class)
public class PianificatoreTest {

    /**
     * Compares icons by the resource id that Robolectric's shadow records for the ImageView's
     * drawable, so a test can check which mipmap was set without looking at pixels.
     */
    static int icona(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void piuEMenoCambianoLePizzeFinoAlLimiteDellaVersioneFree() {
        MainActivity main = Utente.avvia();
        LinearLayout pizze = main.findViewById(R.id.llayoutPizza);
        assertEquals(2, pizze.getChildCount());
        Utente.tocca(main.findViewById(R.id.ibMeno));
        assertEquals("1", Utente.testo(main, R.id.tvNum));

        // Three taps from 1 reach 4, the highest count that the assertions below accept without
        // the purchase dialog.
        for (int i = 0; i < 3; i++) {
            Utente.tocca(main.findViewById(R.id.ibPiu));
        }
        assertEquals("4", Utente.testo(main, R.id.tvNum));
        assertEquals("4", ((TextView) pizze.getChildAt(4)).getText().toString());
        assertFalse(Utente.dialogo().isShowing());

        // A further tap at 4 leaves the row at 5 children and opens the purchase dialog instead of
        // adding a pizza.
        Utente.tocca(main.findViewById(R.id.ibPiu));
        assertEquals(5, pizze.getChildCount());
        assertEquals(main.getString(R.string.titolo_buy), shadowOf(Utente.dialogo()).getTitle().toString());
        // Pressing OK must start an ACTION_VIEW intent; getNextStartedActivity also takes that
        // intent off the queue.
        Utente.ok(Utente.dialogo());
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        // Minus still works after the purchase dialog: the count drops to 3 and the row to 4
        // children.
        Utente.tocca(main.findViewById(R.id.ibMeno));
        assertEquals("3", Utente.testo(main, R.id.tvNum));
        assertEquals(4, pizze.getChildCount());
    }

    @Test
    public void barreDiOreETemperaturaAggiornanoEtichetteIconeESonoRicordate() {
        MainActivity main = Utente.avvia();
        Utente.trascina(main.findViewById(R.id.sbOre), 5);
        Utente.trascina(main.findViewById(R.id.sbTA), 20);
        // Progress 5 on sbOre reads as 16 hours and progress 20 on sbTA reads as 35°C; these
        // readings are checked again after the screen is rebuilt.
        assertEquals("16 ore", Utente.testo(main, R.id.tvOreLievitazione));
        assertEquals("35°C", Utente.testo(main, R.id.tvAcquaEtichetta));
        assertEquals(R.mipmap.ic_timer_16, icona(main.findViewById(R.id.ivTempo)));
        assertEquals(R.mipmap.ic_term_caldo, icona(main.findViewById(R.id.ivTA)));

        // Leaving for the yeast screen and coming back rebuilds the doses screen, so the bars and
        // labels can only match if the chosen values were kept outside it.
        Utente.apri(main, R.id.nav_lievito);
        Utente.apri(main, R.id.nav_dosiPersonalizzate);
        assertEquals(5, ((SeekBar) main.findViewById(R.id.sbOre)).getProgress());
        assertEquals(20, ((SeekBar) main.findViewById(R.id.sbTA)).getProgress());
        assertEquals("16 ore", Utente.testo(main, R.id.tvOreLievitazione));
        assertEquals("35°C", Utente.testo(main, R.id.tvAcquaEtichetta));
    }

    @Test
    public void quattroDialoghiInformativi() {
        MainActivity main = Utente.avvia();
        // Each row pairs a tapped view with the string expected as the message of the newest
        // dialog, so the label and its info icon must open the same text.
        int[][] casi = {
                {R.id.tvOre, R.string.infoLievitazione},
                {R.id.infoTempo, R.string.infoLievitazione},
                {R.id.tvFarinaEtichetta, R.string.infoTemperaturaAmbiente},
                {R.id.infoTemperatura, R.string.infoTemperaturaAmbiente},
        };
        for (int[] caso : casi) {
            Utente.tocca(main.findViewById(caso[0]));
            assertEquals(main.getString(caso[1]), Utente.messaggio(Utente.dialogo()));
        }
    }

    @Test
    public void farinePreferiteNellaGrigliaEAvvisoSulleOre() {
        MainActivity main = Utente.avvia();
        RecyclerView griglia = main.findViewById(R.id.farineRecyclerView);
        assertEquals(2, griglia.getAdapter().getItemCount());
        assertEquals("Molino del Colle", Utente.testo(griglia.getChildAt(0), R.id.tvMulino));
        assertEquals(main.getString(R.string.farinePreferite), Utente.testo(main, R.id.tvFarinePreferite));
        // The fragment in mainArea keeps its cursor in a field named c, read here by reflection,
        // and that cursor must already be closed once the grid has been filled.
        Object pianificatore = main.getSupportFragmentManager().findFragmentById(R.id.mainArea);
        assertTrue(((Cursor) ReflectionHelpers.getField(pianificatore, "c")).isClosed());

        // The favourites average W 210 and 275: at most 12 hours.
        Utente.trascina(main.findViewById(R.id.sbOre), 4);
        // Progress 4 stays within the 12-hour limit, so no snackbar appears; the helper idles 500
        // ms before it looks.
        assertNull(Utente.snackbar(main));
        // Progress 5 means 16 hours, which is past the limit and brings up the warning.
        Utente.trascina(main.findViewById(R.id.sbOre), 5);
        assertEquals("Con le tue farine preferite non dovresti superare le 12 ore di lievitazione",
                Utente.snackbar(main));
    }

    @Test
    public void calcolaEFabApronoLeDosiConIValoriScelti() {
        MainActivity main = Utente.avvia();
        Utente.tocca(main.findViewById(R.id.ibPiu));
        Utente.trascina(main.findViewById(R.id.sbOre), 2);
        Utente.trascina(main.findViewById(R.id.sbTA), 10);
        // Each getNextStartedActivity call takes one intent off the queue, so the second pass
        // checks the intent started by the floating button itself and not the one left by the
        // calculate button.
        for (int id : new int[] {R.id.buttonCalc, R.id.fab}) {
            Utente.tocca(main.findViewById(id));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(DosiPersonalizzate.class.getName(), next.getComponent().getClassName());
        }
        // After one plus tap, progress 2 on sbOre and progress 10 on sbTA, the application object
        // reports 2 pizzas, 6 hours and 25°C.
        PizzaApp app = (PizzaApp) main.getApplication();
        assertEquals(2, app.getPizze());
        assertEquals(6, app.getH());
        assertEquals(25, app.getTa());
    }
}
