/*
 * Posts a balance change for one customer and device as form fields and stores whether the server
 * accepted it. The answer goes into the User singleton's update-balance flag. A null return
 * signals a completed exchange, after which the caller reads that flag from User; any non-null
 * return is one of the Constanst error codes. The HTTP client is created and shut down within the
 * single call.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;

public class UpdateBalanceRequest {

	public String updateBalance(int customerId, int idDevice, float amount) {

		String result = null;

		InputStream inputStream = null;
		StringBuilder response = new StringBuilder();
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter("http.socket.timeout",
				Constanst.SOCKET_TIME_OUT);
		httpClient.getParams().setParameter("http.connection.timeout",
				Constanst.CONNECTION_TIME_OUT);
		HttpPost httpPost = new HttpPost(Constanst.URL_UPDATE_BALANCE);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("idCustomer", String.valueOf(customerId)));
		// String.valueOf uses Java's float formatting, so 12.5f is sent as "12.5" but 10000000f as
		// "1.0E7".
		nameValuePairs.add(new BasicNameValuePair("amount", String
				.valueOf(amount)));
		nameValuePairs.add(new BasicNameValuePair("idDevice", String
				.valueOf(idDevice)));

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpParams par = httpClient.getParams();
			System.out.println(par);
			StatusLine statusLine = httpResponse.getStatusLine();
			// A non-200 status here is reported as ERROR_PROTOCOL, the same code a
			// ClientProtocolException produces.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				inputStream = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				String inputLine;
				while ((inputLine = reader.readLine()) != null) {
					response.append(inputLine);
				}

				// The whole body, with line breaks removed, must read "true" ignoring case to
				// store true. "1", "ok", a quoted "\"true\"" or an empty body all store false.
				User.getInstance().setUpdateBalance(Boolean.parseBoolean(response.toString()));

			} else {
				result = Constanst.ERROR_PROTOCOL;
			}
		} catch (UnknownHostException e) {
			// Connection failures leave the update-balance flag as it was, since its setter is
			// reached only on a 200 response.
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
		// Runs on success and after each caught exception, releasing this call's connections
		// either way.
		httpClient.getConnectionManager().shutdown();
		return result;
	}

}
