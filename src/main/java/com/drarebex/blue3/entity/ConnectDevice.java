/*
 * Holds a single Bluetooth address string with a plain getter and setter.
 */
package com.drarebex.blue3.entity;

public class ConnectDevice {
	private String Blueaddress;

	public String getBlueaddress() {
		return Blueaddress;
	}

	public void setBlueaddress(String blueaddress) {
		Blueaddress = blueaddress;
	}
	
}
