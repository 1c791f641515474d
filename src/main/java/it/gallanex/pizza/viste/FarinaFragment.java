/*
 * Works out how many grams of two flours to mix to reach a desired strength W and a desired total
 * weight. Four seek bars hold the two flour strengths, the desired strength and the desired grams,
 * mirrored in the fields w1, w2, wd and gd. onCreateView loads these values from shared
 * preferences or from the dose data held by the application. onResume overrides the flour
 * strengths with the flours the application holds, the bar listeners update the values while the
 * user drags, and onDetach writes them back. calcolaMix either warns or shows the gram split and
 * resizes the two scale icons; the search buttons open FarinaListActivity to pick flour 1 or 2.
 */
package it.gallanex.pizza.viste;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import it.gallanex.pizza.R;
import it.gallanex.pizza.dati.CalcolaDosi;
import it.gallanex.pizza.dati.CalcoloMixFarina;
import it.gallanex.pizza.dati.CreateDBAsyncTask;
import it.gallanex.pizza.dati.Farina;
import it.gallanex.pizza.dati.ForzaHelper;

public class FarinaFragment extends Fragment {

    private static final String TAG = "FARINA";
    /**
     * Name of the private preference file that holds the saved values and the first-run flag;
     * PRIMAVOLTA is the key of that flag, which is 0 or missing until the database task has been
     * started once.
     */
    public static final String PREFNAME = "PIZZAPREF";
    public static final String PRIMAVOLTA = "FIRST";

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Preference keys under which onDetach stores w1, w2, wd and gd, and under which onCreateView
     * reads them back.
     */
    private static final String W1 = "w1";
    private static final String W2 = "w2";
    private static final String WD = "wd";
    private static final String GD = "gd";
    private static final String FARINA1 = "farina1";
    private static final String FARINA2 = "farina2";
    private TextView tv1;
    private TextView tv2;
    /**
     * Flours taken from the application in onResume; null when none is held, or after the user
     * moves that flour's bar, which makes getNome return an empty name.
     */
    private Farina f1;
    private Farina f2;
    private int f1id;
    private int f2id;
    private SeekBar seekw1;
    private SeekBar seekw2;
    private SeekBar seekwd;
    private SeekBar seekgd;
    private ImageButton search1;
    private ImageButton search2;
    private TextView tvw1;
    private TextView tvw2;
    private TextView tvwd;
    private TextView tvgd;
    /**
     * Current strength of flour 1, flour 2 and the desired mix, plus the desired grams of flour,
     * each kept in step with its seek bar.
     */
    private int w1;
    private int w2;
    private int wd;
    private int gd;
    /**
     * Offsets for seek bar progress, so a strength W sits at progress W - 120 and a weight G at G
     * - 200 (for example wd = 300 puts its bar at 180); they are also the defaults when no
     * preference is saved.
     */
    private int BASEW=120;
    private int BASEG=200;
    /**
     * Builds the fragment and stores the section number in its argument bundle under
     * ARG_SECTION_NUMBER.
     */
    public static Fragment newInstance(int sectionNumber) {
        Fragment fragment = new FarinaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    private PizzaApp app ;
    protected SharedPreferences pref;
    protected SharedPreferences.Editor prefEditor;

    private ImageView ivF1;
    private ImageView ivF2;

    /**
     * True when the hosting activity was started with a nonzero "dosi" extra; the desired strength
     * and grams bars are then disabled here and hidden in onResume.
     */
    private boolean fromDosi=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.i(TAG, "onCreateView");
        //Se proveniente da dosi è da verificare
        fromDosi=getActivity().getIntent().getIntExtra("dosi",0)!=0;

        //ARRIVO DA DOSI O DA FARINE
        app = (PizzaApp) getActivity().getApplication();
        View rootView = inflater.inflate(R.layout.activity_farina_fragment, container, false);
        //Preferenze
        pref = getActivity().getSharedPreferences(PREFNAME, ContextWrapper.MODE_PRIVATE);
        prefEditor = pref.edit();
        //LISTENER ai pulsanti che richiamano la lista di farine
        search1 = (ImageButton) rootView.findViewById(R.id.searchFarina1);
        search2 = (ImageButton) rootView.findViewById(R.id.searchFarina2);
        ivF1=(ImageView)rootView.findViewById(R.id.ivBilancia1);
        ivF2=(ImageView)rootView.findViewById(R.id.ivBilancia2);

        //SERVE PER PASSARE I VALORI AD ALTRI FRAGMENTS (es. Forza Farina)
        CalcolaDosi dosi = app.getDosi();
        // When the application holds dose data, the desired strength comes from its getH value
        // through ForzaHelper and the desired grams from its flour amount, truncated to int. The
        // dose data is then cleared, so a later recreation falls back to the saved preferences
        // instead of applying it again.
        if (dosi!=null)
        {
            wd=ForzaHelper.getWConsigliataMedia(dosi.getH());
            gd=(int) dosi.getFarina();
            //SENTINELLA
            app.setDosi(null);
        }
        else
        {
            //Calcolo da tavola
            wd = pref.getInt(WD, BASEW);
            gd = pref.getInt(GD,BASEG);
        }
        // Flour strengths always start from preferences, defaulting to 120; onResume replaces them
        // with a held flour's average W when one exists.
        w1 = pref.getInt(W1,BASEW);
        w2= pref.getInt(W2,BASEW);

        seekwd=(SeekBar)rootView.findViewById(R.id.seekBarWdesiderata);
        seekgd=(SeekBar)rootView.findViewById(R.id.seekBarGDesiderati);

        seekw1=(SeekBar)rootView.findViewById(R.id.seekBarWfarina1);
        seekw2=(SeekBar)rootView.findViewById(R.id.seekBarWfarina2);

        // Progress is the value minus its base, e.g. gd = 250 puts its bar at 50.
        seekwd.setProgress(wd-BASEW);
        seekgd.setProgress(gd-BASEG);

        tv1=(TextView)rootView.findViewById(R.id.tv_gf1);
        tv2=(TextView)rootView.findViewById(R.id.tv_gf2);
        tvw1=(TextView)rootView.findViewById(R.id.tv_w1);
        tvw2=(TextView)rootView.findViewById(R.id.tv_w2);
        tvwd=(TextView)rootView.findViewById(R.id.tv_wd);
        tvgd=(TextView)rootView.findViewById(R.id.tv_gd);

        //Listeners
        search1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //I codici delle farine 1 e 2 passi in ritorno e li possa poi classificare
                Intent intent = new Intent(getActivity(), FarinaListActivity.class);
                // The extra tells the list which of the two flour slots is being picked.
                intent.putExtra("farina",1);
                getActivity().startActivity(intent);
            }
        });
        search2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FarinaListActivity.class);
                intent.putExtra("farina",2);
                getActivity().startActivity(intent);
            }
        });

        //INIZIALIZZAZIONE DEL DB
        if (pref.getInt(PRIMAVOLTA,0)==0)
        {
            // On first run, when the flag is 0 or absent, this starts the database creation task
            // and then stores 1 synchronously with commit, so later views skip it. The flag is
            // written without waiting for the task to finish.
            new CreateDBAsyncTask(getActivity()).execute();
            //Ora è scritto
            prefEditor.putInt(PRIMAVOLTA,1);
            prefEditor.commit();
        }
        // Coming from the dose screen the desired values are fixed, so their bars cannot be moved.
        if (fromDosi)
        {
            //Da lock
            seekgd.setEnabled(false);
            seekwd.setEnabled(false);
        }

        return rootView;
    }
    protected String getNomeFarina2() {
        return getNome(f2);
    }
    /**
     * Returns a space followed by mill and name, ready to be placed inside the format strings, or
     * an empty string when no flour is held.
     */
    private String getNome(Farina f) {
        String nome="";
        if (f!=null)
        {
            nome = " "+f.getMulino()+" "+f.getNome();
        }
        return nome;
    }
    protected String getNomeFarina1() {
        return  getNome(f1);
    }
    /**
     * Writes to the views and uses getView, so it needs onCreateView to have run; it does nothing
     * while any of the four values is zero. A mix is computed only when one flour is strictly
     * below wd and the other is at or above it; otherwise a warning replaces the gram texts and
     * both icons return to normal size.
     */
    public void calcolaMix()
    {
        if (wd!=0 && gd!=0 && w1!=0 && w2!=0)
        {
            // Both flours are at or above the target, e.g. w1 = 300, w2 = 350, wd = 280; equal
            // strengths such as w1 = w2 = wd = 320 also land here.
            if (w1>=wd&&w2>=wd)
            {
                tv1.setText("");
                tv2.setText("");
                Snackbar.make(getView(), R.string.impossibileAlte, Snackbar.LENGTH_LONG).show();
                ivF1.setScaleX(1F);ivF1.setScaleY(1F);
                ivF2.setScaleX(1F);ivF2.setScaleY(1F);
            }
            else
            {
                // Both flours are strictly below the target, e.g. wd = 400 with w1 = 300 and w2 =
                // 350.
                if (wd>w1&&wd>w2)
                {
                    tv1.setText("");
                    tv2.setText("");
                    Snackbar.make(getView(), R.string.impossibile, Snackbar.LENGTH_LONG).show();
                    ivF1.setScaleX(1F);ivF1.setScaleY(1F);
                    ivF2.setScaleX(1F);ivF2.setScaleY(1F);
                }
                else
                {
                    // Reached for cases like w1 = 260, w2 = 380, wd = 320; each flour's grams come
                    // from CalcoloMixFarina, and each icon is scaled by 1 plus that flour's
                    // percentage.
                    CalcoloMixFarina ca = new CalcoloMixFarina(w1, w2, wd, gd);
                    String formato1 = getString(R.string.gDiFarina1);
                    tv1.setText(String.format(formato1,getNomeFarina1(),ca.getGf1()));
                    String formato2 = getString(R.string.gDiFarina2);
                    tv2.setText(String.format(formato2,getNomeFarina2(),ca.getGf2()));
                    float scalef1 = 1 + ca.getPerc1();
                    float scalef2 = 1 + ca.getPerc2();
                    ivF1.setScaleX(scalef1);
                    ivF1.setScaleY(scalef1);
                    ivF2.setScaleX(scalef2);
                    ivF2.setScaleY(scalef2);
                }
            }
        }

    }
    /**
     * Saves the four values with commit before detaching so the next onCreateView restores them;
     * values that came from dose data are saved as well.
     */
    @Override
    public void onDetach() {
        prefEditor.putInt(WD,wd);
        prefEditor.putInt(GD,gd);
        prefEditor.putInt(W1,w1);
        prefEditor.putInt(W2,w2);
        prefEditor.commit();
        super.onDetach();
    }

    /**
     * Re-reads the held flours on every resume, so on returning from FarinaListActivity any flour
     * the application now holds is shown, and its average W replaces the saved or dragged value.
     */
    @Override
    public void onResume()
    {
        //READ FROM DB
        if (app!=null)
        {
            f1 = app.getF1();
            f2 = app.getF2();
        }
        if (f1 != null) w1=f1.getAvgW();
        if (f2 != null) w2=f2.getAvgW();
        // These programmatic moves reach any listener with fromUser false, so they only position
        // the bars and never change the values.
        seekw1.setProgress(w1 - BASEW);
        seekw2.setProgress(w2 - BASEW);

        //Listeners
        seekwd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The mix is recomputed only when the user releases the bar, not during the drag.
                calcolaMix();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves that land on a multiple of 5 update wd, so it changes in steps
                // of 5; dragging from 180 to 183 leaves wd at 300.
                int mod = progress % 5;
                if (fromUser && mod == 0) {
                    wd=BASEW + progress;
                    tvwd.setText(String.format(getResources().getString(R.string.inserisciWD), wd));
                }

            }
        });
        // Labels are refreshed here because the values may have changed since onCreateView.
        tvwd.setText(String.format(getResources().getString(R.string.inserisciWD), wd));
        tvgd.setText(String.format(getResources().getString(R.string.inserisciG), gd));
        tvw1.setText(String.format(getResources().getString(R.string.wDiFarina1), getNomeFarina1(), w1));
        tvw2.setText(String.format(getResources().getString(R.string.wDiFarina2), getNomeFarina2(), w2));

        seekgd.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                calcolaMix();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int mod = progress % 5;
                if (fromUser && mod == 0) {

                    gd=BASEG + progress;
                    tvgd.setText(String.format(getResources().getString(R.string.inserisciG), gd));
                }

            }
        });
        seekw1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                calcolaMix();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int mod = progress % 5;
                if (fromUser && mod == 0) {

                    w1=BASEW + progress;
                    // Setting a strength by hand drops the held flour, so its name no longer sits
                    // beside a value it may not match.
                    f1=null;
                    tvw1.setText(String.format(getResources().getString(R.string.wDiFarina1), getNomeFarina1(), w1));

                }

            }
        });

        seekw2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                calcolaMix();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int mod = progress % 5;
                if (fromUser && mod == 0) {

                    w2=BASEW + progress;
                    // Same as flour 1: a hand-set strength clears flour 2 so its label shows only
                    // the number.
                    f2=null;
                    tvw2.setText(String.format(getResources().getString(R.string.wDiFarina2), getNomeFarina2(), w2));

                }

            }
        });
        // Recomputes once with the restored values; if any value is zero nothing is shown.
        calcolaMix();
        // Replaces the desired labels with the dose-screen texts and hides the bars that
        // onCreateView already disabled.
        if (fromDosi)
        {
            //FORZA DESIDERATA
            tvwd.setText(String.format(getResources().getString(R.string.daDosiWD), wd));
            tvgd.setText(String.format(getResources().getString(R.string.daDosiG), gd));
            seekgd.setVisibility(View.GONE);
            seekwd.setVisibility(View.GONE);
        }

        super.onResume();
    }

}
