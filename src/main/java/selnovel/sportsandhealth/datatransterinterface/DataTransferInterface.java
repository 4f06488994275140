package selnovel.sportsandhealth.datatransterinterface;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import selnovel.sportsandhealth.Globals;
import selnovel.sportsandhealth.SharedPreference;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * It defines the backend interface.Helps to connect the server using HTTP(POST METHOD)
 */
public class DataTransferInterface {
	/**
	 * Only the Context constructor sets this. The no-argument constructor leaves it null.
	 */
	public Context DTIContext=null;
	private String packetName= "Packet";
	final String FavoriteOrganizationID =SharedPreference.getValueFromStorage(DTIContext, "FavoriteOrganizationID", SharedPreference.USER_PREF_NAME);
  	
	/**
	 * postData posts to this URL as it is. postData1 appends remoteFileName straight after the
	 * last query value.
	 */
	private String serverBaseURL = "http://ws.service.example/OrganizationService.asmx/OrganizationGet?networkID="+Globals.NetworkID+"&organizationID="+"90";
	// appended to the base URL in postData1
	public String remoteFileName = "";

	/**
	 * Constructor without context
	 */
	public DataTransferInterface()
	{
	}
	/**
	 * Constructor with context
	 * @param ctx  -  accepts the context
	 */
	public DataTransferInterface(Context ctx)
	{
		this.DTIContext = ctx;
	}
	/**
	 * Cancelling any pending operation.
	 *  
	 */
	public boolean cancelRequest()
	{
		return false;
	}

	/**
	 *   Accepts the json object construct it as list obtain the response.
	 * @param jsonData  - abstracted json data
	 * @param sendValuePair - to set entity
	 * @return the server response object as String
	 */
	public String postData(List<NameValuePair> jsonData, boolean sendValuePair) 
	{
		// Create a new HttpClient and Post Header
		String resText = "";// Hold the server response
		try {
			List<NameValuePair> dataValuePair = new ArrayList<NameValuePair>(); 
			// The caller's list is sent as it is. If it is null and sendValuePair is true,
			// encoding fails and the catch-all returns "".
			dataValuePair = jsonData;
			DefaultHttpClient httpclient = new DefaultHttpClient();
			String wURL = serverBaseURL;
			Log.d("URL",wURL);
			HttpParams httpparams = httpclient.getParams();
			// 15-second limits on connecting and on each socket read. A timeout throws an
			// IOException subtype, which is caught below and gives "".
			HttpConnectionParams.setConnectionTimeout(httpparams, 15000);
			HttpConnectionParams.setSoTimeout(httpparams, 15000);
			Log.v("httppost", "HTTP request is sending");
			HttpPost httppost = new HttpPost(wURL);
			// Check the flag to send value pair for HTTP request
			if (sendValuePair) {
				try {
					httppost.setEntity(new UrlEncodedFormEntity(dataValuePair, HTTP.UTF_8));
				} catch (UnsupportedEncodingException e) {
					Log.d("Encoding Problem : ","set valid encoding for http request.... " +
							"UnsupportedEncodingException  ");
					e.printStackTrace();
					return "";
				}
			}

			HttpResponse response = httpclient.execute(httppost);
			Header []allHeaders = response.getAllHeaders();
			for(Header header : allHeaders) {
				Log.v( "Key : " + header.getName() , 
						" ,Value : " + header.getValue() );
			}
			int statusCode = response.getStatusLine().getStatusCode();

			// Only a 200 reads the body. A 408, any other status and any failure all return "", so
			// callers must treat "" as no data.
			if(statusCode == HttpStatus.SC_REQUEST_TIMEOUT){

			}else if(statusCode == HttpStatus.SC_OK){
				if(response != null && !response.equals("")){

					HttpEntity resEntity = response.getEntity();
					InputStream inputstream = resEntity.getContent();
					BufferedInputStream bis = new BufferedInputStream(inputstream);
					ByteArrayBuffer baf = new ByteArrayBuffer(20);
					int current = 0;
					// For http stream
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}
					// Decoded with the platform default charset (UTF-8 on Android), not a charset
					// from the response headers.
					resText = new String(baf.toByteArray());
					inputstream.close();
					bis.close();
					baf.clear();// clear the bytearrayBuffer
					Log.v("httppost", "HTTP response recieved");
				}else{
					Log.v("response", "Response empty");
				}
			}

		}catch (ClientProtocolException e) // Client protocol i.e., url , port number
		{
			// The catch order must stay as it is. Each IOException subclass has to come before
			// IOException, or the code does not compile. Every failure is logged and ends as "",
			// and no exception reaches the caller.
			Log.d("C P E : ","Client Protocol Exception..... " +
					"check webaddress and port  ");
			e.printStackTrace();
			resText = "";
		}
		catch (UnknownHostException e) // unknown host between server and client
		{

			Log.d("Unknown Host E : ","Unknown Host Exception........" +
					" server is not responding." +
					"Check u have internet connection... ");
			e.printStackTrace();
			resText = "";
		}
		catch (HttpHostConnectException e)
		{
			Log.d("HttpHostConnectException", "Connection to required url");
			e.printStackTrace();
			resText = "";
		}
		catch (SocketException e)
		{
			Log.d("SocketExcetion", "Socket closed ");
			e.printStackTrace();
			resText = "";
		}

		catch (IOException e)  // Input Output Exception
		{
			Log.d("I O E : ","Input output exception........" +
					" check server is running properly... ");
			e.printStackTrace();
			resText = "";
		}catch (Exception e) {
			Log.d("exception : ","threading problem..");
			e.printStackTrace();
			resText = "";
		}
		return resText;// finally returns the server response text form
		// function to the caller
	}

	/**
	 * Sends jsonData as one form field named by packetName ("Packet") and posts to serverBaseURL
	 * plus remoteFileName. Otherwise it behaves like postData.
	 */
	public String postData1(String jsonData, boolean sendValuePair) 
	{
		// Create a new HttpClient and Post Header
		String resText = "";// Hold the server response
		try {
			List<BasicNameValuePair> dataValuePair = new ArrayList<BasicNameValuePair>(1); 
			dataValuePair.add(new BasicNameValuePair(packetName, jsonData));
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// The text goes right after the query string, so "&x=1" adds a parameter, while text
			// without "&" extends organizationID's value.
			String wURL = serverBaseURL + remoteFileName;
			Log.d("URL",wURL);
			HttpParams httpparams = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpparams, 15000);
			HttpConnectionParams.setSoTimeout(httpparams, 15000);
			Log.v("httppost", "HTTP request is sending");
			HttpPost httppost = new HttpPost(wURL);
			// Check the flag to send value pair for HTTP request
			if (sendValuePair) {
				try {
					httppost.setEntity(new UrlEncodedFormEntity(dataValuePair, HTTP.UTF_8));
				} catch (UnsupportedEncodingException e) {
					Log.d("Encoding Problem : ","set valid encoding for http request.... " +
							"UnsupportedEncodingException  ");
					e.printStackTrace();
					return "";
				}
			}

			HttpResponse response = httpclient.execute(httppost);
			Header []allHeaders = response.getAllHeaders();
			for(Header header : allHeaders) {
				Log.v( "Key : " + header.getName() , 
						" ,Value : " + header.getValue() );
			}
			int statusCode = response.getStatusLine().getStatusCode();

			if(statusCode == HttpStatus.SC_REQUEST_TIMEOUT){

			}else if(statusCode == HttpStatus.SC_OK){
				if(response != null && !response.equals("")){

					HttpEntity resEntity = response.getEntity();
					InputStream inputstream = resEntity.getContent();
					BufferedInputStream bis = new BufferedInputStream(inputstream);
					ByteArrayBuffer baf = new ByteArrayBuffer(20);
					int current = 0;
					// For http stream
					while ((current = bis.read()) != -1) {
						baf.append((byte) current);
					}
					resText = new String(baf.toByteArray());
					inputstream.close();
					bis.close();
					baf.clear();// clear the bytearrayBuffer
					Log.v("httppost", "HTTP response recieved");
				}else{
					Log.v("response", "Response empty");
				}
			}

		}catch (ClientProtocolException e) // Client protocol i.e., url , port number
		{
			Log.d("C P E : ","Client Protocol Exception..... " +
					"check webaddress and port  ");
			e.printStackTrace();
			resText = "";
		}
		catch (UnknownHostException e) // unknown host between server and client
		{

			Log.d("Unknown Host E : ","Unknown Host Exception........" +
					" server is not responding." +
					"Check u have internet connection... ");
			e.printStackTrace();
			resText = "";
		}
		catch (HttpHostConnectException e)
		{
			Log.d("HttpHostConnectException", "Connection to required url");
			e.printStackTrace();
			resText = "";
		}
		catch (SocketException e)
		{
			Log.d("SocketExcetion", "Socket closed ");
			e.printStackTrace();
			resText = "";
		}

		catch (IOException e)  // Input Output Exception
		{
			Log.d("I O E : ","Input output exception........" +
					" check server is running properly... ");
			e.printStackTrace();
			resText = "";
		}catch (Exception e) {
			Log.d("exception : ","threading problem..");
			e.printStackTrace();
			resText = "";
		}
		return resText;// finally returns the server response text form
		// function to the caller
	}


	/**
	 * Joins URL-encoded name=value pairs with "&". For example, [(a, "x y"), (b, "1&2")] gives
	 * "a=x+y&b=1%262". An empty list gives "", and a null name or value throws
	 * NullPointerException.
	 */
	private String getQuery(List<? extends NameValuePair> list) throws UnsupportedEncodingException
	{
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for(NameValuePair pair:list)
		{
			// "&" goes before every pair except the first, so there is no leading or trailing
			// separator.
			if(first)
				first = false;
			else
				result.append("&");
			result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		return result.toString();
	}

	/***
	 * 
	 * @param res - Response form server
	 * It takes string argument as server response, parses it as a JSON array and obtain a 2D array and return that
	 * @return - It returns the unformatted response with field name and corresponding values in a 2d arrays
	 */
	public String[][] decodeJsonResponse(String res)
	{
		// Expects an array of objects that each have "field" and "value". For example,
		// [{"field":"a","value":"1"}] gives {{"a","1"}}, and an empty array gives a 0x2 array. If
		// res does not parse, the result is null. If an element is not an object or lacks a key,
		// the rows filled so far are returned and the rest stay null.
		String[][] responseArray=null; 
		try 
		{
			int[] dim= new int[2];
			JSONArray arr =new JSONArray(res);
			int rows =arr.length();
			dim[0]=rows;
			dim[1]=2;
			responseArray=new String[rows][2];

			int field = 0;
			int value = 1;
			for (int i = 0; i < rows; i++) {
				JSONObject childObj = arr.getJSONObject(i);
				responseArray[i][field] = childObj.getString("field");// get the object with certain field
				responseArray[i][value] = childObj.getString("value");
			}
		} 
		catch (JSONException e) 
		{
			Log.v("DTI_JSON_EXCEPTION",e.getMessage());
		}
		return responseArray;
	}

}
