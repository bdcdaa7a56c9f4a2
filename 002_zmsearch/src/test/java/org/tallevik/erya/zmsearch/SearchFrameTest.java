/*
 * Drives the standalone folder search window started by SearchFrame.main. GBK files go into a
 * temporary folder, an empty folder field and an empty keyword field each yield a message, and a
 * search lists matching lines as labels in frame.sp. Clicking one of those labels selects that
 * line in frame.ep1. Controls are found by position, not by text.
 */
package org.tallevik.erya.zmsearch;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SearchFrameTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("GBK"));
	}

	/**
	 * Polls every 100 ms without a limit, so a window that never shows hangs the test instead of
	 * failing it.
	 */
	private static SearchFrame shownFrame() throws Exception {
		for (;;) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof SearchFrame && w.isShowing()) {
					return (SearchFrame) w;
				}
			}
		}
	}

	/** Clicks the search button and returns the message it shows, closing it. */
	private static String searchMessage(JButton search) throws Exception {
		// The click is queued, not awaited, so the modal dialog cannot block this thread while it
		// polls for it.
		EventQueue.invokeLater(search::doClick);
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					// JOptionPane.createDialog puts the option pane into the content pane, so
					// child 0 is it.
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					w.dispose();
					return (String) pane.getMessage();
				}
			}
		}
		// If no dialog appears within about ten seconds the method returns null, which fails the
		// assertEquals.
		return null;
	}

	@Test
	public void searchListsMatchingLinesAndSelectsTheClickedOne() throws Exception {
		write(new File(folder.getRoot(), "sub/a.srt"),
				"1\n00:00:01,000 --> 00:00:02,000\n今天讲历史\n\n2\n00:00:03,000 --> 00:00:04,000\n历史与文化\n");
		write(new File(folder.getRoot(), "b.txt"), "只有文化\n");
		write(new File(folder.getRoot(), "c.doc"), "历史 文化\n");
		SearchFrame.main(new String[0]);
		SearchFrame frame = shownFrame();
		// The form is the content pane's second child, and its children 0, 4 and 6 are the folder
		// field, the keyword field and the search button.
		JPanel form = (JPanel) frame.getContentPane().getComponent(1);
		JTextField dir = (JTextField) form.getComponent(0);
		JTextField words = (JTextField) form.getComponent(4);
		JButton search = (JButton) form.getComponent(6);
		assertEquals("选择路径！", searchMessage(search));
		dir.setText(folder.getRoot().getPath());
		assertEquals("填关键词！", searchMessage(search));
		words.setText("历史  文化");
		// The labels are read as soon as invokeAndWait returns, so the search must finish inside
		// the click.
		EventQueue.invokeAndWait(search::doClick);

		List<String> texts = new ArrayList<>();
		for (Component label : frame.sp.getComponents()) {
			texts.add(((JLabel) label).getText());
		}
		// Neither b.txt nor c.doc is listed, though c.doc holds both words.
		assertEquals(Arrays.asList("a.srt", "line 3: 历史", "line 7: 历史", "line 7: 文化", " "), texts);
		EventQueue.invokeAndWait(() -> {
			for (MouseListener listener : frame.sp.getComponent(3).getMouseListeners()) {
				listener.mouseClicked(null);
			}
		});
		assertEquals("7: 历史与文化", frame.ep1.getSelectedText());
	}
}
