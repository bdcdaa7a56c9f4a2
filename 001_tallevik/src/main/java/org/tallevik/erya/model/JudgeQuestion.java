/*
 * Holds the title and answer of a yes/no question; each stays null until its setter runs.
 */
package org.tallevik.erya.model;

public class JudgeQuestion {
	private String title;
	private String answer;
	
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
}
