/*
 * Computes a temperature as 72 (three times TIMPASTO) minus ta, the previous ta and h; for example
 * ta=20, h=10 gives 72-(20+19+10)=23.
 */
package it.gallanex.pizza.dati;

public class Acqua {
	
	private static int TIMPASTO = 24; // temperatura dell'impasto
	
	public static int calcolaTemperatura (int ta, int h){		
		// Assumes the previous value is one below ta.
		return calcolaTemperatura (ta, h, ta-1);
		
	}
	
	public static int calcolaTemperatura (int ta, int h, int taPrecedente){		
		return (TIMPASTO*3) - (ta + taPrecedente + h);
		
	}
}
