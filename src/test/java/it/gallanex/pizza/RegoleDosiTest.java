/*
 * Tests the dose arithmetic directly on the data classes, with no screen involved. A CalcolaDosi
 * built from hours, temperature and ball count supplies the base doses. The tests then change its
 * hydration and ball weight, and the same doses object feeds Poolish. Lievito, ForzaHelper and
 * Acqua are checked through their static methods alone.
 */
package it.gallanex.pizza;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import it.gallanex.pizza.dati.Acqua;
import it.gallanex.pizza.dati.CalcolaDosi;
import it.gallanex.pizza.dati.Farina;
import it.gallanex.pizza.dati.ForzaHelper;
import it.gallanex.pizza.dati.Lievito;
import it.gallanex.pizza.dati.Poolish;

/** The rules behind the doses, yeast, flour strength, poolish and water screens. */
@RunWith(RobolectricTestRunner.class)
public class RegoleDosiTest {

    /**
     * Tolerance for every double comparison; expected values such as 55.56 and 233.33 are given to
     * two decimals.
     */
    private static final double D = 0.01;

    @Test
    public void leDosiScalanoLaRicettaDiDodiciPizze() {
        // Base doses: 500 g water and 900 g flour give hydration 500/900 = 55.56%, and the 1400 g
        // of dough over 6 balls gives 233.33 g per ball. The yeast is half of
        // Lievito.getGrammi(20, 8) = 3.3.
        CalcolaDosi dosi = new CalcolaDosi(8, 20, 6);
        assertEquals(500, dosi.getAcqua(), D);
        assertEquals(900, dosi.getFarina(), D);
        assertEquals(25, dosi.getSale(), D);
        assertEquals(3.3 / 2, dosi.getLievito(), D);
        assertEquals(55.56, dosi.getIdro(), D);
        assertEquals(233.33, dosi.getPesoPanetti(), D);
    }

    @Test
    public void idratazioneCambiaAcquaOFarina() {
        CalcolaDosi acqua = new CalcolaDosi(8, 20, 6);
        // With true the water follows the hydration, 65% of 900 = 585, and the flour stays put.
        // Salt scales with the dough, 25 × 1485 / 1400.
        acqua.calcolaDosi(65, true);
        assertEquals(585, acqua.getAcqua(), D);
        assertEquals(900, acqua.getFarina(), D);
        assertEquals(25 * 1485 / 1400.0, acqua.getSale(), D);

        CalcolaDosi farina = new CalcolaDosi(8, 20, 6);
        // With false the water stays at 500 and the flour becomes 500 / 0.65 = 769.23.
        farina.calcolaDosi(65, false);
        assertEquals(500, farina.getAcqua(), D);
        assertEquals(769.23, farina.getFarina(), D);
        assertEquals(65, farina.getIdro(), D);
    }

    @Test
    public void ilPesoDeiPanettiValeSoloDa180A250GrammiERestaScelto() {
        CalcolaDosi dosi = new CalcolaDosi(8, 20, 6);
        // Both 179 and 251 lie outside the accepted range and are ignored, so the weight stays at
        // 233.33.
        dosi.calcolaDosiInBasePesoPanetti(179);
        dosi.calcolaDosiInBasePesoPanetti(251);
        assertEquals(233.33, dosi.getPesoPanetti(), D);
        dosi.calcolaDosiInBasePesoPanetti(180);
        assertEquals(180, dosi.getPesoPanetti(), D);
        // The accepted 180 g weight scales the water from the base by 180 / 233.33, which gives
        // about 385.7.
        assertEquals(500 * 180 / (1400 / 6.0), dosi.getAcqua(), D);
        dosi.calcolaDosiInBasePesoPanetti(250);
        // A later hydration change keeps the ball weight chosen before it.
        dosi.calcolaDosi(70, true);
        assertEquals(250, dosi.getPesoPanetti(), D);
        assertEquals(70, dosi.getIdro(), D);
    }

    @Test
    public void lievitoDaTabellaOStimato() {
        // Arguments are temperature, then hours. These four pairs return fixed values.
        assertEquals(3.3, Lievito.getGrammi(20, 8), D);
        assertEquals(0.4, Lievito.getGrammi(35, 16), D);
        assertEquals(13.3, Lievito.getGrammi(20, 2), D);
        assertEquals(4.5, Lievito.getGrammi(22, 6), D);
        // Other pairs are worked out: 16°C for 8 hours gives 3.3 × 2 / 8 × 24 / 5 = 3.96, and 20°C
        // for 5 hours gives 3.3 × 2 / 5 × 4 = 5.28.
        assertEquals(3.3 * 2 / 8 * 24 / 5, Lievito.getGrammi(16, 8), D);
        assertEquals(3.3 * 2 / 5 * 4, Lievito.getGrammi(20, 5), D);
    }

    @Test
    public void proceduraAdOcchio() {
        // Each procedure line starts with a gram amount and then the halvings and thirds of a 25 g
        // block. For 7 g there are two lines: 6.2 g (25/2/2) and 1.0 g (25/2/2/2/3).
        String meta = "Panetto da 25g diviso 2";
        assertEquals("(0.1g) " + meta + ", ancora diviso 2, ancora diviso 2, poi diviso 3, poi ancora diviso 2,"
                + " ancora diviso 2 e ancora diviso 2\n", Lievito.getProcedura(0.05));
        assertEquals("(12.5g) " + meta + "\n", Lievito.getProcedura(12.5));
        assertEquals("(6.2g) " + meta + ", ancora diviso 2\n(1.0g) " + meta
                + ", ancora diviso 2, ancora diviso 2, poi diviso 3\n", Lievito.getProcedura(7));
        // For 40 g the procedure adds a "Te ne occorrono circa 3.0" count after the 12.5 g line,
        // followed by lines for the rest.
        assertEquals("(12.5g) " + meta + "\nTe ne occorrono circa 3.0(1.6g) " + meta
                + ", ancora diviso 2, ancora diviso 2, ancora diviso 2\n(1.0g) " + meta
                + ", ancora diviso 2, ancora diviso 2, poi diviso 3\n", Lievito.getProcedura(40));
    }

    @Test
    public void forzaConsigliataEOreMassime() {
        // Hours map to a recommended W band; both 16 and 0 fall to ">300 W".
        assertEquals("150-200 W", ForzaHelper.getWConsigliata(4));
        assertEquals("200-250 W", ForzaHelper.getWConsigliata(8));
        assertEquals("255-305 W", ForzaHelper.getWConsigliata(12));
        assertEquals(">300 W", ForzaHelper.getWConsigliata(16));
        assertEquals(">300 W", ForzaHelper.getWConsigliata(0));

        // getHMassima takes a single flour or a list; an empty list and a null list both give 0.
        Farina debole = new Farina("M", "debole", 150, 200, 0);
        Farina media = new Farina("M", "media", 240, 260, 0);
        Farina forte = new Farina("M", "forte", 300, 400, 0);
        assertEquals(4, ForzaHelper.getHMassima(debole));
        assertEquals(12, ForzaHelper.getHMassima(media));
        assertEquals(16, ForzaHelper.getHMassima(forte));
        assertEquals(12, ForzaHelper.getHMassima(new ArrayList<>(Arrays.asList(debole, media))));
        assertEquals(0, ForzaHelper.getHMassima(new ArrayList<Farina>()));
        assertEquals(0, ForzaHelper.getHMassima((ArrayList<Farina>) null));
    }

    @Test
    public void poolishDalleDosi() {
        // The poolish takes its first flour equal to the 500 g of water and its second flour from
        // the rest, 900 − 500 = 400. Each natura amount is three times the ldb amount with the
        // same suffix: 37.5 against 12.5, and 1.5 against 0.5.
        Poolish poolish = new Poolish(new CalcolaDosi(8, 20, 6));
        assertEquals(500, poolish.getFarinaPrima(), D);
        assertEquals(400, poolish.getFarinaSeconda(), D);
        assertEquals(25, poolish.getSale(), D);
        assertEquals(12.5, poolish.getLdb2(), D);
        assertEquals(7.5, poolish.getLdb3(), D);
        assertEquals(2.5, poolish.getLdb8(), D);
        assertEquals(0.5, poolish.getLdb16(), D);
        assertEquals(37.5, poolish.getNatura2(), D);
        assertEquals(1.5, poolish.getNatura16(), D);
    }

    @Test
    public void temperaturaDellAcqua() {
        // The two-argument form supplies the 19 that the three-argument form takes as its middle
        // argument; both results are subtracted from 72, giving 21 and 23.
        assertEquals(72 - (20 + 19 + 12), Acqua.calcolaTemperatura(20, 12));
        assertEquals(72 - (25 + 18 + 6), Acqua.calcolaTemperatura(25, 6, 18));
    }
}
