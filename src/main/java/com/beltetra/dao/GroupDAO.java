/*
 * Reads groups from the service in three ways: every group of a class, one group under its class,
 * and one group by its own id. All three send no token, return null on a null response or on a
 * body containing "error" in any letter case, and otherwise parse with Gson. The list call unwraps
 * P2Group's data list, while both single-group calls read the body straight into a P2GroupData
 * through onCollectById.
 */
package com.beltetra.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.model.P2Group;
import com.beltetra.model.P2GroupData;

import java.util.List;

public class GroupDAO {

	private Context context;
	private ServicesHandler svhandler;

	public GroupDAO(Context pContext) {
		this.context = pContext;
		svhandler = new ServicesHandler();
	}

	public List<P2GroupData> getData(String class_id) {
		List<P2GroupData> data;
		
		String resultServer = svhandler.makeServicesCall(null, "class/"+class_id+"/group",
				ServicesHandler.GET);
		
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
	
	public P2GroupData getDataById(String class_id,String study_id) {
		P2GroupData data;
		String resultServer = svhandler.makeServicesCall(null, "class/"+class_id+"/group/"+study_id,
				ServicesHandler.GET);
		
		if (resultServer != null) {
			if (resultServer.toLowerCase().indexOf("error") != -1) {
				data = null;
			} else {
				data = this.onCollectById(resultServer);
			}
		} else {
			data = null;
		}
		return data;
	}
	
	/**
	 * Gives the same result shape as getDataById, but looks the group up by its id alone, with no
	 * class in the path.
	 */
	public P2GroupData getDataByGPID(String gp_id) {
		P2GroupData data;
		String resultServer = svhandler.makeServicesCall(null, "group/"+gp_id,
				ServicesHandler.GET);
		
		if (resultServer != null) {
			if (resultServer.toLowerCase().indexOf("error") != -1) {
				data = null;
			} else {
				data = this.onCollectById(resultServer);
			}
		} else {
			data = null;
		}
		return data;
	}

	public List<P2GroupData> onCollect(String resultServer) {
		Gson gson = new Gson();
		P2Group gp = gson.fromJson(resultServer, P2Group.class);
		List<P2GroupData> data = gp.getData();
		return data;
	}
	
	public P2GroupData onCollectById(String resultServer) {
		Gson gson = new Gson();
		P2GroupData gp = gson.fromJson(resultServer, P2GroupData.class);
		return gp;
	}
}
