/*
 * A lazily created singleton that registers activities by name, in insertion order, so that exit
 * can finish all of them and end the process.
 */
package com.drarebex.blue3.relative;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class PageViews extends Application {
	private static PageViews instance;
	private LinkedHashMap<String, Activity> pageviews = new LinkedHashMap<String, Activity>();

	/**
	 * The constructor is private, so the only instance is the one getInstance creates.
	 */
	private PageViews() {}

	public static PageViews getInstance() {
		if (instance == null) {
			instance = new PageViews();
		}
		return instance;
	}

	public void addActivity(String name, Activity activity) {
		// Reusing a name replaces the stored activity but keeps that key's original position, as
		// LinkedHashMap does. Activities stay referenced until exit.
		pageviews.put(name, activity);
	}

	public void exit() {
		// Activities are finished in the order they were registered. System.exit(0) follows at
		// once, so the process ends without waiting for the finish calls to complete.
		Iterator<String> itor = pageviews.keySet().iterator();
		while (itor.hasNext()) {
			String key = itor.next();
			Activity activity = pageviews.get(key);
			activity.finish();
		}
		System.exit(0);
	}
}
