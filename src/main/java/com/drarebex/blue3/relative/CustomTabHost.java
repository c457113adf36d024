/*
 * A TabHost that counts how many times addTab has been called, through a getter.
 */
package com.drarebex.blue3.relative;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class CustomTabHost extends  TabHost {
	private int tabCount;
	private Context context;

	/**
	 * This two-argument constructor is the one used when the view is inflated from XML.
	 */
	public CustomTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public int getTabCount() {
		return tabCount;
	}

	public void addTab(TabHost.TabSpec tabSpec) {
		// The count goes up before super.addTab, so it includes a tab whose add then throws.
		tabCount++;
		super.addTab(tabSpec);
	}

	@Override
	public void setCurrentTab(int newTabPos) {
		super.setCurrentTab(newTabPos);
	}
}
