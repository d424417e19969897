// Stand-in for Google Analytics' Tracker, which no registry here serves: it writes each hit to the
// Android log instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> fields = new HashMap<String, String>(hit);
		if (screenName != null){
			fields.put("screen", screenName);
		}
		Log.i("Tracker", trackingId + " " + fields);
	}
}
