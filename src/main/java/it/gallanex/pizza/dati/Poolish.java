/*
 * Splits a dough's water, flour and salt into a preferment and the rest, and computes yeast
 * amounts for several fixed rates. Every derived value is set once in the constructor from a
 * CalcolaDosi; the setters change one field each and never recompute the others.
 */
package it.gallanex.pizza.dati;

public class Poolish {

	private double acqua;
	private double farinaPrima;
	private double farinaSeconda;
	private double sale;

	/**
	 * Fractions of farinaPrima that give ldb2, ldb3, ldb8 and ldb16.
	 */
	private double ore2 = 0.025;
	private double ore3 = 0.015;
	private double ore8 = 0.005;
	private double ore16 = 0.001;
	/**
	 * Factor that turns each ldb value into the natura value with the same suffix.
	 */
	private double naturaSuldb = 3;

	private double ldb2;
	private double ldb3;
	private double ldb8;
	private double ldb16;
	private double natura2;
	private double natura3;
	private double natura8;
	private double natura16;

	public Poolish(CalcolaDosi c) {
		acqua = c.getAcqua();
		double farinaTot = c.getFarina();
		sale = c.getSale();

		// Preferment flour equals the water, and the rest of the flour goes to farinaSeconda; e.g.
		// 300 g water and 500 g flour give 300 g and 200 g.
		farinaPrima = acqua; //per convenzione
		farinaSeconda = farinaTot - farinaPrima;

		// With 300 g of farinaPrima, ldb2 is 7.5 g and natura2 is 22.5 g.
		ldb2 = farinaPrima * ore2;
		ldb3 = farinaPrima * ore3;
		ldb8 = farinaPrima * ore8;
		ldb16 = farinaPrima * ore16;

		natura2 = naturaSuldb * ldb2;
		natura3 = naturaSuldb * ldb3;
		natura8 = naturaSuldb * ldb8;
		natura16 = naturaSuldb * ldb16;

	}

	public double getFarinaPrima() {
		return farinaPrima;
	}

	public void setFarinaPrima(double farinaPrima) {
		this.farinaPrima = farinaPrima;
	}

	public double getFarinaSeconda() {
		return farinaSeconda;
	}

	public void setFarinaSeconda(double farinaSeconda) {
		this.farinaSeconda = farinaSeconda;
	}

	public double getAcqua() {
		return acqua;
	}

	public void setAcqua(double acqua) {
		this.acqua = acqua;
	}

	public double getSale() {
		return sale;
	}

	public void setSale(double sale) {
		this.sale = sale;
	}

	public double getLdb2() {
		return ldb2;
	}

	public void setLdb2(double ldb2) {
		this.ldb2 = ldb2;
	}

	public double getLdb3() {
		return ldb3;
	}

	public void setLdb3(double ldb3) {
		this.ldb3 = ldb3;
	}

	public double getLdb8() {
		return ldb8;
	}

	public void setLdb8(double ldb8) {
		this.ldb8 = ldb8;
	}

	public double getLdb16() {
		return ldb16;
	}

	public void setLdb16(double ldb16) {
		this.ldb16 = ldb16;
	}

	public double getNatura2() {
		return natura2;
	}

	public void setNatura2(double natura2) {
		this.natura2 = natura2;
	}

	public double getNatura3() {
		return natura3;
	}

	public void setNatura3(double natura3) {
		this.natura3 = natura3;
	}

	public double getNatura8() {
		return natura8;
	}

	public void setNatura8(double natura8) {
		this.natura8 = natura8;
	}

	public double getNatura16() {
		return natura16;
	}

	public void setNatura16(double natura16) {
		this.natura16 = natura16;
	}

	public double getOre2() {
		return ore2;
	}

	public void setOre2(double ore2) {
		this.ore2 = ore2;
	}

	public double getOre3() {
		return ore3;
	}

	public void setOre3(double ore3) {
		this.ore3 = ore3;
	}

	public double getOre8() {
		return ore8;
	}

	public void setOre8(double ore8) {
		this.ore8 = ore8;
	}

	public double getOre16() {
		return ore16;
	}

	public void setOre16(double ore16) {
		this.ore16 = ore16;
	}

	public double getNaturaSuldb() {
		return naturaSuldb;
	}

	public void setNaturaSuldb(double naturaSuldb) {
		this.naturaSuldb = naturaSuldb;
	}

}
