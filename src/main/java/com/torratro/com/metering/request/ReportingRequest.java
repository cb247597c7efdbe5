/*
 * Fetches the general report for one customer and copies the result into shared state. It POSTs
 * the customer id as a form field, reads the JSON array in the response, and writes each element's
 * fields into the report held by the User singleton. Data reaches the caller through that User
 * state, not the return value: null means the exchange completed, and any non-null return is an
 * error text. Each call builds, uses and shuts down its own HTTP client.
 */
package com.torratro.com.metering.request;

import com.torratro.com.metering.helpers.Constanst;
import com.torratro.com.metering.model.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportingRequest {

	public String reportingRequest(int customerId) {

		String result = null;

		System.out.println("customerId=s=" + customerId);

		InputStream inputStream = null;
		StringBuilder response = new StringBuilder();
		HttpClient httpClient = new DefaultHttpClient();
		// The string keys are HttpClient 4's names for the read (socket) and connect timeouts,
		// with values taken from Constanst. Exceeding them shows up as SocketTimeoutException or
		// ConnectTimeoutException below.
		httpClient.getParams().setParameter("http.socket.timeout",
				Constanst.SOCKET_TIME_OUT);
		httpClient.getParams().setParameter("http.connection.timeout",
				Constanst.CONNECTION_TIME_OUT);
		HttpPost httpPost = new HttpPost(Constanst.URL_GENERAL_REPORT);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The id travels as the form field idCustomer, so customerId 42 becomes the body
		// idCustomer=42.
		nameValuePairs.add(new BasicNameValuePair("idCustomer", String
				.valueOf(customerId)));

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpParams par = httpClient.getParams();
			System.out.println(par);
			int StatusCode = httpResponse.getStatusLine().getStatusCode();
			// Any status other than 200, including other 2xx codes, skips parsing and returns the
			// fixed Spanish error text instead of a Constanst code.
			if (StatusCode == HttpStatus.SC_OK) {
				inputStream = httpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				String inputLine;

				// readLine drops line terminators, so a multi-line body is joined into one string;
				// JSON parsing is unaffected because newlines between tokens are only whitespace.
				while ((inputLine = reader.readLine()) != null) {
					response.append(inputLine);
				}
				System.out.println("Resport=" + response);

				try {
					// An empty body skips parsing, leaves the report untouched and returns null,
					// the same as a successful call.
					if (response.toString() != null
							&& !response.toString().equals("")) {
						JSONArray jsonArray = new JSONArray(response.toString());

						for (int i = 0; i < jsonArray.length(); i++
						/* Recorremos cada elemento del array response */
						) {
							// Each element is written through User.getInstance().getRepor() with
							// no index, so elements are not kept apart by position.
							JSONObject json = jsonArray.getJSONObject(i);
							System.out.println("json="
									+ json.getString("NumSerial"));

							User.getInstance().getRepor()
									.setNumSerial(json.getString("NumSerial"));
							User.getInstance().getRepor()
									.setName(json.getString("Name"));
							// Numbers are read as strings and then parsed, so "12.5" becomes
							// 12.5f; a non-numeric string throws NumberFormatException, which none
							// of the catches here handle.
							User.getInstance().getRepor()
									.setLastRead(Float.parseFloat(json.getString("LastRead")));
							User.getInstance().getRepor()
									.setOpen(json.getString("MeterOpen"));
							User.getInstance().getRepor()
									.setBalance(Float.parseFloat(json.getString("Balance")));
							User.getInstance().getRepor()
									.setBatteryServo(Float.parseFloat(json.getString("BatteryServo")));
							User.getInstance().getRepor()
									.setBatteryBackup(Float.parseFloat(json.getString("BatteryBackup")));
							// Boolean.parseBoolean gives true only for a case-insensitive "true",
							// so "1" or "yes" store false.
							User.getInstance().getRepor()
									.setDoorEngine(Boolean.parseBoolean(json.getString("DoorEngine")));
							User.getInstance().getRepor()
									.setFrontDoor(Boolean.parseBoolean(json.getString("FrontDoor")));
							User.getInstance().getRepor()
									.setPowerSupply(json.getString("PowerSupply"));
						}
					}
				} catch (JSONException e) {
					// A missing key lands here and returns the exception text, while setters
					// already run for earlier keys or elements keep their new values.
					e.printStackTrace();
					result = e.toString();
				}

			} else {
				System.out.println("Error al descargar los datos");
				result = "Error al descargar los datos";
			}
		} catch (UnknownHostException e) {
			// These specific catches must come before IOException because each type is a subclass
			// of it; the compiler rejects a subclass catch placed after its parent.
			e.printStackTrace();
			result = Constanst.ERROR_UNKNOWN_HOST;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			result = Constanst.ERROR_PROTOCOL;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = Constanst.ERROR_SOCKET_TIME_OUT;
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			result = Constanst.ERROR_CONNECT_TIME_OUT;
		} catch (IOException e) {
			e.printStackTrace();
			result = Constanst.ERROR_GENERAL;
		}

		// Reached on success and after every caught exception, so this call's connections are
		// released in both cases.
		httpClient.getConnectionManager().shutdown();
		return result;
	}
}
