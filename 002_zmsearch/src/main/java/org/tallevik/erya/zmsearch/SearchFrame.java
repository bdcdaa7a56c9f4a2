/*
 * Runs a Swing window that searches a chosen folder for files containing every given keyword and
 * lists where each keyword occurs. Pressing the search button builds a fresh SearchMethod and an
 * empty results panel, lets the search append labels to the shared `lines` vector, then copies
 * those labels onto the panel. Clicking a result label loads that file, with its lines numbered,
 * into the read-only left pane and selects the matching line. The order matters: `lines` and `sp`
 * are replaced on every search, so both must be reset before the search runs and shown only after
 * it finishes.
 */
package org.tallevik.erya.zmsearch;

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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class SearchFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JTextField tf1;
	private JTextField tf2;

	/**
	 * Read-only viewer on the left side; it shows a file's numbered text when a result label is
	 * clicked.
	 */
	public JEditorPane ep1 = new JEditorPane();
	JPanel sp = new JPanel();
	SearchMethod method;  
	/**
	 * Labels gathered during a search; they reach the screen only when showLables copies them into
	 * `sp`.
	 */
	public Vector<JLabel> lines = new Vector<>();
	JScrollPane scroll = new JScrollPane();

	/**
	 * Adds a red bold label with no click action; the search uses it for a matched file name and,
	 * with " ", as a spacer between files.
	 */
	public void addLable(String title) {
		JLabel lbl = new JLabel(title);
		lbl.setForeground(Color.RED);
		lbl.setFont(new Font("serif", Font.BOLD, 14));
		lines.add(lbl);
	}

	/**
	 * Adds a clickable result label that remembers its file path and its 1-based line number for
	 * the click handler.
	 */
	public void addLable(String title, final String filePath, final int lineNumber) {
		final JLabel lbl = new JLabel(title);
		lbl.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {}
			@Override
			public void mousePressed(MouseEvent e) {}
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
				// readTxtFile returns every line prefixed with "N: ", or "" if the file cannot be
				// read.
				String str = method.readTxtFile(filePath);
				ep1.setText(str);
				ep1.requestFocusInWindow();
				// select the whole numbered line "N: ..." up to its line break
				String startMark = lineNumber + ": ";
				int start = str.startsWith(startMark) ? 0 : str.indexOf("\n" + startMark) + 1;
				ep1.select(start, str.indexOf("\n", start));
			}
		});
		lines.add(lbl);
	}

	/**
	 * Adds every label collected so far to the current panel; each search calls initSp first, so
	 * labels from an earlier search are not shown again.
	 */
	public void showLables() {
		for (int i = 0; i < lines.size(); i++) {
			sp.add(lines.get(i));
		}
		repaint();
	}

	public static void main(String[] args) {
		launch();
	}

	/**
	 * Builds the frame on the event dispatch thread, setting the system look and feel first so the
	 * new components pick it up.
	 */
	public static void launch() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					SearchFrame frame = new SearchFrame();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public SearchFrame() {
		setTitle("字幕检索工具");
		setSize(732, 588);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		JSplitPane splitPane = new JSplitPane();
		splitPane.setResizeWeight(0.4);
		contentPane.add(splitPane, BorderLayout.CENTER);

		JScrollPane scrollPane = new JScrollPane();
		splitPane.setLeftComponent(scrollPane);
		scrollPane.setViewportView(ep1);

		splitPane.setRightComponent(scroll);
		scroll.setViewportView(sp);
		// Stacks the result labels vertically, one per row.
		BoxLayout layout = new BoxLayout(sp, BoxLayout.Y_AXIS);
		sp.setLayout(layout);

		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(800, 100));
		contentPane.add(panel, BorderLayout.NORTH);
		// No layout manager, so each child below is placed by its own setBounds call.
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
				// Both the folder and the keyword field must be non-blank before a search starts.
				if(tf1.getText().trim().length()==0){
					JOptionPane.showMessageDialog(null, "选择路径！");
					return;
				}
				if(tf2.getText().trim().length()==0){
					JOptionPane.showMessageDialog(null, "填关键词！");
					return;
				}
				String path = tf1.getText().trim();
				// Splits on runs of spaces, so "cat  dog" gives the two keywords "cat" and "dog".
				String[] keyWords = tf2.getText().trim().split(" {1,10}");
				// Resets `lines` and swaps in an empty panel before the search fills `lines`, then
				// displays the result.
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
	
	/**
	 * Binds a new searcher to this frame and drops the previous search's labels.
	 */
	void initMethod(){
		method = new SearchMethod(this);
		lines = new Vector<>();
	}
	
	/**
	 * Replaces the results panel and sets it as the scroll view instead of clearing the old one,
	 * then repaints.
	 */
	void initSp(){
		sp = new JPanel();
		BoxLayout layout = new BoxLayout(sp, BoxLayout.Y_AXIS);
		sp.setLayout(layout);
		scroll.setViewportView(sp);
		repaint();
	}
}
