package it.gallanex.pizza.viste;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import it.gallanex.pizza.R;
import it.gallanex.pizza.dati.Lievito;

/**
 * Classe che implementa la scheda per il calcolo del lievito da aggiungere alla
 * farina. Contiene al suo interno la gestione del SharedPreferences, dei
 * listener implementati sui SeekBar e delle correlate modifiche da apportare
 * sulle icone rappresentate all'interno della finestra: la più interessante è la
 * rappresentazione visiva dei grammi di lievito calcolati, che determinano la
 * scala dell'immagine presentata (una pallina di lievito, appunto).
 */
public class LievitoFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the section number.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Preference keys. They store seek bar positions (indices), not hours or degrees.
     */
    private static final String ORE = "ore";
    private static final String TA = "temperatura";

    protected SharedPreferences.Editor prefEditor;
    protected SharedPreferences pref;
    private TextView tvH;
    private SeekBar seekbarH;
    private SeekBar seekbarTA;
    private PizzaApp app;
    private TextView tvTA;
    private TextView tvRisultato;
    private ImageView ivLievito;

    /**
     * Last computed yeast grams. The procedure dialog reads it, so it always matches the text on
     * screen.
     */
    private double grammiLievito;
    private int oreLievitazione;
    private int temperatura;
    private ImageView ivTempo;
    private ImageView ivTA;

    // valori base dei seekbar
    private int baseTA = 15;
    private int baseImmagine = 50;

    // ore di lievitazione selezionabili col seekbar (versione free e pro)
    private static final int[] ore = { 2, 4, 6, 8, 12, 16 };
    private static final int[] orePro = { 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
            13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24 };

    /**
     * Crea una nuova istanza del fragment con il numero di sezione indicato.
     * 
     * @param sectionNumber
     * @return
     */
    public static Fragment newInstance(int sectionNumber) {
        // Only the section number is passed. Everything else is rebuilt in onCreateView from
        // preferences.
        LievitoFragment fragment = new LievitoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_lievito_fragment,
                container, false);

        // per raggiungere i valori dell'app e salvare/ripristinare
        // le impostazioni usate dall'utente
        app = (PizzaApp) getActivity().getApplication();

        pref = getActivity().getSharedPreferences(MainActivity.PREFNAME,
                Context.MODE_PRIVATE);
        // The editor is created once here and written in onDetach.
        prefEditor = pref.edit();
        // Defaults are positions: 3 gives ore[3] = 8 hours (orePro[3] = 5), and 1 gives 15 + 1 =
        // 16 degrees.
        oreLievitazione = pref.getInt(ORE, 3);
        temperatura = pref.getInt(TA, 1);

        tvH = (TextView) rootView.findViewById(R.id.tview);
        tvTA = (TextView) rootView.findViewById(R.id.tvOre);
        tvRisultato = (TextView) rootView.findViewById(R.id.tvRisultatoLievito);
        ivLievito = (ImageView) rootView.findViewById(R.id.ivIconaLista);
        ivTempo = (ImageView) rootView.findViewById(R.id.ivTempo);
        ivTA = (ImageView) rootView.findViewById(R.id.ivTA);

        seekbarH = (SeekBar) rootView.findViewById(R.id.seekBar);
        // Set before the listener exists, so no callback fires. The hours label and icon are
        // therefore derived by hand just below.
        seekbarH.setProgress(oreLievitazione);

        // valore di ore di lievitazione scelto col seekbar
        // cambia a seconda della versione del sw
        if (app.isPro())
            oreLievitazione = orePro[seekbarH.getProgress()];
        else
            oreLievitazione = ore[seekbarH.getProgress()];

        tvH.setText(String.format(getString(R.string.oreLievitazione),
                oreLievitazione));
        setIconTime(oreLievitazione);

        // Reacts to every change, including programmatic ones, and recomputes the yeast each time.
        seekbarH
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                            int progress, boolean fromUser) {

                        // valore di ore di lievitazione scelto col seekbar
                        // cambia a seconda della versione del sw
                        if (app.isPro())
                            oreLievitazione = orePro[progress];
                        else
                            oreLievitazione = ore[progress];

                        tvH.setText(String.format(
                                getString(R.string.oreLievitazione),
                                oreLievitazione));

                        setIconTime(oreLievitazione);
                        calcolaLievito();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        seekbarTA = (SeekBar) rootView.findViewById(R.id.sbTA);
        // Like the hours bar, restored before its listener is attached. Temperature is base plus
        // position, e.g. 15 + 10 = 25 degrees.
        seekbarTA.setProgress(temperatura);
        temperatura = baseTA + seekbarTA.getProgress();
        tvTA.setText(String.format(getString(R.string.temperaturaAmbiente),
                temperatura));

        setIconTemperature(temperatura);

        seekbarTA
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                            int progress, boolean fromUser) {
                        // Only user drags recompute. Programmatic progress changes leave the
                        // temperature and result untouched.
                        if (fromUser) {
                            temperatura = baseTA + progress;

                            tvTA.setText(String.format(
                                    getString(R.string.temperaturaAmbiente),
                                    temperatura));
                            setIconTemperature(temperatura);
                            calcolaLievito();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
        // Runs after both bars are initialised, so the first result uses the restored hours and
        // temperature.
        calcolaLievito();

        tvRisultato.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showProcedura(v);
            }
        });

        return rootView;
    }

    /**
     * modifica l'immagine mostrata a lato del titolo, col variare della
     * temperatura ambientale
     * 
     * @param temperatura
     *            ambientale
     */
    @SuppressWarnings("deprecation")
    protected void setIconTemperature(int temperatura) {

        // Buckets cover 15..40, which is baseTA plus positions 0..25. Any other value falls back
        // to the medium icon. The seek bar thumb is swapped together with the header icon so both
        // always agree.
        switch (temperatura) {
        case 15:
        case 16:
        case 17:
        case 18:
            ivTA.setImageResource(R.mipmap.ic_term_freddo);
            seekbarTA.setThumb(getResources().getDrawable(
                    R.mipmap.ic_term_freddo, null));
            break;
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
            ivTA.setImageResource(R.mipmap.ic_termometro_medio);
            seekbarTA.setThumb(getResources().getDrawable(
                    R.mipmap.ic_termometro_medio, null));
            break;
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
            ivTA.setImageResource(R.mipmap.ic_termometro_grigio);
            seekbarTA.setThumb(getResources().getDrawable(
                    R.mipmap.ic_termometro_grigio, null));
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
            seekbarTA.setThumb(getResources().getDrawable(
                    R.mipmap.ic_term_caldo, null));
            break;

        default:
            ivTA.setImageResource(R.mipmap.ic_termometro_medio);
            seekbarTA.setThumb(getResources().getDrawable(
                    R.mipmap.ic_termometro_medio, null));
        }

    }

    /**
     * Metodo che modifica l'icona relativa alle ore di lievitazioni scelte
     * 
     * @param oreLievitazione
     */
    protected void setIconTime(int oreLievitazione) {

        // Every free value (2, 4, 6, 8, 12, 16) has its own icon. The pro hours 17..23 have none
        // and show the generic clock.
        switch (oreLievitazione) {
        case 24:
            ivTempo.setImageResource(R.mipmap.ic_timer_24);
            break;
        case 16:
            ivTempo.setImageResource(R.mipmap.ic_timer_16);
            break;
        case 15:
            ivTempo.setImageResource(R.mipmap.ic_timer_15);
            break;
        case 14:
            ivTempo.setImageResource(R.mipmap.ic_timer_14);
            break;
        case 13:
            ivTempo.setImageResource(R.mipmap.ic_timer_13);
            break;
        case 12:
            ivTempo.setImageResource(R.mipmap.ic_timer_12);
            break;
        case 11:
            ivTempo.setImageResource(R.mipmap.ic_timer_11);
            break;
        case 10:
            ivTempo.setImageResource(R.mipmap.ic_timer_10);
            break;
        case 9:
            ivTempo.setImageResource(R.mipmap.ic_timer_9);
            break;
        case 8:
            ivTempo.setImageResource(R.mipmap.ic_timer_8);
            break;
        case 7:
            ivTempo.setImageResource(R.mipmap.ic_timer_7);
            break;
        case 6:
            ivTempo.setImageResource(R.mipmap.ic_timer_6);
            break;
        case 5:
            ivTempo.setImageResource(R.mipmap.ic_timer_5);
            break;
        case 4:
            ivTempo.setImageResource(R.mipmap.ic_timer_4);
            break;
        case 3:
            ivTempo.setImageResource(R.mipmap.ic_timer_3);
            break;
        case 2:
            ivTempo.setImageResource(R.mipmap.ic_timer_2);
            break;
        default:
            ivTempo.setImageResource(R.mipmap.ic_timer_lancette);
        }
    }

    /**
     * Metodo che richiama la classe Lievito per determinare i grammi di lievito
     * da usare; aggiorna il testo del risultato e la scala dell'ImageView che
     * rappresenta la quantità
     */
    protected void calcolaLievito() {

        // Uses the temperature and hours fields as last set by the listeners, so both must be
        // updated before this call.
        grammiLievito = Lievito.getGrammi(temperatura, oreLievitazione);
        tvRisultato.setText(String.format(getString(R.string.gDiLievito),
                grammiLievito));
        // scala dell'immagine proporzionale ai grammi di lievito
        double b = (float) grammiLievito * 0.20 + 0.50;
        float s = (float) b;
        ivLievito.setScaleX(s);
        ivLievito.setScaleY(s);
    }

    /**
     * Salva le preferenze dell'utente al momento dell' onDetach. Ore di
     * lievitazione e temperatura ambientale sono due variabili persistenti che
     * vengono ripristinate alla successiva apertura della scheda.
     */
    @Override
    public void onDetach() {
        // Positions are saved, not values, so onCreateView can hand them straight back to
        // setProgress. commit writes synchronously before the fragment detaches.
        prefEditor.putInt(ORE, seekbarH.getProgress());
        prefEditor.putInt(TA, seekbarTA.getProgress());
        prefEditor.commit();

        super.onDetach();
    }

    /**
     * Metodo che genera e mostra l'AlertDialog con la procedura prodotta dalla
     * classe Lievito.
     * 
     * @return
     */
    private AlertDialog generateAlertLievito() {

        // The text from Lievito is appended after a fixed Italian prefix.
        String messaggio = " puoi procedere \"ad occhio\". \n"
                + Lievito.getProcedura(grammiLievito);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // An empty listener is enough. The button only needs to close the dialog.
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.setMessage(messaggio);
        builder.setTitle(R.string.noBilancia);
        // The message TextView exists only once the dialog is shown, so the gravity is set after
        // show.
        AlertDialog alert = builder.show();
        TextView messageText = (TextView) alert
                .findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);

        return alert;
    }

    /**
     * Metodo richiamato al clic sul risultato, si occupa di mostrare un
     * AlertDialog con la procedura per usare il lievito.
     * 
     * Il messaggio è prodotto dalla classe Lievito.
     * 
     * @param view
     */
    public void showProcedura(View view) {

        AlertDialog dg = generateAlertLievito();
        dg.show();
    }

}
