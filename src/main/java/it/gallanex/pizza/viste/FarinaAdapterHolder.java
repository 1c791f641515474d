/*
 * Binds rows of a flour cursor to RecyclerView cards and shows a favourite star on each. Each card
 * is coloured by the mean of its minw and maxw against DBFarineFragment's bands. onBindViewHolder
 * moves the shared cursor to the bound position before reading any column, so the cursor must stay
 * open for the adapter's life. Star taps call doSave, which writes preferita by _id. When a row is
 * updated it also records the state in thisViewPrefs, which later binds prefer over the cursor's
 * column.
 */
package it.gallanex.pizza.viste;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import it.gallanex.pizza.R;
import it.gallanex.pizza.dati.DatabaseHelper;

import java.util.HashMap;

public class FarinaAdapterHolder extends RecyclerView.Adapter<FarinaAdapterHolder.ViewHolder> {

    private Context context;
    /**
     * Shared read position; every bind repositions it, so no other code should rely on where it
     * points.
     */
    private Cursor cursor;
    /**
     * Saved favourite states keyed by _id, overriding the cursor's preferita column, which this
     * adapter never requeries.
     */
    private HashMap<Integer, Boolean> thisViewPrefs;

    public FarinaAdapterHolder(Context context, Cursor cursor) {
        super();
        Log.d("Holder", " new");
        this.cursor = cursor;
        this.context = context;

        thisViewPrefs = new HashMap<>();

        // The cursor must be non-null here; its count is logged and shown in a Toast as soon as
        // the adapter is built.
        Log.d("Holder", "Cursor count: " + cursor.getCount());
        Toast.makeText(context, "DEBUG - Cursor count: "+ cursor.getCount(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.farina_holder_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // getItemCount equals the cursor count, so position is always a valid row for this move.
        cursor.moveToPosition(position);
        // Colore della card in base alla media tra MinW e MaxW
        double minMax = (cursor.getInt(cursor.getColumnIndex("maxw")) + cursor.getInt(cursor.getColumnIndex("minw"))) / 2;
        String thisColor = DBFarineFragment.colors[DBFarineFragment.tot - 1];
        for (int x = 0; x < DBFarineFragment.tot; x++) {
            if (minMax > DBFarineFragment.fasce[x]) continue;
            else {
                thisColor = DBFarineFragment.colors[x];
                break;
            }
        }
        int preferita = cursor.getInt(cursor.getColumnIndex("preferita"));
        // Id del DB, usato come chiave per conservare le modifiche fatte
        final int idDb = cursor.getInt(cursor.getColumnIndex("_id"));
        Log.d("Holder - onBindView", "Pos: " + position + " id: " + idDb);
        // A state saved by a tap wins over the cursor's column.
        Boolean pref = thisViewPrefs.get(idDb);
        if (pref != null){
            holder.setPref(pref);
        }
        else {
            holder.setPref(preferita != 0);
        }
        String mulino = cursor.getString(cursor.getColumnIndex("mulino"));
        String nome = cursor.getString(cursor.getColumnIndex("nome"));
        // Strength bounds are read as strings so they appear exactly as stored.
        String minW = cursor.getString(cursor.getColumnIndex("minw"));
        String maxW = cursor.getString(cursor.getColumnIndex("maxw"));
        holder.tvMulino.setText(mulino);
        holder.tvNome.setText(nome);
        holder.tvminW.setText(minW);
        holder.tvmaxW.setText(maxW);
        holder.card.setBackgroundColor(Color.parseColor(thisColor));
        holder.tbStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle has already flipped, so this is the state the user asked for.
                boolean isChecked = ((ToggleButton)v).isChecked();
                doSave(holder, idDb, isChecked);
            }
        });
    }

    /**
     * Updates and animates the star before writing; thisViewPrefs changes only when update reports
     * at least one changed row.
     */
    public void doSave(ViewHolder holder, int idDb, boolean isChecked){
        holder.tbStar.setChecked(isChecked);
        Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
        holder.tbStar.startAnimation(rotate);
        boolean ok = update(idDb, isChecked);
        if (ok) {
            thisViewPrefs.put(idDb, isChecked);
        }
    }

    @Override
    public int getItemCount() {
        return cursor.getCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Log.d("FarinaAdapterHolder", "onAttachedToRecyclerView");
        // Forces a full rebind whenever the adapter is attached to a RecyclerView.
        notifyDataSetChanged();
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        Log.d("FarinaAdapterHolder", "onViewRecycled");
        // Logs mill, name and star state of the holder being recycled.
        Log.d("FarinaAdapterHolder", holder.toString());
        super.onViewRecycled(holder);
    }

    /**
     * Opens and closes a connection on each call and matches _id as text via LIKE; true means at
     * least one row was updated.
     */
    protected boolean update(int idDb, boolean preferita) {
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("preferita", preferita);
        Log.d("FarinaAdapterHolder", "PREFERITA " + preferita);
        String where = "_id LIKE ?";
        String[] args = new String[] {String.valueOf(idDb)};
        Log.d("FarinaAdapterHolder", "ID " + args[0]);
        int righe = db.update("farina", values, where, args);
        Log.d("FarinaAdapterHolder", "Record aggiornati: " + righe);
        db.close();
        return righe > 0;
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNome;
        public TextView tvMulino;
        public TextView tvminW;
        public TextView tvmaxW;
        public TextView aggiungi;
        public CardView cardView;
        public ToggleButton tbStar;
        public RelativeLayout card;

        /**
         * Caches the child view lookups so each bind only fills them.
         */
        public ViewHolder(View v) {
            super(v);
            tvMulino = (TextView) v.findViewById(R.id.tvMulino);
            tvNome = (TextView) v.findViewById(R.id.tvNome);
            tvminW = (TextView) v.findViewById(R.id.tvMinW);
            tvmaxW = (TextView) v.findViewById(R.id.tvMaxW);
            cardView = (CardView) v.findViewById(R.id.card_view);
            card = (RelativeLayout) v.findViewById(R.id.card);
            aggiungi = (TextView) v.findViewById(R.id.aggiungiAiPreferiti);
            tbStar = (ToggleButton) v.findViewById(R.id.tbStar);
        }

        public void setPref(boolean isChecked){
            this.tbStar.setChecked(isChecked);
        }

        @Override
        public String toString() {
            return tvMulino.getText() + " " + tvNome.getText() + " " + tbStar.isChecked();
        }
    }
}
