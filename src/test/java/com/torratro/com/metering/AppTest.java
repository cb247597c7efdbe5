/*
 * Drives the app end to end under Robolectric. Each test starts the service, logs in, and works
 * through the screens via the side menu, reading views and the latest alert dialog. The type
 * helper sets text without waiting, press clicks and then calls settle before any assertion, and
 * dialog returns a message only while the latest alert is still showing. Tests that change data on
 * the service check it again by logging in anew, which reloads the shared User.
 */
package com.torratro.com.metering;

import static com.torratro.com.metering.stub.Device.login;
import static com.torratro.com.metering.stub.Device.open;
import static com.torratro.com.metering.stub.Device.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.torratro.com.metering.helpers.Constanst;
import com.torratro.com.metering.model.User;
import com.torratro.com.metering.sql.DatabaseHelper;
import com.torratro.com.metering.stub.Device;
import com.torratro.com.metering.stub.MeteringService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Each job as a user goes: from the login screen, through the side menu, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private MeteringService service;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped in tearDown; the login that follows needs it
        // running.
        service = Device.start();
        // Every test begins on the main screen of a logged-in user; login returns whichever
        // activity is in front afterwards.
        main = login("maria@example.com", "agua2026");
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Sets text without settling, so when it returns only listeners that act at once, such as the
     * search filter, have run.
     */
    private void type(int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    private void press(int id) {
        main.findViewById(id).performClick();
        // Lets the work that the click starts finish before the test goes on.
        settle();
    }

    private static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null once the latest dialog is dismissed, so a message left over from an earlier step is
        // not taken for a new one.
        return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    private void topUp(String amount) {
        // Fills every card field, so each case in topUpRefusesWrongInput can change one field at a
        // time.
        open(main, "Abonar saldo");
        type(R.id.lblNombreTarjeta, "MARIA LOPEZ");
        type(R.id.lblNumeroTarjeta, "4111 1111 1111 1111");
        type(R.id.lblNumeroValadacion, "123");
        type(R.id.lblMontoCargo, amount);
        press(R.id.btn_aceptar);
    }

    @Test
    public void loginSavesTheUserAndOpensTheUserScreen() throws Exception {
        assertTrue(main instanceof MainActivity);
        assertEquals("Mis datos", main.getTitle());
        Cursor saved = new DatabaseHelper(main).getReadableDatabase()
                .rawQuery("SELECT name, password FROM user WHERE user_id = 21", null);
        assertTrue(saved.moveToFirst());
        assertEquals("maria@example.com", saved.getString(0));
        // Only a salted hash of the password is kept.
        String[] stored = saved.getString(1).split(":");
        byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                new PBEKeySpec("agua2026".toCharArray(), Base64.decode(stored[0], Base64.NO_WRAP), 10000, 256)).getEncoded();
        assertEquals(Base64.encodeToString(hash, Base64.NO_WRAP), stored[1]);
        saved.close();
    }

    @Test
    public void refusedCredentialsShowAnErrorAndStayOnTheLogin() {
        // The wrong password leaves the login screen in front, with the default message because
        // the request returned none.
        Activity screen = login("maria@example.com", "otra");
        assertTrue(screen instanceof LoginActivity);
        assertEquals("Correo o contraseña incorrectos", dialog());
    }

    @Test
    public void userScreenShowsTheUserAndEachSegment() {
        assertEquals("María López Ruiz", text(R.id.lblName));
        assertEquals("ML", text(R.id.icono));
        assertEquals("LORM800101AB1", text(R.id.lblRfc));
        // Each segment button swaps the visible group of fields; pressing buttonUno at the end
        // shows that the first group can be reached again.
        press(R.id.buttonDos);
        assertEquals("Reforma", text(R.id.lblCalle));
        assertEquals("Cuauhtémoc", text(R.id.lblDelegacion));
        press(R.id.buttonTres);
        assertEquals("ACTIVO", text(R.id.lblEstatus));
        assertEquals("$1,250.50", text(R.id.lblSaldo));
        press(R.id.buttonCuatro);
        assertEquals("López Ruiz SA de CV", text(R.id.txtRazonSocial));
        assertTrue(((Switch) main.findViewById(R.id.switchRazonSocial)).isChecked());
        press(R.id.buttonUno);
        assertEquals("5512345678", text(R.id.lblTelefono));
    }

    @Test
    public void billingDataIsSentAndKeptByTheService() {
        press(R.id.buttonCuatro);
        type(R.id.txtRazonSocial, "Aguas del Centro");
        ((Switch) main.findViewById(R.id.switchRazonSocial)).setChecked(false);
        press(R.id.btn_enviar);
        assertEquals("Datos actualizados satisfactoriamente", dialog());
        // Logging in again reloads the User from the service, so the values checked are the ones
        // it kept, not the ones typed.
        main = login("maria@example.com", "agua2026");
        assertEquals("Aguas del Centro", User.getReturnInstance().getRazonSocial());
        assertEquals("false", User.getReturnInstance().getRequiereFactura());
    }

    @Test
    public void deviceReportShowsTheMeterAndItsPowerSource() throws InterruptedException {
        open(main, "Reporte general");
        assertEquals("$1,250.50", text(R.id.lblBalance));
        assertEquals("WM-000123", text(R.id.lblNumSerie));
        assertEquals("Abierta", text(R.id.lblOpen));
        assertEquals(R.drawable.plug, shadowOf(((ImageView) main.findViewById(R.id.imgPower)).getDrawable()).getCreatedFromResId());
        // The servo percentage arrives later than the other fields; polling up to 300 times at 10
        // ms gives it about three seconds.
        for (int i = 0; i < 300 && !text(R.id.lblPorcServo).equals("80%"); i++) {
            Thread.sleep(10);
            settle();
        }
        assertEquals("80%", text(R.id.lblPorcServo));

        // A second user whose meter runs on battery; the last reading shows four integer digits,
        // as in "0087.040".
        main = login("jorge@example.com", "riego2025");
        open(main, "Reporte general");
        assertEquals(R.drawable.full_battery, shadowOf(((ImageView) main.findViewById(R.id.imgPower)).getDrawable()).getCreatedFromResId());
        assertEquals("0087.040", text(R.id.lblLastRead));
    }

    @Test
    public void chargesAreListedSearchedAndTheSearchCancelled() {
        open(main, "Cargos");
        ListView list = (ListView) main.findViewById(R.id.listview);
        assertEquals(2, list.getCount());
        // Row 1 has the amount 1234.5 shown as "$1,234.50"; consumption is padded to four integer
        // digits, so 12.5 becomes "0012.50 m3".
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("$1,234.50", ((TextView) row.findViewById(R.id.lblMonto)).getText().toString());
        assertEquals("1230.25 m3", ((TextView) row.findViewById(R.id.lblConsumo)).getText().toString());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("0012.50 m3", ((TextView) row.findViewById(R.id.lblConsumo)).getText().toString());

        // The search matches month, day or year: "OCTUBRE" and "17" each keep one row, "2026"
        // keeps both and "2025" keeps none. Cancel clears the text and brings back both rows.
        type(R.id.search, "OCTUBRE");
        assertEquals(1, list.getCount());
        type(R.id.search, "17");
        assertEquals(1, list.getCount());
        type(R.id.search, "2026");
        assertEquals(2, list.getCount());
        type(R.id.search, "2025");
        assertEquals(0, list.getCount());
        press(R.id.btnCancel);
        assertEquals("", text(R.id.search));
        assertEquals(2, list.getCount());

        // Cancel after a failed request, with the charges of before still held.
        service.stop();
        open(main, "Cargos");
        assertEquals(Constanst.ERROR_GENERAL, dialog());
        press(R.id.btnCancel);
        assertEquals("", text(R.id.search));
    }

    @Test
    public void topUpIsAddedToTheBalance() {
        topUp("75");
        assertEquals("El saldo se ha abonado a su cuenta", dialog());
        open(main, "Reporte general");
        // 75 is added to the 1250.50 balance, giving 1325.50.
        assertEquals("$1,325.50", text(R.id.lblBalance));
    }

    @Test
    public void topUpRefusesWrongInput() {
        topUp("");
        assertEquals("Es necesario que llene todos los campos", dialog());
        type(R.id.lblMontoCargo, ".");
        press(R.id.btn_aceptar);
        assertEquals("Es necesario que llene todos los campos", dialog());
        type(R.id.lblMontoCargo, "75");
        type(R.id.lblNumeroTarjeta, "4111 1111");
        press(R.id.btn_aceptar);
        assertTrue(dialog().startsWith("El número de tarjera es inválido"));
        // Fifteen digits pass the card check, so the two-digit code is what is refused next.
        type(R.id.lblNumeroTarjeta, "4111 1111 1111 111");
        type(R.id.lblNumeroValadacion, "12");
        press(R.id.btn_aceptar);
        assertTrue(dialog().startsWith("El código de seguridad es inválido"));
        // A four-digit code passes, so the negative amount reaches the top-up and fails there.
        type(R.id.lblNumeroValadacion, "1234");
        type(R.id.lblMontoCargo, "-5");
        press(R.id.btn_aceptar);
        assertEquals("Error al intentar abonar saldo", dialog());
    }

    @Test
    public void paymentsListATopUpMadeBefore() {
        topUp("75");
        open(main, "Pagos");
        ListView list = (ListView) main.findViewById(R.id.listview);
        // Two rows, the payment held before and the new one, which is row 1 and shows 75 as
        // "$75.00".
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("$75.00", ((TextView) row.findViewById(R.id.lblMonto)).getText().toString());
        // Payment rows hide the consumption field but keep its space.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.lblConsumo).getVisibility());
    }

    @Test
    public void passwordChangeTakesEffectAtTheNextLogin() {
        open(main, "Cambiar contraseña");
        // Pressing with the field empty gives the generic failure text, because the request
        // returned no message.
        press(R.id.btn_aceptar);
        assertEquals("Error al intentar cambiar la contraseña", dialog());
        type(R.id.txtPassword, "nueva2026");
        press(R.id.btn_aceptar);
        assertEquals("La contraseña se ha cambiado", dialog());
        // After the change the old password is refused and the new one opens the main screen.
        assertTrue(login("maria@example.com", "agua2026") instanceof LoginActivity);
        assertTrue(login("maria@example.com", "nueva2026") instanceof MainActivity);
    }

    @Test
    public void sideMenuHeadersShowTheUserAndTakeNoEntryClick() {
        ListView menu = (ListView) main.findViewById(R.id.list_slidermenu);
        View user = menu.getAdapter().getView(0, null, menu);
        assertEquals("ML", ((TextView) user.findViewById(R.id.icon)).getText().toString());
        assertEquals("maria@example.com", ((TextView) user.findViewById(R.id.email)).getText().toString());
        // Header rows are clickable, so they take the tap and the list's item listener never sees
        // it; ordinary rows such as position 4 are not clickable.
        assertTrue(user.isClickable());
        assertTrue(menu.getAdapter().getView(3, null, menu).isClickable());
        assertFalse(menu.getAdapter().getView(4, null, menu).isClickable());
        // Scrolled down and back, each kind of row is reused only for its own kind.
        menu.setVisibility(View.VISIBLE);
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 200);
        for (int step = 0; step < 16; step++) {
            menu.scrollListBy(step < 8 ? 60 : -60);
        }
        assertEquals("maria@example.com", ((TextView) menu.getChildAt(0).findViewById(R.id.email)).getText().toString());
        assertFalse(menu.getChildAt(1).isClickable());
        // Tapping a header leaves the current screen and its title unchanged.
        open(main, "Mi Dispotitivo");
        assertEquals("Mis datos", main.getTitle());
    }
}
