/*
 * A plain String holder filled through setters, with no parsing or checks. status stays text, so a
 * caller compares it against "-1", "0" or "1" itself. Any field that was never set reads as null.
 */
package com.drabevex.classsetget;

/**
 * One ads-control slot of the reward screen: its number, status (-1 hidden, 0 disabled, 1 enabled), images and link.
 */
public class Slot {
	String slot;
	String status;
	String disable_image_url;
	String enable_image_url;
	String link;
	
	public String getSlot() {
		return slot;
	}
	public void setSlot(String slot) {
		this.slot = slot;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDisable_image_url() {
		return disable_image_url;
	}
	public void setDisable_image_url(String disable_image_url) {
		this.disable_image_url = disable_image_url;
	}
	public String getEnable_image_url() {
		return enable_image_url;
	}
	public void setEnable_image_url(String enable_image_url) {
		this.enable_image_url = enable_image_url;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
}
