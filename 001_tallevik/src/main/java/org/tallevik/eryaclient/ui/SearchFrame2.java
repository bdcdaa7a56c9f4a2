/*
 * Searches a chosen folder for keywords and lists the results as labels on the right. Clicking a
 * label loads its file into the read-only pane on the left and selects the numbered line. The
 * search button checks both fields and splits the keywords. It then replaces method and lines with
 * new ones and swaps in an empty sp before calling SearchMethod.showMatchResult. SearchMethod gets
 * this frame, so it can reach addLable and lines. showLables then adds whatever lines holds to sp.
 * initMethod and initSp must run before the search, so that labels from an earlier search do not
 * carry over.
 */
package org.tallevik.eryaclient.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class SearchFrame2 extends WindowCounterFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JTextField tf1;
	private JTextField tf2;
	public JEditorPane ep1 = new JEditorPane();
	/**
	 * Replaced on each search by initSp. The visible panel is whichever one scroll's viewport
	 * currently holds.
	 */
	JPanel sp = new JPanel();
	SearchMethod method;
	/**
	 * Labels collect here and reach the screen only when showLables adds them to sp. initMethod
	 * starts a new, empty vector.
	 */
	public Vector<JLabel> lines = new Vector<>();
	JScrollPane scroll = new JScrollPane();

	/**
	 * This label has no mouse listener, so it is a red bold entry that cannot be clicked, unlike
	 * the three-argument form.
	 */
	public void addLable(String title) {
		JLabel lbl = new JLabel(title);
		lbl.setForeground(Color.RED);
		lbl.setFont(new Font("serif", Font.BOLD, 14));
		lines.add(lbl);
	}

	/**
	 * Each label captures its own filePath and lineNumber for its click handler.
	 */
	public void addLable(String title, String filePath, int lineNumber) {
		JLabel lbl = new JLabel(title);
		lbl.addMouseListener(new MouseListener() {

			@Override
			public void mouseReleased(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
				lbl.setForeground(Color.BLACK);
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				lbl.setForeground(Color.BLUE);
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// The field method is read at click time, so the current SearchMethod rereads the
				// file on every click.
				String str = method.readTxtFile(filePath);
				ep1.setText(str);
				ep1.requestFocusInWindow();
				// Selects the whole numbered line "N: ..." up to its line break. Line 1 has no
				// preceding break; "\n" plus the mark cannot match inside a longer number.
				String startMark = lineNumber + ": ";
				// Example: for lineNumber 12 and text "1: a\n12: b\n", the search finds "\n12: "
				// at index 4, so start is 5. If no line matches, indexOf gives -1 and start
				// becomes 0.
				int start = str.startsWith(startMark) ? 0 : str.indexOf("\n" + startMark) + 1;
				// The end is the next line break after start. If none follows, indexOf returns -1,
				// which is below start, and JTextComponent.select then selects nothing and leaves
				// the caret at start.
				ep1.select(start, str.indexOf("\n", start));
			}
		});

		lines.add(lbl);
	}

	public void showLables() {
		for (int i = 0; i < lines.size(); i++) {
			// sp was just replaced by initSp, so only labels from this search are added.
			sp.add(lines.get(i));
		}
		this.repaint();
	}

	/**
	 * Launch the application.
	 */
	public static void launch() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					SearchFrame2 frame = new SearchFrame2();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public SearchFrame2() {
		setTitle("字幕检索工具");
		setSize(732, 588);
		// This follows setSize because centering uses the frame's current size.
		setLocationRelativeTo(null);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		JSplitPane splitPane = new JSplitPane();
		// The left file pane gets 40 percent of any extra width and the result list gets the rest.
		splitPane.setResizeWeight(0.4);
		contentPane.add(splitPane, BorderLayout.CENTER);

		JScrollPane scrollPane = new JScrollPane();
		splitPane.setLeftComponent(scrollPane);

		scrollPane.setViewportView(ep1);

		splitPane.setRightComponent(scroll);
		scroll.setViewportView(sp);

		// initSp repeats this vertical BoxLayout setup for every new panel, so labels always stack
		// top to bottom.
		BoxLayout layout = new BoxLayout(sp, BoxLayout.Y_AXIS);
		sp.setLayout(layout);

		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(800, 100));
		contentPane.add(panel, BorderLayout.NORTH);
		panel.setLayout(null);

		tf1 = new JTextField();
		tf1.setText("");
		tf1.setBounds(95, 10, 425, 21);
		panel.add(tf1);
		tf1.setColumns(10);

		JButton btnFile = new JButton("浏览");
		btnFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// The chooser itself is passed as the dialog's parent, not this frame. Only a
				// directory path is put in tf1.
				int returnVal = fileChooser.showOpenDialog(fileChooser);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					String filePath = fileChooser.getSelectedFile().getAbsolutePath();
					tf1.setText(filePath);
				}
			}
		});
		btnFile.setBounds(530, 9, 73, 23);
		panel.add(btnFile);

		JLabel label = new JLabel("文件夹目录：");
		label.setBounds(10, 13, 75, 18);
		panel.add(label);

		JLabel labelKeyword = new JLabel("关键词：");
		labelKeyword.setBounds(31, 41, 54, 15);
		panel.add(labelKeyword);

		tf2 = new JTextField();
		tf2.setText("");
		tf2.setBounds(95, 41, 370, 21);
		panel.add(tf2);
		tf2.setColumns(10);

		JLabel labelKeywordHint = new JLabel("多个关键词用空格隔开");
		labelKeywordHint.setForeground(Color.RED);
		labelKeywordHint.setBounds(95, 72, 181, 15);
		panel.add(labelKeywordHint);

		JButton btnStart = new JButton("从文件夹中搜索");
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (tf1.getText().trim().length() == 0) {
					JOptionPane.showMessageDialog(null, "选择路径！");
					return;
				}
				if (tf2.getText().trim().length() == 0) {
					JOptionPane.showMessageDialog(null, "填关键词！");
					return;
				}
				String path = tf1.getText().trim();
				// The split is on runs of 1 to 10 spaces, so "a   b" gives ["a","b"]. A run of 11
				// spaces gives ["a","","b"], and tabs do not split at all.
				String[] keyWords = tf2.getText().trim().split(" {1,10}");
				initMethod();
				initSp();
				method.showMatchResult(path, keyWords);
				showLables();
			}
		});
		btnStart.setBounds(487, 41, 123, 30);
		panel.add(btnStart);

		ep1.setEditable(false);
	}

	void initMethod() {
		method = new SearchMethod(this);
		lines = new Vector<>();
	}

	void initSp() {
		sp = new JPanel();
		BoxLayout layout = new BoxLayout(sp, BoxLayout.Y_AXIS);
		sp.setLayout(layout);
		// The new panel is shown through the same scroll pane, so the old labels disappear from
		// view.
		scroll.setViewportView(sp);
		this.repaint();
	}
}
