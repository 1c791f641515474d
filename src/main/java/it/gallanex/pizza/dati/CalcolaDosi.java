package it.gallanex.pizza.dati;

import android.util.Log;

/**
 * Scales a base recipe of 1000 g water, 1800 g flour and 50 g salt for 12 pizzas to the requested
 * count.
 */
public class CalcolaDosi {
	
	private static String TAG = "Calcola Dosi"; 
	
	private int acquaBase = 1000;
	private int farinaBase = 1800;
	private int saleBase = 50;
	private int pizzeBase = 12;
	private double acqua;
	private double farina;
	private double sale;
	private double lievito;
	private double idro;
	private double pesoPanetti;
	private int pesoScelto = 0;
	private int h;
	private int ta;
	private int pizze;
	
	public CalcolaDosi (int h, int ta, int pizze){
		this.h = h;
		this.ta = ta;
		this.pizze = pizze;
		calcolaDosi();
	}

	private void calcolaDosi() {
		double lievito = Lievito.getGrammi (ta, h);
		// For 6 pizzas coeff is 2, giving 500 g water, 900 g flour and 25 g salt; 0 pizzas makes
		// coeff infinite and every amount 0.
		double coeff = ((double)pizzeBase/pizze);
		this.acqua = acquaBase/coeff;
		this.farina=farinaBase/coeff;
		this.sale=saleBase/coeff;
		this.lievito=lievito/coeff;
		Log.i(TAG, this.toString());
	}

	/**
	 * @return the h
	 */
	public int getH() {
		return h;
	}

	/**
	 * @param h the h to set
	 */
	public void setH(int h) {
		this.h = h;
	}

	/**
	 * @return the ta
	 */
	public int getTa() {
		return ta;
	}

	/**
	 * @param ta the ta to set
	 */
	public void setTa(int ta) {
		this.ta = ta;
	}

	/**
	 * @return the pizze
	 */
	public int getPizze() {
		return pizze;
	}

	/**
	 * @param pizze the pizze to set
	 */
	public void setPizze(int pizze) {
		this.pizze = pizze;
	}

	/**
	 * @return the acqua
	 */
	public double getAcqua() {
		return acqua;
	}

	/**
	 * @param acqua the acqua to set
	 */
	public void setAcqua(int acqua) {
		this.acqua = acqua;
	}

	/**
	 * @return the farina
	 */
	public double getFarina() {
		return farina;
	}

	/**
	 * @param farina the farina to set
	 */
	public void setFarina(int farina) {
		this.farina = farina;
	}

	/**
	 * @return the sale
	 */
	public double getSale() {
		return sale;
	}

	/**
	 * @param sale the sale to set
	 */
	public void setSale(int sale) {
		this.sale = sale;
	}

	/**
	 * @return the lievito
	 */
	public double getLievito() {
		return lievito;
	}

	/**
	 * @param lievito the lievito to set
	 */
	public void setLievito(double lievito) {
		this.lievito = lievito;
	}
	
	public void calcolaDosi(int idratazione, boolean acquaMstrFarina) {
		double lievito = Lievito.getGrammi (ta, h);
		// Zero water means nothing has been calculated yet, so amounts are rebuilt from the base.
		if (this.acqua==0){ // primo calcolo
			double coeff = ((double)pizzeBase/pizze);
			this.acqua = acquaBase/coeff;
			this.farina=farinaBase/coeff;
			this.sale=saleBase/coeff;
			this.lievito=lievito/coeff;
		}
		double acquaOld = this.acqua;
		double farinaOld = this.farina;
		// True keeps flour and derives water, for example 900 g at 65 gives 585 g; false keeps
		// water and derives flour.
		if (acquaMstrFarina){
			this.acqua=(this.farina*idratazione/100);
		} else {
			this.farina = (this.acqua*100/idratazione );
		}
		// Salt and yeast follow the dough mass: going from 500+900 to 585+900 scales them by
		// 1485/1400.
		double coeffMolt = (this.acqua+this.farina)/(acquaOld+farinaOld);
		this.sale = this.sale*coeffMolt;
		this.lievito = this.lievito*coeffMolt;
		
		//peso panetti
		if (this.pesoScelto>0){
			this.calcolaDosiInBasePesoPanetti(pesoScelto);
		}		
		Log.i(TAG, this.toString());
	}

	/**
	 * @return the idro
	 */
	public double getIdro() {
		return calcolaIdro();
	}

	private double calcolaIdro() {
		// Also caches the value in idro, which toString shows only after this has run.
		this.idro = (this.acqua*100/this.farina);
		return this.idro;
	}
	
	/**
	 * @return the pesoPanetti
	 */
	public double getPesoPanetti() {
		return calcolaPesoPanetti();
	}

	private double calcolaPesoPanetti() {
		// Returns 0 without touching the cached field when either amount is not positive.
		if (this.farina>0 && this.acqua>0){
			this.pesoPanetti=(this.farina + this.acqua)/pizze;	
		} else {
			return 0;
		}
		
		return this.pesoPanetti;
	}

	//calcola dosi in base al peso di un panetto
	public void calcolaDosiInBasePesoPanetti (int pesoPanetto){
		// Only 180 to 250 g is accepted; other weights are ignored and pesoScelto keeps its value.
		// A 233 g ball scaled to 200 g uses coeff 0.86.
		if (pesoPanetto>=180 && pesoPanetto<=250){
			double coeff = pesoPanetto/getPesoPanetti();
			acqua=acqua*coeff;
			farina=farina*coeff;
			sale = sale*coeff;
			lievito = lievito*coeff;
			pesoScelto=pesoPanetto;
		}
		
	}

	@Override
	public String toString() {
		return "CalcolaDosi{" +
				"h=" + h +
				", ta=" + ta +
				", pizze=" + pizze +
				", acqua=" + acqua +
				", farina=" + farina +
				", sale=" + sale +
				", lievito=" + lievito +
				", idro=" + idro +
				", pesoPanetti=" + getPesoPanetti() +
				", pesoScelto=" + pesoScelto +
				'}';
	}
}
