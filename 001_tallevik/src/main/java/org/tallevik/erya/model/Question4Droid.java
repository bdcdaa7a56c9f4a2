/*
 * Holds one question's title and answer as a plain mutable pair. The last two constructors copy
 * just those two values from a SelectQuestion or a JudgeQuestion, so both kinds of question reduce
 * to the same shape.
 */
package org.tallevik.erya.model;

public class Question4Droid {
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
	public Question4Droid(String title, String answer) {
		super();
		this.title = title;
		this.answer = answer;
	}
	public Question4Droid(SelectQuestion question) {
		this.title = question.getTitle();
		this.answer = question.getAnswer();
	}
	public Question4Droid(JudgeQuestion question) {
		this.title = question.getTitle();
		this.answer = question.getAnswer();
	}
	@Override
	public String toString() {
		return "Question4Droid [title=" + title + ", answer=" + answer + "]";
	}
	
}
