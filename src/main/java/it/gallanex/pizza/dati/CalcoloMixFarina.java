package it.gallanex.pizza.dati;

/**
 * Splits gd grams between two flours so the blend reaches strength wd.
 */
public class CalcoloMixFarina {
	private Farina f1;
	private Farina f2;
	private int wd;
	private int gd;
	private int gf1;
	private int gf2;
	private float perc1;
	private float perc2;
	private int parti1;
	private int parti2;
	private int w1;
	private int w2;
	
	public CalcoloMixFarina (Farina f1, Farina f2, int wd, int gd){
		this.f1=f1;
		this.f2=f2;
		this.wd=wd;
		this.gd=gd;
		
		calcola();
	}

	public CalcoloMixFarina(int w1, int w2, int wd, int gd) {
		super();
		this.w1 = w1;
		this.w2 = w2;
		this.wd = wd;
		this.gd = gd;
		calcolaInt();
	}
	public void calcola (){
		
		int wMediaF1 = (f1.getMaxW()+f1.getMinW())/2;
		int wMediaF2 = (f2.getMaxW()+f2.getMinW())/2;
		
		
		// Each flour gets parts equal to the other's distance from the target. Averages 200 and
		// 400 with target 350 give 50 and 150 parts, that is 25% and 75%.
		parti1=Math.abs(wd-wMediaF2);
		parti2=Math.abs(wd-wMediaF1);		
		// A zero total, when both flours equal the target, makes the percentages NaN and both gram
		// amounts 0.
		int partiTot = (parti1+parti2);
		float rapp = ((float)gd/partiTot);
		// Truncating to int can leave gf1 plus gf2 slightly below gd.
		gf1 = (int) (parti1*rapp);
		gf2 = (int) (parti2*rapp);
		perc1 = ((float)parti1/partiTot);
		perc2 = ((float)parti2/partiTot);
		
	
	}

	public void calcolaInt() {
		// The same split, with the strengths given directly.
		parti1=Math.abs(wd-w2);
		parti2=Math.abs(wd-w1);		
		int partiTot = (parti1+parti2);
		float rapp = ((float)gd/partiTot);
		gf1 = (int) (parti1*rapp);
		gf2 = (int) (parti2*rapp);
		perc1 = ((float)parti1/partiTot);
		perc2 = ((float)parti2/partiTot);
	}
	/**
	 * @return the f1
	 */
	public Farina getF1() {
		return f1;
	}
	/**
	 * @param f1 the f1 to set
	 */
	public void setF1(Farina f1) {
		this.f1 = f1;
	}
	/**
	 * @return the f2
	 */
	public Farina getF2() {
		return f2;
	}
	/**
	 * @param f2 the f2 to set
	 */
	public void setF2(Farina f2) {
		this.f2 = f2;
	}
	/**
	 * @return the gf1
	 */
	public int getGf1() {
		return gf1;
	}
	/**
	 * @param gf1 the gf1 to set
	 */
	public void setGf1(int gf1) {
		this.gf1 = gf1;
	}
	/**
	 * @return the gf2
	 */
	public int getGf2() {
		return gf2;
	}
	/**
	 * @param gf2 the gf2 to set
	 */
	public void setGf2(int gf2) {
		this.gf2 = gf2;
	}
	/**
	 * @return the perc1
	 */
	public float getPerc1() {
		return perc1;
	}
	/**
	 * @param perc1 the perc1 to set
	 */
	public void setPerc1(float perc1) {
		this.perc1 = perc1;
	}
	/**
	 * @return the perc2
	 */
	public float getPerc2() {
		return perc2;
	}
	/**
	 * @param perc2 the perc2 to set
	 */
	public void setPerc2(float perc2) {
		this.perc2 = perc2;
	}
	
}
