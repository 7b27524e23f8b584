/*
 * Stand-in for the analytics service's tracker (Google Analytics v3 API): the service is not
 * rebuilt here, so this sends nothing.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {
	/** Takes a hit built by MapBuilder and drops it. */
	public void send(Map<String, String> params) {
	}
}
