/*
 * Drives the client's windows through clicks and typed fields against the local server that
 * Gui.server starts, and reads each result from the dialog that Gui.message closes. The tests
 * share static state: App.userName, App.pwd, ConfigUtil.properties, the config file and the
 * server's users, which live for the whole JVM, so each test registers its own name. Gui.closeAll
 * after every test disposes its windows, so the next test's Gui.window calls find only windows it
 * opened.
 */
package org.tallevik.eryaclient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.tallevik.eryaclient.App;
import org.tallevik.eryaclient.util.ConfigUtil;
import org.tallevik.eryaclient.util.EncryptUtil;
import org.tallevik.eryaclient.util.NetworkUtil;

/** The client's windows against the question-bank stand-in, driven as a user drives them. */
public class ClientTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Gui.server();
	}

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	/**
	 * Registers straight through NetworkUtil, not through a window, and fails unless the reply
	 * contains 成功; it returns the name so a test can write App.userName = register(...).
	 */
	private static String register(String userName) throws Exception {
		assertTrue(NetworkUtil.register(userName, "secret1", App.sn).contains("成功"));
		return userName;
	}

	/**
	 * Replaces the whole config file with these key=value lines in UTF-8, so no option survives
	 * from an earlier test.
	 */
	private static void saveConfig(String... lines) throws Exception {
		FileUtils.writeLines(ConfigUtil.configFile, "utf-8", Arrays.asList(lines));
	}

	private static List<String> config() throws Exception {
		return FileUtils.readLines(ConfigUtil.configFile, "utf-8");
	}

	/**
	 * Fields are filled in layout order, and since a JPasswordField is a JTextField the password
	 * boxes count too; extra fields keep their text, and more texts than fields throw
	 * IndexOutOfBoundsException.
	 */
	private static void fill(Window frame, String... texts) {
		List<JTextField> fields = Gui.all(frame, JTextField.class);
		for (int i = 0; i < texts.length; i++) {
			fields.get(i).setText(texts[i]);
		}
	}

	/** Each case: the field texts, then the message that the button shows for them. */
	private static void expectMessages(Window frame, String button, String[][] cases) throws Exception {
		for (String[] c : cases) {
			fill(frame, Arrays.copyOf(c, c.length - 1));
			Gui.click(frame, button);
			assertEquals(c[c.length - 1], Gui.message());
		}
	}

	/**
	 * Gui.click only queues the click, so the pane is polled for expected, up to 100 tries 100 ms
	 * apart.
	 */
	private static void query(Window frame, String words, String expected) throws Exception {
		fill(frame, words);
		Gui.click(frame, "查询");
		JEditorPane pane = Gui.all(frame, JEditorPane.class).get(0);
		Gui.waitFor(() -> pane.getText().contains(expected));
	}

	@Test
	public void startLogsInByItselfOrShowsTheSavedFields() throws Exception {
		register("auto_user");
		saveConfig("userName=auto_user", "pwd=secret1", "rememberPwd=false", "autoLogin=true");
		// main runs on its own thread since it may block, as on the modal dialog read below; with
		// these options it must log in and title the query window with the name.
		new Thread(() -> LoginFrame.main(new String[0])).start();
		assertTrue(Gui.window(QueryFrame.class).getTitle().endsWith("auto_user"));
		Gui.closeAll();

		// With a wrong saved password and rememberPwd on, auto login fails and the login window
		// must show both saved values.
		saveConfig("userName=auto_user", "pwd=wrongpw", "rememberPwd=true", "autoLogin=true");
		new Thread(() -> LoginFrame.main(new String[0])).start();
		assertEquals("登录不成功", Gui.message());
		List<JTextField> fields = Gui.all(Gui.window(LoginFrame.class), JTextField.class);
		assertEquals("auto_user", fields.get(0).getText());
		assertEquals("wrongpw", fields.get(1).getText());
		Gui.closeAll();

		// With autoLogin off no login is tried, and with rememberPwd off the password field stays
		// empty even though pwd is saved.
		saveConfig("userName=auto_user", "pwd=secret1", "rememberPwd=false", "autoLogin=false");
		new Thread(() -> LoginFrame.main(new String[0])).start();
		fields = Gui.all(Gui.window(LoginFrame.class), JTextField.class);
		assertEquals("auto_user", fields.get(0).getText());
		assertEquals("", fields.get(1).getText());
	}

	@Test
	public void registerChecksLocallyThenShowsTheServerReply() throws Exception {
		RegisterFrame.launch();
		RegisterFrame frame = Gui.window(RegisterFrame.class);
		// All cases run in order in one window: four local checks reject the form, then the same
		// valid form is accepted once and refused the second time by the server, which keeps its
		// users in memory.
		String[][] cases = { { "", "secret1", "secret1", "用户名不能为空！" },
				{ "a b", "secret1", "secret1", "用户名不符合要求！" },
				{ "reg_user", "123", "123", "密码不符合要求！" },
				{ "reg_user", "secret1", "secret2", "两次输入的密码不一致！" },
				{ "reg_user", "secret1", "secret1", "注册成功" },
				{ "reg_user", "secret1", "secret1", "用户名已被注册" } };
		expectMessages(frame, "确认注册", cases);
	}

	@Test
	public void loginSavesTheOptionsAndOpensTheQueryWindow() throws Exception {
		register("login_user");
		LoginFrame.launch();
		LoginFrame frame = Gui.window(LoginFrame.class);
		String[][] cases = { { "", "secret1", "用户名不能为空！" }, { "ab", "secret1", "用户名不符合要求！" },
				{ "login_user", "123", "密码不符合要求！" }, { "login_user", "wrongpw", "用户名或密码错误" } };
		expectMessages(frame, "登录", cases);
		Gui.find(frame, JCheckBox.class, "记住密码").setSelected(true);
		Gui.find(frame, JCheckBox.class, "自动登录").setSelected(true);
		fill(frame, "login_user", "secret1");
		Gui.click(frame, "登录");
		Gui.window(QueryFrame.class);
		Gui.waitFor(() -> !frame.isShowing());
		assertTrue(config().containsAll(Arrays.asList("userName=login_user", "pwd=secret1", "autoLogin=true")));
	}

	@Test
	public void queryFillsThePaneWithTheAnswer() throws Exception {
		App.userName = register("query_user");
		QueryFrame.launch();
		QueryFrame frame = Gui.window(QueryFrame.class);
		Gui.click(frame, "查询");
		assertEquals("填关键词", Gui.message());
		query(frame, "红楼梦", "曹雪芹");
	}

	@Test
	public void remainingCountDropsWithEachQuery() throws Exception {
		App.userName = register("count_user");
		QueryFrame.launch();
		QueryFrame frame = Gui.window(QueryFrame.class);
		// A new name starts at TikuServer.WEEKLY_QUERIES, 20, and the query in between must take
		// it to 19.
		Gui.click(frame, "查询剩余次数");
		assertEquals("您还能免费查询 20 次！", Gui.message());
		query(frame, "水的化学式", "否");
		Gui.click(frame, "查询剩余次数");
		assertEquals("您还能免费查询 19 次！", Gui.message());
	}

	@Test
	public void changePasswordKeepsTheNewOneAndTurnsAutoLoginOff() throws Exception {
		App.userName = register("pwd_user");
		// App.pwd and the in-memory autoLogin=true are set first so the test can see both change:
		// App.pwd to the new password and the file's autoLogin to false.
		App.pwd = "secret1";
		ConfigUtil.properties.put("autoLogin", "true");
		QueryFrame.launch();
		Gui.click(Gui.window(QueryFrame.class), "更改密码");
		ChangePwdFrame frame = Gui.window(ChangePwdFrame.class);
		// The wrong-old-password message is not the server's cgpwd reply, so that case is rejected
		// in the client; only the last case changes the server's password, which the login below
		// checks.
		String[][] cases = { { "123", "newpass1", "newpass1", "密码长度要求6-40位！" },
				{ "wrongpw", "newpass1", "newpass1", "原密码输入不正确！" },
				{ "secret1", "newpass1", "newpass2", "两次输入的新密码不一致！" },
				{ "secret1", "123", "123", "新密码长度要求6-40位！" },
				{ "secret1", "newpass1", "newpass1", "修改密码成功" } };
		expectMessages(frame, "确认更改密码", cases);
		assertEquals("newpass1", App.pwd);
		assertTrue(config().contains("autoLogin=false"));
		assertTrue(NetworkUtil.login("pwd_user", "newpass1").contains("成功"));
	}

	@Test
	public void logoutTurnsAutoLoginOffAndShowsTheLoginWindow() throws Exception {
		// Only saved properties are set and no login happens; logout must carry userName into the
		// login window's first field.
		ConfigUtil.properties.put("userName", "out_user");
		ConfigUtil.properties.put("autoLogin", "true");
		QueryFrame.launch();
		QueryFrame frame = Gui.window(QueryFrame.class);
		Gui.click(frame, "退出登录");
		assertEquals("out_user", Gui.all(Gui.window(LoginFrame.class), JTextField.class).get(0).getText());
		assertFalse(frame.isShowing());
		assertTrue(config().contains("autoLogin=false"));
	}

	@Test
	public void mainFrameQueriesCountsAndLogsOut() throws Exception {
		App.userName = "";
		MainFrame.main(new String[0]);
		MainFrame frame = Gui.window(MainFrame.class);
		Gui.click(frame, "查询剩余次数");
		// Every non-digit is stripped, so a message with 17 in it gives 17; the expected wording
		// after the query differs from QueryFrame's.
		int before = Integer.parseInt(Gui.message().replaceAll("\\D", ""));
		query(frame, "四大发明", "地动仪");
		Gui.click(frame, "查询剩余次数");
		assertEquals("您本周还能免费查询 " + (before - 1) + "次！", Gui.message());
		Gui.click(frame, "打开旧版界面");
		Gui.window(SearchFrame2.class);
		ConfigUtil.properties.put("rememberPwd", "false");
		ConfigUtil.properties.put("pwd", "secret1");
		Gui.click(frame, "退出登录");
		Gui.window(LoginFrame.class);
		assertFalse(ConfigUtil.properties.containsKey("pwd"));
		assertTrue(config().contains("autoLogin=false"));
	}

	@Test
	public void otherMainsOpenTheQueryWindowAndPrintTheStoredPassword() throws Exception {
		QueryFrame.main(new String[0]);
		Gui.window(QueryFrame.class);
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally even if Test.main throws;
		// main must print the encrypted form of 123456.
		System.setOut(new PrintStream(out));
		try {
			org.tallevik.eryaclient.Test.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		assertEquals(EncryptUtil.encryptPwd("123456"), out.toString().trim());
	}
}
