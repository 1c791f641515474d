package it.gallanex.pizza.dati;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**Helper tecnico fatto per la classe Farina che implementa una struttura
 * Map<Integer, Integer> e un algoritmo
 * 
 *
 */
public class ForzaHelper {
	/**
	 * Maps a W threshold to the maximum maturation hours for flours up to that W; wrapped
	 * unmodifiable in the static block so it cannot change after loading.
	 */
	private final static Map<Integer,Integer> maturazioneMap;
	static {
		
		Map<Integer,Integer> aMap= new HashMap<>();
	    aMap.put(175, 4);
	    aMap.put(225, 8);
	    aMap.put(280, 12);
	    aMap.put(320, 16);
	    
	    maturazioneMap = Collections.unmodifiableMap(aMap);
	}
	
	/**
	 * Calcola il valore ideale di W di una farina data l'ore di maturazione
	 * @param maturazione le ore massima di lievitazione della farina
	 * @return il valore ideale W
	 */
	public static String getWConsigliata(int maturazione){
		int wConsigliata = getWConsigliataMedia(maturazione);
		String risultato = "";
		
		// Only 320, the default branch for hours above 12 or for zero and negative hours, exceeds
		// 300. For example, 8 hours gives 225 and so "200-250 W".
		if (wConsigliata > 300) {
			risultato = ">300";
		} else {
			
			int wConsigliataMin = wConsigliata-25;
			int wConsigliataMax = wConsigliata+25;
			risultato = wConsigliataMin+"-"+wConsigliataMax;
		}

		risultato = risultato+" W";
		return risultato;
	}
	
	/**
	 * Torna un valore in ore relativo alla alta maturazione della farina
	 * @param farina l'oggetto farina
	 * @return il valore in ore
	 */
	public static int getHMassima (Farina farina){
		int hMassima = 0;
		int w = farina.getAvgW();
		
		// Every branch reads a key put in the static block, so get never returns null here. A W of
		// 250 gives 12 hours.
		if (w <=175){
			hMassima = maturazioneMap.get(175);
		} else if (w <=225){
			hMassima = maturazioneMap.get(225);
		} else if (w <=280){
			hMassima = maturazioneMap.get(280);
		} else {
			hMassima = maturazioneMap.get(320);
		}
		
		
		return hMassima;
	}
	
	/**
	 * Torna un valore in ore relativo alla alta maturazione della farina
	 * @param farine l'array con tutte le farine da considerare
	 * @return il valore in ore della farina con maturazione piu' alta
	 */
	public static int getHMassima (ArrayList<Farina> farine){
		// A null or empty list returns 0.
		int hMassima = 0;
		if(farine!=null){
			for (Farina farina : farine) {
				int maturazione = getHMassima(farina);
				if(maturazione>hMassima){
					hMassima=maturazione;
				}
			}
		}
		
		
		return hMassima;
	}

	/**Algoritmo per determinare la w consigliata in base alle alte ore
	 * @param maturazione le ore di maturazione della impasto
	 * @return il valore medio della W
	 */
	public static int getWConsigliataMedia(int maturazione) {
		switch (maturazione) {
		case 1:
		case 2:
		case 3:
		case 4:
			return 175;
		case 5:
		case 6:
		case 7:
		case 8:
			return 225;

		case 9:
		case 10:
		case 11:
		case 12:
			return 280;
		default:
			return 320;
		}

	}

}
