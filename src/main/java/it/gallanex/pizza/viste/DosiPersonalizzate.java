/*
 * Shows dough quantities (water, salt, yeast, flour) for a chosen number of pizzas, rising hours
 * and temperature, and lets the user change hydration and dough-ball weight. The CalcolaDosi
 * object is shared through PizzaApp: onResume takes it or builds a new one, and refresh writes it
 * back and redraws every value. The hydration and weight dialogs recalculate it only for pro users
 * and then call refresh; other users get a purchase prompt. A hidden poolish button appears after
 * repeated taps, and a screenshot of the window can be saved to Pictures and shared once write
 * permission is granted.
 */
package it.gallanex.pizza.viste;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import it.gallanex.pizza.R;
import it.gallanex.pizza.dati.CalcolaDosi;
import it.gallanex.pizza.dati.ForzaHelper;
import it.gallanex.pizza.dati.Lievito;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DosiPersonalizzate extends Activity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any other code is ignored there.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 728;
    private static final String TAG = "DosiPersonalizzate";
    /**
     * View references are looked up again on every refresh rather than once in onCreate.
     */
    private TextView tvAcqua, tvSale, tvLievito, tvFarina, tvIdratazione, tvPizze, tvTemp, tvPanetti, tvVai, tvTitolo;
    private ImageView ivTA, ivTempo;
    private CalcolaDosi dosi;
    private PizzaApp app;
    /**
     * Kept across dialogs: the hydration dialog's switch starts from this value and writes back to
     * it, and it is passed to calcolaDosi on OK.
     */
    private boolean aumentaAcqua = false;
    /**
     * Weight slider offset: grams = basePeso + progress, so progress 0 means 180 g. nuovoPeso
     * holds the last released value, or 0 if nothing was released in the current dialog.
     */
    private int nuovoPeso, basePeso = 180;
    /**
     * Hydration slider runs from baseIdro to maxIdro percent, so the bar's range is 100 - 50 = 50
     * steps; nuovaIdro is 0 until the bar is released.
     */
    private int nuovaIdro, baseIdro = 50, maxIdro = 100;
    private Button bPesoPanetti, bInfoIdro, bInfoLievito, bconsigliata, poolishButton;
    private static final int POOLISH_TO_SHOW = 5; //if <= 5 show counter
    private static final int POOLISH_TO_ACTIVATE = 8; //taps needed to activate
    /**
     * Counts down from 8 on each tap of the hidden trigger; reaching 0 sets poolishActive.
     */
    private int poolish = POOLISH_TO_ACTIVATE;
    private boolean poolishActive = false;
    private LinearLayout banner;
    /**
     * Set when a refused permission request leaves no rationale to show; takeScreenshot then only
     * explains instead of asking again.
     */
    private boolean negatoPerSempre = false;
    /**
     * ATTENZIONE : questo riferimento al Client è utilizzato solo per AppIndexing
     */
    private GoogleApiClient client;

    /**
     * Only sets the layout and builds the indexing client; dose values are loaded in onResume so
     * they are fresh each time the screen returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dosi_personalizzate);
        app = (PizzaApp) this.getApplication();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onResume() {
        dosi = app.getDosi();
        // No shared dose object yet, so one is built from the hours, temperature and pizza count
        // stored in the application.
        if (dosi == null) {
            dosi = new CalcolaDosi(app.getH(), app.getTa(), app.getPizze());
        }
        // Runs before super.onResume; refresh also stores dosi back into the application, so the
        // next resume reuses this same object.
        refresh();
        super.onResume();
    }

    /**
     * Stores dosi in the application, then copies its current values into the views. It is called
     * after every recalculation, so any dialog change shows up here and in other screens that read
     * app.getDosi().
     */
    private void refresh() {
        app.setDosi(dosi);
        double acqua, sale, lievito, farina;
        acqua = dosi.getAcqua();
        sale = dosi.getSale();
        lievito = dosi.getLievito();
        farina = dosi.getFarina();
        tvAcqua = (TextView) findViewById(R.id.tvGacqua);
        tvSale = (TextView) findViewById(R.id.tvGsale);
        tvLievito = (TextView) findViewById(R.id.tvGlievito);
        tvFarina = (TextView) findViewById(R.id.tvGFarina);
        bconsigliata = (Button) findViewById(R.id.bFarinaConsigliata);
        tvPizze = (TextView) findViewById(R.id.tvNumPizzeDosi);
        tvTemp = (TextView) findViewById(R.id.tvTempDosi);
        ivTempo = (ImageView) findViewById(R.id.imageView6);
        tvPanetti = (TextView) findViewById(R.id.tvPanetti);
        ivTA = (ImageView) findViewById(R.id.ivTermometro);
        bPesoPanetti = (Button) findViewById(R.id.bModificaPeso);
        tvIdratazione = (TextView) findViewById(R.id.tvIdratazione);
        poolishButton = (Button) findViewById(R.id.poolishButton);
        // Hidden on every refresh, so after a recalculation or resume the poolish button
        // disappears; since poolishActive stays true, one tap on the trigger shows it again.
        poolishButton.setVisibility(View.GONE);
        // The recommended flour strength comes from the hours held by the application, not from
        // dosi.getH(), which the time icon below uses.
        final int ore = app.getH();
        final String consiglio = ForzaHelper.getWConsigliata(ore);
        bconsigliata.setText(String.format(getResources().getString(R.string.infoFarina), consiglio));
        bconsigliata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DosiPersonalizzate.this);
                builder.setPositiveButton(R.string.creaIltuomix, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Saved again before leaving so the mix screen reads these exact
                        // quantities.
                        app.setDosi(dosi);
                        Intent i = new Intent(DosiPersonalizzate.this, MainActivity.class);
                        //carico il fragment dei mix
                        i.putExtra("fragment", R.id.nav_mix);
                        // Extras tell MainActivity to open the mix fragment and to use the stored
                        // doses.
                        i.putExtra("dosi", 1);
                        startActivity(i);
                    }
                });

                builder.setNegativeButton(R.string.haigia, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
                String m = String.format(getResources().getString(R.string.consiglio), ore, consiglio);
                builder.setMessage(m);
                builder.setTitle(R.string.infoFarinaConsigliata);
                AlertDialog ad = builder.create();
                ad.show();
            }
        });

        // Up to two decimals with trailing zeros dropped and no grouping: 612.5 shows as "612.5",
        // 3.0 as "3", 1.234 as "1.23".
        DecimalFormat twoDForm = new DecimalFormat("#####.##");
        tvAcqua.setText(twoDForm.format(acqua) + " ml");
        tvSale.setText(twoDForm.format(sale) + " g");
        tvLievito.setText(twoDForm.format(lievito) + " g");
        tvFarina.setText(twoDForm.format(farina) + " g");
        tvPizze.setText(" " + dosi.getPizze());
        tvTemp.setText(dosi.getTa() + getResources().getString(R.string.gradi));
        setIconTime(dosi.getH());
        setIconTemperature(dosi.getTa());
        tvPanetti.setText(getResources().getString(R.string.infoPanetti));
        // Weight and hydration are rounded to whole numbers for display, e.g. 247.6 g shows as
        // "248g".
        bPesoPanetti.setText(String.format("%.0fg", dosi.getPesoPanetti()));
        tvIdratazione.setText(String.format("%.0f", dosi.getIdro()) + "%");
    }

    /**
     * Picks the thermometer icon by range: 15-18 cold, 19-24 medium, 25-30 grey, 31-40 hot;
     * anything outside 15-40 falls back to the medium icon.
     */
    protected void setIconTemperature(int temperaturaAcqua) {
        switch (temperaturaAcqua) {
            case 15:
            case 16:
            case 17:
            case 18:
                ivTA.setImageResource(R.mipmap.ic_term_freddo);
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                ivTA.setImageResource(R.mipmap.ic_termometro_medio);
                break;
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                ivTA.setImageResource(R.mipmap.ic_termometro_grigio);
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
                break;
            default:
                ivTA.setImageResource(R.mipmap.ic_termometro_medio);
                break;
        }
    }

    /**
     * Hours 2 to 16 and 24 each have their own timer icon; any other value, such as 18 or 0, gets
     * the generic clock-hands icon.
     */
    protected void setIconTime(int t) {
        switch (t) {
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
            case 24:
                ivTempo.setImageResource(R.mipmap.ic_timer_24);
                break;
            default:
                ivTempo.setImageResource(R.mipmap.ic_timer_lancette);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    /**
     * Asks for confirmation first; only the positive button opens the recipe web page in a
     * browser.
     */
    public void goToSite(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.recipes-site.example/pizza-napoletana-stg/"));
                startActivity(intent);
            }
        });

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        builder.setMessage(R.string.vaiASito);
        builder.setTitle(R.string.vaiASitoTitolo);
        builder.setIcon(R.mipmap.logo_sito);
        // show() creates the dialog, so the message view exists and can be centred afterwards.
        AlertDialog ad = builder.show();
        ((TextView) ad.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);

        ad.show();
    }

    /**
     * Shows how to measure the current yeast amount without scales; the text depends on the grams
     * in dosi at the time of the call.
     */
    private AlertDialog generateAlertLievito() {
        // The Italian prefix is joined to the procedure text chosen by Lievito for this yeast
        // weight.
        String procedura = " puoi procedere \"ad occhio\". \n" + Lievito.getProcedura(dosi.getLievito());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        builder.setMessage(procedura);
        builder.setTitle(R.string.noBilancia);
        AlertDialog ad = builder.show();
        ((TextView) ad.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
        return ad;

    }

    public void showProcedura(View view) {
        generateAlertLievito().show();
    }

    public void getInfoIdro(View view) {
        generateAlertIdro().show();
    }

    /**
     * Builds the hydration dialog from the current value, lets the user pick a new percentage and
     * an add-water switch, and on OK recalculates dosi only for pro users with a released value.
     */
    private AlertDialog generateAlertIdro() {
        // Rounded to a whole percent and parsed back to an int; 64.6 gives "65" and then 65.
        String i = String.format("%.0f", dosi.getIdro());
        final int idro = Integer.parseInt(i);
        // Reset each time the dialog opens, so OK without releasing the bar leaves dosi unchanged.
        nuovaIdro = 0;
        final String idroS = i + "%";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (app.isPro()) {
                    if (nuovaIdro > 0) {
                        dosi.calcolaDosi(nuovaIdro, aumentaAcqua);
                        refresh();
                    }
                } else {
                    showProDialog(DosiPersonalizzate.this);
                }
            }
        });

        builder.setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        builder.setTitle(R.string.infoIdratazione);
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.dialog_idro, null);
        builder.setView(view);
        TextView tvIdraAttuale = (TextView) view.findViewById(R.id.tv_idroAttuale);
        tvIdraAttuale.setText(getResources().getString(R.string.percentualeIdro) + " " + idroS);
        final TextView tvIdroNuova = (TextView) view.findViewById(R.id.tv_idro_nuova);
        tvIdroNuova.setText(idroS);
        final SeekBar bar = (SeekBar) view.findViewById(R.id.seekIdro);
        // The bar counts steps above baseIdro, so its maximum is 50 for a range of 50-100 percent.
        bar.setMax(maxIdro - baseIdro);
        // Example: current hydration 65 gives progress 15; dragging to 30 and releasing sets
        // nuovaIdro to 80.
        bar.setProgress(idro - baseIdro);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (app.isPro()) {
                    // Only pro users record a new value. Each new dialog starts again from 0, so a
                    // value released in a cancelled dialog is not applied later.
                    nuovaIdro = bar.getProgress() + baseIdro;
                } else {
                    showProDialog(DosiPersonalizzate.this);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags update the label; the initial setProgress above does not
                    // overwrite the label text.
                    tvIdroNuova.setText((progress + baseIdro) + "%");
                }
            }
        });
        Switch s = (Switch) view.findViewById(R.id.switch_pesoPanetti);
        // Starts from the last choice made in any earlier hydration dialog.
        s.setChecked(aumentaAcqua);
        s.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Takes effect only when OK is pressed by a pro user with a released value; the
                // change itself is kept even after a cancel.
                aumentaAcqua = isChecked;
                Log.i(TAG, "aumentaAcqua?: " + aumentaAcqua);
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
        return ad;
    }

    /**
     * Offers the pro version: OK opens the app's store page, and links inside the HTML message are
     * clickable.
     */
    private void showProDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent =
                                new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.pizza.pro")
                        );
                        startActivity(intent);
                    }
                }
        );
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setTitle(R.string.titolo_buy);
        // The string resource holds HTML, turned into styled text here.
        builder.setMessage(Html.fromHtml(getString(R.string.buyHtml)));
        // show() first, so the message view exists before it is centred and given link movement;
        // without LinkMovementMethod the links would not respond to taps.
        AlertDialog dialog = builder.show();
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.show();
    }

    public void showAlertPeso(View view) {
        generateAlertPesoPanetti();
    }

    private AlertDialog generateAlertPesoPanetti() {
        // Current ball weight rounded to whole grams, e.g. 249.7 becomes "250" and 250.
        String i = String.format("%.0f", dosi.getPesoPanetti());
        final int pesoInt = Integer.parseInt(i);
        // Reset each time the dialog opens, so a value released in a cancelled dialog is never
        // reused.
        nuovoPeso = 0;
        final String peso = i + " g";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (app.isPro()) {
                    // nuovoPeso stays 0 until the bar is first released, so OK without dragging
                    // does nothing. An unchanged weight also skips the recalculation. Each new
                    // dialog starts again from 0.
                    if (nuovoPeso > 0 && nuovoPeso != pesoInt) {
                        dosi.calcolaDosiInBasePesoPanetti(nuovoPeso);
                        refresh();
                    }
                } else {
                    showProDialog(DosiPersonalizzate.this);
                }
            }
        });

        builder.setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        builder.setTitle(getResources().getString(R.string.infoPanetti) + " " + i + " g");
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.dialog_peso_panetti, null);
        builder.setView(view);
        ((TextView) view.findViewById(R.id.tvInfoPesi)).setText(getResources().getString(R.string.modificaPeso));
        final TextView tvPesoNuovo = (TextView) view.findViewById(R.id.tvPeso);
        tvPesoNuovo.setText(getResources().getString(R.string.nuovoPeso) + " " + peso);
        final SeekBar bar = (SeekBar) view.findViewById(R.id.seekBarPeso);
        // Progress is grams above 180: a 250 g ball gives progress 70.
        bar.setProgress(pesoInt - basePeso);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Recorded for every user, but OK applies it only for pro users; releasing at
                // progress 100 gives 280 g.
                nuovoPeso = basePeso + bar.getProgress();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Same offset as on release, so the label matches the value OK would apply.
                    int n = basePeso + progress;
                    tvPesoNuovo.setText(getResources().getString(R.string.nuovoPeso) + " " + n + " g");

                }
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
        return ad;
    }

    /**
     * Hidden trigger: the first taps give no feedback, from the third tap a countdown of 5 down to
     * 1 is shown, and the eighth tap activates poolish mode and shows its button.
     */
    public void activatePoolish(View view) {
        if (poolishActive) {
            Snackbar.make(view, R.string.poolishActivated, Snackbar.LENGTH_LONG).show();
            poolishButton.setVisibility(View.VISIBLE);
        } else {
            //Contatore
            poolish--;
            // Starting from 8, the eighth tap brings the count to 0.
            if (poolish <= 0) {
                poolishActive = true;
                Snackbar.make(view, R.string.poolishActivated, Snackbar.LENGTH_LONG).show();
                poolishButton.setVisibility(View.VISIBLE);
            } else {
                // Counts of 6 and 7 stay silent; only the last five taps show how many remain.
                if (poolish <= POOLISH_TO_SHOW) {
                    String msg = getResources().getString(R.string.poolishModeWaiting) + " " + poolish;
                    Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
                }
            }
        }

    }

    public void goToPoolish(View view) {
        startActivity(new Intent(this, PoolishPersonalizzato.class));
    }

    /**
     * Any state other than explicitly denied counts as permission held.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * With the permission, the whole window is captured, saved under the public Pictures folder
     * and offered for sharing. Without it, the permission is requested unless the user refused it
     * for good, and in that case only an explanation dialog appears.
     */
    public void takeScreenshot(View v) {
        // With permission, the file name is built from the current time to the second, e.g.
        // PizzaScreenshot_ followed by 14 digits and .jpg, so captures taken in the same second
        // share a name.
        if (checkPermission()) {
            Calendar now = new GregorianCalendar();
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss");
            String date = simpleDate.format(now.getTime());
            String mainPath = "PizzaScreenshot_" + date + ".jpg";
            try {
                // create bitmap screen capture
                View v1 = getWindow().getDecorView().getRootView();
                // The drawing cache must be on for getDrawingCache to return content; createBitmap
                // copies it, so the cache can be turned off straight after.
                v1.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
                v1.setDrawingCacheEnabled(false);
                File f = saveImageExternally(bitmap, mainPath);
                if (f!=null){
                    this.shareImage(f);
                }
                // A banner, when set, is hidden after a capture.
                if (banner != null) banner.setVisibility(View.GONE);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // negatoPerSempre is set when a refused request left no rationale to show
            if (!negatoPerSempre) { // -> ok
                requiresPermission(v);
            } else { //l'utente non vuole disturbi
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //nothing to do;
                    }
                });
                builder.setMessage(R.string.negatoPerSempre);
                builder.setTitle(R.string.autorizzazioneNegata);
                AlertDialog ad = builder.create();
                ad.show();
            }


        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkRationale() {
        // Below API 23 this always returns true, so a refusal there is never taken as final.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean b = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Log.d(TAG, "Non devo disturbarti più? " + b);
            return b;
        } else {
            return true;
        }
    }


    /**
     * Tells the user why before the system prompt; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requiresPermission(View view) {
        showSnackBar(view, R.string.richiestaPermesso);

        // request the permission.
        ActivityCompat.requestPermissions(DosiPersonalizzate.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    private void showSnackBar(View view, int messageId) {
        Snackbar.make(view, messageId, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Handles the answer to requiresPermission: on grant the capture runs at once; on refusal it
     * records whether the refusal is final and tells the user again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    takeScreenshot(null);

                } else {
                    // Without a rationale to show, the user chose not to be asked again.
                    negatoPerSempre = grantResults.length > 0 && !checkRationale();
                    // The snackbar is anchored to the social button view, since no view is passed
                    // in here.
                    View i = findViewById(R.id.ib_social);
                    showSnackBar(i, R.string.richiestaPermesso);
                }
                return;
            }
        }
    }


    /**
     * Sends the saved image through the system chooser as a file Uri, with an empty subject and
     * text.
     */
    private void shareImage(File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Screenshot"));
    }

    /**
     * Writes the bitmap to app-private storage, then decodes it back as a read check; the decoded
     * bitmap is not kept. PNG is lossless, so the quality value 90 does not affect the output.
     */
    private boolean saveImageInternally(Bitmap bitmap, String mainPath) {

        FileOutputStream fos;
        try {
            fos = openFileOutput(mainPath, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            // Check bitmap file decoded
            BitmapFactory.decodeStream(openFileInput(mainPath));
            Log.d(TAG, "bitmap Decoded");

        } catch (IOException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Checks the same public Pictures path that saveImageExternally writes to.
     */
    private boolean pictureIsPresent(String mainPath) {
        File dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = new File(dir, mainPath);
        return image.exists();
    }

    /**
     * Saves the bitmap as JPEG at quality 90 in the public Pictures folder and registers it with
     * the media scanner. The result is the file if it exists afterwards, otherwise null, which
     * makes the caller skip sharing.
     */
    private File saveImageExternally(Bitmap bitmap, String mainPath) {
        // se non esiste creo la directory
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        FileOutputStream fos;
        File file = new File(dir, mainPath);
        try {
            // Creates the Pictures folder if needed; the FileOutputStream below cannot create
            // missing parent folders.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            MediaScannerConnection.scanFile(this, new String[] { file.toString() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } catch (IOException e) {
            // Unable to create file
            Log.w("ExternalStorage", "Error writing " + file, e);
        }
        // Existence is checked on disk rather than trusting the write, so a failed write returns
        // null.
        return pictureIsPresent(mainPath)? file : null;
    }

    /**
     * Opens an image file in whatever viewer handles image types.
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }
}
