/*
 * Builds the main search window: a menu bar of extra actions, a question field with a query
 * button, and a scrollable editor pane for answers. A click trims the input, shows a waiting
 * message and hands the words to a new FindThread on its own thread, so NetworkUtil.query runs off
 * the event dispatch thread. Each FindThread posts its answer or error back through
 * EventQueue.invokeLater and checks it against the shared lastFind field first. Logout rewrites
 * ConfigUtil.properties, saves them and reopens the login window.
 */
package org.tallevik.eryaclient.ui;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.tallevik.eryaclient.App;
import org.tallevik.eryaclient.util.ConfigUtil;
import org.tallevik.eryaclient.util.NetworkUtil;

public class MainFrame extends JFrame {

    private static final long serialVersionUID = 1L;
    private JPanel contentPane;
    private JTextField tfWords;
    private JEditorPane ep;
    /**
     * Identity of the query most recently started; null before the first click, assigned only in
     * the button handler and compared by reference in the posted callbacks.
     */
    private FindThread lastFind;

    /**
     * Launch the application.
     */
    public static void launch() {
        // Construction is deferred to the event dispatch thread; if the constructor throws, the
        // trace is printed and no window is shown.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    MainFrame frame = new MainFrame();
                    frame.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void main(String[] args) {
        MainFrame.launch();
    }

    /**
     * Create the frame.
     */
    public MainFrame() {
        // App.userName is read once here, so the title keeps the name current when the frame was
        // built.
        setTitle("通识课学习助手  用户：" + App.userName);
        // Closing this window exits the JVM, whereas logout only disposes it.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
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
                    // queryCount is called directly on the event dispatch thread; only IOException
                    // becomes the connection-error dialog.
                    String msg = "您本周还能免费查询 " + NetworkUtil.queryCount(App.userName) + "次！";
                    JOptionPane.showMessageDialog(null, msg);
                } catch (IOException e1) {
                    JOptionPane.showMessageDialog(null, "网络连接错误！");
                }

            }
        });
        menu.add(menuItem);

        JMenuItem menuItemVip = new JMenuItem("购买VIP服务");
        menuItemVip.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                openBrowser(NetworkUtil.VIP_URL);
            }
        });
        menu.add(menuItemVip);

        JMenuItem menuItemOldVersion = new JMenuItem("打开旧版界面");
        menuItemOldVersion.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The older interface opens alongside this one, because this frame is not
                // disposed.
                useOldVersion();
            }
        });
        menu.add(menuItemOldVersion);

        JMenuItem menuItemLogout = new JMenuItem("退出登录");
        menuItemLogout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onLogout();
            }
        });
        menu.add(menuItemLogout);

        JMenu menuAbout = new JMenu("关于");
        menuBar.add(menuAbout);

        JMenuItem menuItemHomepage = new JMenuItem("访问主页");
        menuItemHomepage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openBrowser("https://github.com/example-user/example-project");
            }
        });
        menuAbout.add(menuItemHomepage);

        JMenuItem menuItemSupport = new JMenuItem("支持我们");
        menuAbout.add(menuItemSupport);
        menuItemSupport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openBrowser(NetworkUtil.DONATE_URL);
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
        // Under BorderLayout.NORTH only the preferred height of 60 counts, and the width is
        // stretched to fill the frame.
        panel.setPreferredSize(new Dimension(getWidth(), 60));
        contentPane.add(panel, BorderLayout.NORTH);
        // With a null layout the children keep the absolute positions from their setBounds calls
        // when the window is resized.
        panel.setLayout(null);

        tfWords = new JTextField();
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
        dispose();
        // Automatic login is switched off on every logout, while the password survives only when
        // rememberPwd holds exactly "true".
        ConfigUtil.properties.put("autoLogin", "false");
        // A missing rememberPwd gives null, and "true".equals(null) is false, so the stored pwd is
        // removed.
        if (!"true".equals(ConfigUtil.properties.get("rememberPwd"))) {
            ConfigUtil.properties.remove("pwd");
        }
        // The property edits above go through one saveProperties call before the login window is
        // built.
        ConfigUtil.saveProperties();
        LoginFrame frame = new LoginFrame();
        frame.displayUserNameAndPwd();
        frame.setVisible(true);
    }

    protected void onBtnQueryClicked() {
        // Because of trim, input of only spaces counts as empty and shows the prompt dialog.
        String words = tfWords.getText().trim();
        if (words.isEmpty()) {
            JOptionPane.showMessageDialog(null, "填关键词");
            return;
        }
        ep.setText("正在连接网络数据库，请稍等。。。");
        // lastFind is replaced before the thread starts, so an earlier thread still running keeps
        // working but its result is later ignored.
        lastFind = new FindThread(words);
        new Thread(lastFind).start();
    }

    protected void useOldVersion() {
        SearchFrame2.launch();
    }

    /**
     * Returns without any message when the desktop or BROWSE action is unsupported or browse
     * throws IOException.
     */
    private void openBrowser(String url) {
        if (Desktop.isDesktopSupported()) {
            try {
                URI uri = URI.create(url);
                Desktop dp = Desktop.getDesktop();
                if (dp.isSupported(Desktop.Action.BROWSE)) {
                    dp.browse(uri);
                }
            } catch (NullPointerException | IOException e) {
            }
        }
    }

    /**
     * As an inner class it reads the outer frame's lastFind and ep fields; each instance carries
     * the words of one query.
     */
    class FindThread implements Runnable {
        String words;

        public FindThread(String words) {
            this.words = words;
        }

        public void run() {
            try {
                // The answer is final so the posted Runnable can capture it.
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
                        // A failure from a query that has since been superseded shows no dialog
                        // and leaves the newer query's text in place.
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
