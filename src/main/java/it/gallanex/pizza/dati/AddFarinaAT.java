package it.gallanex.pizza.dati;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Background task that adds one flour to the serialized file and to the database, then refreshes
 * the fragment.
 */
public class AddFarinaAT extends AsyncTask<Void, Void, Void>{
	
	private Activity activity;
	private Farina farina;
	private DBFarineFragment fragment;
	
	public AddFarinaAT (Activity activity, Farina farina, DBFarineFragment fragment){
		this.activity=activity;
		this.farina=farina;
		this.fragment=fragment;
	}
	@Override
	protected Void doInBackground(Void... params) {
		addFarina (farina);
		return null;
	}
	
	/**
	   * Read all farine
	   */
	  private ArrayList<Farina> readFarine() {
		    ArrayList<Farina> list = new ArrayList<Farina>();
	  	try (FileInputStream fileIn=activity.openFileInput(PizzaApp.FILENAME)) {
	        ObjectInputStream is = new ObjectInputStream(fileIn);
	        try {
	            // Objects are read until EOFException ends the stream. A missing or empty file gives
	            // an empty list; an object that cannot be read gives null, so the file is not rewritten.
	            while(true){
	            	list.add((Farina)is.readObject());
	            }                        
	        } catch (ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (EOFException ioEx) {
				System.out.println("EOF");
	        } 
	        is.close();
	        fileIn.close();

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
	  	System.out.println("Presenti: "+list.size()+" farine su file");
	  	
	  	return list;  	
	  }
	  
	  /**
	   * Add a farina to the file and to the DB
	   */
	  private void addFarina(Farina farina) {
		  try {
			  ArrayList<Farina> list = readFarine();
			  // Opening for output truncates the file, so readFarine must run first and every
			  // stored flour is written back before the new one. A file that could not be read
			  // whole is left as it is, and the flour goes to the DB only.
			  if (list == null) {
				  addToDB(farina);
				  return;
			  }
			  FileOutputStream fileOut=activity.openFileOutput(PizzaApp.FILENAME, Activity.MODE_PRIVATE);
			  ObjectOutputStream os = new ObjectOutputStream(fileOut);
			  boolean exists = false;
			  for (Farina f:list){
				  os.writeObject(f);
				  // Equality is mill plus name, ignoring case; a match stops the new flour from
				  // being appended again.
				  if (f.equals(farina)){
					  exists=true;
				  }
			  }
			  if (!exists){
				  os.writeObject(farina);
			  }
			  os.close();
			  fileOut.close();
			  // The database insert runs whether or not the flour was already in the file.
			  addToDB(farina);
		  } catch (FileNotFoundException e) {
			  e.printStackTrace();
		  } catch (IOException e) {
			  e.printStackTrace();
		  }
	  }
	  
	  private void addToDB(Farina farina){
	  	SQLiteDatabase db = new DatabaseHelper(activity).getWritableDatabase();
	  	ContentValues values = new ContentValues();
	  	    // async add
	  	Log.d("TASK","START ADDING FLOUR:"+getNow());
	  	db.beginTransaction();

	  	    values.put(DatabaseHelper.MULINO, farina.getMulino());
	  	    values.put(DatabaseHelper.NOME, farina.getNome());
	  	    values.put(DatabaseHelper.MINW, farina.getMinW());
	  	    values.put(DatabaseHelper.MAXW, farina.getMaxW());
	  	    values.put(DatabaseHelper.PREFERITA, farina.getPreferita());
	  	    
	  	    db.insert(DatabaseHelper.NOME_TAB_FARINA, null, values);
	  	    values.clear();
	  	db.setTransactionSuccessful();
	  	db.endTransaction();
	  	Log.d("TASK","END ADDING FLOUR:"+getNow());
	  	db.close();
	  }
	  
	  private String getNow(){
		  // The timestamp is used only in log lines.
		  String[] ids = TimeZone.getAvailableIDs(TimeZone.SHORT);
		    GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone(ids[0]));
			Date adesso = new Date(calendar.getTimeInMillis());
			return adesso.toString();
	  }
	  
	  @Override
	  protected void onPostExecute(Void result) {
		((PizzaApp)fragment.getActivity().getApplication()).updateFarineArray(PizzaApp.MIN, PizzaApp.MAX, false);
				fragment.refresh(null);
	  	super.onPostExecute(result);
	  }
	
}
