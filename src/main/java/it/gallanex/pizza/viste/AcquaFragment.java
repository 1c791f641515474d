/*
 * Works out a dough water temperature from three inputs. Room and flour temperature are each
 * picked on a seek bar as 15°C plus its position, and a mechanical heating value comes from one of
 * four toggle buttons that act as a single choice. onCreateView wires the views, maps each
 * toggle's id to its heating value, attaches the listeners and restores the room bar position from
 * shared preferences, which onPause writes back. Until the user moves the flour bar itself, the
 * room bar drags it along one degree lower. calcola passes ta, riscMecc and tf to
 * Acqua.calcolaTemperatura and shows the result, but only once a toggle has set riscMecc above
 * zero.
 */
package it.gallanex.pizza.viste;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import it.gallanex.pizza.R;
import it.gallanex.pizza.dati.Acqua;

import java.util.HashMap;

public class AcquaFragment extends Fragment implements View.OnClickListener {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    protected SharedPreferences pref;
    protected SharedPreferences.Editor prefEditor;
    private SeekBar seekTA, seekTF;
    /**
     * Both bars turn a position into degrees as this offset plus progress, so progress 0 is 15°C;
     * ta starts here and tf one degree below.
     */
    private int baseTA = 15;
    private int ta = baseTA;
    private int tf = ta - 1;
    /**
     * Heating value of the chosen mixing method; it stays 0 until a toggle is clicked, and calcola
     * shows nothing while it is 0.
     */
    private int riscMecc;
    private ToggleButton tbAMano, tbABracciaTuffanti, tbAForcella, tbASpirale;
    private TextView tvTA, result, tvTF;
    private ImageView ivTA, ivTF;
    private ImageButton infoTemperatura, infoImpasto, infoFarina;
    /**
     * Maps each toggle's view id to its heating value; filled in onCreateView and read by
     * resetOther.
     */
    private HashMap<Integer, Integer> riscaldamentoMeccanico;
    /**
     * Set only when the user moves the flour bar; from then on the room bar no longer moves it,
     * and nothing in this class sets it back to false.
     */
    boolean tfTouched = false;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static Fragment newInstance(int sectionNumber) {
        AcquaFragment fragment = new AcquaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout
                .activity_acqua_fragment, container, false);
        pref = getActivity().getSharedPreferences(MainActivity.PREFNAME, Context.MODE_PRIVATE);
        /* Collego i componentii grafici */
        seekTA = (SeekBar) rootView.findViewById(R.id.sb_TA);
        tbAMano = (ToggleButton) rootView.findViewById(R.id.tb_aMano);
        tbABracciaTuffanti = (ToggleButton) rootView.findViewById(R.id.tb_aBracciaTuffanti);
        tbAForcella = (ToggleButton) rootView.findViewById(R.id.tb_aForcella);
        tbASpirale = (ToggleButton) rootView.findViewById(R.id.tb_aSpirale);
        tvTA = (TextView) rootView.findViewById(R.id.tv_TA_Acqua);
        result = (TextView) rootView.findViewById(R.id.tvTempAcqua);
        ivTF =  (ImageView) rootView.findViewById(R.id.ivTF);
        tvTF = (TextView) rootView.findViewById(R.id.tv_TF_Acqua);
        seekTF = (SeekBar) rootView.findViewById(R.id.seekBar_tf);
        /* Collego il valore del riscaldamento meccanico reltivo alla tipologia di impasto */
        tbAMano.setOnClickListener(this);
        tbABracciaTuffanti.setOnClickListener(this);
        tbAForcella.setOnClickListener(this);
        tbASpirale.setOnClickListener(this);
        // Keys are view ids, so each toggle keeps its own value only if the four ids differ in the
        // layout.
        riscaldamentoMeccanico = new HashMap<>();
        riscaldamentoMeccanico.put(tbAMano.getId(), 1);
        riscaldamentoMeccanico.put(tbABracciaTuffanti.getId(), 6);
        riscaldamentoMeccanico.put(tbAForcella.getId(), 4);
        riscaldamentoMeccanico.put(tbASpirale.getId(), 12);
        /* Collego i pulsanti informativi */
        infoTemperatura = (ImageButton) rootView.findViewById(R.id.ivInfoTemp);
        infoImpasto = (ImageButton) rootView.findViewById(R.id.vInfoImp);
        ivTA = (ImageView) rootView.findViewById(R.id.ivTA);
        infoFarina = (ImageButton) rootView.findViewById(R.id.ivInfoTF);
        seekTA.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress calls alike, but only updates labels,
                // icons and the flour bar; the result is recomputed in onStopTrackingTouch.
                ta = baseTA + seekBar.getProgress();
                tvTA.setText(ta + "\u00B0C");
                setIconTemperature(ta, ivTA, seekTA);
                // Until the user moves the flour bar, flour temperature follows room temperature
                // one degree lower. For example, progress 7 gives ta 22, and the flour bar is set
                // one step back so tf is 21. At 15°C the flour bar stops at 0, where its listener
                // reads 15, so tf and its label are set after the bar.
                if (!tfTouched) {
                    seekTF.setProgress(seekBar.getProgress() -1);
                    tf = ta - 1;
                    tvTF.setText(tf + "\u00B0C");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ta = baseTA + seekBar.getProgress();
                tvTA.setText(ta + "\u00B0C");
                // Here tf is set before the flour bar, the reverse of onProgressChanged; at 15°C a
                // flour bar that still has to move to 0 runs its listener, which writes 15 over
                // the 14 set just above.
                if (!tfTouched) {
                    tf = ta - 1;
                    seekTF.setProgress(seekBar.getProgress() -1);
                }
                calcola();
            }
        });
        seekTF.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tf = baseTA + seekBar.getProgress();
                tvTF.setText(tf + "\u00B0C");
                setIconTemperature(tf, ivTF, seekTF);
                // fromUser is false for the setProgress calls made by the room bar, so only the
                // user's own drag of the flour bar turns the link off.
                if (fromUser && !tfTouched) tfTouched = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Recomputes tf from the bar position and then runs calcola, so the result follows
                // the flour bar only when a drag ends.
                tf = baseTA + seekBar.getProgress();
                tvTF.setText(tf + "\u00B0C");
                calcola();
            }
        });
        pref = getActivity().getSharedPreferences(MainActivity.PREFNAME, Context.MODE_PRIVATE);
        // One editor is kept for the fragment's life and reused by onPause.
        prefEditor = pref.edit();
        // The stored value is a bar position, not degrees; 1 is used when none is saved, which
        // becomes 16°C.
        ta = pref.getInt("temperatura", 1);
        // Both seek bar listeners are already attached, so setProgress here can run
        // onProgressChanged and update ta and the flour bar. Position 0 changes nothing and calls
        // no listener, so ta is turned into degrees here as well.
        seekTA.setProgress(ta);
        ta = baseTA + seekTA.getProgress();
        tvTA.setText(ta + "\u00B0C");
        setIconTemperature(ta, ivTA, seekTA);
        // tf and its label are reset to one degree below room temperature each time the view is
        // created.
        tf = ta - 1;
        tvTF.setText(tf + "\u00B0C");
        setIconTemperature(tf, ivTF, seekTF);
        /* Pulsante informativo Temperatura ambiente */
        infoTemperatura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The OK listener is empty; a dialog closes by default when its button is pressed,
                // so OK only dismisses it.
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setMessage(R.string.infoTemperaturaAmbiente);
                builder.setTitle(R.string.infoTemperaturaTitolo);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        /* Pulsante informativo tipologia impasto */
        infoImpasto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setTitle(R.string.infoImpasto);
                builder.setMessage(Html.fromHtml(getString(R.string.impastoHtml)));
                // show() both creates and shows the dialog, which makes its message TextView
                // exist, so the lookup must come after it; the view is then centred and given
                // LinkMovementMethod so links in the HTML text respond to taps.
                AlertDialog alert = builder.show();
                TextView message = (TextView) alert.findViewById(android.R.id.message);
                message.setGravity(Gravity.CENTER);
                message.setMovementMethod(LinkMovementMethod.getInstance());
                alert.show();
            }
        });
        infoFarina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setMessage(R.string.infoTemperaturaFarina);
                builder.setTitle(R.string.infoTemperaturaFarinaTitolo);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        return rootView;
    }

    /**
     * Click target of the four toggles; the map lookup is unboxed into an int, so it relies on
     * only those registered views calling it. For example, tapping the spiral button sets riscMecc
     * to 12, unchecks the other three and recomputes, while the clicked button keeps the checked
     * state its own click gave it.
     */
    private void resetOther(View view) {
        int id = view.getId();
        riscMecc = riscaldamentoMeccanico.get(id);
        if (view.getId() != tbAMano.getId()) tbAMano.setChecked(false);
        if (view.getId() != tbABracciaTuffanti.getId()) tbABracciaTuffanti.setChecked(false);
        if (view.getId() != tbAForcella.getId()) tbAForcella.setChecked(false);
        if (view.getId() != tbASpirale.getId()) tbASpirale.setChecked(false);
        calcola();
    }
    /**
     * Picks an icon band from degrees: 15 to 18 cold, 19 to 24 medium, 25 to 30 grey, 31 to 40
     * hot, anything else medium; the same drawable goes on the image view and on the bar thumb.
     * For example, ta 22 falls in 19 to 24 and gets the medium icon.
     */
    protected void setIconTemperature(int temperatura, ImageView iconTempAmb, SeekBar seekBar) {
        switch (temperatura) {
            case 15:
            case 16:
            case 17:
            case 18:
                iconTempAmb.setImageResource(R.mipmap.ic_term_freddo);
                seekBar.setThumb(getResources().getDrawable(R.mipmap.ic_term_freddo, null));
                break;

            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                iconTempAmb.setImageResource(R.mipmap.ic_termometro_medio);
                seekBar.setThumb(getResources().getDrawable(R.mipmap.ic_termometro_medio, null));
                break;
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                iconTempAmb.setImageResource(R.mipmap.ic_termometro_grigio);
                seekBar.setThumb(getResources().getDrawable(R.mipmap.ic_termometro_grigio, null));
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
                iconTempAmb.setImageResource(R.mipmap.ic_term_caldo);
                seekBar.setThumb(getResources().getDrawable(R.mipmap.ic_term_caldo, null));
                break;
            default:
                iconTempAmb.setImageResource(R.mipmap.ic_termometro_medio);
                seekBar.setThumb(getResources().getDrawable(R.mipmap.ic_termometro_medio, null));
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Saves the room bar position, not degrees, matching what onCreateView reads back; commit
        // writes synchronously before the fragment pauses, and the flour temperature and mixing
        // choice are not saved.
        prefEditor.putInt("temperatura", seekTA.getProgress());
        prefEditor.commit();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        resetOther(v);
    }

    private void calcola() {
        Log.d("AcquaFragment", "Calcola Invoked");
        // With no mixing method chosen, the result text keeps its previous content, so ta and tf
        // can change without any new output.
        if (riscMecc > 0) {
            int tempAcqua = Acqua.calcolaTemperatura(ta, riscMecc, tf);
            result.setText(getActivity().getResources().getString(R.string.introTempAcqua) + "\n" + tempAcqua + "\u00B0C");
        }
    }
    public void infoTemperatura(View view) {
    }
    public void infoImpasto(View view) {
    }
}
