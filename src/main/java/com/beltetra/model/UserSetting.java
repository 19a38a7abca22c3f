/*
 * Reads and writes four integer settings of a user through the server path user/<id>/setting,
 * using ServicesHandler. Each getter passes its JSON key to getData, which issues a GET, parses
 * the reply and returns that key's value as text for Integer.parseInt. Each setter turns its int
 * into text and gives one key-value pair to setData, which issues a PUT. The calls share the
 * resultServer and recv fields, and each request overwrites them.
 */
package com.beltetra.model;

import android.content.Context;
import android.util.Log;

import com.beltetra.helper.ServicesHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSetting implements Serializable {

    private static final long serialVersionUID = 6L;
    private String resultServer = null;
    private String recv = null;
    private Context context;
    private final String USER_SETTING_URL = "user/";
    private ServicesHandler svhandler;
    /**
     * JSON keys for the four settings. Each getter and setter pair reads and writes under the same
     * key.
     */
    private static final String TAG_NEWS = "news_from_dancezone";
    private static final String TAG_UPDATE = "new_update";
    private static final String TAG_SHOWCASE = "new_showcase";
    private static final String TAG_LESSON = "new_lesson";

    public UserSetting(Context context) {
        this.context = context;
        svhandler = new ServicesHandler();
    }

    public int getNewsfeeds(String token,String userid) {
        String data;
        data = getData(token,userid, TAG_UPDATE);
        // getData returns null when the server gives no response, the reply is not JSON or the key
        // is missing. In that case parseInt throws NumberFormatException to the caller, and the
        // other three getters behave the same way.
        return Integer.parseInt(data);
    }

    public void setNewsfeeds(int value,String token,String userid) {
        // For example, value 1 is sent as the form pair new_update=1.
        setData(token,userid, TAG_UPDATE, String.valueOf(value));
    }

    public int getShowcase(String token,String userid) {
        String data;
        data = getData(token,userid, TAG_SHOWCASE);
        return Integer.parseInt(data);
    }

    public void setShowcase(int value,String token,String userid) {
        setData(token,userid, TAG_SHOWCASE, String.valueOf(value));
    }

    public int getLesson(String token,String userid) {
        String data;
        data = getData(token,userid, TAG_LESSON);
        return Integer.parseInt(data);
    }

    public void setLesson(int value,String token,String userid) {
        setData(token,userid, TAG_LESSON, String.valueOf(value));
    }

    public int getNewsdancezone(String token,String userid) {
        String data;
        data = getData(token,userid, TAG_NEWS);
        return Integer.parseInt(data);
    }

    public void setNewsdancezone(int value,String token,String userid) {
        setData(token,userid, TAG_NEWS, String.valueOf(value));
    }

    /**
     * Uses a GET of makeServicesCall to read the settings JSON and returns the named field as a
     * string.
     */
    private String getData(String token,String userid, String jsonname) {
        // Reset first, so that a failed request or parse returns null rather than a value left
        // over from an earlier call.
        recv = null;
        Log.e("url","user/"+userid+"/setting");
        resultServer = svhandler.makeServicesCall(token,"user/"+userid+"/setting", ServicesHandler.GET);
        Log.e("ResultServer", String.valueOf(resultServer));
        if (resultServer != null) {

            try {
                JSONObject json_obj = new JSONObject(resultServer);
                Log.e("JSON",jsonname);
                // getString returns the value as text even when the JSON holds a number. A reply
                // with new_update set to 3 gives "3", and the getter returns 3.
                recv = json_obj.getString(jsonname);

            } catch (JSONException e) {
                // A parse error or a missing key is only logged here, and recv stays null.
                e.printStackTrace();
            }


        }

        return recv;
    }

    /**
     * Sends one name-value pair with PUT; the server response is stored but not checked.
     */
    private void setData(String token,String userid, String jsonname, String value) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(jsonname, value));

        resultServer = svhandler.makeServicesCall(token,"user/"+userid+"/setting", ServicesHandler.PUT, params);
    }


}
