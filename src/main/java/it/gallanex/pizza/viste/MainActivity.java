/*
 * Hosts the app's screens in a navigation drawer. Each drawer item, or the "fragment" int extra of
 * the launching intent, is mapped by onNavigationDrawerItemSelected to a new fragment that
 * replaces the content of R.id.mainArea; the site item opens a browser instead. On a fresh start
 * onCreate first shows the default fragment and then the one named by the intent, so the second
 * replace wins. After a recreation neither runs and the restored fragment stays.
 */
package it.gallanex.pizza.viste;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import it.gallanex.pizza.R;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    public static final String VERSION = "version_number";
    public static final String FREE = "free";
    public static final String PRO = "pro";

    private PizzaApp app;

    /**
     * Name of the private preferences file; LievitoFragment opens the same file through this
     * constant to save and restore its seek bar positions.
     */
    public static final String PREFNAME = "PIZZAPREF";
    public static final String PRIMAVOLTA = "FIRST";

    protected SharedPreferences.Editor prefEditor;
    protected SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer,
                toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // faccio partire visualizzando il primo fragment, che è Allinone; una schermata ricreata
        // tiene il fragment che il sistema ha ripristinato
        if (savedInstanceState == null)
            onNavigationItemSelected(null);

        pref = getSharedPreferences(PREFNAME, Context.MODE_PRIVATE);
        prefEditor = pref.edit();

        app = (PizzaApp) getApplication();

        // apro il fragment richiesto dall'intent
        int k = getIntent().getIntExtra("fragment", R.id.nav_dosiPersonalizzate);
        // When the intent carries no "fragment" extra, k defaults to nav_dosiPersonalizzate, which
        // maps to the same AllInOneFragment already placed above.
        if (savedInstanceState == null)
            onNavigationDrawerItemSelected(k);

    }

    /**
     * Metodo che dirotta l'utente verso la finestra desiderata
     * 
     * @param itemId
     *            della finestra (è il valore di id)
     * @return true
     */
    private boolean onNavigationDrawerItemSelected(int itemId) {

        // Every branch but nav_sito assigns f. An unknown id, including the 0 passed for a null
        // menu item, falls to AllInOneFragment.
        Fragment f = null;

        switch (itemId) {
        case R.id.nav_dosiPersonalizzate:
            f = AllInOneFragment.newInstance(1);
            break;
        case R.id.nav_farine:
            f = DBFarineFragment.newInstance(2);
            break;
        case R.id.nav_mix:
            f = FarinaFragment.newInstance(3);
            break;
        case R.id.nav_lievito:
            f = LievitoFragment.newInstance(4);
            break;
        case R.id.nav_acqua:
            f = AcquaFragment.newInstance(5);
            break;
        // The site entry starts a browser activity and returns early, so the current fragment
        // stays in place and the drawer is not closed here.
        case R.id.nav_sito:
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://www.pizza-app.example/pizza-2-0/"));
            startActivity(i);
            return true;

        case R.id.nav_info:
            f = CreditsFragment.newInstance(7);
            break;
        case R.id.nav_info_forza:
            f = InfoForzaFarinaFragment.newInstance(8);
            break;
        default:
            f = AllInOneFragment.newInstance(1);
            break;
        }

        // replace drops whatever fragment sat in mainArea. No back stack entry is added, so Back
        // does not return to the previous screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainArea, f).commit();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the first Back press; only with it closed does the activity's
        // default handling run.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // A null item maps to id 0, which no case matches, so it yields AllInOneFragment; onCreate
        // relies on this to show the first screen.
        return onNavigationDrawerItemSelected((item == null) ? 0 : item
                .getItemId());
    }

    public void showSplash(View v) {

        // Starts SplashScreen with the boolean extra fromUser set to true; the View parameter lets
        // the method serve as a click handler.
        Intent i = new Intent(this, SplashScreen.class);
        i.putExtra("fromUser", true);
        startActivity(i);
    }

}
