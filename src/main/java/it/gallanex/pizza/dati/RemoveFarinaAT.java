package it.gallanex.pizza.dati;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import it.gallanex.pizza.viste.DBFarineFragment;
import it.gallanex.pizza.viste.PizzaApp;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

/**AsyncTask per la rimozione in background di una Farina
 *
 */
public class RemoveFarinaAT  extends AsyncTask<Void, Void, Void> {


    private Activity activity;
    private long farina;
    private Fragment fragment;

    public RemoveFarinaAT(Activity activity, long farina, Fragment fragment) {
        this.activity = activity;
        this.farina = farina;
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {



        // Runs off the UI thread; both the file and the database are touched here.
        removeFarina(farina);


        return null;
    }

    private void removeFarina(long farina) {
        ArrayList<Farina> allFarine = readFarine();
        ArrayList<Farina> filteredFarine = new ArrayList<>();

        DatabaseHelper mDbHelper = new DatabaseHelper(activity);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.close();

        mDbHelper = new DatabaseHelper(activity);
        db = mDbHelper.getWritableDatabase();

        // How you want the results sorted in the resulting Cursor
        String sortOrder =
                "mulino";

        String whereClause =
                "_id =?";
        String[] whereArgs = {
                String.valueOf(farina)
        };

        // The row is read before the delete so its fields can be matched against the objects
        // stored in the file.
        Cursor cursor = db.query(
                "farina",  // The table to query
                null,            // The array of columns to return (pass null to get all)
                whereClause,              // The columns for the WHERE clause
                whereArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder               // The sort order
        );

        Farina farinaDaRimuovere = null;

        // With no row for this id, farinaDaRimuovere stays null; under the equals contract nothing
        // matches it, and every file entry is kept.
        if (cursor != null && cursor.moveToFirst()) {

            String mulino = cursor.getString(cursor.getColumnIndex("mulino"));
            String nome = cursor.getString(cursor.getColumnIndex("nome"));
            int minw = cursor.getInt(cursor.getColumnIndex("minw"));
            int maxw = cursor.getInt(cursor.getColumnIndex("maxw"));
            int preferita = cursor.getInt(cursor.getColumnIndex("preferita"));

            farinaDaRimuovere = new Farina(mulino, nome, minw, maxw, preferita);
        }
        if (cursor != null) cursor.close();

        // Every file entry equal to the removed flour is dropped, so duplicates all go, and
        // matching relies on Farina.equals. A file that could not be read whole is left as it is.
        if (allFarine != null) {
            for (Farina a: allFarine) {
                if(!a.equals(farinaDaRimuovere)){
                    filteredFarine.add(a);
                }

            }
            // The file is rewritten before the database delete, so a failing delete leaves the two
            // out of step.
            writeAllFarine(filteredFarine);
        }

        // Returns the number of rows deleted, which is 0 when the id does not exist.
        int delete = db.delete("farina", whereClause, whereArgs);
        Log.d("RemoveFarinaAT", delete + " Farine rimosse");
        db.close();

    }

    @Override
    protected void onPostExecute(Void result){

        if (fragment != null) {

            // Runs on the UI thread after the removal, and only a DBFarineFragment gets refreshed.
            if (fragment instanceof DBFarineFragment) {
                //refresh dell'elenco, riletto dal DB come fa AddFarinaAT
                ((PizzaApp) activity.getApplication()).updateFarineArray(PizzaApp.MIN, PizzaApp.MAX, false);
                ((DBFarineFragment)fragment).refresh(null);
            }



        }





        super.onPostExecute(result);
    }


    /**
     * A missing or empty file yields an empty list; a file holding an object or stream that cannot
     * be read yields null.
     */
    private ArrayList<Farina> readFarine() {
        ArrayList<Farina> aFarine = new ArrayList<>();

        try (FileInputStream fis = activity.openFileInput(PizzaApp.FILENAME)) {
            ObjectInputStream ois = new ObjectInputStream(fis);

            try {
                // si legge fino alla fine del file (EOFException)
                //noinspection InfiniteLoopStatement
                while (true) {
                    // The loop ends only through EOFException, which marks the end of the stored
                    // objects.
                    aFarine.add((Farina) ois.readObject());
                }
            } catch (ClassNotFoundException e) {

                e.printStackTrace();
                return null;
            } catch (EOFException e) {
                System.out.println("EOF");
            }
            ois.close();
            fis.close();
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (EOFException e) {
            System.out.println("EOF");
        } catch (StreamCorruptedException e) {

            e.printStackTrace();
            return null;
        } catch (IOException e) {

            e.printStackTrace();
            return null;
        }
        System.out.println("Presenti: " + aFarine.size() + " farine su file");



        return aFarine;
    }

    private void writeAllFarine(ArrayList<Farina> filteredFarine) {
        FileOutputStream fos;

        {
            try {
                // MODE_PRIVATE replaces the whole file, so an empty list leaves a file holding
                // only the stream header.
                fos = activity.openFileOutput(PizzaApp.FILENAME, Context.MODE_PRIVATE);

                ObjectOutputStream oos = new ObjectOutputStream(fos);

                for (Farina a: filteredFarine) {
                        oos.writeObject(a);
                }

                oos.close();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
