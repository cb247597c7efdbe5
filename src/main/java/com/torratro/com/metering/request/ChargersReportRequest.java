/*
 * Fetches a customer's charge history by posting the customer id to the chargers-report endpoint.
 * The JSON array in the reply becomes Balance entries of type 1, stored with the static
 * User.setListBalance. Callers get back only a status string, null on success, and read the
 * entries from User. An empty body or an empty array leaves the stored list as it was. Network
 * failures map to Constanst texts, a JSON failure returns the exception text, and the client is
 * shut down at the end.
 */
package com.torratro.com.metering.request;

import com.torratro.com.metering.helpers.Constanst;
import com.torratro.com.metering.model.Balance;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargersReportRequest {
	
	/**
	 * Returns null on success; on a non-200 status or an error it returns a message.
	 */
	public String reportingRequest(int customerId) {
		 String message = null;
		 StringBuilder sbSend = new StringBuilder();
		
		 HttpClient httpClient = new DefaultHttpClient();
		
		 httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
		 Constanst.SOCKET_TIME_OUT);
		 httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
		 Constanst.CONNECTION_TIME_OUT);
		
		 HttpPost httpPost = new HttpPost(Constanst.URL_CHARGERS_REPORT);

		
		 List<NameValuePair> nvps = new ArrayList <NameValuePair>();
		 // The id is sent as the form field idCustomer in the POST body, e.g. 7 becomes
		 // "idCustomer=7".
		 nvps.add(new BasicNameValuePair("idCustomer", customerId +""));
		
		
		 try {
			 httpPost.setEntity(new UrlEncodedFormEntity(nvps));
			
			 HttpResponse httpResponse = httpClient.execute(httpPost);
			 System.out.println(httpClient.getParams());
			 int statusCode = httpResponse.getStatusLine().getStatusCode();
			
			 if (statusCode == HttpStatus.SC_OK) {
				 InputStream inputStream = httpResponse.getEntity().getContent();
				 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				 String bufferedStrChunk = null;
				
				 while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
					 sbSend.append(bufferedStrChunk);
				 }
				 try{
					 // An empty body skips parsing and returns null without touching the list
					 // stored in User.
					 if(sbSend.toString() != null && !sbSend.toString().equals("")){
						 JSONArray balanceArray = new JSONArray(sbSend.toString());
						 if(balanceArray.length() > 0){
							 ArrayList<Balance> balanceArrayList = new ArrayList<Balance>();
							 for(int i = 0; i < balanceArray.length(); i++){
								 JSONObject json = balanceArray.getJSONObject(i);
								 Balance balance = new Balance();
								 // Numbers are read as strings and then parsed, e.g. "125.50"
								 // becomes 125.5f. A non-numeric value throws
								 // NumberFormatException, which the JSONException handler does not
								 // catch, so it reaches the caller.
								 balance.setLecture(Float.parseFloat(json.getString("Lecture")));
								 balance.setAmount(Float.parseFloat(json.getString("Amount")));
								 balance.setRegisterDate(json.getString("RegisterDate"));
								 // A missing key or a non-integer value throws JSONException,
								 // which drops the whole batch.
								 balance.setDia(json.getInt("Dia"));
								 balance.setMes(json.getString("Mes"));
								 balance.setAnio(json.getInt("Anio"));
								 // 1 marks a charge entry
								 balance.setType(1);
								 balanceArrayList.add(balance);
							 }
							 
							 // The stored list is replaced only after every element has parsed, so
							 // a partial result never reaches User.
							 User.setListBalance(balanceArrayList);
						 }
						
					 }
					 
				 }catch (JSONException e) {
					e.printStackTrace();
					// e.toString() gives the exception class and its detail, so this message is
					// technical text rather than a Constanst message.
					message = e.toString();
				 }
			 }else {
				 System.out.println("Error al descargar los datos");
				 // A non-200 status returns this message without reading the body.
				 message = "Error al descargar los datos";
			 }
		} catch (UnknownHostException e) {
			message = Constanst.ERROR_UNKNOWN_HOST;
			e.printStackTrace();
		}
		 catch (ClientProtocolException e) {
			 message = Constanst.ERROR_PROTOCOL;
			 e.printStackTrace();
		 }
		 catch (SocketTimeoutException e) {
			 message = Constanst.ERROR_SOCKET_TIME_OUT;
			 e.printStackTrace();
		 }
		 catch (ConnectTimeoutException e) {
			 message = Constanst.ERROR_CONNECT_TIME_OUT;
			 e.printStackTrace();
		 }
		 catch (IOException e) {
			 message = Constanst.ERROR_GENERAL;
			 e.printStackTrace();
		 }
		 httpClient.getConnectionManager().shutdown();
		 return message;
		
	 }
}
