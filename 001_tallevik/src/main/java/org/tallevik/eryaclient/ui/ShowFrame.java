package org.tallevik.eryaclient.ui;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * show many messages in a frame
 */
public class ShowFrame extends WindowCounterFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Content types passed to the editor pane; they decide how appended line breaks are written.
	 */
	public static final String TYPE_TEXT = "text/plain";
	public static final String TYPE_HTML = "text/html";

	private JPanel contentPane;
	private JEditorPane editorPane;
	private String contentType;
	// the text given so far: an HTML pane's getText() is a whole document that nothing can follow
	private String textMsg;

	/**
	 * display text with line separator '\n'
	 */
	public static void launch(String textMsg) {
		// Plain text by default, with '\n' as the line break.
		launch(textMsg, TYPE_TEXT);
	}

	/**
	 * display with different line separator
	 */
	public static void launch(final String textMsg, final String contentType) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    ShowFrame frame = new ShowFrame(textMsg, contentType);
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
	public ShowFrame(String textMsg, String contentType) {
		this.contentType = contentType;
		this.textMsg = textMsg;

		setBounds(100, 100, 528, 435);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);

		JScrollPane scrollPane = new JScrollPane();
		contentPane.add(scrollPane, BorderLayout.CENTER);

		editorPane = new JEditorPane();
		// The content type is set before setText so the message is parsed as HTML or as plain
		// text.
		editorPane.setContentType(contentType);
		
		scrollPane.setViewportView(editorPane);

		editorPane.setText(textMsg);
	}

	/**
	 * Queued on the event thread, so this is callable from any thread. Each call rewrites the
	 * whole document as the text given so far plus the new text.
	 */
	public void appendText(final String text) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				textMsg += text;
				editorPane.setText(textMsg);
			}
		});
	}

	/**
	 * HTML collapses '\n', so HTML panes get "<br/>" instead.
	 */
	public void appentLine(String text) {
		if (contentType.equals(TYPE_HTML)) {
			appendText(text + "<br/>");
		} else {
			appendText(text + "\n");
		}
	}
}
