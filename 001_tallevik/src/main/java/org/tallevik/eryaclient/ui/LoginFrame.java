/*
 * The program entry point and login window. main loads the key=value config into
 * ConfigUtil.properties and tries an auto login with the stored credentials. It then opens
 * QueryFrame on success, or this login window otherwise. The login button validates the input and
 * calls NetworkUtil.login. On success it writes the credentials into App and the config map, opens
 * QueryFrame, closes this window and saves the config. The same map feeds checkAutoLogin and
 * displayUserNameAndPwd, so it must be loaded before either runs.
 */
package org.tallevik.eryaclient.ui;

import chrriis.common.UIUtils;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.apache.commons.io.FileUtils;
import org.tallevik.eryaclient.App;
import org.tallevik.eryaclient.util.ConfigUtil;
import org.tallevik.eryaclient.util.NetworkUtil;
import org.tallevik.eryaclient.util.Validator;

public class LoginFrame extends WindowCounterFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	private JTextField tfUserName;
	private JTextField tfPwd;
	private JCheckBox cbAutoLogin;
	private JCheckBox cbRememberPwd;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		UIUtils.setPreferredLookAndFeel();
		// DJ Native Swing needs NativeInterface.open before any UI is created, and runEventPump at
		// the end of main.
		NativeInterface.open();
		
		// Loads the config first, because checkAutoLogin reads ConfigUtil.properties.
		initProperties();
			boolean loginSuccess = checkAutoLogin();
			if(loginSuccess){
				QueryFrame.launch();
			}else{
				LoginFrame.launch();
			}

		NativeInterface.runEventPump();
	}
	/**
	 * Launch the application.
	 */
	public static void launch() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					LoginFrame frame = new LoginFrame();
					// Fills the saved values in before the frame becomes visible.
					frame.displayUserNameAndPwd();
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
	public LoginFrame() {
		setTitle("通识课学习助手");
		setBounds(100, 100, 334, 339);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		JPanel panel = new JPanel();
		contentPane.add(panel, BorderLayout.CENTER);
		panel.setLayout(null);
		
		JLabel label = new JLabel("用户名：");
		label.setBounds(61, 58, 54, 17);
		panel.add(label);
		
		tfUserName = new JTextField();
		tfUserName.setBounds(112, 55, 141, 28);
		panel.add(tfUserName);
		tfUserName.setColumns(10);
		
		JLabel labelPwd = new JLabel("密码：");
		labelPwd.setBounds(71, 96, 54, 17);
		panel.add(labelPwd);
		
		tfPwd = new JPasswordField();
		tfPwd.setColumns(10);
		tfPwd.setBounds(112, 93, 141, 28);
		panel.add(tfPwd);
		
		cbRememberPwd = new JCheckBox("记住密码");
		cbRememberPwd.setBounds(61, 138, 141, 23);
		panel.add(cbRememberPwd);
		
		JButton btnLogin = new JButton("登录");
		btnLogin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onBtnLoginClicked();
			}
		});
		btnLogin.setBounds(50, 216, 81, 28);
		panel.add(btnLogin);
		
		JButton btnRegister = new JButton("注册");
		btnRegister.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onBtnRegisterClicked();
			}
		});
		btnRegister.setBounds(161, 216, 81, 28);
		panel.add(btnRegister);
		
		cbAutoLogin = new JCheckBox("自动登录");
		cbAutoLogin.setBounds(61, 166, 89, 23);
		panel.add(cbAutoLogin);
	}
	
	private void onBtnLoginClicked(){
		boolean rememberPwd = cbRememberPwd.isSelected();
		boolean autoLogin = cbAutoLogin.isSelected();
		// Both fields are trimmed, so leading and trailing spaces are never sent to the server.
		String userName = tfUserName.getText().trim();
		String pwd = tfPwd.getText().trim();
		boolean loginSuccess = doLogin(userName, pwd);
		
			
		if(loginSuccess){
			ConfigUtil.properties.put("userName", userName);
			// The password is stored if either box is ticked, because auto login needs it. For
			// example, with remember off and auto login on, the password is saved but rememberPwd
			// is "false", so the login form does not fill it in.
			ConfigUtil.properties.put("pwd", (rememberPwd || autoLogin) ? pwd : "");
			ConfigUtil.properties.put("rememberPwd", rememberPwd+"");
			ConfigUtil.properties.put("autoLogin", autoLogin+"");
			App.userName = userName;
			App.pwd = pwd;
			// The next window is queued before this one is disposed. The config is written to disk
			// only after that.
			QueryFrame.launch();
			dispose();
			ConfigUtil.saveProperties();
		}
	}
	
	private void onBtnRegisterClicked(){
		RegisterFrame.launch();
	}
	
	private static void initProperties(){
		try {
			// Each line is split at its first '=' only, so "pwd=a=b" gives key "pwd" and value
			// "a=b". Lines without '=' are skipped, and a repeated key keeps its last value. If
			// reading fails, the map assignment is never reached and the existing map stays in
			// place.
			List<String> lines = FileUtils.readLines(ConfigUtil.configFile, "utf-8");
			ConfigUtil.properties = new HashMap<>();
			for(String line: lines){
				String[] data = line.split("=", 2);
				if(data.length==2){
					String key = data[0].trim();
					String value = data[1].trim();
					ConfigUtil.properties.put(key, value);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param userName
	 * @param pwd
	 * @return true if login success, else return false
	 */
	private boolean doLogin(String userName, String pwd){
		// The checks run in order, and the first failure shows a message and returns false without
		// any network call.
		if(userName.isEmpty()){
			showMsg("用户名不能为空！");
		}
		else if(!Validator.isValidUserName(userName)){
			showMsg("用户名不符合要求！");
		}
		else if(!Validator.isValidPwd(pwd)){
			showMsg("密码不符合要求！");
		}
		else{
			try {
				String resp = NetworkUtil.login(userName, pwd);
				// Success is a substring test on the reply. Any other reply is shown to the user
				// and printed to the console.
				if(resp.contains("成功")){
					return true;
				}else{
					showMsg(resp);
					System.out.println("resp to login: "+resp);
					return false;
				}
			} catch(IOException e){
				// A network error shows a message and falls through to the final return false.
				e.printStackTrace();
				showMsg("网络出现错误！");
			}
		}
		return false;
	}
	
	/**
	 * Returns true only when autoLogin is "true", both stored values are present and pass
	 * Validator, and the reply contains the success word. Only then are App.userName and App.pwd
	 * set. A rejected login shows a dialog with no parent window. An IOException is only printed
	 * and ends in false.
	 */
	private static boolean checkAutoLogin(){
		String isAutoLogin = ConfigUtil.properties.get("autoLogin");
		if(isAutoLogin!=null&&isAutoLogin.equals("true")){
			String userName = ConfigUtil.properties.get("userName");
			String pwd = ConfigUtil.properties.get("pwd");
			boolean allValid = userName!=null && pwd!=null && Validator.isValidUserName(userName) && Validator.isValidPwd(pwd);
			if(allValid){
				try {
					String resp = NetworkUtil.login(userName, pwd);
					if(resp.contains("成功")){
						App.userName = userName;
						App.pwd = pwd;
						return true;
					}else{
						JOptionPane.showMessageDialog(null, "登录不成功");
						return false;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				return false;
			}
		}else{
			return false;
		}
		return false;
	}
	
	/**
	 * Fills in the user name whenever it is non-empty. The password and the remember box are
	 * filled only when rememberPwd is "true". The auto-login box is never restored.
	 */
	void displayUserNameAndPwd(){
		String userName = ConfigUtil.properties.get("userName");
		if(userName!=null&&!userName.isEmpty()){
			tfUserName.setText(userName);
		}
		
		String isRememberPwd = ConfigUtil.properties.get("rememberPwd");
		if(isRememberPwd!=null&&isRememberPwd.equals("true")){
			String pwd = ConfigUtil.properties.get("pwd");
			tfPwd.setText(pwd);
			cbRememberPwd.setSelected(true);
		}
	}
	
	/**
	 * Shows the message in a dialog centred on this frame.
	 */
	private void showMsg(String msg){
		JOptionPane.showMessageDialog(this, msg);
	}
}
