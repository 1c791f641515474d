package it.gallanex.pizza.dati;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import it.gallanex.pizza.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**AsyncTask per la ricerca delle farine per mulino nel database
 * 
 *
 */
public class SearchDBAsyncTask extends AsyncTask<String, Boolean, ArrayList<Farina>> {

	private Activity activity;

	private Dialog dialog;

	public SearchDBAsyncTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Shown on the UI thread before doInBackground starts, and dismissed in onPostExecute.
		dialog = ProgressDialog.show(activity, activity.getText(R.string.queryDB), activity.getText(R.string.attendere));
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(ArrayList<Farina> result) {
		super.onPostExecute(result);
		dialog.dismiss();
	}

	@Override
	protected ArrayList<Farina> doInBackground(String... params) {
		DatabaseHelper mDbHelper = new DatabaseHelper(activity);
		SQLiteDatabase db = mDbHelper.getWritableDatabase();


		// Raggruppamento dei risultati per mulino
		String groupBy =
				"mulino";

		String whereClause =
				"mulino LIKE ? ";
		// The wildcards match the text anywhere in mulino, so an empty string matches every row.
		// Passing it as an argument keeps the text out of the SQL.
		String[] whereArgs = {
				"%" + params[0] + "%"
		};

		// GROUP BY mulino returns one row per mill. SQLite takes the other columns from an
		// arbitrary row of each group.
		Cursor cursor = db.query(
				"farina",  // The table to query
				null,            // The array of columns to return (pass null to get all)
				whereClause,              // The columns for the WHERE clause
				whereArgs,          // The values for the WHERE clause
				groupBy,                   // group the rows by mulino
				null,                   // don't filter by row groups
				null               // no sort order
		);

		ArrayList<Farina> farine = new ArrayList<>();

		// On an empty cursor moveToFirst leaves it after the last row, so the loop never runs.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			String mulino = cursor.getString(cursor.getColumnIndex("mulino"));
			String nome = cursor.getString(cursor.getColumnIndex("nome"));
			int maxw = cursor.getInt(cursor.getColumnIndex("maxw"));
			int minw = cursor.getInt(cursor.getColumnIndex("minw"));
			int preferita = cursor.getInt(cursor.getColumnIndex("preferita"));

			farine.add(new Farina(mulino, nome, minw, maxw, preferita));

			cursor.moveToNext();
		}
		cursor.close();
		db.close();






		// The flours found, one per mill, reach the caller through get() or onPostExecute.
		return farine;
	}


	private String getNow(){
		String[] zone = TimeZone.getAvailableIDs(0);
		TimeZone tz = TimeZone.getTimeZone(zone[0]);
		Calendar cal = new GregorianCalendar(tz);

		Date dNow = new Date(cal.getTimeInMillis() );

		String sdNow = dNow.toString() ;

		return sdNow;
	}

}
