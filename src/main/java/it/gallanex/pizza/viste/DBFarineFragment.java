/*
 * Shows the flour list as a two-column staggered grid of cards, which the user narrows by a
 * strength range chosen with two spinners and by a starred-only toggle. Each filter change stores
 * the current min, max or starred flag, asks the application object to rebuild its flour list, and
 * then calls refresh so the card adapter redraws. Pro users can add a flour through a four-field
 * dialog that is checked and handed to an AddFarinaAT task; other users get a purchase prompt
 * instead. A menu item opens a colour legend built from the strength bands and colours arrays, and
 * two static helpers serialize one object to and from a fixed file in the app's external storage.
 */
package it.gallanex.pizza.viste;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import it.gallanex.pizza.R;
import it.gallanex.pizza.dati.AddFarinaAT;
import it.gallanex.pizza.dati.Farina;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Registers itself as the item-selected listener of both range spinners, so the two spinners share
 * the single onItemSelected handler.
 */
public class DBFarineFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private static final String PREFERITEFILENAME = "preferite";
    public static final String PREFNAME = "PIZZAPREF";
    public static final String PRIMAVOLTA = "FIRST";
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String TAG = "DBFARINE Fragment";
    /**
     * Upper bounds of the strength bands shown in the legend, which also fix the legend's lower
     * bounds: each band starts one above the previous bound, and the first starts at 0.
     */
    public static final int[] fasce = {120, 180, 250, 300, 450};
    public static final int tot = fasce.length;
    /**
     * Parallel to fasce: the colour at index i paints band i, so both arrays must keep the same
     * length as tot.
     */
    public static final String[] colors = {"#F2EFD5", "#98F29E", "#8F9AFF", "#EDE134", "#E08690"};
    private SQLiteDatabase db;
    private ListView list;
    private Cursor c;
    /**
     * Current range filter, which starts at the app-wide defaults and is replaced by the spinner
     * selections; onItemSelected only rebuilds the list while both are non-null.
     */
    private String min = PizzaApp.MIN, max = PizzaApp.MAX;
    private int flag;
    private Spinner spmin, spmax;

    private ArrayAdapter<CharSequence> spadapterMin;
    private ArrayAdapter<CharSequence> spadapterMax;
    private File farinePreferite;
    ImageButton ibStarred;
    FloatingActionButton bStarred;

    private PizzaApp app;

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter farinaAdapterCard;
    private RecyclerView mRecyclerView;

    protected SharedPreferences pref;
    protected SharedPreferences.Editor prefEditor;
    private View root;


    /**
     * Stores the section number in the arguments bundle rather than in a constructor, because
     * Android keeps a fragment's arguments when it recreates the fragment.
     */
    public static Fragment newInstance(int sectionNumber) {
        final DBFarineFragment fragment = new DBFarineFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

// inserimento nell'action bar di un pulsante da cui si attiva la visualizzazione nel suo layout specifico
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the legend button to the action bar; this is only called because onCreateView
        // enables setHasOptionsMenu.
        inflater.inflate(R.menu.menu_legenda, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the legend for its own item but still returns the superclass result, so the click
        // is not marked as consumed here.
        if (item.getItemId() ==  R.id.action_legenda) {
            showLegendaDialog();
        }
        return super.onOptionsItemSelected(item);
    }

// visualizzare il layout nel menu/dialog in questione e le colonne sulla base del vettore di riferimento dei colori
    private void showLegendaDialog() {
        // The dialog content comes from dialog_legenda, and the two column layouts are looked up
        // only after show(), once that content exists.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_legenda);
        builder.setView(R.layout.dialog_legenda);
        AlertDialog dialog = builder.create();
        dialog.show();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 20, 20, 20);

        LinearLayout llLeft = (LinearLayout) dialog.findViewById(R.id.llleft);
        LinearLayout llRight = (LinearLayout) dialog.findViewById(R.id.llright);

        // Builds one coloured label per band, for example i=0 gives "0 - 120", i=1 gives "121 -
        // 180", and i=4 gives "301 - 450".
        for (int i = 0; i < tot; i++) {
            int min = 0, max = 0;
            if (i > 0)
                min = fasce[i - 1] + 1;
            max = fasce[i];
            TextView tv = new TextView(getActivity());
            tv.setBackgroundColor(Color.parseColor(colors[i]));
            tv.setText(min + " - " + max);
            tv.setLayoutParams(params);
            tv.setPadding(10, 15, 10, 15);
            tv.setGravity(Gravity.CENTER);

            // Before API 23 only the Context-taking setTextAppearance exists, so older devices use
            // it with a Medium style, and newer ones use the single-argument form with Small.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                tv.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
            else
                tv.setTextAppearance(android.R.style.TextAppearance_Small);

            // The text colour is set after the text appearance, because applying an appearance can
            // reset the colour.
            tv.setTextColor(getResources().getColor(android.R.color.black));
            tv.setTypeface(null, Typeface.BOLD);
            // Alternates bands between the two columns: indices 0, 2 and 4 go left and 1 and 3 go
            // right, so with five bands the left column holds three labels.
            if (i % 2 == 0) {
                llLeft.addView(tv);
            } else {
                llRight.addView(tv);
            }
        }
    }


    /*
            METODO PRINCIPALE CHE CREA LA RECYCLERVIEW E LE ASSOCIA L'ADATTATORE APPENA CREATO.
         */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(TAG, "onCreateView");

        // Without this call, onCreateOptionsMenu is never invoked and the legend button does not
        // appear.
        this.setHasOptionsMenu(true);

        app = (PizzaApp)getActivity().getApplication();

        View rootView = inflater.inflate(R.layout.activity_farina_list, container, false);
        pref = getActivity().getSharedPreferences(PREFNAME, Activity.MODE_PRIVATE);
        prefEditor = pref.edit();


        // Same path that writeObject and readObject build, a file named by PREFERITEFILENAME
        // inside the app's external files directory.
        farinePreferite = new File(getActivity().getExternalFilesDir(null), PREFERITEFILENAME);

        /*
            Recycler View --------------------------------------------------------------------------
         */
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.farineRecyclerView);
        // Declares that item changes don't resize the RecyclerView itself, which lets it skip
        // relayout of its own bounds on adapter updates.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Fills the app's flour list for the starting range with the starred filter off before the
        // adapter wraps app.getFarine(); later filters reuse this same adapter and only notify it.
        app.updateFarineArray(min, max, false);
        farinaAdapterCard = new FarinaAdapterArrayHolder(getActivity(), app.getFarine(), 0);

        mRecyclerView.setAdapter(farinaAdapterCard);


        /* *************************************************+ *
                    INIZIO ---- BOTTONI
         ***************************************************** */

        FloatingActionButton bAdd = (FloatingActionButton) rootView.findViewById(R.id.buttAddFarina);
        bAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-pro users get a purchase prompt whose OK button opens the store page, while
                // Cancel just closes the dialog.
                if (!app.isPro()) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.pizza.pro"));
                            startActivity(i);
                        }
                    });

                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // non c'è azione se annulli
                        }
                    });

                    builder.setTitle(R.string.titolo_buy);
                    // The message is HTML from a string resource, and the message TextView is
                    // fetched after show() so its links can be made clickable with
                    // LinkMovementMethod.
                    builder.setMessage(Html.fromHtml(getString(R.string.buyHtml)));

                    android.app.AlertDialog dialog = builder.show();

                    TextView tv = (TextView) dialog.findViewById(android.R.id.message);
                    tv.setGravity(Gravity.CENTER);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    dialog.show();

                } else {
                    // Pro branch that builds the add form in code, a vertical layout with
                    // producer, name and minimum and maximum strength fields, the last two limited
                    // to numeric input.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
                    builder.setTitle(getActivity()
                            .getString(R.string.aggiungiFarina));
                    LinearLayout layout = new LinearLayout(getActivity());
                    layout.setOrientation(LinearLayout.VERTICAL);
                    final EditText mulino = new EditText(getActivity());
                    mulino.setHint(R.string.mulino);
                    final EditText nome = new EditText(getActivity());
                    nome.setHint(R.string.nome);
                    final EditText fmin = new EditText(getActivity());
                    fmin.setHint(R.string.forzamin);
                    fmin.setInputType(InputType.TYPE_CLASS_NUMBER);
                    final EditText fmax = new EditText(getActivity());
                    fmax.setHint(R.string.forzamax);
                    fmax.setInputType(InputType.TYPE_CLASS_NUMBER);

                    layout.addView(mulino);
                    layout.addView(nome);
                    layout.addView(fmin);
                    layout.addView(fmax);

                    builder.setPositiveButton(getActivity().getString(R.string.aggiungiFarina),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    String m = mulino.getText().toString();
                                    String n = nome.getText().toString();
                                    String fminS = fmin.getText().toString();
                                    String fmaxS = fmax.getText().toString();

                                    // All four fields must be non-empty before any parsing
                                    // happens; otherwise the "required fields" toast is shown and
                                    // nothing is saved.
                                    if (m != null && m.length() > 0 && n != null && n.length() > 0
                                            && fminS != null && fminS.length() > 0
                                            && fmaxS != null && fmaxS.length() > 0) {

                                        int f_min = Integer.parseInt(fminS);
                                        int f_max = Integer.parseInt(fmaxS);

                                        // Equal bounds are accepted, for example 260 and 260; a
                                        // minimum above the maximum, such as 300 and 260, only
                                        // shows a toast.
                                        if (f_min <= f_max) {
                                            Farina f = new Farina(m, n, f_min, f_max, 1);
                                            // The flour is not added to the list here; the task
                                            // gets this fragment as well as the new Farina and is
                                            // started with execute().
                                            AddFarinaAT task = new AddFarinaAT(getActivity(), f, DBFarineFragment.this);
                                            task.execute();
                                        } else
                                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.minimaMaggioreMassima), Toast.LENGTH_LONG).show();
                                    } else
                                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.obbligatorie), Toast.LENGTH_LONG).show();

                                }
                            });
                    builder.setNegativeButton(getActivity()
                                    .getString(R.string.annulla),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    builder.setView(layout);
                    builder.show();
                }
            }
        });

        /*
        	INIZIO - Riempo l'adattatore per lo spinner con l'array delle forze per farine
         */



        spmin = (Spinner) rootView.findViewById(R.id.spinnerMin);
        spmax = (Spinner) rootView.findViewById(R.id.spinnerMax);
        // Each spinner is filled from its own string-array resource, so the values that reach the
        // filter are the resource strings themselves.
        spadapterMin = ArrayAdapter.createFromResource(getActivity(),
                R.array.forzeMin, android.R.layout.simple_spinner_item);
        spadapterMin
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spmin.setAdapter(spadapterMin);
        spadapterMax = ArrayAdapter.createFromResource(getActivity(),
                R.array.forzeMax, android.R.layout.simple_spinner_item);
        spadapterMax
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spmax.setAdapter(spadapterMax);



        // Both spinners report to this fragment, and onItemSelected tells them apart by view id.
        spmin.setOnItemSelectedListener(this);
        spmax.setOnItemSelectedListener(this);


        // The star button toggles the starred-only filter through filtraFarine.
        ibStarred = (ImageButton) rootView.findViewById(R.id.ibStarred);
        ibStarred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filtraFarine(v);
            }
        });



        // Kept so that refresh can fall back to the root view when it is called with null.
        root = rootView;
        return rootView;
    }


    /**
     * Only the adapter notification drives the redraw; every call shown here passes null, and the
     * list itself must already have been rebuilt by app.updateFarineArray.
     */
    public void refresh(View view) {
        if (view != null) {
        } else {
            view = root;
        }
        Log.d(TAG,"REFRESH");
        farinaAdapterCard.notifyDataSetChanged();
    }


    /* *************************************************+ *
            METODO CHE FILTRA LA VISUALIZZAZIONE IN BASE SE SONO PREFERITE O NO
     ***************************************************** */
    boolean selected = false;
    /**
     * Flips the starred-only flag held in the field above, rebuilds the list with the current min
     * and max, and then redraws; the flag starts false, so the first tap shows only starred
     * flours.
     */
    public void filtraFarine(View view) {
        selected = !selected;
        int pinkLight = R.drawable.button_chip_pink_light;
        int pinkDark = R.drawable.button_chip_pink_dark;
        app.updateFarineArray(min, max, selected);
        refresh(null);
        // Before API 23 the one-argument getDrawable is used, and from API 23 the overload with a
        // null theme is used; a dark pink background and a filled star mark the filter as on.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ibStarred.setBackground(getResources().getDrawable(selected ? pinkDark : pinkLight));
        } else {
            ibStarred.setBackground(getResources().getDrawable(selected ? pinkDark : pinkLight,null));
        }
        ibStarred.setImageResource(selected ? R.drawable.ic_stella_piena: R.drawable.ic_stella_vuota);

    }

    /**
     * Serializes one object into the fixed preferite file, replacing any earlier content; the
     * object must be Serializable, and the key argument plays no part in choosing the file.
     */
    public static void writeObject(Context context, String key,
                                   Object object) throws IOException {

        final File farinePreferite = new File(context.getExternalFilesDir(null), PREFERITEFILENAME);

        // If writing fails, the exception propagates before either stream is closed.
        FileOutputStream fos = new FileOutputStream(farinePreferite);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(object);
        oos.close();
        fos.close();
    }
    /* *************************************************+ *
                   METODO CHE LEGGE LA PREFERENZA DI UNA FARINA
                   DAL FILE DI SALVATAGGIO
         ***************************************************** */
    public static Object readObject(Context context,
                                    String key) throws IOException, ClassNotFoundException {
        // Reads the preferite file that writeObject writes; a missing file throws
        // FileNotFoundException, and a stored class that cannot be found throws ClassNotFoundException.
        try (FileInputStream fis = new FileInputStream(new File(context.getExternalFilesDir(null), PREFERITEFILENAME));
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            return ois.readObject();
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        // Updates only the bound of the spinner that fired, keeping the other bound as it was, so
        // each change re-filters with the full current pair.
        if (parent.getId() == R.id.spinnerMin) {
            min = (String) spadapterMin.getItem(position);
            System.out.println("min="+min);
        }else if (parent.getId() == R.id.spinnerMax) {
            max = (String) spadapterMax.getItem(position);
            System.out.println("max=" + max);
        }
        // Rebuilds with the current starred flag as well, so changing the range keeps the
        // starred-only view if it is on.
        if(min !=null && max !=null) {
            app.updateFarineArray(min, max, selected);
            refresh(null);
        }
    }

    /**
     * Nothing happens when a spinner loses its selection, so the last min and max stay in force.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


}
