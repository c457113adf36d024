/*
 * Holds three integer settings, body style, language and search mode, with plain accessors;
 * DataCommunActivity reads the body style to tag and look up saved records.
 */
package com.drarebex.blue3.entity;

public class SystemLog {
	private int system_bodystyle;
	private int system_language;
	private int system_searchmode;

	public int getSystem_bodystyle() {
		return system_bodystyle;
	}

	public void setSystem_bodystyle(int system_bodystyle) {
		this.system_bodystyle = system_bodystyle;
	}

	public int getSystem_language() {
		return system_language;
	}

	public void setSystem_language(int system_language) {
		this.system_language = system_language;
	}

	public int getSystem_searchmode() {
		return system_searchmode;
	}

	public void setSystem_searchmode(int system_searchmode) {
		this.system_searchmode = system_searchmode;
	}
}
