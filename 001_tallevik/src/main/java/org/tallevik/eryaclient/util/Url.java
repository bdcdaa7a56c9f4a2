/*
 * Holds the server addresses as shared static strings, each built by joining a host with a fixed
 * path; callers read the fields directly, and refreshUrl points later reads at another host.
 */
package org.tallevik.eryaclient.util;

public class Url {

	static public String host = "http://tsk.erya100.com";
	/**
	 * Built once when the class loads; refreshUrl leaves it and login_url2 unchanged.
	 */
	static public String login_url = Url.host + "/login/school.jsp";
	static public String login_url2 = "http://tsk1.erya100.com" + "/login/school.jsp";
	static public String currentHomework_url = Url.host + "/student/work_studentExamineAction!toStudentHomeworkListSplitPage";
	static public String currentExam_url = Url.host + "/student/erya_studentExamineAction!toStudentExamineList";
	static public String historyHomework_url = Url.host + "/student/work_studentExamineAction!toStudentHistoryHomeworkList";
	static public String historyExam_url = Url.host + "/student/erya_studentExamineAction!toStudentHistoryExamineList";

	static public void refreshUrl(String host)
	{
		Url.host = host;
		Url.currentHomework_url = Url.host + "/student/work_studentExamineAction!toStudentHomeworkListSplitPage";
		Url.currentExam_url = Url.host + "/student/erya_studentExamineAction!toStudentExamineList";
		Url.historyHomework_url = Url.host + "/student/work_studentExamineAction!toStudentHistoryHomeworkList";
		Url.historyExam_url = Url.host + "/student/erya_studentExamineAction!toStudentHistoryExamineList";
	}
	
}
