/*
 * Keeps state shared by all screens for the life of the process: pizza count, hours, temperature,
 * two selected flours, the current CalcolaDosi and the flour list, each behind plain getters and
 * setters. updateFarineArray refills that list from the farina table of the SQLite database,
 * filtered by W range and optionally by the favourite flag. isPro tells screens such as
 * LievitoFragment which set of choices to offer.
 */
package it.gallanex.pizza.viste;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import it.gallanex.pizza.dati.CalcolaDosi;
import it.gallanex.pizza.dati.DatabaseHelper;
import it.gallanex.pizza.dati.Farina;

import java.util.ArrayList;
import java.util.Collections;

public class PizzaApp extends Application {

    private static final String TAG = "PizzaHomeAPP";

    // costanti per il db
    public static String FILENAME = "FarinePersonali";
    /**
     * Kept as strings so they can be bound to the ? placeholders of the query in
     * updateFarineArray.
     */
    public static final String MIN = "0";
    public static final String MAX = "500";

    /**
     * Set once in onCreate to the application context, so it lives as long as the process.
     */
    private static Context mContext;
    
    //parametri di base per le varie finestre
    private int pizze;
    private int ore;
    private int temperatura;
    private Farina f1;
    private Farina f2;
    
    // variabili usate per calcolare i dosi
    private CalcolaDosi dosi;

    // array con le farine dal db
    private ArrayList<Farina> farine;

    // serve per sapere se è la prima volta che entro nella app
    private boolean primaVolta;

    // db
    private SQLiteDatabase db;

    @Override
    public void onCreate() {
        super.onCreate();
        PizzaApp.mContext = getApplicationContext();

    }

    public Farina getF1() {
        return f1;
    }

    public void setF1(Farina f1) {
        this.f1 = f1;
    }

    public Farina getF2() {
        return f2;
    }

    public void setF2(Farina f2) {
        this.f2 = f2;
    }

    public void setPizze(int pizze) {
        this.pizze = pizze;
    }

    public int getH() {
        return ore;
    }

    public void setH(int h) {
        this.ore = h;
    }

    public int getTa() {
        return temperatura;
    }

    public void setTa(int ta) {
        this.temperatura = ta;
    }

    public int getPizze() {
        return pizze;
    }

    public CalcolaDosi getDosi() {
        return dosi;
    }

    public void setDosi(CalcolaDosi dosi) {
        this.dosi = dosi;
    }

    public boolean isPrimaVolta() {
        return primaVolta;
    }

    public void setPrimaVolta(boolean primaVolta) {
        this.primaVolta = primaVolta;
    }

    public ArrayList<Farina> getFarine() {
        return farine;
    }

    public void setFarine(ArrayList<Farina> farine) {
        this.farine = farine;
    }


    /**
     * Metodo che aggiorna l'array con le farine nel DB
     * 
     * @param min
     * @param max
     * @param mostraPreferiti
     */
    public void updateFarineArray(String min, String max,
            boolean mostraPreferiti) {

        Log.d("Pizza@Home APP ", "updateFarineArray " + min + " - " + max);

        // The same list object is reused and cleared rather than replaced, so a reference obtained
        // earlier from getFarine sees the new contents.
        if (farine == null) {
            farine = new ArrayList<Farina>();
        }
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        db = dbHelper.getWritableDatabase();

        String condizioni;
        String[] selArgs;

        // A flour passes only if its whole W range lies inside [min, max]. With min "300" and max
        // "500", a flour with minw 280 and maxw 320 is excluded because 280 < 300. The favourite
        // variant also requires preferita to match "1".
        if (!mostraPreferiti) {
            condizioni = "minw >= ? and maxw <= ?";
            selArgs = new String[] { min, max };

        } else {
            condizioni = "minw >= ? and maxw <= ? and preferita LIKE ?";
            selArgs = new String[] { min, max, "1" };
        }

        Cursor c = db.query("farina", null, condizioni,
                selArgs, null, null, "mulino");

        // On an empty result the cursor ends up after the last row, so the loop below never runs
        // and the list ends empty.
        c.moveToFirst();

        farine.clear();

        while (!c.isAfterLast()) {
            Farina f = new Farina();

            String nome = c.getString(c
                    .getColumnIndex("nome"));
            String mulino = c.getString(c
                    .getColumnIndex("mulino"));
            int minw = c.getInt(c
                    .getColumnIndex("minw"));
            int maxw = c.getInt(c
                    .getColumnIndex("maxw"));
            // integer 1 - 0 true - false
            int preferita = c.getInt(c
                    .getColumnIndex("preferita"));

            int idDB = c
                    .getInt(c.getColumnIndex("_id"));

            f.setNome(nome);
            f.setMulino(mulino);
            f.setMinW(minw);
            f.setMaxW(maxw);
            f.setPreferita(preferita);
            f.setIdDb(idDB);
            
            farine.add(f);
            c.moveToNext();
        }
        // After this log the list is re-sorted by Farina's natural ordering. Collections.sort is
        // stable, so the SQL ordering by mulino only decides the order of flours that compare
        // equal.
        Log.d("Pizza@Home APP ", "farineArray [" + min + " - " + max + "] elements: "
                + farine.size());

        // ordino le farine
        Collections.sort(farine);

        // Each call opens its own helper and database and closes both here.
        c.close();
        db.close();

    }



    /**
     * Metodo che ritorna true oppure false a seconda se l'app è la versione Pro
     * 
     * @return
     */
    public boolean isPro() {

        // Compares two fixed literals case-insensitively. With these values the result is false,
        // so callers such as LievitoFragment take the branch with the six-value hours table.
        return "free".equalsIgnoreCase("pro");
    }


}
