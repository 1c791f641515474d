/*
 * Rebuilds the flour database in the background while keeping the user's favourites. A progress
 * dialog is shown first, and the ids of rows marked favourite are saved. The database file is then
 * deleted and recreated, and the flours are reloaded from the raw resource through FarinaParser.
 * All rows are inserted in one transaction, the saved favourite ids are flagged again in a second
 * one, and the dialog is dismissed when the task ends.
 */
package it.gallanex.pizza.dati;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import it.gallanex.pizza.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class CreateDBAsyncTask extends AsyncTask<Void, Boolean, Boolean>{
	
	private Activity activity;
	private Dialog dialog;
	
	public CreateDBAsyncTask (Activity activity){
		this.activity=activity;
	}

	@Override
	protected void onPreExecute() {
		// onPreExecute runs on the UI thread before doInBackground, so the dialog is up for the
		// whole rebuild; onPostExecute dismisses it.
		dialog = ProgressDialog.show(activity, activity.getText(R.string.creazioneDB),activity.getText(R.string.attendere));
		super.onPreExecute();
	}

	@Override
  protected void onPostExecute(Boolean result) {
	  // Any exception from dismiss is only logged, so it does not escape the task.
	  if (dialog!=null && dialog.isShowing()){
		  try{
		    dialog.dismiss();
		  } catch (Exception dEx){
			  Log.d("DBCreation", "Dialog no dismissed");
		  }
		}  
  	super.onPostExecute(result);
  }

	@Override
	protected Boolean doInBackground(Void... params) {
		SQLiteDatabase db = new DatabaseHelper(activity).getWritableDatabase();
		
		//memorizzo preferite
		Cursor cursor = null;
		ArrayList<Integer> preferite = new ArrayList<Integer>();
		// If the integrity check fails, no favourites are read and the list stays empty, so none
		// are restored after the rebuild.
		if (db.isDatabaseIntegrityOk()){
			cursor = db.query(DatabaseHelper.NOME_TAB_FARINA, null, null, null, null, null, DatabaseHelper.MULINO);
			if (cursor!=null){                
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// Any nonzero value in the favourite column counts as a favourite, and only
					// its _id is kept for later.
					if (cursor.getInt(cursor.getColumnIndex(DatabaseHelper.PREFERITA))!=0){
						preferite.add(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.ID)));
					}
					cursor.moveToNext();
				}
				cursor.close();
			}
		}
		
		// The connection is closed before the file is deleted; the new helper then finds no file,
		// so its onCreate creates the empty table again.
		db.close();
		activity.deleteDatabase(DatabaseHelper.NOME_DB);
		db = new DatabaseHelper(activity).getWritableDatabase();
		
		InputStream inFarine = activity.getResources().openRawResource(R.raw.farine);
		BufferedReader reader = new BufferedReader(new InputStreamReader(inFarine));
		// Parsing stops at the first empty line, and only the rows read up to that point are
		// inserted.
		ArrayList<Farina> elenco = FarinaParser.leggiFarina(reader);
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		ContentValues values = new ContentValues();
    	    // async add
    	Log.d("TASK","FOUND FLOUR:"+elenco.size());
    	Log.d("TASK","START ADDING FLOUR:"+getNow());
    	// Wrapping every insert in one transaction commits them together, not one commit per row.
    	db.beginTransaction();
    	
    	for (Farina f:elenco){
			values.put(DatabaseHelper.MULINO, f.getMulino());
			values.put(DatabaseHelper.NOME, f.getNome());
			values.put(DatabaseHelper.MINW, f.getMinW());
			values.put(DatabaseHelper.MAXW, f.getMaxW());
			values.put(DatabaseHelper.PREFERITA, f.getPreferita());
    		
			db.insert(DatabaseHelper.NOME_TAB_FARINA, null, values);
			values.clear();
    	}
    	
    db.setTransactionSuccessful();
    db.endTransaction();
      
    // Favourites are restored by their old _id values. The recreated table numbers rows again from
    // 1 in insertion order, so each id selects whichever flour sits at that position in the
    // resource.
    db.beginTransaction();
    //riassegno le preferite
    ContentValues v = new ContentValues();
    v.put(DatabaseHelper.PREFERITA, true);
    Log.d("TASK","PREFERITA "+true);
    String[] args = null;
    int count = 0;
    for (int id:preferite){
    	// The bound id is passed as a string, and LIKE with no wildcard compares it against the
    	// integer _id; count adds up the rows changed by each update.
    	String whereClause = DatabaseHelper.ID + " LIKE ?";
        args = new String[1]; // Used to set the parameter for WHERE clause
        args[0]=String.valueOf(id);
        Log.d("TASK","ID "+ args[0]);
    	count += db.update(DatabaseHelper.NOME_TAB_FARINA, v, whereClause, args);
    }
    Log.d("TASK","Record aggiornati [PREFERITE]: "+count);
    db.setTransactionSuccessful();
    db.endTransaction();
    
    Log.d("TASK","END ADDING FLOUR:"+getNow());
    db.close();
		return true;
	}
	
	/**
	 * Gives a timestamp for the log lines; Date.toString formats in the default time zone,
	 * whatever zone the calendar was built with.
	 */
	private String getNow(){
		  String[] ids = TimeZone.getAvailableIDs(TimeZone.SHORT);
		    GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone(ids[0]));
			Date adesso = new Date(calendar.getTimeInMillis());
			return adesso.toString();
	  }

}
