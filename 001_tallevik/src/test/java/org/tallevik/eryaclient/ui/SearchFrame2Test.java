/*
 * Tests the older search window opened from QueryFrame. It asks first for a folder and then for
 * keywords, then lists each matching file's name and its keyword hits as labels in frame.sp. A
 * click on a hit selects that line in frame.ep1.
 */
package org.tallevik.eryaclient.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SearchFrame2Test {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void keepAlive() throws Exception {
		Gui.server();
	}

	@After
	public void close() throws Exception {
		Gui.closeAll();
	}

	@Test
	public void oldInterfaceSearchesAFolderAndSelectsTheClickedLine() throws Exception {
		Charset gbk = Charset.forName("GBK");
		// Files are written in GBK, and b.txt, which holds only one of the keywords, must not be
		// listed.
		FileUtils.writeStringToFile(new File(folder.getRoot(), "sub/a.srt"),
				"1\n00:00:01,000 --> 00:00:02,000\n今天讲历史\n\n2\n00:00:03,000 --> 00:00:04,000\n历史与文化\n", gbk);
		FileUtils.writeStringToFile(new File(folder.getRoot(), "b.txt"), "只有文化\n", gbk);
		QueryFrame.launch();
		Gui.click(Gui.window(QueryFrame.class), "打开旧版界面");
		SearchFrame2 frame = Gui.window(SearchFrame2.class);
		Gui.click(frame, "从文件夹中搜索");
		assertEquals("选择路径！", Gui.message());
		List<JTextField> fields = Gui.all(frame, JTextField.class);
		fields.get(0).setText(folder.getRoot().getPath());
		Gui.click(frame, "从文件夹中搜索");
		assertEquals("填关键词！", Gui.message());
		fields.get(1).setText("历史  文化");
		Gui.click(frame, "从文件夹中搜索");
		Gui.waitFor(() -> frame.sp.getComponentCount() > 0);
		List<String> texts = new ArrayList<>();
		for (Component label : frame.sp.getComponents()) {
			texts.add(((JLabel) label).getText());
		}
		assertEquals(Arrays.asList("a.srt", "line 3: 历史", "line 7: 历史", "line 7: 文化", " "), texts);
		EventQueue.invokeAndWait(() -> {
			for (MouseListener listener : frame.sp.getComponent(3).getMouseListeners()) {
				listener.mouseClicked(null);
			}
		});
		assertEquals("7: 历史与文化", frame.ep1.getSelectedText());
	}
}
