/*
 * Turns a fermentation temperature and duration into grams of yeast, then into steps for splitting
 * a 25 g block to reach that amount. getGrammi reads the grid through the temperatura and ore
 * index maps, and off the grid it falls back to a formula. getProcedura breaks a gram amount down
 * greedily over the divisioni portion sizes, keeps the counts in the shared static volte array,
 * and renders them with procedimento. All state is static, and volte is replaced on each
 * getProcedura call.
 */
package it.gallanex.pizza.dati;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("SpellCheckingInspection")
public class Lievito {

    private static String panettoDiviso2 = "Panetto da 25g diviso 2";
    private static String ancora2 = ", ancora diviso 2";
    private static String eancora2 = " e ancora diviso 2";
    private static String poi3 = ", poi diviso 3";
    private static String poiancora2 = ", poi ancora diviso 2";
    private static String teNeOccorrono = "Te ne occorrono circa %s";
    /**
     * Index of the first procedimento step that divides by 3; getProcedura can jump to it, and it
     * merges portions only below it.
     */
    private static int primoDiviso3 = 4;

    /**
     * Portion sizes in grams, each reached by the procedimento step at the same index.
     */
    static private double[] divisioni = {
            12.5,    // 1    25gr / 2
            6.25,    // 2
            3.125,    // 3
            1.5626,    // 4
            1.04,    // 5
            0.52,    // 6
            0.26,    // 7
            0.13,    // 8
    };

    /**
     * Margin subtracted before rounding each portion count, so a portion is taken only when the
     * amount clearly exceeds it; e.g. 15 g gives 15/12.5 − 0.5 = 0.7, which rounds to one 12.5 g
     * portion.
     */
    static private double[] soglie = {
            0.5,    // 1
            0.5,    // 2
            0.4,    // 3
            0.3,    // 4
            0.2,    // 5
            0.2,    // 6
            0.1,    // 7
            0.02,    // 8
    };

    static private String[] procedimento = {
            panettoDiviso2 + "\n",
            panettoDiviso2 + ancora2 + "\n",
            panettoDiviso2 + ancora2 + ancora2 + "\n",
            panettoDiviso2 + ancora2 + ancora2 + ancora2 + "\n",
            panettoDiviso2 + ancora2 + ancora2 + poi3 + "\n",
            panettoDiviso2 + ancora2 + ancora2 + poi3 + poiancora2 + "\n",
            panettoDiviso2 + ancora2 + ancora2 + poi3 + poiancora2 + eancora2 + "\n",
            panettoDiviso2 + ancora2 + ancora2 + poi3 + poiancora2 + ancora2 + eancora2 + "\n",
    };

    static private double[] volte = new double[divisioni.length];

    /**
     * Maps a temperature in °C to a row of lievitoMatrix; only these four values are on the grid.
     */
    private static final Map<Integer, Integer> temperatura;

    static {
        Map<Integer, Integer> aMap = new HashMap<>();
        aMap.put(20, 0);
        aMap.put(25, 1);
        aMap.put(30, 2);
        aMap.put(35, 3);
        temperatura = Collections.unmodifiableMap(aMap);
    }

    /**
     * Maps hours to a column of lievitoMatrix; only these six values are on the grid.
     */
    private static final Map<Integer, Integer> ore;

    static {
        Map<Integer, Integer> aMap = new HashMap<>();
        aMap.put(2, 0);
        aMap.put(4, 1);
        aMap.put(6, 2);
        aMap.put(8, 3);
        aMap.put(12, 4);
        aMap.put(16, 5);
        ore = Collections.unmodifiableMap(aMap);
    }

    static double[][] lievitoMatrix = new double[][]{    // [temperatura][ore]
            {13.3, 6.7, 5.0, 3.3, 2.2, 1.7},
            {10.0, 5.0, 3.8, 2.5, 1.7, 1.3},
            {6.7, 3.3, 2.5, 1.7, 1.1, 0.8},
            {3.3, 1.7, 1.3, 0.8, 0.6, 0.4},
    };

    /**
     * Grammi di lievito per temperatura e ore; fuori tabella si usa una stima
     */
    public static double getGrammi(int ta, int h) {
        double grammi;
        try {
            // A temperature or hour missing from the maps makes get return null, and unboxing it
            // throws, which sends control to the estimate below.
            int indiceTemperatura = temperatura.get(ta);
            int indiceOre = ore.get(h);
            grammi = lievitoMatrix[indiceTemperatura][indiceOre];
        } catch (Exception e) {
            double r = 2;
            double numPanettiMedia = h==6?3.75:3.3;
            double temperaturaFattore = (40-ta)/5.0;
            // e.g. 22 °C for 10 h gives 3.3 × 2 / 10 × (18 / 5) ≈ 2.38 g.
            grammi = numPanettiMedia * r/h * temperaturaFattore;

        }
        return grammi;
    }

    public static String getProcedura(double lievitoGrammi) {
        double checkGrammi = lievitoGrammi;

        // cosi' ottengo un vettore con tutti 0 e pronto, per ogni barra
        volte = new double[divisioni.length];

        double voltediviso;

        if (lievitoGrammi <= divisioni[divisioni.length - 1]) {
            // se sono minore di 0.13 si va sull'ultimo diviso
            volte[volte.length - 1] = 1;
        } else {
            while (checkGrammi > divisioni[divisioni.length - 1]) {
                for (int i = 0; i < divisioni.length; i++) {
                    if (i > 2 && checkGrammi > 0) {
                        // When the remainder is an even whole number of grams, this pass jumps
                        // straight to the divide-by-3 step.
                        double spiccioli = checkGrammi % 2;
                        if (spiccioli == 0 || spiccioli + 0.2 == 0) {
                            i = primoDiviso3;
                        }
                    }
                    voltediviso = checkGrammi / divisioni[i];
                    if (voltediviso > 0) {
                        // Negative results round to zero or below and are stored as 0, so that
                        // portion is skipped.
                        voltediviso = Math.round(voltediviso - soglie[i]);
                        double v = (int) voltediviso;
                        volte[i] = v <= 0 ? 0 : voltediviso;
                        checkGrammi -= (volte[i] * divisioni[i]);
                        // Two equal portions that finish the amount exactly become one portion of
                        // the previous, double size.
                        if (checkGrammi == 0 && i < primoDiviso3) {
                            if (volte[i] == 2 && i > 0) {
                                volte[i] = 0;
                                volte[i - 1] += 1;
                            }
                        }

                    }
                }
            }//while
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String text = "";
        for (int i = 0; i < volte.length; i++) {
            // Two half blocks print only the first step's text, without size or count.
            if (i == 0 && volte[i] == 2) {
                text = panettoDiviso2;
            } else if (volte[i] > 0) {
                text += "(" + decimalFormat.format(divisioni[i]) + "g) ";
                text += procedimento[i];
                if (volte[i] > 1) {
                    text += String.format(teNeOccorrono, volte[i]);
                }
            }
        }
        return text;
    }

}
