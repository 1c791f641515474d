/*
 * Defines the single flour table and the column names that the tasks use for inserts, queries and
 * updates. The schema version is 1: onCreate builds the table when the file does not exist, and
 * onUpgrade does nothing.
 */
package it.gallanex.pizza.dati;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	public static final String NOME_TAB_FARINA = "farina";
	public static final String NOME_DB = "farine.db";
	
	public static final String ID = "_id";
	
	public static final String MULINO = "mulino";
	public static final String NOME = "nome";
	public static final String MINW = "minw";
	public static final String MAXW = "maxw";
	public static final String PREFERITA = "preferita";

	public DatabaseHelper(Context context) {
		// As long as this version stays 1, onUpgrade is never called.
		super(context, NOME_DB, null, 1);
	}

	/**
	 * IF NOT EXISTS keeps repeated execution harmless; _id autoincrements, so each insert gets a
	 * new id.
	 */
	private static final String FARINA_TAB_CREATE = 
			"CREATE TABLE IF NOT EXISTS " + NOME_TAB_FARINA+" (" 
			+ ID + " integer primary key autoincrement, "
			+ MULINO + " text, "
			+ NOME + " text, "
			+ MINW + " integer, "
			+ MAXW + " integer, "
			+ PREFERITA + " boolean );";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(FARINA_TAB_CREATE);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		if (!db.isReadOnly()) {
			// Enable foreign key constraints
			db.execSQL("PRAGMA foreign_keys=ON;");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int vecchia, int nuova) {
	}

}
