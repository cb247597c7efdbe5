/*
 * Fetches a customer's payment history from the payment-report endpoint and stores it with
 * User.setListPayment as Balance entries of type 2, in a list kept apart from the charges list.
 * The caller gets back only a status string: null on success, otherwise a network, HTTP or JSON
 * error text. No Lecture field is read, so each payment entry keeps whatever lecture value a new
 * Balance has. An empty body or an empty array leaves the stored payment list unchanged.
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

public class PaymentReportRequest {

	/**
	 * Same flow as the chargers report but for payments; a non-200 status returns a message.
	 */
	public String reportingRequest(int customerId) {
		System.out.println("customerId="+ customerId);
		 String message = null;
		 StringBuilder sbSend = new StringBuilder();
		
		 HttpClient httpClient = new DefaultHttpClient();
		
		 httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
		 Constanst.SOCKET_TIME_OUT);
		 httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
		 Constanst.CONNECTION_TIME_OUT);
		
		 HttpPost httpPost = new HttpPost(Constanst.URL_PAYMENT_REPORT);
		 System.out.println("URL="+ Constanst.URL_PAYMENT_REPORT);
		
		 List<NameValuePair> nvps = new ArrayList <NameValuePair>();
		 // Sent as the form field idCustomer, e.g. 7 becomes "idCustomer=7".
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
					 // An empty body skips parsing and returns null, which keeps the previous
					 // payment list.
					 if(sbSend.toString() != null && !sbSend.toString().equals("")){
						 JSONArray paymentArray = new JSONArray(sbSend.toString());
						 if(paymentArray.length() > 0){
							 ArrayList<Balance> balanceArrayList = new ArrayList<Balance>();
							 for(int i = 0; i < paymentArray.length(); i++){
								 JSONObject json = paymentArray.getJSONObject(i);
								 Balance balance = new Balance();
								 // Amount is parsed from its string form, e.g. "300" becomes
								 // 300.0f. A non-numeric value throws NumberFormatException, which
								 // is not caught here and reaches the caller.
								 balance.setAmount(Float.parseFloat(json.getString("Amount")));
								 balance.setRegisterDate(json.getString("RegisterDate"));
								 // Dia and Anio must be integers and every key must exist;
								 // otherwise a JSONException drops the batch and its text is
								 // returned.
								 balance.setDia(json.getInt("Dia"));
								 balance.setMes(json.getString("Mes"));
								 balance.setAnio(json.getInt("Anio"));
								 // 2 marks a payment entry
								 balance.setType(2);
								 balanceArrayList.add(balance);
							 }
							 
							 // Set only after the loop finishes, so a failure partway through
							 // leaves the earlier list in User.
							 User.setListPayment(balanceArrayList);
						 }
						
					 }
					 
				 }catch (JSONException e) {
					e.printStackTrace();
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
		 // Reached after success and after every caught exception, and releases the client's
		 // connections before returning.
		 httpClient.getConnectionManager().shutdown();
		 return message;
	
	 }
	
}
