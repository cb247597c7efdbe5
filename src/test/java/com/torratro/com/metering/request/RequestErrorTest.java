/*
 * Calls the request classes directly, with no screens, against a service started here, and checks
 * the text each one returns on failure. Tests point URL constants of Constanst elsewhere, so setUp
 * saves every public field of it and tearDown writes each one back. Three kinds of failure are
 * covered: no connection, an error answer, and a body that does not parse as the expected JSON.
 */
package com.torratro.com.metering.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torratro.com.metering.helpers.Constanst;
import com.torratro.com.metering.model.User;
import com.torratro.com.metering.stub.MeteringService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The error paths of the request classes that no screen takes.
 */
public class RequestErrorTest {

    private MeteringService service;
    /**
     * The value of each public Constanst field before the test, keyed by field and restored
     * afterwards.
     */
    private final Map<Field, Object> constants = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // getFields returns public fields only, and get(null) reads each one as a static.
        for (Field field : Constanst.class.getFields()) {
            constants.put(field, field.get(null));
        }
        service = MeteringService.start();
    }

    @After
    public void tearDown() throws IllegalAccessException {
        service.stop();
        for (Map.Entry<Field, Object> constant : constants.entrySet()) {
            constant.getKey().set(null, constant.getValue());
        }
    }

    @Test
    public void unreachableServiceGivesTheConnectionMessage() {
        // Stopping the service first makes every request fail to connect, and each one returns
        // ERROR_GENERAL.
        service.stop();
        assertEquals(Constanst.ERROR_GENERAL, new UserRequest().loginRequest("maria@example.com", "agua2026"));
        assertEquals(Constanst.ERROR_GENERAL, new ReportingRequest().reportingRequest(11));
        assertEquals(Constanst.ERROR_GENERAL, new ChargersReportRequest().reportingRequest(11));
        assertEquals(Constanst.ERROR_GENERAL, new PaymentReportRequest().reportingRequest(11));
        assertEquals(Constanst.ERROR_GENERAL, new UpdateBalanceRequest().updateBalance(11, 31, 5));
        assertEquals(Constanst.ERROR_GENERAL, new ChangePasswordRequest().changePassword(21, "x"));
        assertEquals(Constanst.ERROR_GENERAL, new BillRequest().changeBillData("maria@example.com", "", "", "", true));
    }

    @Test
    public void errorStatusGivesTheMessageOfEachRequest() {
        // An email the service does not know gets the billing request's own message.
        assertEquals("Error al actualizar información", new BillRequest().changeBillData("nadie@example.com", "", "", "", true));
        // Pointing two URLs at a path the service does not serve makes them fail with an error
        // status. The change-password request returns its own text, and the top-up request returns
        // ERROR_PROTOCOL.
        Constanst.URL_CHANGE_PASSWORD = Constanst.URL + "/none";
        Constanst.URL_UPDATE_BALANCE = Constanst.URL + "/none";
        assertEquals("Error al tratar de cambiar el password los datos", new ChangePasswordRequest().changePassword(21, "x"));
        assertEquals(Constanst.ERROR_PROTOCOL, new UpdateBalanceRequest().updateBalance(11, 31, 5));
        // The login and the reports return a message, and keep what User held.
        User.setListBalance(null);
        assertEquals("Error al descargar los datos", new ChargersReportRequest().reportingRequest(99));
        assertNull(User.getInstance().getReturnListBalance());
        assertEquals("Error al descargar los datos", new PaymentReportRequest().reportingRequest(99));
        assertEquals("Error al descargar los datos", new ReportingRequest().reportingRequest(99));
        Constanst.URL_USER = Constanst.URL + "/none";
        // With its URL moved, the login fails in the same way as the reports.
        assertEquals("Error al descargar los datos", new UserRequest().loginRequest("maria@example.com", "agua2026"));
    }

    @Test
    public void bodyThatIsNotTheExpectedJsonGivesTheExceptionText() {
        // The change-password endpoint answers a bare "false".
        String bareFalse = Constanst.URL + "/Metering.php/changePassword";
        Constanst.URL_USER = bareFalse;
        Constanst.URL_GENERAL_REPORT = bareFalse;
        Constanst.URL_CHARGERS_REPORT = bareFalse;
        Constanst.URL_PAYMENT_REPORT = bareFalse;
        // A bare false cannot be parsed as the expected object, so each request returns the
        // exception's text, which begins with its class name.
        assertTrue(new UserRequest().loginRequest("a", "b").startsWith("org.json.JSONException"));
        assertTrue(new ReportingRequest().reportingRequest(11).startsWith("org.json.JSONException"));
        assertTrue(new ChargersReportRequest().reportingRequest(11).startsWith("org.json.JSONException"));
        assertTrue(new PaymentReportRequest().reportingRequest(11).startsWith("org.json.JSONException"));
    }
}
