/*
 * Sends a user id and a new password as a form POST to the change-password endpoint. It returns
 * null when the server answers 200 and a Spanish error message otherwise. On a 200 the body is
 * parsed as a boolean and stored with User.getInstance().setChangePassword, so after a null return
 * callers read the server's answer from that singleton. Each call uses a new client with the
 * 30-second Constanst timeouts and shuts it down before returning.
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
import org.apache.http.params.CoreConnectionPNames;

public class ChangePasswordRequest {

	public String changePassword(int id, String password) {
		 String message = null;
		 StringBuilder sbSend = new StringBuilder();
		
		 HttpClient httpClient = new DefaultHttpClient();
		
		 httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
		 Constanst.SOCKET_TIME_OUT);
		 httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
		 Constanst.CONNECTION_TIME_OUT);
		
		 HttpPost httpPost = new HttpPost(Constanst.URL_CHANGE_PASSWORD);

		
		 List<NameValuePair> nvps = new ArrayList <NameValuePair>();
		 // The int id is sent as its decimal text, e.g. 42 becomes "42".
		 nvps.add(new BasicNameValuePair("idUser", id +""));
		 nvps.add(new BasicNameValuePair("password", password));
		
		 try {
			 httpPost.setEntity(new UrlEncodedFormEntity(nvps));
			
			 HttpResponse httpResponse = httpClient.execute(httpPost);
			 System.out.println(httpClient.getParams());
			 int statusCode = httpResponse.getStatusLine().getStatusCode();
			
			 if (statusCode == HttpStatus.SC_OK) {
	            	
	            	InputStream inputStream = httpResponse.getEntity()
							.getContent();
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));
					String bufferedStrChunk = null;

					// readLine strips line breaks and the lines are joined with no separator, so a
					// body of "true\n" becomes "true".
					while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
						sbSend.append(bufferedStrChunk);
					}
					// A null return only means the server answered 200; whether the change was
					// accepted is this stored flag, which is false for any body other than "true".
					User.getInstance().setChangePassword(Boolean.parseBoolean(sbSend.toString()));
				} else {
					message = "Error al tratar de cambiar el password los datos";
				}
		} catch (UnknownHostException e) {
			// Each exception type maps to its Constanst message; the IOException subclasses are
			// caught ahead of the general IOException clause.
			e.printStackTrace();
			message = Constanst.ERROR_UNKNOWN_HOST;
		}
		 catch (ClientProtocolException e) {
			 e.printStackTrace();
			 message = Constanst.ERROR_PROTOCOL;
		 }
		 catch (SocketTimeoutException e) {
			 e.printStackTrace();
			 message = Constanst.ERROR_SOCKET_TIME_OUT;
		 }
		 catch (ConnectTimeoutException e) {
			 e.printStackTrace();
			 message = Constanst.ERROR_CONNECT_TIME_OUT;
		 }
		 catch (IOException e) {
			 e.printStackTrace();
			 message = Constanst.ERROR_GENERAL;
		 }
		 httpClient.getConnectionManager().shutdown();
		 return message;

	 }
}
