/*
 * Runs the network and page helpers directly against the server Gui.server starts, as one user
 * registered before all tests. Uploaded questions stay in the server's in-memory bank for the rest
 * of the JVM, and the contributed-data test writes contributed.data in the working directory.
 */
package org.tallevik.eryaclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;

import org.apache.commons.io.FileUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.tallevik.erya.model.AutoCompleteResult;
import org.tallevik.erya.model.JudgeQuestion;
import org.tallevik.erya.model.Question4Droid;
import org.tallevik.erya.model.SelectQuestion;
import org.tallevik.eryaclient.App;
import org.tallevik.eryaclient.ui.Gui;
import org.tallevik.eryaclient.ui.LinkLabel;
import org.tallevik.eryaclient.ui.ShowFrame;

import com.alibaba.fastjson.JSON;

/** The public calls that no window reaches. */
public class PublicCallsTest {
	/**
	 * An exam page for the parser. It has an answer marked by a correct li and one given only by a
	 * correctAnswer div, where C picks the third option, 丙. It also has a title without a number
	 * prefix, which must be dropped, a 是 marked correct, a 是 marked wrong that turns into 否, and
	 * an unchecked judgement that is dropped. Kept titles lose their number and score.
	 */
	private static final String EXAM = "<div class='exam selectQuestion'>"
			+ "<dl><dt>1、地球绕什么转&nbsp;(2分)</dt><li>A、月亮</li><li class='correct'>B、太阳</li><li>C、火星</li><li>D、金星</li></dl>"
			+ "<dl><dt>2、未作答的题&nbsp;(2分)</dt><li>A、甲</li><li>B、乙</li><li>C、丙</li><li>D、丁</li><li>E、未作答</li>"
			+ "<div class='correctAnswer'>正确答案：C</div></dl>"
			+ "<dl><dt>不规整的题干</dt><li>A、甲</li></dl></div>"
			+ "<div class='exam judgeQuestion'>"
			+ "<dl><dt>1、太阳从东方升起&nbsp;(1分)</dt><label class='checked'>是</label><b class='correct'></b></dl>"
			+ "<dl><dt>2、月亮会自己发光&nbsp;(1分)</dt><label class='checked'>是</label><b class='wrong'></b></dl>"
			+ "<dl><dt>3、还没做的判断题&nbsp;(1分)</dt><label>是</label><b class='wrong'></b></dl></div>";

	@BeforeClass
	public static void startServer() throws Exception {
		Gui.server();
		App.userName = "upload_user";
		NetworkUtil.register(App.userName, "secret1", App.sn);
	}

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	@Test
	public void parsedExamQuestionsAreUploadedAndFoundByQuery() throws Exception {
		Document page = Jsoup.parse(EXAM);
		EryaQuestionParser parser = new EryaQuestionParser("兴趣课");
		List<Question4Droid> questions = new ArrayList<>();
		for (SelectQuestion q : parser.getSelectQuestions(page)) {
			questions.add(new Question4Droid(q));
		}
		for (JudgeQuestion q : parser.getJudgeQuestions(page)) {
			questions.add(new Question4Droid(q));
		}
		assertEquals("[Question4Droid [title=地球绕什么转, answer=太阳], Question4Droid [title=未作答的题, answer=丙], "
				+ "Question4Droid [title=太阳从东方升起, answer=是], Question4Droid [title=月亮会自己发光, answer=否]]",
				questions.toString());
		// The reply must mention 4, the number of questions uploaded.
		assertTrue(NetworkUtil.uploadQuestion(questions, "exam1").contains("4"));
		assertTrue(NetworkUtil.query("地球绕").contains("太阳"));
	}

	@Test
	public void autoCompleteAnswersTheBankTitlesInAPage() throws Exception {
		// The reply is a JSON array whose first object answers 曹雪芹 for a bank title found in the
		// page.
		String json = NetworkUtil.autoComplete("<p>1、《红楼梦》的作者是谁？</p>");
		assertEquals("曹雪芹", JSON.parseArray(json).getJSONObject(0).getString("answer"));
		// The result upload only has to not throw, and the update reply must contain 最新.
		NetworkUtil.uploadAutoCompleteResult(new AutoCompleteResult());
		assertTrue(NetworkUtil.checkUpdate().contains("最新"));
	}

	@Test
	public void contributedLinesAreKeptInTheDataFile() throws Exception {
		ContributeDataUtil.add("贡献的一行");
		ContributeDataUtil.save();
		assertTrue(ContributeDataUtil.has("贡献的一行"));
		assertTrue(FileUtils.readLines(new File("contributed.data"), "utf-8").contains("贡献的一行"));
	}

	@Test
	public void pageHelpersFollowTheirInput() throws Exception {
		// currentExam_url must be the given host with the exam-list path appended.
		Url.refreshUrl("http://school.example");
		assertEquals("http://school.example/student/erya_studentExamineAction!toStudentExamineList", Url.currentExam_url);

		ShowFrame.launch("第一行\n");
		ShowFrame frame = Gui.window(ShowFrame.class);
		frame.appentLine("第二行");
		JEditorPane pane = Gui.all(frame, JEditorPane.class).get(0);
		Gui.waitFor(() -> pane.getText().equals("第一行\n第二行\n"));
		frame.dispose();
		ShowFrame.launch("<b>标题</b><br/>", ShowFrame.TYPE_HTML);
		ShowFrame html = Gui.window(ShowFrame.class);
		html.appentLine("第二行");
		html.appentLine("第三行");
		// Waits for every task already queued on the event thread before reading the document.
		EventQueue.invokeAndWait(() -> { });
		javax.swing.text.Document doc = Gui.all(html, JEditorPane.class).get(0).getDocument();
		// each <br> reads as one space in the pane's text
		assertEquals("标题 第二行 第三行", doc.getText(0, doc.getLength()).trim());

		// Each mouse listener gets a null event, and entering must turn the link's font italic.
		LinkLabel link = new LinkLabel("主页");
		for (MouseListener listener : link.getMouseListeners()) {
			listener.mouseEntered(null);
		}
		assertTrue(link.getFont().isItalic());
	}
}
