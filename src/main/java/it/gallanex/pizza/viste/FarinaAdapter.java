/*
 * Binds each flour row of a cursor into a list item showing name, mill and the minw-maxw strength
 * range, with alternating row backgrounds and a star toggle. Tapping the star builds a Farina from
 * the row and hands it to DBFarineFragment.writeObject. It then flips the row's preferita column
 * through update and shows a Snackbar. Positions starred in this adapter are kept in scelte, so a
 * rebound row still shows its star. After each database write the owning AllInOneFragment, when
 * one was given, is refreshed.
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
import android.widget.TextView;
import android.widget.ToggleButton;

import it.gallanex.pizza.R;
import it.gallanex.pizza.dati.DatabaseHelper;
import it.gallanex.pizza.dati.Farina;

import java.io.IOException;
import java.util.ArrayList;

/***
 * Adapter che gestisce l'SQlite DB
 *
 */
public class FarinaAdapter extends CursorAdapter{

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Cursor given at construction; the star listener moves it to the tapped row before reading
     * columns, so it must stay open while the list is shown.
     */
    private Cursor c;
    /**
     * Cursor positions starred through this adapter; bindView treats them as favourites even when
     * the row reads preferita 0, and a second tap removes them.
     */
    private ArrayList<Integer> scelte;
    private int flag;
    private PizzaApp app;
    /**
     * May be null; update then skips the refresh.
     */
    private AllInOneFragment fragment;

    public FarinaAdapter(Context context, Cursor c, int flags, AllInOneFragment fragment) {
        super(context, c, flags);
        this.context = context;
        this.c = c;
        this.flag = flags;
        // The context must be an Activity whose Application is a PizzaApp, otherwise this cast
        // throws ClassCastException.
        this.app = (PizzaApp) ((Activity) context).getApplication();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        scelte = new ArrayList<>();
        this.fragment = fragment;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // When the view is created for the first time, we need to tell the adapters, how
        // each item should be shown in each ListView. This is done by inflating a layout.
        final View view = mInflater.inflate(R.layout.farina_row_star, parent, false);
        return view;
    }

    @Override
    public void bindView(final View view, Context context, final Cursor cursor) {
        TextView tvListaFarina = (TextView) view.findViewById(R.id.tvEtichettaFarina);
        // Columns are looked up by name on every bind, so the cursor must contain nome, mulino,
        // minw, maxw, preferita and _id.
        tvListaFarina.setText(cursor.getString(cursor.getColumnIndex("nome")));

        TextView tvMulino = (TextView) view.findViewById(R.id.tvMulino);
        tvMulino.setText(cursor.getString(cursor.getColumnIndex("mulino")));

        TextView tvForza = (TextView) view.findViewById(R.id.tvForza);
        // Both bounds are read as strings, so a row with minw 260 and maxw 310 shows "260-310".
        tvForza.setText(cursor.getString(cursor.getColumnIndex("minw")) + "-"
                + cursor.getString(cursor.getColumnIndex("maxw")));

        // Sfondo alternato tra righe pari e dispari
        if (cursor.getPosition() % 2 == 1) {
            // Odd positions get a transparent, fully opaque row and even ones a white row at 0.8
            // alpha, so position 0 is white.
            view.setBackgroundColor(context.getResources().getColor(
                    android.R.color.transparent));
            view.setAlpha(1f);

        } else {
            view.setBackgroundColor(context.getResources().getColor(
                    android.R.color.white));
            view.setAlpha(0.8f);
        }

        //Gestisco la scelta dei preferiti.
        ToggleButton tb = view.findViewById(R.id.tb_stella);
        // The cursor position, not the database id, is what scelte and the button tag use, so both
        // hold only while the cursor order is unchanged.
        int position = cursor.getPosition();

        boolean isChecked = false;
        // Vedo se la farina è preferita nel DB o è stata cliccata dall'utente
        if (cursor.getInt(cursor.getColumnIndex("preferita")) != 0 || scelte.contains(position)) {
            isChecked = true;
        }
        // A recycled row keeps the same ToggleButton, so the row position travels in its tag and
        // the listener is replaced on each bind.
        tb.setTag(position);
        tb.setChecked(isChecked);
        tb.setOnClickListener(new View.OnClickListener() {
            // La posizione della riga è salvata nel tag della view
            @Override
            public void onClick(View view) {
                // Reads back the row this button was last bound to.
                final int backPosition = (Integer) view.getTag();
                c.moveToPosition(backPosition);
                boolean attivo = cursor.getInt(cursor.getColumnIndex("preferita")) != 0;
                // isChecked is the state before the tap: false only when the row is neither a
                // favourite in the database nor in scelte.
                boolean isChecked = true;
                if (!attivo && !scelte.contains(backPosition)) {
                    isChecked = false;
                }
                String mulino = c.getString(c.getColumnIndex("mulino"));
                String nome = c.getString(c.getColumnIndex("nome"));
                int minw = c.getInt(c.getColumnIndex("minw"));
                int maxw = c.getInt(c.getColumnIndex("maxw"));
                int preferita = c.getInt(c.getColumnIndex("preferita"));
                Farina f = new Farina(mulino, nome, minw, maxw, preferita);
                // An IOException from writeObject is only printed, and the favourite update below
                // still runs.
                try {
                    DBFarineFragment.writeObject(mContext, null, f);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Example: row 3 with preferita 0 and not in scelte gives isChecked false, so 3 is
                // added to scelte, that _id is set to preferita true and the Snackbar says
                // "aggiunta ai preferiti".
                if (!isChecked){//quindi ora è attivo
                    scelte.add(backPosition);
                    update(c.getInt(c.getColumnIndex("_id")), !isChecked);
                } else {
                    // The cast to Integer makes ArrayList remove the value, not the element at
                    // that index.
                    scelte.remove((Integer) backPosition);
                    update(c.getInt(c.getColumnIndex("_id")), !isChecked);
                }
                Snackbar.make(view, f.toString() + " " + (isChecked ? " rimossa dai " : " aggiunta ai ") + " preferiti", Snackbar.LENGTH_SHORT)
                        .show();
            }
        });

    }

    /**
     * Opens a new connection on each call, writes preferita for rows whose _id matches idDb as
     * text through LIKE, and closes the connection before refreshing the fragment; the count of
     * updated rows is only logged.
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
        if (fragment != null) fragment.refresh();
    }
}
