/*
 * One choice-question option: a key and its text, both set only by the constructor.
 */
package org.tallevik.erya.model;

public class SelectItem {
	private String key;
	private String text;
	
	public SelectItem(String key, String text) {
		this.key = key;
		this.text = text;
	}
	public String getText() {
		return text;
	}
}
