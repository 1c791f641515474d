/*
 * Checks the yeast and water screens of the main activity. Yeast grams follow the rise-time and
 * room-temperature sliders, with matching icons and help text, and both screens restore their
 * settings after navigation. The water screen works out the water temperature from room
 * temperature, flour temperature and the chosen way of kneading.
 */
package it.gallanex.pizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.gallanex.pizza.dati.Lievito;
import it.gallanex.pizza.viste.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LievitoAcquaTest {

    @Test
    public void ilLievitoSegueOreETemperaturaEResta() {
        MainActivity main = Utente.avvia();
        Utente.apri(main, R.id.nav_lievito);
        assertEquals("8 ore di lievitazione", Utente.testo(main, R.id.tview));
        assertEquals("Temperatura ambiente: 16°C", Utente.testo(main, R.id.tvOre));

        // The sliders take positions, not readings; for example, position 2 on seekBar reads as 6
        // hours below.
        Utente.trascina(main.findViewById(R.id.sbTA), 5);
        assertEquals("3.30 g di lievito di birra", Utente.testo(main, R.id.tvRisultatoLievito));
        Utente.trascina(main.findViewById(R.id.sbTA), 7);
        Utente.trascina(main.findViewById(R.id.seekBar), 2);
        assertEquals("6 ore di lievitazione", Utente.testo(main, R.id.tview));
        assertEquals("4.50 g di lievito di birra", Utente.testo(main, R.id.tvRisultatoLievito));
        // The list icon is scaled to 1.4 for this amount, and the tolerance covers float rounding.
        assertEquals(1.4f, ((ImageView) main.findViewById(R.id.ivIconaLista)).getScaleX(), 0.001f);
        assertEquals(R.mipmap.ic_timer_6, PianificatoreTest.icona(main.findViewById(R.id.ivTempo)));
        assertEquals(R.mipmap.ic_termometro_medio, PianificatoreTest.icona(main.findViewById(R.id.ivTA)));

        Utente.tocca(main.findViewById(R.id.tvRisultatoLievito));
        // The help dialog must end with the procedure for the same 4.50 g just shown.
        assertTrue(Utente.messaggio(Utente.dialogo()).endsWith(Lievito.getProcedura(4.5)));

        Utente.apri(main, R.id.nav_info);
        Utente.apri(main, R.id.nav_lievito);
        // Returning from another screen restores both slider positions and the computed amount.
        assertEquals(2, ((SeekBar) main.findViewById(R.id.seekBar)).getProgress());
        assertEquals(7, ((SeekBar) main.findViewById(R.id.sbTA)).getProgress());
        assertEquals("4.50 g di lievito di birra", Utente.testo(main, R.id.tvRisultatoLievito));
    }

    /**
     * Builds the expected water label: the intro string, a line break, then the degrees.
     */
    static String acqua(MainActivity main, int gradi) {
        return main.getString(R.string.introTempAcqua) + "\n" + gradi + "°C";
    }

    @Test
    public void temperaturaDellAcquaPerTipoDiImpasto() {
        MainActivity main = Utente.avvia();
        Utente.apri(main, R.id.nav_acqua);
        assertEquals("16°C", Utente.testo(main, R.id.tv_TA_Acqua));
        assertEquals("15°C", Utente.testo(main, R.id.tv_TF_Acqua));
        // No kneading method has been chosen yet, so no water temperature is shown.
        assertEquals("", Utente.testo(main, R.id.tvTempAcqua));

        Utente.tocca(main.findViewById(R.id.tb_aMano));
        assertEquals(acqua(main, 40), Utente.testo(main, R.id.tvTempAcqua));
        Utente.tocca(main.findViewById(R.id.tb_aSpirale));
        // The method toggles exclude each other. Choosing the spiral mixer unchecks the hand
        // option, and the water goes from 40 to 29 °C.
        assertFalse(((ToggleButton) main.findViewById(R.id.tb_aMano)).isChecked());
        assertEquals(acqua(main, 29), Utente.testo(main, R.id.tvTempAcqua));

        Utente.trascina(main.findViewById(R.id.sb_TA), 10);
        // Moving room temperature to position 10 also moves the flour label to 24 °C, and the
        // water falls to 11 °C.
        assertEquals("24°C", Utente.testo(main, R.id.tv_TF_Acqua));
        assertEquals(acqua(main, 11), Utente.testo(main, R.id.tvTempAcqua));
        Utente.trascina(main.findViewById(R.id.seekBar_tf), 5);
        Utente.trascina(main.findViewById(R.id.sb_TA), 15);
        assertEquals("20°C", Utente.testo(main, R.id.tv_TF_Acqua));
        assertEquals(acqua(main, 10), Utente.testo(main, R.id.tvTempAcqua));

        int[][] info = {
                {R.id.ivInfoTemp, R.string.infoTemperaturaTitolo},
                {R.id.vInfoImp, R.string.infoImpasto},
                {R.id.ivInfoTF, R.string.infoTemperaturaFarinaTitolo},
        };
        // Each info view opens a dialog titled with its string. The message check after the loop
        // applies to the last entry, the flour-temperature help.
        for (int[] caso : info) {
            Utente.tocca(main.findViewById(caso[0]));
            assertEquals(main.getString(caso[1]), shadowOf(Utente.dialogo()).getTitle().toString());
        }
        assertEquals(main.getString(R.string.infoTemperaturaFarina), Utente.messaggio(Utente.dialogo()));
    }

    @Test
    public void laTemperaturaRicordataVale15GradiAnchePerLaPosizioneZero() {
        MainActivity main = Utente.avvia();
        Utente.apri(main, R.id.nav_acqua);
        // Position zero must still be remembered. On return the screen reads 15 °C, and hand
        // kneading asks for 42 °C, two degrees more than the 40 °C at the 16 °C default.
        Utente.trascina(main.findViewById(R.id.sb_TA), 0);
        Utente.apri(main, R.id.nav_lievito);
        Utente.apri(main, R.id.nav_acqua);
        assertEquals("15°C", Utente.testo(main, R.id.tv_TA_Acqua));
        Utente.tocca(main.findViewById(R.id.tb_aMano));
        assertEquals(acqua(main, 42), Utente.testo(main, R.id.tvTempAcqua));
    }
}
