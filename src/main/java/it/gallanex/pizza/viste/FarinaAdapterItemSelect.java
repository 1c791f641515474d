/*
 * Lists flours from a cursor in plain rows with name, mill and minw-maxw strength, alternating row
 * backgrounds, and lets a tapped row be chosen as a flour for the app. onItemClick reads the
 * tapped row from the stored cursor into a Farina. Depending on flag, it then stores that Farina
 * as F1 or F2 in PizzaApp and finishes the hosting Activity. It acts only once this adapter is
 * registered as the list's OnItemClickListener.
 */
package it.gallanex.pizza.viste;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import it.gallanex.pizza.R;
import it.gallanex.pizza.dati.DatabaseHelper;
import it.gallanex.pizza.dati.Farina;

import java.util.ArrayList;

public class FarinaAdapterItemSelect extends CursorAdapter implements AdapterView.OnItemClickListener {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Cursor given at construction; onItemClick moves it to the clicked position, so it must stay
     * open while the list is shown.
     */
    private Cursor c;
    private ArrayList<Integer> scelte;
    private int flag;
    private PizzaApp app;

    public FarinaAdapterItemSelect(Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.context = context;
        this.c = c;
        // The same int passed to super as CursorAdapter flags also decides the click outcome.
        this.flag = flags;
        // The context must be an Activity whose Application is a PizzaApp, or this cast throws
        // ClassCastException.
        this.app = (PizzaApp) ((Activity) context).getApplication();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        scelte = new ArrayList<>();

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // When the view is created for the first time, we need to tell the adapters, how
        // each item should be shown in each ListView. This is done by inflating a layout.
        final View view = mInflater.inflate(R.layout.farina_row, parent, false);
        return view;
    }

    @Override
    public void bindView(final View view, Context context, final Cursor cursor) {
        TextView tvListaFarina = (TextView) view.findViewById(R.id.tvEtichettaFarina);
        // Columns are found by name on each bind, so the cursor must contain nome, mulino, minw,
        // maxw and preferita.
        tvListaFarina.setText(cursor.getString(cursor.getColumnIndex("nome")));

        TextView tvMulino = (TextView) view.findViewById(R.id.tvMulino);
        tvMulino.setText(cursor.getString(cursor.getColumnIndex("mulino")));

        TextView tvForza = (TextView) view.findViewById(R.id.tvForza);
        // Bounds are shown as stored, for example "260-310".
        tvForza.setText(cursor.getString(cursor.getColumnIndex("minw")) + "-"
                + cursor.getString(cursor.getColumnIndex("maxw")));

        // Sfondo alternato tra righe pari e dispari
        if (cursor.getPosition() % 2 == 1) {
            // Odd positions are transparent and opaque, and even positions are white at 0.8 alpha,
            // so row 0 is white.
            view.setBackgroundColor(context.getResources().getColor(
                    android.R.color.transparent));
            view.setAlpha(1f);

        } else {
            view.setBackgroundColor(context.getResources().getColor(
                    android.R.color.white));
            view.setAlpha(0.8f);
        }

        boolean isChecked = false;
        int position = cursor.getPosition();
        // Vedo se la farina è preferita nel DB o è stata cliccata dall'utente
        if (cursor.getInt(cursor.getColumnIndex("preferita")) != 0 || scelte.contains(position)) {
            isChecked = true;
        }
    }

    /**
     * Writes preferita for rows whose _id matches idDb as text through LIKE, on a connection
     * opened and closed per call; the count of updated rows is only logged.
     */
    protected void update(int idDb, boolean preferita) {
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("preferita", preferita);
        Log.d("FarinaAdapter", "PREFERITA " + preferita);
        String where = "_id LIKE ?";
        String[] args = new String[] {String.valueOf(idDb)};
        Log.d("FarinaAdapter", "ID " + args[0]);
        int righe = db.update("farina", values, where, args);
        Log.d("FarinaAdapter", "Record aggiornati: " + righe);
        db.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // prendi i dati relativi all'item selezionato
        c.moveToPosition(position);
        // The cursor was just moved to the clicked position, so these reads describe the tapped
        // row.
        String mulino = c.getString(c.getColumnIndex("mulino"));
        String nome = c.getString(c.getColumnIndex("nome"));
        int minw = c.getInt(c.getColumnIndex("minw"));
        int maxw = c.getInt(c.getColumnIndex("maxw"));
        int preferita = c.getInt(c.getColumnIndex("preferita"));
        // preferita is copied from the cursor as read.
        Farina f = new Farina(mulino, nome, minw, maxw, preferita);


        // 1 stores F1 and 2 stores F2, and the activity is finished; other values only show the
        // flour in a Snackbar and keep the list open.
        switch (flag) {
            case 1:
                app.setF1(f);
                break;
            case 2:
                app.setF2(f);
                break;
            default:
                Snackbar.make(view, f.toString(), Snackbar.LENGTH_SHORT).show();
                return;
        }
        ((Activity) context).finish();
    }
}
