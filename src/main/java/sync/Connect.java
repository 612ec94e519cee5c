/*
 * Talks to the JSON web service under one base URL. GetJsonData reads a GET response at baseUrl
 * plus a postfix, and SendData posts a JSON body and parses the reply. Both return a Jackson tree,
 * or null on any failure.
 */
package sync;

import android.net.http.AndroidHttpClient;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONStringer;

public class Connect {

	private String baseUrl;
	/**
	 * Holds the last parsed response and is overwritten by each call.
	 */
	private JsonNode rootNode;
	private HttpParams httpParameters;
	private AndroidHttpClient http_client;
	private HttpResponse response;	
	
	public Connect(String url){
		baseUrl = url;
	}
	
	public JsonNode GetJsonData(String postfix){
		try{
       	 	ObjectMapper mapper = new ObjectMapper();
       	 	URL curl = new URL(baseUrl + postfix);
       	 	rootNode = mapper.readValue(curl, JsonNode.class);
		}catch(Exception e){
			return null;
		}
		 
		return rootNode;
	}
	
	public JsonNode SendData(JSONStringer data, String postfix){
		// A null payload returns null without sending any request.
		if(data == null)
			return null;
    	else{
    		HttpPost request = new HttpPost(baseUrl + postfix);
    		request.setHeader("content-type", "application/json; charset=utf-8"); 
    		
    		httpParameters = new BasicHttpParams();
    		
    		int timeoutConnection = 3000;
    		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
    		int timeoutSocket = 5000;
    		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
    		
    		// A new client is created per call and closed in the finally block, whichever way the
    		// request ends.
    		http_client = AndroidHttpClient.newInstance("Hotel Agent");
    			
    		StringEntity en = null;
			try {
				en = new StringEntity(data.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {							
			}
    			
    		request.setEntity(en);	
    			
    		try{
    			response = http_client.execute(request);
    			HttpEntity rsp_entity = response.getEntity();
			    			
    			if(rsp_entity != null){
    				// Decompresses the body when the response is gzip-encoded, before Jackson
    				// parses it.
    				InputStream instream = AndroidHttpClient.getUngzippedContent(rsp_entity);
    				ObjectMapper mapper = new ObjectMapper();
    				rootNode = mapper.readValue(instream, JsonNode.class);
    				return rootNode;
    			}
    			else
    				return null;
    				  			
    		}catch(Exception ex){			
    			// Network errors and malformed JSON both return null, so callers cannot tell them
    			// apart.
    			return null;
    		}finally{
    			http_client.close();
    		}
    	}
	}
	
	
}
