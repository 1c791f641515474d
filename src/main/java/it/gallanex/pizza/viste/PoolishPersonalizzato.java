/*
 * Shows the gram quantities of a poolish dough derived from the dose calculation shared through
 * PizzaApp. Each onResume takes the current CalcolaDosi from the application, wraps it in a new
 * Poolish and calls refresh. refresh reads every quantity from that Poolish and writes it, to one
 * decimal place, into its TextView. goToSite asks for confirmation in a dialog before opening the
 * site in a browser, and onCreate also builds a client for the App Indexing API.
 */
package it.gallanex.pizza.viste;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import it.gallanex.pizza.R;
import it.gallanex.pizza.dati.CalcolaDosi;
import it.gallanex.pizza.dati.Poolish;

public class PoolishPersonalizzato extends Activity {

    /**
     * Each TextView field pairs with the double of the same name further down, and refresh fills
     * both.
     */
    private TextView tvAcqua, tvSale;

    private TextView tvLdb2, tvLdb3, tvLdb8, tvLdb16;
    private TextView tvnatura2, tvnatura3, tvnatura8, tvnatura16;

    private TextView tvFarinaPrima;
    private TextView tvFarinaSeconda;
    private TextView tvNatura;

    /**
     * Quantities in grams as returned by Poolish, cached by refresh and recomputed on every
     * resume.
     */
    private double acqua, sale;
    private double ldb2, ldb3, ldb8, ldb16;
    private double natura2, natura3, natura8, natura16;
    private double farinaPrima;
    private double farinaSeconda;

    private PizzaApp app;
    private CalcolaDosi dosi;
    private Poolish poolish;

    /**
     * Client per l'App Indexing API.
     */
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poolish_personalizzato);

        app = (PizzaApp) getApplication();

        // client per l'App Indexing API
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * Aggiornare fra onCreate e onResume permette alla finestra di essere
     * correttamente aggiornata al variare delle farine, posizioni dei seek bar,
     * ecc
     */
    @Override
    protected void onResume() {

        // The doses object is fetched anew from PizzaApp at each resume and a fresh Poolish is
        // built from it, so refresh never shows quantities computed from an older CalcolaDosi.
        dosi = app.getDosi();
        poolish = new Poolish(dosi);

        refresh();

        super.onResume();
    }

    /*
     * Aggiorna i dati mostrati all'utente
     */
    private void refresh() {


        // fromHtml turns the string resource's markup into styled text, and LinkMovementMethod
        // makes any links in it respond to taps.
        tvNatura = (TextView) findViewById(R.id.tv_naturaTitle);
        tvNatura.setText(Html.fromHtml(getString(R.string.lievitoNaturaHTML)));
        tvNatura.setMovementMethod(LinkMovementMethod.getInstance());

        
        // carico i parametri attuali, prendo i valori di ogni quantità in
        // grammi
        acqua = poolish.getAcqua();
        sale = poolish.getSale();

        // There are four ldb values and four natura values, one for each suffix 2, 3, 8 and 16,
        // and each is read from the matching Poolish getter.
        ldb2 = poolish.getLdb2();
        ldb3 = poolish.getLdb3();
        ldb8 = poolish.getLdb8();
        ldb16 = poolish.getLdb16();

        natura2 = poolish.getNatura2();
        natura3 = poolish.getNatura3();
        natura8 = poolish.getNatura8();
        natura16 = poolish.getNatura16();

        farinaPrima = poolish.getFarinaPrima();
        farinaSeconda = poolish.getFarinaSeconda();


        tvAcqua = (TextView) findViewById(R.id.tvPacqua);
        tvSale = (TextView) findViewById(R.id.tvPsale);

        tvLdb2 = (TextView) findViewById(R.id.ldb2);
        tvLdb3 = (TextView) findViewById(R.id.ldb3);
        tvLdb8 = (TextView) findViewById(R.id.ldb8);
        tvLdb16 = (TextView) findViewById(R.id.ldb16);

        tvnatura2 = (TextView) findViewById(R.id.natura2);
        tvnatura3 = (TextView) findViewById(R.id.natura3);
        tvnatura8 = (TextView) findViewById(R.id.natura8);
        tvnatura16 = (TextView) findViewById(R.id.natura16);

        tvFarinaPrima = (TextView) findViewById(R.id.tvPFarinaPrima);
        tvFarinaSeconda = (TextView) findViewById(R.id.tvPFarinaSeconda);

        // The "%.1fg" pattern rounds to one decimal and appends g, so 62.5 prints as 62.5g and
        // 3.04 as 3.0g. String.format without a Locale uses the device default, so the decimal
        // separator may be a comma.
        tvAcqua.setText(String.format("%.1fg", acqua));
        tvSale.setText(String.format("%.1fg", sale));

        tvLdb2.setText(String.format("%.1fg", ldb2));
        tvLdb3.setText(String.format("%.1fg", ldb3));
        tvLdb8.setText(String.format("%.1fg", ldb8));
        tvLdb16.setText(String.format("%.1fg", ldb16));

        tvnatura2.setText(String.format("%.1fg", natura2));
        tvnatura3.setText(String.format("%.1fg", natura3));
        tvnatura8.setText(String.format("%.1fg", natura8));
        tvnatura16.setText(String.format("%.1fg", natura16));

        tvFarinaPrima.setText(String.format("%.1fg", farinaPrima));
        tvFarinaSeconda.setText(String.format("%.1fg", farinaSeconda));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Metodo che porta l'utente al sito attraverso il browser
     * 
     * @param v
     */
    public void goToSite(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button opens the site, the negative one has an empty handler, and either
        // button closes the dialog.
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri
                                .parse("http://www.pizza-app.example/pizza-2-0/"));
                        startActivity(i);
                    }
                });

        builder.setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });

        builder.setMessage(R.string.vaiASito);
        builder.setTitle(R.string.vaiASitoTitolo);
        builder.setIcon(R.mipmap.logo_sito);

        AlertDialog alert = builder.show();

        // The message view can only be found after show, because the dialog builds its content
        // when it is first shown.
        TextView messageText = (TextView) alert
                .findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);

        alert.show();

    }

}
