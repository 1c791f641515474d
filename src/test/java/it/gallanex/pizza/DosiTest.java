/*
 * Exercises the dose screen reached from the main screen with four pizzas. It covers the computed
 * quantities and icons, the flour advice that opens the mix screen, the edits that lead to the
 * purchase dialog, the yeast help and site link, the hidden poolish mode, and the screenshot share
 * with its storage permission flow. NavigazioneTest also uses quattroPizze.
 */
package it.gallanex.pizza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;
import java.util.ArrayList;

import it.gallanex.pizza.dati.Lievito;
import it.gallanex.pizza.viste.DosiPersonalizzate;
import it.gallanex.pizza.viste.MainActivity;
import it.gallanex.pizza.viste.PizzaApp;
import it.gallanex.pizza.viste.PoolishPersonalizzato;

@RunWith(RobolectricTestRunner.class)
public class DosiTest {

    /** From the start: four pizzas, the kept 8 hours and 16 °C, then the calc button. */
    static DosiPersonalizzate quattroPizze() {
        // Three taps on the plus button raise the pizza count to four, as the " 4" label checked
        // later confirms.
        MainActivity main = Utente.avvia();
        for (int i = 0; i < 3; i++) {
            Utente.tocca(main.findViewById(R.id.ibPiu));
        }
        Utente.tocca(main.findViewById(R.id.buttonCalc));
        return Utente.segui(main, DosiPersonalizzate.class);
    }

    /**
     * Finds a view by its content description, matched against the string resource. get(0) throws
     * IndexOutOfBoundsException when no view carries that description, and that fails the calling
     * test.
     */
    static View conDescrizione(android.app.Activity activity, int stringId) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(stringId),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /** The site view asks first; OK opens the browser on url. */
    static void sitoSoloDopoOk(android.app.Activity activity, String url) {
        Utente.tocca(conDescrizione(activity, R.string.vaiASitoTitolo));
        // Nothing may start before the confirmation dialog is accepted.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Utente.ok(Utente.dialogo());
        assertEquals(Uri.parse(url), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void doseDiQuattroPizze() {
        DosiPersonalizzate dosi = quattroPizze();
        // Hydration is water over flour: 333.33 / 600 ≈ 55.6%, shown rounded as 56%.
        assertEquals("333.33 ml", Utente.testo(dosi, R.id.tvGacqua));
        assertEquals("600 g", Utente.testo(dosi, R.id.tvGFarina));
        assertEquals("16.67 g", Utente.testo(dosi, R.id.tvGsale));
        assertEquals("1.32 g", Utente.testo(dosi, R.id.tvGlievito));
        // The pizza count label has a leading space.
        assertEquals(" 4", Utente.testo(dosi, R.id.tvNumPizzeDosi));
        assertEquals("16°C", Utente.testo(dosi, R.id.tvTempDosi));
        assertEquals("56%", Utente.testo(dosi, R.id.tvIdratazione));
        assertEquals("233g", Utente.testo(dosi, R.id.bModificaPeso));
        assertEquals(R.mipmap.ic_timer_8, PianificatoreTest.icona(dosi.findViewById(R.id.imageView6)));
        assertEquals(R.mipmap.ic_term_freddo, PianificatoreTest.icona(dosi.findViewById(R.id.ivTermometro)));
    }

    @Test
    public void farinaConsigliataECreaIlTuoMix() {
        DosiPersonalizzate dosi = quattroPizze();
        assertEquals("Farina consigliata: 200-250 W", Utente.testo(dosi, R.id.bFarinaConsigliata));
        Utente.tocca(dosi.findViewById(R.id.bFarinaConsigliata));
        AlertDialog dialog = Utente.dialogo();
        // The advice dialog formats the 8-hour rise and the 200-250 W range into the consiglio
        // string.
        assertEquals(dosi.getString(R.string.consiglio, 8, "200-250 W"), Utente.messaggio(dialog));
        Utente.ok(dialog);

        // Accepting the advice opens the mix screen seeded from the doses. 225 is the middle of
        // the range, (200 + 250) / 2, and 600 g is the flour of the dough.
        MainActivity mix = Utente.segui(dosi, MainActivity.class);
        assertEquals("W dalle dosi: 225", Utente.testo(mix, R.id.tv_wd));
        assertEquals("Farina dalle dosi: 600 g", Utente.testo(mix, R.id.tv_gd));
        SeekBar wd = mix.findViewById(R.id.seekBarWdesiderata);
        // When both values come from the doses, the target-strength slider is disabled and taken
        // out of the layout.
        assertFalse(wd.isEnabled());
        assertEquals(View.GONE, wd.getVisibility());
    }

    @Test
    public void idratazioneEPesoDeiPanettiChiedonoLaVersionePro() {
        DosiPersonalizzate dosi = quattroPizze();
        Utente.tocca(dosi.findViewById(R.id.tvIdratazione));
        AlertDialog idro = Utente.dialogo();
        assertEquals("Idratazione attuale: 56%", Utente.testo(idro.getWindow().getDecorView(), R.id.tv_idroAttuale));
        // Confirming a hydration change only leads to the purchase dialog titled titolo_buy.
        Utente.ok(idro);
        assertEquals(dosi.getString(R.string.titolo_buy), shadowOf(Utente.dialogo()).getTitle().toString());

        Utente.tocca(dosi.findViewById(R.id.bModificaPeso));
        AlertDialog peso = Utente.dialogo();
        assertEquals("Peso dei panetti 233 g", shadowOf(peso).getTitle().toString());
        // Dragging to 20 previews 200 g inside the dialog. The last assertion shows that
        // confirming leaves the button at 233g.
        Utente.trascina(peso.findViewById(R.id.seekBarPeso), 20);
        assertEquals("Nuovo peso: 200 g", Utente.testo(peso.getWindow().getDecorView(), R.id.tvPeso));
        Utente.ok(peso);
        assertEquals(dosi.getString(R.string.titolo_buy), shadowOf(Utente.dialogo()).getTitle().toString());
        assertEquals("233g", Utente.testo(dosi, R.id.bModificaPeso));
    }

    @Test
    public void lievitoAdOcchioESito() {
        DosiPersonalizzate dosi = quattroPizze();
        Utente.tocca(dosi.findViewById(R.id.tvGlievito));
        // The expected procedure is taken for whatever yeast amount the app-wide doses hold, so
        // the check does not hang on a fixed gram value.
        String procedura = Lievito.getProcedura(((PizzaApp) dosi.getApplication()).getDosi().getLievito());
        assertTrue(Utente.messaggio(Utente.dialogo()).endsWith(procedura));

        sitoSoloDopoOk(dosi, "http://www.recipes-site.example/pizza-napoletana-stg/");
    }

    @Test
    public void poolishSiSbloccaAllOttavoToccoEMostraLeDosi() {
        DosiPersonalizzate dosi = quattroPizze();
        View timer = dosi.findViewById(R.id.imageView6);
        Utente.tocca(timer);
        Utente.tocca(timer);
        // Two taps give no snackbar. From the third tap a countdown appears, here with 5 left, and
        // tap 3 + 5 = 8 reveals the poolish button.
        assertNull(Utente.snackbar(dosi));
        Utente.tocca(timer);
        assertEquals(dosi.getString(R.string.poolishModeWaiting) + " 5", Utente.snackbar(dosi));
        for (int i = 0; i < 5; i++) {
            Utente.tocca(timer);
        }
        View poolishButton = dosi.findViewById(R.id.poolishButton);
        assertEquals(View.VISIBLE, poolishButton.getVisibility());

        Utente.tocca(poolishButton);
        PoolishPersonalizzato poolish = Utente.segui(dosi, PoolishPersonalizzato.class);
        // The poolish splits the 600 g of flour into 333.3 g for the first stage, the same as the
        // water, and 266.7 g for the second, since 333.3 + 266.7 = 600. The salt is the dose
        // screen's 16.67 g at one decimal.
        assertEquals("333.3g", Utente.testo(poolish, R.id.tvPacqua));
        assertEquals("333.3g", Utente.testo(poolish, R.id.tvPFarinaPrima));
        assertEquals("266.7g", Utente.testo(poolish, R.id.tvPFarinaSeconda));
        assertEquals("16.7g", Utente.testo(poolish, R.id.tvPsale));
        assertEquals("8.3g", Utente.testo(poolish, R.id.ldb2));
        assertEquals("25.0g", Utente.testo(poolish, R.id.natura2));
        assertEquals("0.3g", Utente.testo(poolish, R.id.ldb16));

        sitoSoloDopoOk(poolish, "http://www.pizza-app.example/pizza-2-0/");
    }

    @Test
    public void screenshotChiedeIlPermessoPoiSalvaECondivide() {
        DosiPersonalizzate dosi = quattroPizze();
        View social = dosi.findViewById(R.id.ib_social);
        Utente.tocca(social);
        // The first tap requests WRITE_EXTERNAL_STORAGE instead of sharing.
        PermissionsRequest prima = shadowOf(dosi).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, prima.requestedPermissions[0]);

        // Refused once: the next tap asks again.
        shadowOf(dosi.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        rifiuta(dosi, prima);
        Utente.tocca(social);
        PermissionsRequest seconda = shadowOf(dosi).getLastRequestedPermission();
        // A new request object means the second tap asked again.
        assertNotSame(prima, seconda);

        // Refused for good: only the explanation.
        shadowOf(dosi.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        rifiuta(dosi, seconda);
        Utente.tocca(social);
        // The last request is still the same object, so no new request was made. The screen shows
        // the negatoPerSempre explanation instead.
        assertSame(seconda, shadowOf(dosi).getLastRequestedPermission());
        assertEquals(dosi.getString(R.string.negatoPerSempre), Utente.messaggio(Utente.dialogo()));

        Application app = RuntimeEnvironment.getApplication();
        // Once the permission is granted, a tap saves the screenshot and offers it through a
        // chooser that wraps the share intent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Utente.tocca(social);
        Intent chooser = shadowOf(dosi).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The path of the stream URI is opened as a file to check that it lies in the public
        // Pictures folder and is not empty.
        File picture = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                picture.getParentFile());
        assertTrue(picture.length() > 0);
    }

    /**
     * Sends a denial for the given request straight to the activity's result callback, with one
     * DENIED entry for the one permission requested. Utente.attendi() follows so that work posted
     * by the callback runs before the next tap.
     */
    private static void rifiuta(DosiPersonalizzate dosi, PermissionsRequest richiesta) {
        dosi.onRequestPermissionsResult(richiesta.requestCode, richiesta.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        Utente.attendi();
    }
}
