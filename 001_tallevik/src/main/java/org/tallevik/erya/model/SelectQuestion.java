/*
 * Holds a choice question's title, answer and options; the options start empty and grow in
 * addOption call order, and getOptions hands back that same list, not a copy.
 */
package org.tallevik.erya.model;

import java.util.ArrayList;
import java.util.List;

public class SelectQuestion {
	private String title;
	private String answer;
	private List<SelectItem> options = new ArrayList<>();
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public void addOption(SelectItem option) {
		options.add(option);
	}
	public List<SelectItem> getOptions() {
		return options;
	}
}
