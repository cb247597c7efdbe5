/*
 * Logs a user in by posting email and password as form fields. On a 200 response it copies the
 * returned JSON object's profile, address, balance and id fields into the User singleton. The
 * caller treats a null return as success and then reads those fields from User. A non-null return
 * is a Constanst error code, the fixed Spanish download-error text, or the text of a JSON
 * exception. Each call owns its HTTP client and shuts it down before returning.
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
import org.json.JSONException;
import org.json.JSONObject;

public class UserRequest {

	public String loginRequest(String name, String password) {

		String result = null;

		InputStream inputStream = null;
		StringBuilder response = new StringBuilder();
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.socket.timeout",
				Constanst.SOCKET_TIME_OUT);
		httpClient.getParams().setParameter("http.connection.timeout",
				Constanst.CONNECTION_TIME_OUT);
		HttpPost httpPost = new HttpPost(Constanst.URL_USER);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("email", name));
		nameValuePairs.add(new BasicNameValuePair("password", password));

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpParams par = httpClient.getParams();
			System.out.println(par);
			int StatusCode = httpResponse.getStatusLine().getStatusCode();
			if (StatusCode == HttpStatus.SC_OK) {
				inputStream = httpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				String inputLine;

				while ((inputLine = reader.readLine()) != null) {
					response.append(inputLine);
				}

				System.out.println("Bufered=" + response.toString());
				try {
					if (response.toString() != null
							&& !response.toString().equals("")) {
						// Setters run in the order written, so a missing key throws JSONException
						// with earlier fields already updated and later ones unchanged. For
						// example, a response lacking Estado keeps the new name and email but the
						// old status and balance.
						JSONObject json = new JSONObject(response.toString());
						User.getInstance().setName(json.getString("Names"));
						User.getInstance().setPaternalName(
								json.getString("PaternalName"));
						User.getInstance().setMaternalName(
								json.getString("MaternalName"));
						User.getInstance().setRfc(json.getString("RFC"));
						User.getInstance().setTelephone(
								json.getString("Telephone"));
						User.getInstance().setEmail(json.getString("Email"));

						// The setter is skipped when the value reads as the text null, leaving the
						// stored customer id as it was; otherwise getInt converts it, so "12" or
						// 12 both give 12.
						if (json.getString("CustomerID") != null
								&& !json.getString("CustomerID").equals("null")) {
							User.getInstance().setCustomerId(
									json.getInt("CustomerID"));
						}

						User.getInstance().setCalle(json.getString("Calle"));
						User.getInstance().setColonia(
								json.getString("Colonia"));
						User.getInstance().setDelacion(
								json.getString("DelegacionoMuni"));
						User.getInstance().setEstado(json.getString("Estado"));

						// Activo must be numeric, and only 1 maps to ACTIVO, so 0 or 2 both give
						// INACTIVO.
						User.getInstance().setEstatus(
								json.getInt("Activo") == 1 ? "ACTIVO"
										: "INACTIVO");
						// Balance arrives as a string and is parsed, so "150.75" becomes 150.75f;
						// a non-numeric value throws NumberFormatException, which is not caught
						// here.
						User.getInstance().setBalance(
								Float.parseFloat(json.getString("Balance")));
						User.getInstance().setRegisterDateCustomer(
								json.getString("RegisterDateCustomer"));
						User.getInstance()
								.setNumCalle(json.getString("Numero"));
						User.getInstance().setRazonSocial(
								json.getString("razon_social"));
						User.getInstance().setRequiereFactura(
								json.getString("factura"));

						if (json.getString("UserID") != null
								&& !json.getString("UserID").equals("null")) {
							User.getInstance().setUserID(
									json.getInt("UserID"));
						}
						
						if (json.getString("CusDeviceID") != null
								&& !json.getString("CusDeviceID").equals("null")) {
							// Unlike UserID, which is read with getInt, CusDeviceID goes through
							// Integer.parseInt on its string form, so "7" gives 7 but "7.0" throws
							// NumberFormatException.
							User.getInstance().setCusDeviceID(
									Integer.parseInt(json.getString("CusDeviceID")));
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Returning the exception text tells the caller the login data was incomplete
					// even though the HTTP exchange itself succeeded.
					result = e.toString();
				}

			} else {
				// A non-200 status, such as 401 or 500, takes this branch and leaves every User
				// field untouched.
				System.out.println("Error al descargar los datos");
				result = "Error al descargar los datos";
			}
		} catch (UnknownHostException e) {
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

		// Reached after success and after every caught exception, so the per-call client's
		// connections are released in both cases.
		httpClient.getConnectionManager().shutdown();
		return result;
	}

}
