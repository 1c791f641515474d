/*
 * Shows the splash screen and, when the version code stored in the "PIZZAPREF" preferences is
 * lower than the installed one, recreates the database in the background. It then stores the new
 * version and tells the PizzaApp whether this is a first run. Unless the intent carries a true
 * "fromUser" extra, it forwards to MainActivity after 1500 ms. The same Handler posts that forward
 * in onCreate and drops it in onDestroy.
 */
package it.gallanex.pizza.viste;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import it.gallanex.pizza.R;
import it.gallanex.pizza.dati.CreateDBAsyncTask;

public class SplashScreen extends AppCompatActivity {
	public static final String PREFNAME = "PIZZAPREF";
	public static final String VERSION = "version_number";
	private PizzaApp app;
	/**
	 * Delay in milliseconds before forwarding to MainActivity.
	 */
	private int timeout = 1500;
	private Handler handler = new Handler();
	
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        app = (PizzaApp) getApplication();
        try {
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			SharedPreferences prefs = getSharedPreferences(PREFNAME, MODE_PRIVATE);
			// A missing key reads as 0, so a fresh install with a positive version code takes the
			// recreate branch.
			int versioneOld = prefs.getInt(VERSION, 0);
			// app installata per la prima volta o aggiornata: ricrea il DB
			if (versioneOld < versionCode) {
				CreateDBAsyncTask asyncT = new CreateDBAsyncTask(this);
				asyncT.execute();
				SharedPreferences.Editor editorN = prefs.edit();
				// Write new value
				editorN.putInt(VERSION, versionCode);
				// The new version is saved right after the task starts, without waiting for it to
				// finish.
				editorN.commit();
				app.setPrimaVolta(true);
			} else {
				app.setPrimaVolta(false);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, setPrimaVolta is not called and the app flag keeps its
			// prior value.
			e.printStackTrace();
		}
 
        Bundle extras=this.getIntent().getExtras();

		// Missing extras or a missing key both count as a normal launch, which forwards after the
		// delay.
		boolean apertaDallUtente = extras != null && extras.getBoolean("fromUser");
		if (!apertaDallUtente) {	// se l'utente ha aperto la schermata solo per leggere, non si prosegue
            handler.postDelayed(
                    new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Intent i = new Intent(SplashScreen.this, MainActivity.class);
                        startActivity(i);
                        // Finishing removes the splash, so Back from MainActivity does not return
                        // here.
                        finish();
                    }
                }, timeout);
        }

        TextView textView = (TextView) findViewById(R.id.tv_version);
        textView.setText(this.getResources().getString(R.string.versione) +" 0.17-free");

		textView = (TextView) findViewById(R.id.tv_alg);
		textView.setText(Html.fromHtml(this.getResources().getString(R.string.gallanex)));
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onResume() {
		app.updateFarineArray(PizzaApp.MIN, PizzaApp.MAX, false);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash before the delay ends cancels the forward to MainActivity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
