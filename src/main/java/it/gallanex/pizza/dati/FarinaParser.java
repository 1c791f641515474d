/*
 * Turns semicolon-separated lines of the form mulino;nome;minW;maxW;preferita into Farina objects;
 * for example "A;B;260;280;1" gives a flour with W from 260 to 280 and preferita 1.
 */
package it.gallanex.pizza.dati;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class FarinaParser {

	public static ArrayList<Farina> leggiFarina(BufferedReader br) {
		ArrayList<Farina> elenco = new ArrayList<Farina>();
		String linea;
		try {
			linea = br.readLine();
			// Reading ends at end of stream or at the first empty line, even if more lines follow.
			while (linea!=null && linea.length()>0){
				StringTokenizer st = new StringTokenizer(linea, ";");
				String mulino=st.nextToken();
				String nome=st.nextToken();
				// A missing field or a non-numeric value throws an unchecked exception out of this
				// method.
				int minW=Integer.parseInt(st.nextToken());
				int maxW=Integer.parseInt(st.nextToken());
				int preferita=Integer.parseInt(st.nextToken());
				elenco.add(new Farina(mulino, nome, minW, maxW, preferita));			
				linea=br.readLine();
			}
		} catch (IOException e) {
			// On an IOException, the flours read so far are still returned.
			e.printStackTrace();
		}
		return elenco;
		
	}
}
