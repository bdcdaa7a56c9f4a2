/*
 * Builds the main query window: a menu bar with account and link actions, a text field and button
 * above, and an editor pane below for replies. Enter or the button calls onBtnQueryClicked, which
 * starts a FindThread on a new thread. That thread calls NetworkUtil.query away from the event
 * thread and passes the reply back through EventQueue.invokeLater. The shared field lastFind marks
 * the newest query, so only its reply or error reaches the pane. Logging out disposes this frame,
 * turns auto login off in the saved config and opens a LoginFrame.
 */
package org.tallevik.eryaclient.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.tallevik.eryaclient.App;
import org.tallevik.eryaclient.util.ConfigUtil;
import org.tallevik.eryaclient.util.NetworkUtil;
import org.tallevik.eryaclient.util.OpenBrowser;

public class QueryFrame extends WindowCounterFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JTextField tfWords;
	private JEditorPane ep;
	/**
	 * Written in onBtnQueryClicked and read in the runnables queued by FindThread, and both run on
	 * the event dispatch thread, so each check sees the latest assignment.
	 */
	private FindThread lastFind;

	/**
	 * Launch the application.
	 */
	public static void launch() {
		// The look and feel is set before the frame is built, so the new components take the
		// system style. Any failure here is only printed, and then no frame appears.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					QueryFrame frame = new QueryFrame();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void main(String[] args) {
		launch();
	}

	/**
	 * Create the frame.
	 */
	public QueryFrame() {
		// App.userName is read once here, so a later change to it does not reach the title.
		setTitle("通识课学习助手  用户："+App.userName);
		setBounds(100, 100, 758, 477);
		
		JMenuBar menuBar = new JMenuBar();
		menuBar.setFont(new Font("微软雅黑", Font.PLAIN, 14));
		setJMenuBar(menuBar);
		
		JMenu menu = new JMenu("更多功能");
		menuBar.add(menu);
		
		JMenuItem menuItem = new JMenuItem("查询剩余次数");
		menuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// queryCount runs on the event dispatch thread, so the window does not respond
					// until it returns. Only IOException gets the connection message.
					String msg = "您还能免费查询 " + NetworkUtil.queryCount(App.userName) + " 次！";
					JOptionPane.showMessageDialog(null, msg);
				} catch (IOException e1) {
					JOptionPane.showMessageDialog(null, "网络连接错误！");
				} 
			}
		});
		menu.add(menuItem);
		
		JMenuItem menuItemOldVersion = new JMenuItem("打开旧版界面");
		menuItemOldVersion.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				useOldVersion();
			}
		});
		menu.add(menuItemOldVersion);
		
		JMenuItem menuItemLogout = new JMenuItem("退出登录");
		menuItemLogout.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onLogout();
			}
		});
		
		JMenuItem menuItemChangePwd = new JMenuItem("更改密码");
		menuItemChangePwd.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ChangePwdFrame.launch();
			}
		});
		menu.add(menuItemChangePwd);
		// The logout item was created before the change-password item but is added after it, so
		// logout is the last entry in the menu.
		menu.add(menuItemLogout);
		
		JMenu menuAbout = new JMenu("关于");
		menuBar.add(menuAbout);
		
		JMenuItem menuItemHomepage = new JMenuItem("访问主页");
		menuItemHomepage.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				OpenBrowser.openBrowser("https://homepage.example/");
			}
		});
		menuAbout.add(menuItemHomepage);
		
		JMenuItem menuItemSupport = new JMenuItem("支持我们");
		menuAbout.add(menuItemSupport);
		menuItemSupport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				OpenBrowser.openBrowser(NetworkUtil.DONATE_URL);
			}
		});
		
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		JScrollPane scrollPane = new JScrollPane();
		contentPane.add(scrollPane, BorderLayout.CENTER);
		
		ep = new JEditorPane();
		scrollPane.setViewportView(ep);
		
		JPanel panel = new JPanel();
		// With BorderLayout.NORTH only the preferred height of 60 counts, because the width is
		// stretched to the frame. The panel uses a null layout, which gives it no preferred size
		// of its own.
		panel.setPreferredSize(new Dimension(getWidth(), 60));
		contentPane.add(panel, BorderLayout.NORTH);
		panel.setLayout(null);
		
		tfWords = new JTextField();
		tfWords.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Selecting all on focus lets the user replace the previous question just by
				// typing.
				tfWords.selectAll();
			}
		});
		tfWords.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_ENTER) {
					onBtnQueryClicked();
				}
			}
		});
		tfWords.setBounds(97, 10, 440, 29);
		panel.add(tfWords);
		tfWords.setColumns(10);
		
		JLabel label = new JLabel("输入题目：");
		label.setBounds(26, 17, 71, 15);
		panel.add(label);
		
		JButton btnQuery = new JButton("查询");
		btnQuery.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onBtnQueryClicked();
			}
		});
		btnQuery.setBounds(564, 13, 71, 23);
		panel.add(btnQuery);
	}

	protected void onLogout() {
		// dispose fires windowClosed and may drop the frame count to zero. The LoginFrame opened
		// below raises it again before CheckThread's one-second checks end, so the program keeps
		// running.
		dispose();
		// disable auto login after user log out
		ConfigUtil.properties.put("autoLogin", "false");
		ConfigUtil.saveProperties();
		LoginFrame frame = new LoginFrame();
		frame.displayUserNameAndPwd();
		frame.setVisible(true);
	}

	protected void onBtnQueryClicked() {
		// The text is trimmed, so input made only of whitespace counts as empty and is never sent.
		String words = tfWords.getText().trim();
		if(words.isEmpty()) {
			JOptionPane.showMessageDialog(null, "填关键词");
			return;
		}
		ep.setText("正在加载中，请稍等。。。");
		// Example: query A starts, then query B replaces lastFind. If A's reply arrives later, its
		// check fails and the pane keeps B's placeholder or B's answer.
		lastFind = new FindThread(words);
		new Thread(lastFind).start();
	}

	protected void useOldVersion() {
		SearchFrame2.launch();
	}
	
	/**
	 * Each query gets its own thread, so overlapping queries may finish in any order; only the
	 * newest query fills the pane, and older replies are dropped.
	 */
	class FindThread implements Runnable {
		String words;

		public FindThread(String words) {
			this.words = words;
		}
		
		@Override
		public void run() {
			try {
				// This blocks only the worker thread. `answer` is final so the queued runnable can
				// capture it.
				final String answer = NetworkUtil.query(words);
				// the pane is set on the event dispatch thread, and only by the newest query
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						if (lastFind == FindThread.this) {
							ep.setText(answer);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						if (lastFind == FindThread.this) {
							JOptionPane.showMessageDialog(null, "出现错误");
							ep.setText("查询失败");
						}
					}
				});
			}
		}
	}
}
