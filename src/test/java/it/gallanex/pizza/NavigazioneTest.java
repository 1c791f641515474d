/*
 * Checks the main activity's navigation. Each drawer entry shows its fragment, the choice survives
 * recreation, the site entry opens a browser without changing the screen, back closes the drawer
 * before finishing, and the header reopens the splash as user-opened. The credits and
 * flour-strength pages must render HTML with links. The last test checks that three other
 * activities show an action bar with a settings item.
 */
package it.gallanex.pizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import it.gallanex.pizza.viste.AcquaFragment;
import it.gallanex.pizza.viste.AllInOneFragment;
import it.gallanex.pizza.viste.CreditsFragment;
import it.gallanex.pizza.viste.DBFarineFragment;
import it.gallanex.pizza.viste.DosiPersonalizzate;
import it.gallanex.pizza.viste.FarinaFragment;
import it.gallanex.pizza.viste.FarinaListActivity;
import it.gallanex.pizza.viste.InfoForzaFarinaFragment;
import it.gallanex.pizza.viste.LievitoFragment;
import it.gallanex.pizza.viste.MainActivity;
import it.gallanex.pizza.viste.PoolishPersonalizzato;
import it.gallanex.pizza.viste.SplashScreen;

@RunWith(RobolectricTestRunner.class)
public class NavigazioneTest {

    @Test
    public void ogniVoceDelMenuApreLaSuaSchermata() {
        MainActivity main = Utente.avvia();
        // Pairs each menu id with the fragment class it must put in the main area. A null view
        // would mean the fragment never created its view.
        Object[][] voci = {
                {R.id.nav_farine, DBFarineFragment.class},
                {R.id.nav_mix, FarinaFragment.class},
                {R.id.nav_lievito, LievitoFragment.class},
                {R.id.nav_acqua, AcquaFragment.class},
                {R.id.nav_info, CreditsFragment.class},
                {R.id.nav_info_forza, InfoForzaFarinaFragment.class},
                {R.id.nav_dosiPersonalizzate, AllInOneFragment.class},
        };
        for (Object[] voce : voci) {
            Fragment shown = Utente.apri(main, (Integer) voce[0]);
            assertEquals(voce[1], shown.getClass());
            assertNotNull(shown.getView());
        }
    }

    @Test
    public void laSchermataSceltaRestaQuandoLAttivitaVieneRicreata() {
        MainActivity main = Utente.avvia();
        Utente.apri(main, R.id.nav_lievito);
        // Utente.ricrea() returns the new activity instance, so the fragment is looked up again in
        // that instance's mainArea.
        main = Utente.ricrea();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.mainArea);
        assertEquals(LievitoFragment.class, shown.getClass());
        assertNotNull(shown.getView());
    }

    @Test
    public void ilSitoSiApreNelBrowserELaSchermataResta() {
        MainActivity main = Utente.avvia();
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.mainArea);
        // The site entry returns the fragment already shown, so the screen stays the same.
        assertSame(before, Utente.apri(main, R.id.nav_sito));
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://www.pizza-app.example/pizza-2-0/"), browser.getData());
    }

    @Test
    public void indietroChiudePrimaIlMenu() {
        MainActivity main = Utente.avvia();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // The drawer closes with an animation. Advancing the looper, then computeScroll and
        // attendi, let it reach its closed state before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        Utente.attendi();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        // With the drawer closed, the second back press reaches the activity and finishes it.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void laTestataDelMenuRiapreLoSplashCheResta() {
        MainActivity main = Utente.avvia();
        NavigationView nav = main.findViewById(R.id.nav_view);
        Utente.tocca(nav.getHeaderView(0));
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
        // This is the same extra that AvvioTest shows keeps the splash from moving on.
        assertTrue(splash.getBooleanExtra("fromUser", false));
    }

    @Test
    public void creditiEForzaMostranoTestiHtmlConLink() {
        MainActivity main = Utente.avvia();
        Utente.apri(main, R.id.nav_info);
        TextView crediti = main.findViewById(R.id.tvConfraternita);
        // The credits text must have an animation attached.
        assertFalse(shadowOf(crediti).getAnimations().isEmpty());
        assertLink(crediti);
        Utente.apri(main, R.id.nav_info_forza);
        assertLink(main.findViewById(R.id.tvInfoForzaFarina));
    }

    private static void assertLink(TextView view) {
        // LinkMovementMethod makes URL spans clickable. At least one span must exist and no "<"
        // may remain, so the HTML was parsed rather than shown raw.
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) view.getText();
        assertTrue(text.getSpans(0, text.length(), URLSpan.class).length > 0);
        assertFalse(text.toString().contains("<"));
    }

    @Test
    public void ilMenuOpzioniMostraImpostazioni() {
        DosiPersonalizzate dosi = DosiTest.quattroPizze();
        // The poolish and flour-list activities are built without an intent.
        Activity[] schermate = {
                dosi,
                Robolectric.buildActivity(PoolishPersonalizzato.class).setup().get(),
                Robolectric.buildActivity(FarinaListActivity.class).setup().get(),
        };
        for (Activity schermata : schermate) {
            assertTrue(schermata.getActionBar().isShowing());
            RoboMenu menu = new RoboMenu(schermata);
            // Fills a RoboMenu by calling onCreateOptionsMenu directly; a return of true means the
            // menu is to be shown.
            assertTrue(schermata.onCreateOptionsMenu(menu));
            assertEquals("Impostazioni", menu.findItem(R.id.action_settings).getTitle().toString());
        }
    }
}
