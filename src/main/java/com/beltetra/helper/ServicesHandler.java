package com.beltetra.helper;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Each call builds its own client and sends a request to api plus the relative url.
 */
public class ServicesHandler {
	
	/** Integer status of various activity API, **/
	public static final int GET  = 1;
    public static final int POST = 2;
    public static final int PUT  = 3;
    public static final int DEL  = 4;
    
    /** @api: API Services, the system property "dancezone.api" when set **/
    public static final String api = System.getProperty("dancezone.api", "http://api.studio-service.example/");
    
    /** @static : response from server **/
    private static String response = null;
    
    /** @timeout_connection : connection services **/
    private static final int timeout_connection = 7500;
    
    /** @timeout_socket : socket services **/
    private static final int timeout_socket = 5000;

    /** @key : key for x-auth **/
	private static final String KEY = "X-Auth-Token";
	
	 /**
     * http encode formatter
     */
    private static final String ENCODE_FORMAT = "utf-8";
	
    public ServicesHandler() {}
	
    /**
     * 
     * Making service call
     * @url - url to make request
     * @method - http request method
     */
    public String makeServicesCall(String token, String url, int method) {
        return this.makeServicesCall(token, url, method, null);
    }
 
    /**
     * Making service call
     * @url - url to make request
     * @method - http request method
     * @params - http request params
     */
    public String makeServicesCall(String token, String url, int method,List<NameValuePair> params) {
    	// response is static and shared by every instance; resetting it makes a failed call return
    	// null, not an earlier body.
    	response = null;
        try {
        	
        	/** create connection with default http client **/
			HttpParams httpparam = new BasicHttpParams();
			// Milliseconds: 7.5 s to connect, then 5 s allowed between reads.
			HttpConnectionParams.setConnectionTimeout(httpparam, timeout_connection);
		    HttpConnectionParams.setSoTimeout(httpparam, timeout_socket);
		    
        	DefaultHttpClient httpClient = new DefaultHttpClient(httpparam);

        	
            HttpResponse httpResponse = null;
            Log.i("Connect : ",api+url);
            
            // for POST method and pass params and token
            if (method == POST ) {
                HttpPost httpPost = new HttpPost(api + url);
                // The X-Auth-Token header is only sent for a non-empty token.
                if(token != null && token.length() > 0) {
                	httpPost.setHeader(KEY, token);
            	}
                if (params != null) {
                	httpPost.setEntity(new UrlEncodedFormEntity(params,ENCODE_FORMAT));
                }
                
                httpResponse = httpClient.execute(httpPost);
            
            // for GET method and pass params and token
            } else if (method == GET) {
                // appending params to url
                if (params != null) {
                    String paramString = URLEncodedUtils.format(params, ENCODE_FORMAT);
                    // Picks the separator by existing query: "calendar?x=1" with a=b becomes
                    // "calendar?x=1&a=b".
                    url += (url.indexOf("?") == -1 ? "?" : "&") + paramString;
                }
                
                HttpGet httpGet = new HttpGet(api + url);
                if(token != null && token.length() > 0) {
                	httpGet.setHeader(KEY, token);
            	}
                
                httpResponse = httpClient.execute(httpGet);
                
            // for PUT method and pass params and token (update)
            } else if (method == PUT) {
                HttpPut httpPut = new HttpPut(api + url);
                if(token != null && token.length() > 0) {
                	httpPut.setHeader(KEY, token);
            	}
                if (params != null) {
                    httpPut.setEntity(new UrlEncodedFormEntity(params));
                }
                httpResponse = httpClient.execute(httpPut);
            
            // for DEL method and pass params and token (delete)
            } else if (method == DEL) {
                // DELETE sends no params even when some are given.
                HttpDelete httpDel = new HttpDelete(api + url);
                if(token != null && token.length() > 0) {
                	httpDel.setHeader(KEY, token);
            	}
                
                httpResponse = httpClient.execute(httpDel);
                
            }
            // Any method other than 1 to 4 leaves httpResponse null, and the NullPointerException
            // here is not caught. The body is returned whatever the HTTP status.
            response = EntityUtils.toString(httpResponse.getEntity());
            Log.d("SERVER RESPONSE : ", response);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
        	// Both timeout types extend IOException, so their catches must precede the IOException
        	// one.
        	Log.e(SocketTimeoutException.class.getSimpleName(), "---Socket Timeout : limit on "+timeout_socket);
			response = null;
  		} catch (ConnectTimeoutException e) {
  			Log.e(ConnectTimeoutException.class.getSimpleName(), "---Connection Timeout : limit on "+timeout_connection);
			response = null;
  		} catch (IOException e) {
            e.printStackTrace();
        }
 
        // Null after any caught failure, otherwise the raw response body.
        return response;
 
    }
}
