/*
 * Drives the pizza setup screen, where the user picks a pizza count, a rise time and a room
 * temperature, sees their favourite flours, and then passes those values to DosiPersonalizzate
 * through the shared PizzaApp object. onCreateView wires the views and listeners and restores
 * hours and temperature from SharedPreferences as seekbar positions. It also opens a readable
 * database and calls refresh, which loads the favourite flours and the most rise hours they allow
 * (hM). onActivityCreated then draws one view per pizza, onDetach writes the seekbar positions and
 * the count back, and onDestroyView closes the database.
 */
package it.gallanex.pizza.viste;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import it.gallanex.pizza.R;
import it.gallanex.pizza.dati.DatabaseHelper;
import it.gallanex.pizza.dati.Farina;
import it.gallanex.pizza.dati.ForzaHelper;

import java.util.ArrayList;

public class AllInOneFragment extends Fragment {

    /**
     * Preference key for the temperature seekbar position; the stored value is the offset above
     * baseTA, not degrees.
     */
    public static final String TA = "temperatura";
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Preference key for the hours seekbar position, which is an index into ore or orePro rather
     * than a number of hours.
     */
    private static final String ORE = "ore";
    /**
     * Hours offered without pro: seekbar positions 0 to 5 map to these values, so position 3 gives
     * 8 hours.
     */
    private static final int ore[] = {2, 4, 6, 8, 12, 16};
    /**
     * Hours offered with pro, one for each hour from 2 to 24, so position p gives p + 2 hours.
     */
    private static final int orePro[] = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
            24};
    /**
     * h holds hours and ta holds degrees Celsius, not seekbar positions; these are the values the
     * calculate buttons hand on.
     */
    private int h, ta;
    String selection;

    protected SharedPreferences pref;
    protected SharedPreferences.Editor prefEditor;

    /**
     * Current pizza count; the minus button never lowers it below 1.
     */
    private int pizze = 1;
    /**
     * Added to the seekbar position, so position 0 is 15°C and position 10 is 25°C.
     */
    private int baseTA = 15;// temperatura minima

    private ImageButton piu, meno, infoTempo, infoTemperatura, calcolaFloating;
    private Button calc;
    private ImageView ivTempo, ivTA;
    private LinearLayout llayout;
    private SeekBar seekbarTA, seekbarH;
    private TextView tvore, tvtemp, tvTempDomanda, tvOreDomanda, totPizze, tvFarinePreferite;
    private HorizontalScrollView scrollView;
    private View rootView;
    private Drawable pizzaAlpha;
    private RecyclerView.Adapter farinaAdapterCard;
    private RecyclerView.LayoutManager mLayoutManager;
    private SQLiteDatabase db;
    /**
     * Cursor of the latest refresh query; refresh closes it once the rows are copied out.
     */
    private Cursor c;
    /**
     * hM is the most rise hours the favourite flours allow, set in refresh, and 0 turns the
     * warning off; flag is passed to the adapter unchanged.
     */
    private int hM, flag;
    private ArrayList<Farina> preferite;
    private RecyclerView mRecyclerView;
    private PizzaApp app;

    /**
     * Bound to the ? in selection, so refresh loads only rows whose preferita column matches 1.
     */
    String[] args = new String[]{"1"};
    /**
     * Non-pro cap: plus is accepted while pizze <= 3, so the count stops at 4.
     */
    private int pro = 3;

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static Fragment newInstance(int sectionNumber) {
        // Stores the section number in the arguments bundle; this class never reads it back.
        AllInOneFragment fragment = new AllInOneFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_all_in_one_content, container, false);
        // The PizzaApp object carries pizze, h, ta and dosi between this fragment and other
        // screens.
        app = (PizzaApp) getActivity().getApplication();
        totPizze = (TextView) rootView.findViewById(R.id.tvNum);
        // setto variabili
        piu = (ImageButton) rootView.findViewById(R.id.ibPiu);
        meno = (ImageButton) rootView.findViewById(R.id.ibMeno);
        tvore = (TextView) rootView.findViewById(R.id.tvOreLievitazione);
        tvOreDomanda = (TextView) rootView.findViewById(R.id.tvOre);
        tvtemp = (TextView) rootView.findViewById(R.id.tvAcquaEtichetta);
        tvTempDomanda = (TextView) rootView.findViewById(R.id.tvFarinaEtichetta);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView1);

        tvFarinePreferite = (TextView) rootView.findViewById(R.id.tvFarinePreferite);
        preferite = new ArrayList<>();

        // setto info temperatura
        infoTemperatura = (ImageButton) rootView.findViewById(R.id.infoTemperatura);
        infoTempo = (ImageButton) rootView.findViewById(R.id.infoTempo);
        // bottone calcola
        calcolaFloating = (ImageButton) rootView.findViewById(R.id.fab);
        // cards
        mLayoutManager = new GridLayoutManager(getActivity(), 2);

        // ORE: domanda
        tvOreDomanda.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
                builder.setMessage(R.string.infoLievitazione);
                builder.setTitle(R.string.infoLievitazioneTitolo);
                builder.create().show();
            }
        });

        // ORE: info
        infoTempo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
                builder.setMessage(R.string.infoLievitazione);
                builder.setTitle(R.string.infoLievitazioneTitolo);
                builder.create().show();
            }
        });

        // TEMPERATURA AMBIENTE: info
        tvTempDomanda.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
                builder.setMessage(R.string.infoTemperaturaAmbiente);
                builder.setTitle(R.string.infoTemperaturaTitolo);
                builder.create().show();
            }
        });

        // TEMPERATURA AMBIENTE: info
        infoTemperatura.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
                builder.setMessage(R.string.infoTemperaturaAmbiente);
                builder.setTitle(R.string.infoTemperaturaTitolo);
                builder.create().show();
            }
        });

        // recupero il numero di pizze salvato nell'applicazione
        pizze = app.getPizze() == 0 ? pizze : app.getPizze();

        meno.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements first, because removePizza uses the new count to find the view to
                // drop.
                if (pizze > 1) {
                    pizze--;
                    removePizza();
                }
            }
        });

        piu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without pro, a tap at counts 1 to 3 adds a pizza, while a tap at 4 shows the
                // purchase dialog instead.
                if (!app.isPro()) {
                    if (pizze <= pro) {
                        pizze++;
                        addPizza();
                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK opens the purchase page through an ACTION_VIEW intent.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.pizza.pro"));
                                startActivity(browserIntent);

                            }
                        });
                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        });
                        builder.setTitle(R.string.titolo_buy);
                        builder.setMessage(Html.fromHtml(getString(R.string.buyHtml)));
                        AlertDialog dialog = builder.show();
                        // The message view only exists once the dialog is shown; centring it and
                        // setting LinkMovementMethod makes the links in the HTML text tappable.
                        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                        messageText.setGravity(Gravity.CENTER);
                        messageText.setMovementMethod(LinkMovementMethod.getInstance());

                        dialog.show();
                    }
                } else {
                    pizze++;
                    addPizza();
                }
            }
        });

        llayout = (LinearLayout) rootView.findViewById(R.id.llayoutPizza);

        // Read from preferences, default:
        // 3 hours
        // 1° degree above min
        pref = getActivity().getSharedPreferences(MainActivity.PREFNAME, Context.MODE_PRIVATE);
        prefEditor = pref.edit();
        h = pref.getInt(ORE, 3);
        ta = pref.getInt(TA, 1);
        // setto ore

        ivTempo = (ImageView) rootView.findViewById(R.id.ivTempo);
        // setto temperatura
        ivTA = (ImageView) rootView.findViewById(R.id.ivTA);
        // setto seek bar delle ore e lstener
        seekbarH = (SeekBar) rootView.findViewById(R.id.sbOre);
        // setOre and setTemperaturaAmbiente turn the stored positions into h and ta before
        // attaching their listeners.
        setOre(h);
        // setto seek bar della temperatura ambiente e lstener
        seekbarTA = (SeekBar) rootView.findViewById(R.id.sbTA);
        setTemperaturaAmbiente(ta);

        // setto bottone calca
        calc = (Button) rootView.findViewById(R.id.buttonCalc);
        calc.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the current selections into the application object, which
                // DosiPersonalizzate reads them from; the floating button below does the same.
                app.setPizze(pizze);
                app.setH(h);
                app.setTa(ta);
                Intent intent = new Intent(getActivity(), DosiPersonalizzate.class);
                getActivity().startActivity(intent);
            }
        });

        calcolaFloating.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                app.setPizze(pizze);
                app.setH(h);
                app.setTa(ta);
                Intent intent = new Intent(getActivity(), DosiPersonalizzate.class);
                getActivity().startActivity(intent);
            }
        });


        // Inizializzo database
        db = new DatabaseHelper(getActivity()).getReadableDatabase();
        // Per la ricerca dict: preferita
        selection = "preferita LIKE ?";
        // Loads favourites now so hM is known before the user drags the hours seekbar.
        this.refresh();

        return rootView;
    }

    @Override
    public void onResume() {
        // Clears any dosi left in the application object each time this screen comes back to the
        // front.
        app.setDosi(null);
        super.onResume();
    }

    // set Temperatura Ambiente
    @SuppressWarnings("deprecation")
	private void setTemperaturaAmbiente(int tar) {
        // The position is set before the listener is attached, so the first degrees, label and
        // icon are worked out here instead of in onProgressChanged.
        seekbarTA.setProgress(tar);
        // Reading getProgress back uses the position after the seekbar clamps it to its range.
        ta = baseTA + seekbarTA.getProgress();
        setIconTemperature(ta);
        tvtemp.setText(String.valueOf(ta) + "\u00b0C");
        seekbarTA.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update ta; programmatic changes leave it as it is.
                if (fromUser) {
                    ta = baseTA + progress;
                    tvtemp.setText(String.valueOf(ta) + "\u00b0C");
                    setIconTemperature(ta);
                }
            }
        });
    }

    // set Ore
    private void setOre(int o) {
        // Follows the same order as the temperature setter: set the position, derive h by hand,
        // then attach the listener.
        seekbarH.setProgress(o);// default

        // The same position indexes a different table in each mode: position 3 gives orePro[3] = 5
        // hours with pro and ore[3] = 8 hours without.
        if (app.isPro())
            h = orePro[seekbarH.getProgress()];
        else
            h = ore[seekbarH.getProgress()];
        setIconTime(h);
        // Pads to two digits, so 8 shows as "08 ore" and 12 as "12 ore".
        if (h < 10) {
            tvore.setText("0" + String.valueOf(h) + " ore");
        } else {
            tvore.setText(String.valueOf(h) + " ore");

        }
        seekbarH.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Warns once the drag ends if the chosen hours exceed the favourites' limit: with
                // hM 8 and h 12 the snackbar shows, and an hM of 0 skips it.
                if (hM > 0 && hM < h) {
                    Snackbar.make(seekBar, "Con le tue farine preferite non dovresti superare le " + hM
                            + " ore di lievitazione", Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Unlike the temperature listener, this one updates h for programmatic changes
                // too.
                if (app.isPro())
                    h = orePro[progress];
                else
                    h = ore[progress];

                if (h < 10) {
                    tvore.setText("0" + String.valueOf(h) + " ore");
                } else {
                    tvore.setText(String.valueOf(h) + " ore");
                }
                setIconTime(h);
            }
        });
    }

    protected void removePizza() {
        // Relies on exactly one view sitting before the pizza views in llayout: with 3 pizzas at
        // indices 1 to 3, pizze has just dropped to 2, and index 3, the last pizza, is removed.
        llayout.removeViewAt(pizze + 1);
        setPizzaText();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    protected void addPizza() {
        // Each pizza is a TextView on a pizza background, labelled with its 1-based number taken
        // from pizze, so pizze must already be incremented.
        TextView pizzaView = new TextView(getActivity());
        pizzaView.setBackgroundResource(R.mipmap.ic_pizzatrasp);
        pizzaView.setText(String.valueOf(pizze));
        pizzaView.setTextAppearance(getActivity(), android.R.style.TextAppearance_Large);
        pizzaView.setGravity(Gravity.CENTER);
        llayout.addView(pizzaView);
        // Scrolls 50 ms later so the new view has been laid out and the scroll reaches it.
        scrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_RIGHT);

            }
        }, 50);
        setPizzaText();
    }

    protected void setPizzas(int i) {
        // Adds i views labelled 1 to i and leaves pizze equal to i; an i of 0 adds nothing and
        // leaves pizze unchanged.
        for (int j = 0; j < i; j++) {
            pizze = j + 1;
            addPizza();
        }
    }

    protected void setPizzaText() {
        totPizze.setText(String.valueOf(pizze));
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // Draws the restored count once the views from onCreateView are in place.
        setPizzas(pizze);
        super.onActivityCreated(bundle);
    }

    @Override
    public void onDetach() {
        // Saves seekbar positions, not hours or degrees, to match what onCreateView reads back;
        // commit writes synchronously.
        prefEditor.putInt(ORE, seekbarH.getProgress());
        prefEditor.putInt(TA, seekbarTA.getProgress());
        prefEditor.commit();
        app.setPizze(pizze);
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Each onCreateView opens its own database for refresh.
        db.close();
        super.onDestroyView();
    }

    protected void setIconTime(int h) {
        // Picks a timer icon for 2 to 24 hours, and any other value falls back to the generic
        // timer icon.
        switch (h) {
            case 2:
                ivTempo.setImageResource(R.mipmap.ic_timer_2);
                break;
            case 3:
                ivTempo.setImageResource(R.mipmap.ic_timer_3);
                break;
            case 4:
                ivTempo.setImageResource(R.mipmap.ic_timer_4);
                break;
            case 5:
                ivTempo.setImageResource(R.mipmap.ic_timer_5);
                break;
            case 6:
                ivTempo.setImageResource(R.mipmap.ic_timer_6);
                break;
            case 7:
                ivTempo.setImageResource(R.mipmap.ic_timer_7);
                break;
            case 8:
                ivTempo.setImageResource(R.mipmap.ic_timer_8);
                break;
            case 9:

                ivTempo.setImageResource(R.mipmap.ic_timer_9);
                break;
            case 10:
                ivTempo.setImageResource(R.mipmap.ic_timer_10);
                break;
            case 11:
                ivTempo.setImageResource(R.mipmap.ic_timer_11);
                break;
            case 12:
                ivTempo.setImageResource(R.mipmap.ic_timer_12);
                break;
            case 13:
                ivTempo.setImageResource(R.mipmap.ic_timer_13);
                break;
            case 14:
                ivTempo.setImageResource(R.mipmap.ic_timer_14);
                break;
            case 15:
                ivTempo.setImageResource(R.mipmap.ic_timer_15);
                break;
            case 16:
                ivTempo.setImageResource(R.mipmap.ic_timer_16);
                break;
            case 17:
                ivTempo.setImageResource(R.mipmap.ic_timer_17);
                break;
            case 18:
                ivTempo.setImageResource(R.mipmap.ic_timer_18);
                break;
            case 19:
                ivTempo.setImageResource(R.mipmap.ic_timer_19);
                break;
            case 20:
                ivTempo.setImageResource(R.mipmap.ic_timer_20);
                break;
            case 21:
                ivTempo.setImageResource(R.mipmap.ic_timer_21);
                break;
            case 22:
                ivTempo.setImageResource(R.mipmap.ic_timer_22);
                break;
            case 23:
                ivTempo.setImageResource(R.mipmap.ic_timer_23);
                break;
            case 24:
                ivTempo.setImageResource(R.mipmap.ic_timer_24);
                break;
            default:
                ivTempo.setImageResource(R.mipmap.ic_timer_lancette);
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    protected void setIconTemperature(int temp) {
        // Four bands (15-18 cold, 19-24 medium, 25-30 grey, 31-40 hot), with anything else using
        // the medium icon; both the image and the seekbar thumb change.
        switch (temp) {
            case 15:// gelate
            case 16:
            case 17:
            case 18:
                ivTA.setImageResource(R.mipmap.ic_term_freddo);
                // getDrawable with a theme argument needs API 21, which is why NewApi is
                // suppressed.
                seekbarTA.setThumb(getResources().getDrawable(R.mipmap.ic_term_freddo, null));
                break;

            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                ivTA.setImageResource(R.mipmap.ic_termometro_medio);
                seekbarTA.setThumb(getResources().getDrawable(R.mipmap.ic_termometro_medio, null));
                break;
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                ivTA.setImageResource(R.mipmap.ic_termometro_grigio);
                seekbarTA.setThumb(getResources().getDrawable(R.mipmap.ic_termometro_grigio, null));
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                ivTA.setImageResource(R.mipmap.ic_term_caldo);
                seekbarTA.setThumb(getResources().getDrawable(R.mipmap.ic_term_caldo, null));
                break;
            default:
                ivTA.setImageResource(R.mipmap.ic_termometro_medio);
                seekbarTA.setThumb(getResources().getDrawable(R.mipmap.ic_termometro_medio, null));
        }
    }

    @SuppressWarnings("deprecation")
    protected void refresh() {

        // Cleared first so repeated calls don't duplicate favourites.
        preferite.clear();
        // Reads the farina table filtered by selection and args, sorted by mulino.
        c = db.query("farina", null, selection, args, null, null, "mulino");

        // With at least one favourite, the heading uses the device default style in normal type.
        if (c.getCount() > 0) {
            tvFarinePreferite.setText(R.string.farinePreferite);
            tvFarinePreferite.setTextAppearance(getActivity(), android.R.style.TextAppearance_DeviceDefault);
            tvFarinePreferite.setTypeface(null, Typeface.NORMAL);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Each row becomes a Farina built from mulino, nome, minw, maxw and preferita,
                // with _id stored through setIdDb.
                String mulino = c.getString(c.getColumnIndex("mulino"));
                String farina = c.getString(c.getColumnIndex("nome"));
                int minw = c.getInt(c.getColumnIndex("minw"));
                int maxw = c.getInt(c.getColumnIndex("maxw"));
                int pref = c.getInt(c.getColumnIndex("preferita"));
                int idDB = c.getInt(c.getColumnIndex("_id"));
                Farina f = new Farina(mulino, farina, minw, maxw, pref);
                f.setIdDb(idDB);
                preferite.add(f);
                c.moveToNext();
            }
            // ForzaHelper.getHMassima turns the list into hM, the threshold for the hours warning.
            hM = ForzaHelper.getHMassima(preferite);
        } else {
            // With no favourites the hint is small and italic, and hM 0 means no hour limit.
            hM = 0;
            tvFarinePreferite.setText(R.string.farinePreferiteNessuna);
            tvFarinePreferite.setTextAppearance(getActivity(), android.R.style.TextAppearance_Small);
            tvFarinePreferite.setTypeface(null, Typeface.ITALIC);
        }
        // The cursor is closed here; the Farina objects keep copies of the values.
        c.close();

        // A new adapter is built on every call over the same preferite list, and the layout
        // manager from onCreateView is reused.
        farinaAdapterCard = new FarinaAdapterArrayHolder(getActivity(), preferite, flag);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.farineRecyclerView);
        mRecyclerView.setAdapter(farinaAdapterCard);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

}
