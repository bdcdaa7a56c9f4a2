/*
 * Shows a registration form with a username field and two password fields, each placed at fixed
 * bounds. The button runs onBtnRegisterClicked, which checks the input in a fixed order and stops
 * at the first failure with a dialog. Only when every check passes does it call
 * NetworkUtil.register with App.sn. The reply text from the server is shown unchanged, and the
 * frame stays open in every case.
 */
package org.tallevik.eryaclient.ui;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.tallevik.eryaclient.App;
import org.tallevik.eryaclient.util.NetworkUtil;
import org.tallevik.eryaclient.util.Validator;

public class RegisterFrame extends WindowCounterFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JTextField tfUserName;
	private JPasswordField tfPwd;
	private JPasswordField tfPwdAgain;

	/**
	 * Launch the application.
	 */
	public static void launch() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					RegisterFrame frame = new RegisterFrame();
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
	public RegisterFrame() {
		setTitle("通识课学习助手——注册界面");
		setBounds(100, 100, 450, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(null);
		
		JLabel label = new JLabel("用户名：");
		label.setBounds(70, 50, 54, 15);
		contentPane.add(label);
		
		tfUserName = new JTextField();
		tfUserName.setBounds(119, 46, 134, 28);
		contentPane.add(tfUserName);
		tfUserName.setColumns(10);
		
		// This hint is only a label. Which names are accepted is decided by
		// Validator.isValidUserName, so the hint must be kept in step with it by hand.
		JLabel labelNameHint = new JLabel("（3-20位，只允许字母，数字，下划线）");
		labelNameHint.setForeground(Color.RED);
		labelNameHint.setBounds(107, 75, 239, 28);
		contentPane.add(labelNameHint);
		
		JLabel labelPwd = new JLabel("密码：");
		labelPwd.setBounds(80, 115, 54, 15);
		contentPane.add(labelPwd);
		
		tfPwd = new JPasswordField();
		tfPwd.setBounds(119, 113, 134, 28);
		contentPane.add(tfPwd);
		
		JLabel labelPwdAgain = new JLabel("再次输入密码：");
		labelPwdAgain.setBounds(31, 154, 95, 15);
		contentPane.add(labelPwdAgain);
		
		tfPwdAgain = new JPasswordField();
		tfPwdAgain.setBounds(119, 151, 134, 28);
		contentPane.add(tfPwdAgain);
		
		JLabel labelPwdHint = new JLabel("（密码要求6-40位）");
		labelPwdHint.setForeground(Color.RED);
		labelPwdHint.setBounds(275, 113, 119, 28);
		contentPane.add(labelPwdHint);
		
		JButton btnRegister = new JButton("确认注册");
		btnRegister.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onBtnRegisterClicked();
			}
		});
		btnRegister.setBounds(145, 209, 93, 28);
		contentPane.add(btnRegister);
	}
	
	protected void onBtnRegisterClicked() {
		// The name is not trimmed, so leading or trailing spaces reach the validator and the
		// server unchanged.
		String userName = tfUserName.getText();
		String pwd = new String(tfPwd.getPassword());
		String pwd2 = new String(tfPwdAgain.getPassword());
		// An empty name gets its own message before the validator runs. Order: empty name, name
		// rule, password rule, then match.
		if(userName.isEmpty()) {
			showMsg("用户名不能为空！");
			return;
		}
		if(!Validator.isValidUserName(userName)) {
			showMsg("用户名不符合要求！");
			return;
		}
		// The password rule is checked before the match. If the first password fails the rule,
		// that message is shown even when the two entries differ.
		if(!Validator.isValidPwd(pwd)) {
			showMsg("密码不符合要求！");
			return;
		}
		// Only the first password goes through the validator. The second is just compared with
		// equals, which is enough because they must be identical.
		if(!pwd.equals(pwd2)) {
			showMsg("两次输入的密码不一致！");
			return;
		}
		try {
			// This call runs on the event dispatch thread. Whatever string comes back is
			// displayed, whether it reports success or refusal.
			String resp = NetworkUtil.register(userName, pwd, App.sn);
			showMsg(resp);
		} catch (IOException e) {
			e.printStackTrace();
			showMsg("连接服务器出现错误！");
		}
	}

	private void showMsg(String msg) {
		// Passing this frame as parent centers the dialog over the form, while QueryFrame uses a
		// null parent.
		JOptionPane.showMessageDialog(this, msg);
	}
}
