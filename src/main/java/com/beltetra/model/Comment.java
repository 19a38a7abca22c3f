/*
 * Reads and posts comments for one object through the REST helper. getCommentData sends a
 * token-less GET to dz_object/{id}/comment, turns each item of the response's data array into a
 * SparseArray keyed by the ID_ constants, and returns them in order. setComment posts a form field
 * named message with the caller's token. Parsed values pass through the txt_ fields, so after a
 * read those fields hold the last comment's values.
 */
package com.beltetra.model;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.beltetra.helper.ServicesHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
	private Context context;
	private ServicesHandler svhandler = new ServicesHandler();
	
	private String txt_img;
	private String txt_date;
	private String txt_name;
	private String txt_message;
	
    /**
     * Keys for the maps built by setDataToMap; callers read a comment's values back with these.
     */
    public static final int ID_IMG 			= 1;
    public static final int ID_NAME 		= 2;
    public static final int ID_MESSAGE		= 3;
    public static final int ID_DATE 		= 4;
    
    private static final String COMMENT_MSG 	= "message";
	
    public String getImg() {
        return txt_img;
    }
	
    public void setImg(String txt_img) {
        this.txt_img = txt_img;
    }
	
    public String getName() {
        return txt_name;
    }
	
    public void setName(String txt_name) {
        this.txt_name = txt_name;
    }
	
    public String getMessage() {
        return txt_message;
    }
	
    public void setMessage(String txt_message) {
        this.txt_message = txt_message;
    }
	
    public String getDate() {
        return txt_date;
    }
	
    public void setDate(String txt_date) {
        this.txt_date = txt_date;
    }
	
    
    
	/*** GET Comment **/
    public ArrayList<SparseArray<String>> getCommentData(String id){
    	ArrayList<SparseArray<String>> commentData_list	= new ArrayList<SparseArray<String>>();
    	
    	// A null token means ServicesHandler adds no X-Auth-Token header to this request.
    	String resultData 	= svhandler.makeServicesCall(null,"dz_object/"+id+"/comment", ServicesHandler.GET);
    	
    	// Any exception, including one from a null or malformed response, is caught silently, and
    	// the method returns the comments parsed before it, possibly none.
    	try { 				
    		JSONObject jObj			= new JSONObject(resultData);
    	
    		JSONArray jArrData		= jObj.getJSONArray("data");
    		
    		for(int i = 0; i < jArrData.length();i++){
    			JSONObject jObject 	= jArrData.getJSONObject(i);
    			
    			// Getting information
    			txt_img 		= jObject.getString("user_id");
    			txt_date 		= jObject.getString("created_at");
    			txt_message		= jObject.getString("message");
    			
    			// The username comes from the nested from object, so an item without it throws and
    			// ends the loop.
    			JSONObject jObjHash		= jObject.getJSONObject("from");
    			txt_name 		= jObjHash.getString("username");
    			commentData_list.add(setDataToMap(txt_img, txt_date, txt_message, txt_name));
            
    			// Log Response
    			Log.d("CommentListAc", txt_img+"/"+txt_date+"/"+txt_message+"/"+txt_name);
    		}
	    } catch (Exception e) {}
   
    	return commentData_list;
    }
    
    public SparseArray<String> setDataToMap(String idImg, String date, String message, String name){
    	SparseArray<String> map = new SparseArray<String>();
    	map.put(ID_IMG, idImg);
    	map.put(ID_DATE, date);
    	map.put(ID_MESSAGE, message);
    	map.put(ID_NAME, name);
    	
    	return map;
    }
    
    /*** POST Comment **/
    public void setComment(String token, String id, String message){
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    		params.add(new BasicNameValuePair(COMMENT_MSG, message));
    	
    	String resultServer 	= svhandler.makeServicesCall(token,"dz_object/"+id+"/comment", ServicesHandler.POST, params);
    	// makeServicesCall returns null on timeouts and other failures, so nothing is parsed or
    	// logged then; a parsed reply is only logged.
    	if (resultServer == null) {
    		return;
    	}
    	
    	try {
            JSONObject jsonObj = new JSONObject(resultServer);
            
            Log.i("Comment json : ",jsonObj.toString());
            
         } catch (JSONException e) {
           e.printStackTrace();
        }  
    }
}
