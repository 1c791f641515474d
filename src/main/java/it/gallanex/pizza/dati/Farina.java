package it.gallanex.pizza.dati;

import java.io.Serializable;

/**
 * Flour with mill, name, W range and favourite flag. It is stored serialized in the app's file, so
 * serialVersionUID must stay unchanged for old files to load.
 */
public class Farina implements Serializable, Comparable<Farina>{

	private static final long serialVersionUID = -1430946648220421869L;
	
	private int idDb;
	private String mulino;
	private String nome;
	private int minW;
	private int maxW;
	private int preferita;	
	
	public Farina() {
		super();
	}

	public Farina(String mulino, String nome, int minW, int maxW, int preferita) {
		super();
		this.mulino = mulino;
		this.nome = nome;
		this.minW = minW;
		this.maxW = maxW;
		this.preferita=preferita;
	}

	/**
	 * @return the mulino
	 */
	public String getMulino() {
		return mulino;
	}

	/**
	 * @param mulino the mulino to set
	 */
	public void setMulino(String mulino) {
		this.mulino = mulino;
	}

	/**
	 * @return the nome
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * @param nome the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * @return the minW
	 */
	public int getMinW() {
		return minW;
	}

	/**
	 * @param minW the minW to set
	 */
	public void setMinW(int minW) {
		this.minW = minW;
	}

	/**
	 * @return the maxW
	 */
	public int getMaxW() {
		return maxW;
	}

	/**
	 * @param maxW the maxW to set
	 */
	public void setMaxW(int maxW) {
		this.maxW = maxW;
	}
	
	@Override
	public String toString(){
		return this.mulino+": "+this.nome +" ["+this.minW+"-"+this.maxW+"]";
	}
	
	public int getAvgW(){
		// Integer mean: 280 to 320 gives 300, and odd sums round down.
		return((this.getMaxW()+this.getMinW())/2);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		Farina f = (Farina)o;
		if (f==null || ! (f instanceof Farina)){
			return false;
		}
		// Only mill and name count, ignoring case; W, favourite and idDb play no part.
		if (this.mulino.equalsIgnoreCase(f.getMulino()) && this.nome.equalsIgnoreCase(f.getNome())){
			return true;
		}
		return false;
	}

	/**
	 * @return the preferita
	 */
	public int getPreferita() {
		return preferita;
	}

	/**
	 * @param preferita the preferita to set
	 */
	public void setPreferita(int preferita) {
		this.preferita = preferita;
	}

	/**
	 * @return the idDb
	 */
	public int getIdDb() {
		return idDb;
	}

	/**
	 * @param idDb the idDb to set
	 */
	public void setIdDb(int idDb) {
		this.idDb = idDb;
	}

	@Override
	public int compareTo(Farina f) {
		// Orders by mill, then name, ignoring case, which matches equals; a null mill or name
		// throws.
		String mulino1 = this.getMulino().toLowerCase();
		String mulino2 = f.getMulino().toLowerCase();
		String nome1 = this.getNome().toLowerCase();
		String nome2 = f.getNome().toLowerCase();
		//ascending order
		int n= mulino1.compareTo(mulino2);
		if (n!=0){
			return n;
		}
		return nome1.compareTo(nome2);
	}

}
