/*
 * Shows a list of Farina objects as RecyclerView cards, coloured by strength band, each with a
 * favourite star. A tap selects the card's flour, and a long press removes it. Star taps go
 * through doSave, which writes preferita for the flour's database id and, on success, records the
 * new state in thisViewPrefs. A rebound card then uses that state instead of the Farina's own
 * value. When flag is positive a tap stores the flour as F1 or F2 in PizzaApp and finishes the
 * activity. A long press starts RemoveFarinaAT only while a DBFarineFragment is shown in mainArea.
 */
package it.gallanex.pizza.viste;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import android.widget.ToggleButton;

import it.gallanex.pizza.R;
import it.gallanex.pizza.dati.DatabaseHelper;
import it.gallanex.pizza.dati.Farina;
import it.gallanex.pizza.dati.RemoveFarinaAT;

import java.util.ArrayList;
import java.util.HashMap;

public class FarinaAdapterArrayHolder extends RecyclerView.Adapter<FarinaAdapterArrayHolder.ViewHolder> {

    private Context context;
    /**
     * Favourite states saved by this adapter, keyed by database id; they win over
     * Farina.getPreferita, which doSave does not modify.
     */
    private HashMap<Integer, Boolean> thisViewPrefs;
    private ArrayList<Farina> dataset;
    private PizzaApp app;
    private int flag;

    public FarinaAdapterArrayHolder(Context context, ArrayList<Farina> dataset, int flag) {
        super();
        Log.d("Holder", " new");
        this.dataset = dataset;
        this.context = context;

        thisViewPrefs = new HashMap<>();
        // app and flag are set only for a FarinaListActivity; elsewhere flag stays 0 and card taps
        // do nothing.
        if (context instanceof FarinaListActivity) {
            this.app = (PizzaApp) ((Activity) context).getApplication();
            this.flag = flag;
        }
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
        final Farina  f = dataset.get(position);
        String nome = f.getNome();
        String mulino = f.getMulino();
        int minw = f.getMinW();
        int maxw = f.getMaxW();
        int p = f.getPreferita();
        // Id del DB, usato come chiave per conservare le modifiche fatte
        final int idDb = f.getIdDb();
        // Colore della card in base alla media tra MinW e MaxW
        double minMax = (maxw + minw) / 2;
        // minMax uses integer division before widening, so minw 260 and maxw 311 give 285, not
        // 285.5. The first band x with minMax <= fasce[x] picks colors[x], and a value above every
        // band keeps the last colour, colors[tot - 1].
        String thisColor = DBFarineFragment.colors[DBFarineFragment.tot - 1];
        for (int x = 0; x < DBFarineFragment.tot; x++) {
            if (minMax > DBFarineFragment.fasce[x]) continue;
            else {
                thisColor = DBFarineFragment.colors[x];
                break;
            }
        }

        // A saved tap overrides the dataset value, so a recycled holder shows the star as last
        // saved.
        Boolean pref = thisViewPrefs.get(idDb);
        if (pref != null){
            holder.setPref(pref);
        }
        else {
            holder.setPref(p != 0);
        }

        String stringminW = String.valueOf(minw);
        String stringmaxW = String.valueOf(maxw);
        holder.tvMulino.setText(mulino);
        holder.tvNome.setText(nome);
        holder.tvminW.setText(stringminW);
        holder.tvmaxW.setText(stringmaxW);
        // Color.parseColor throws IllegalArgumentException if the chosen entry is not a colour
        // string it accepts.
        holder.card.setBackgroundColor(Color.parseColor(thisColor));
        holder.tbStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ToggleButton has already flipped when onClick runs, so isChecked is the
                // newly requested state.
                boolean isChecked = ((ToggleButton)v).isChecked();
                doSave(holder, idDb, isChecked);
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag 1 stores F1 and any other positive flag F2; zero or a negative value leaves
                // the tap without effect.
                if (flag > 0) {
                    Snackbar.make(v, mulino + " " + nome + " clicked", Snackbar.LENGTH_SHORT).show();
                    if (flag == 1) {
                        app.setF1(f);
                    } else {
                        app.setF2(f);
                    }
                    ((Activity) context).finish();
                }
            }
        });

        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the flour database removes a flour; its task then refreshes that screen.
                Fragment shown = context instanceof FragmentActivity ? ((FragmentActivity) context)
                        .getSupportFragmentManager().findFragmentById(R.id.mainArea) : null;
                // Returning false leaves the long press unconsumed on any other screen.
                if (!(shown instanceof DBFarineFragment)) {
                    return false;
                }
                new RemoveFarinaAT((Activity) context, idDb, shown).execute();
                return true;
            }
        });
    }

    /**
     * Sets the star and plays the rotate animation before writing, then caches the state only if a
     * row changed. On a failed write the cache keeps its previous value, which the next bind
     * restores.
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
        return dataset.size();
    }

    /**
     * Writes preferita for rows whose _id matches idDb as text through LIKE, on a connection
     * opened and closed per call; it returns true when at least one row changed, so an unknown id
     * gives false.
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
         * Looks up each child view once per holder, so binds only set text, colours and listeners.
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
            // Mill, name and star state, used for logging.
            return tvMulino.getText() + " " + tvNome.getText() + " " + tbStar.isChecked();
        }
    }
}
