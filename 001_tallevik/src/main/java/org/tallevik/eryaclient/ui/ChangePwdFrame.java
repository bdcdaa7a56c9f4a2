/*
 * A window that changes the logged-in user's password. On a click it runs a fixed chain of checks
 * and shows a dialog for the first one that fails. The old password is checked against App.pwd,
 * which the login flow holds in memory, before the new pair is sent through NetworkUtil. If the
 * server's reply contains the success word, the new password replaces App.pwd. The stored password
 * is then blanked and auto login is turned off in ConfigUtil.properties, and the file is saved.
 * Any reply, good or bad, is shown to the user.
 */
package org.tallevik.eryaclient.ui;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.tallevik.eryaclient.App;
import org.tallevik.eryaclient.util.ConfigUtil;
import org.tallevik.eryaclient.util.NetworkUtil;
import org.tallevik.eryaclient.util.Validator;

public class ChangePwdFrame extends WindowCounterFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JPasswordField tfPwd;
	private JPasswordField tfNewPwd;
	private JPasswordField tfNewPwd2;

	/**
	 * Launch the application.
	 */
	public static void launch() {
		// Builds the frame on the event dispatch thread. The look and feel is set before
		// construction so the new components use it. If any step throws, the stack trace is
		// printed and no frame appears.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					ChangePwdFrame frame = new ChangePwdFrame();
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
	public ChangePwdFrame() {
		setTitle("更改密码");
		setBounds(100, 100, 299, 322);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// The layout is null, so every component keeps the fixed size and place set by setBounds
		// and does not move when the window is resized.
		contentPane.setLayout(null);
		
		JLabel label = new JLabel("原密码：");
		label.setBounds(42, 41, 54, 15);
		contentPane.add(label);
		
		JLabel lblNewPwd = new JLabel("新密码：");
		lblNewPwd.setBounds(42, 80, 54, 15);
		contentPane.add(lblNewPwd);
		
		JLabel lblNewPwd2 = new JLabel("确认新密码：");
		lblNewPwd2.setBounds(19, 120, 72, 15);
		contentPane.add(lblNewPwd2);
		
		tfPwd = new JPasswordField();
		tfPwd.setBounds(92, 38, 138, 25);
		contentPane.add(tfPwd);
		
		tfNewPwd = new JPasswordField();
		tfNewPwd.setBounds(93, 76, 138, 25);
		contentPane.add(tfNewPwd);
		
		tfNewPwd2 = new JPasswordField();
		tfNewPwd2.setBounds(94, 116, 138, 25);
		contentPane.add(tfNewPwd2);
		
		JButton btnGo = new JButton("确认更改密码");
		btnGo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String pwd = new String(tfPwd.getPassword());
				String newPwd = new String(tfNewPwd.getPassword());
				String newPwd2 = new String(tfNewPwd2.getPassword());
				// The checks run in this order and stop at the first failure. A new pair that
				// differs is reported as a mismatch before its length is checked.
				if(!Validator.isValidPwd(pwd)){
					showMsg("密码长度要求6-40位！");
				}
				else if(!pwd.equals(App.pwd)){
					showMsg("原密码输入不正确！");
				}
				else if(!newPwd.equals(newPwd2)){
					showMsg("两次输入的新密码不一致！");
				}
				else if(!Validator.isValidPwd(newPwd2)){
					showMsg("新密码长度要求6-40位！");
				}
				else{
					try {
						String resp = NetworkUtil.changePwd(App.userName, pwd, newPwd);
						// Success is found by a substring test on the reply text. Any other reply
						// leaves App.pwd and the config unchanged and is only shown.
						if(resp.contains("成功")){
							App.pwd = newPwd;
							// Turn off auto login and clear the stored password
							ConfigUtil.properties.put("autoLogin", "false");
							ConfigUtil.properties.put("pwd", "");
							ConfigUtil.saveProperties();
						}
						showMsg(resp);
					} catch (IOException e1) {
						e1.printStackTrace();
						showMsg("服务器忙，请稍等！");
					}
				}
			}
		});
		btnGo.setBounds(79, 188, 124, 31);
		contentPane.add(btnGo);
	}
	
	private void showMsg(String msg){
		JOptionPane.showMessageDialog(this, msg);
	}
}
