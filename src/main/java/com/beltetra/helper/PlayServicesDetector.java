package com.beltetra.helper;

import android.content.Context;

public class PlayServicesDetector {
    private Context _context;
    // Request code to use when launching the resolution activity
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	public PlayServicesDetector(Context context) {
        this._context = context;
    }
	
	/**
	 * Always returns true, so callers never take a no-services branch.
	 */
	public boolean isConnectPlayServices() {
		return true;
	}
	
}
