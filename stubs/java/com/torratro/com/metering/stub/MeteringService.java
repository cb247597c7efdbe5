/*
 * Stand-in for the metering web service, which can't be reached from here. A small HTTP server on
 * loopback that answers the seven endpoints of Constanst with the form fields and JSON keys that the
 * request classes send and read. Accounts are kept in memory, seeded from stubs/accounts.json.
 * Run alone: see the README.
 */
package com.torratro.com.metering.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.torratro.com.metering.helpers.Constanst;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MeteringService {

    private final JSONArray accounts;
    private final HttpServer server;

    public MeteringService(int port) throws IOException, JSONException {
        accounts = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/accounts.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address that Constanst.URL stands for. */
    public String base() {
        return "http://localhost:" + server.getAddress().getPort() + "/metering/ServicesMovil";
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts a service on a free port and points every Constanst.URL_* at it. */
    public static MeteringService start() throws Exception {
        MeteringService service = new MeteringService(0);
        pointAt(service.base());
        return service;
    }

    /** Moves every endpoint of Constanst to the same path under another base. */
    public static void pointAt(String base) throws IllegalAccessException {
        for (Field field : Constanst.class.getFields()) {
            if (field.getName().startsWith("URL_")) {
                field.set(null, base + ((String) field.get(null)).substring(Constanst.URL.length()));
            }
        }
        Constanst.URL = base;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Metering stand-in at " + new MeteringService(Integer.getInteger("port", 8080)).base());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], StandardCharsets.ISO_8859_1), URLDecoder.decode(parts[1], StandardCharsets.ISO_8859_1));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String answer;
        try {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
        } catch (JSONException | RuntimeException e) {
            answer = null;
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The body for one request, or null for an error status. */
    synchronized String answer(String endpoint, Map<String, String> form) throws JSONException {
        switch (endpoint) {
            case "logon": {
                JSONObject account = account("Email", form.get("email"));
                // Refused credentials get an empty body, as the service has no data for them.
                return account != null && account.getString("password").equals(form.get("password"))
                        ? account.getJSONObject("login").toString() : "";
            }
            case "generalReport":
                return list(form, "report");
            case "chargersReport":
                return list(form, "charges");
            case "paymentReport":
                return list(form, "payments");
            case "changePassword": {
                JSONObject account = account("UserID", form.get("idUser"));
                String password = form.get("password");
                if (account == null || password == null || password.isEmpty()) {
                    return "false";
                }
                account.put("password", password);
                return "true";
            }
            case "updateBalance": {
                JSONObject account = account("CustomerID", form.get("idCustomer"));
                float amount = Float.parseFloat(form.get("amount"));
                if (account == null || amount <= 0
                        || !account.getJSONObject("login").getString("CusDeviceID").equals(form.get("idDevice"))) {
                    return "false";
                }
                JSONObject login = account.getJSONObject("login");
                String balance = String.valueOf(Float.parseFloat(login.getString("Balance")) + amount);
                login.put("Balance", balance);
                JSONArray report = account.getJSONArray("report");
                for (int i = 0; i < report.length(); i++) {
                    report.getJSONObject(i).put("Balance", balance);
                }
                LocalDate today = LocalDate.now();
                String month = today.getMonth().getDisplayName(TextStyle.FULL, new Locale("es"));
                account.getJSONArray("payments").put(new JSONObject()
                        .put("Amount", String.valueOf(amount))
                        .put("RegisterDate", today.toString())
                        .put("Dia", today.getDayOfMonth())
                        .put("Mes", month.substring(0, 1).toUpperCase() + month.substring(1))
                        .put("Anio", today.getYear()));
                return "true";
            }
            case "updateUser": {
                JSONObject account = account("Email", form.get("email"));
                if (account == null) {
                    return null;
                }
                account.getJSONObject("login").put("razon_social", form.get("RSocial")).put("factura", form.get("factura"));
                return "true";
            }
            default:
                return null;
        }
    }

    private String list(Map<String, String> form, String name) throws JSONException {
        JSONObject account = account("CustomerID", form.get("idCustomer"));
        return account == null ? null : account.getJSONArray(name).toString();
    }

    private JSONObject account(String key, String value) throws JSONException {
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getJSONObject("login").optString(key).equals(value)) {
                return account;
            }
        }
        return null;
    }
}
