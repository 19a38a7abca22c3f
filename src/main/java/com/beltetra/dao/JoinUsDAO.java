/*
 * Reads the service's setting endpoint without a token and maps the whole body into a P2JoinUsData
 * with Gson. A null response, or a body with "error" anywhere in any letter case, returns null, so
 * callers cannot tell a network failure from a server error.
 */
package com.beltetra.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.model.P2JoinUsData;

public class JoinUsDAO {

    private Context context;
    private ServicesHandler svhandler;

    public JoinUsDAO(Context pContext) {
        this.context = pContext;
        svhandler = new ServicesHandler();
    }

    public P2JoinUsData getJoinUsData() {
        P2JoinUsData data;

        String resultServer = svhandler.makeServicesCall(null, "setting", ServicesHandler.GET);
        if (resultServer != null) {
            if (resultServer.toLowerCase().indexOf("error") != -1) {
                data = null;
            } else {
                data = this.onCollect(resultServer);
            }
        } else {
            data = null;
        }

        return data;
    }

    public P2JoinUsData onCollect(String resultServer) {
        Gson gson = new Gson();
        P2JoinUsData joinus = gson.fromJson(resultServer, P2JoinUsData.class);
        return joinus;
    }

}
