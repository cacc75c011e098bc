/*
 * Runnable whose run, channel check and alarm methods all have empty bodies.
 */
package com.bralalio.resourceone.jms.admin;

public class AlarmClient implements Runnable{
	
	public void checkChannel(){
	}

	public void run() {
	}
	
	public void alarm(){
	}
}
