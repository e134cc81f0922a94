/*
 * Holds one voice clip of a goods entry: its URL and its duration as an int.
 */
package com.evrolix.bean.Order;

public class OrderSpeech {
	private String speechUrl;
	private int duration;
	
	
	public String getSpeechUrl() {
		return speechUrl;
	}
	public void setSpeechUrl(String speechUrl) {
		this.speechUrl = speechUrl;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
}
