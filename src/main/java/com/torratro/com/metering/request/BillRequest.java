/*
 * Posts a user's billing details, keyed by email, as a form to the update-user endpoint. It
 * returns null on an HTTP 200 and a Spanish error message otherwise. On a 200 the whole reply body
 * is read and parsed as a boolean, which is stored with User.getInstance().setChangePassword, the
 * same flag the password request writes, so callers read the outcome there. Each call builds its
 * own client with the Constanst timeouts, blocks on the network, and shuts the client down before
 * returning.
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

public class BillRequest {

	public String changeBillData(String email, String RFC, String razonSocial, String dirFiscal,
			Boolean isBill) {
		 String message = null;
		 System.out.println("email:"+ email+
		 					" rfc:"+ RFC+
		 					" razon:"+razonSocial+
		 					" dirFiscal:"+ dirFiscal+
		 					" isBill:"+ isBill);
		 StringBuilder sbSend = new StringBuilder();
		
		 HttpClient httpClient = new DefaultHttpClient();
		
		 httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
		 Constanst.SOCKET_TIME_OUT);
		 httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
		 Constanst.CONNECTION_TIME_OUT);
		
		 HttpPost httpPost = new HttpPost(Constanst.URL_UPDATE_USER);

		
		 List<NameValuePair> nvps = new ArrayList <NameValuePair>();
			 // Appending "" turns every value, including the Boolean, into text, so a null
			 // argument is sent as the string "null".
			 nvps.add(new BasicNameValuePair("email", email +""));
			 nvps.add(new BasicNameValuePair("RFC", RFC +""));
			 nvps.add(new BasicNameValuePair("RSocial", razonSocial +""));
			 nvps.add(new BasicNameValuePair("DFiscal", dirFiscal +""));
			 nvps.add(new BasicNameValuePair("factura", isBill +""));
		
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
				
				 while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
					 sbSend.append(bufferedStrChunk);
				 }
				 // parseBoolean gives true only for "true" in any letter case; a body of "1", "ok"
				 // or nothing stores false, and the method still returns null.
				 User.getInstance().setChangePassword(Boolean.parseBoolean(sbSend.toString()));
			 } else {
				 message = "Error al actualizar información";
			 }
		} catch (UnknownHostException e) {
			// All four specific exceptions extend IOException, so they must stay before the
			// IOException clause, which then handles only other I/O failures.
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
		 // Reached after success and after every caught exception, and releases the client's
		 // connections.
		 httpClient.getConnectionManager().shutdown();
		 return message;
	
	 }
}
