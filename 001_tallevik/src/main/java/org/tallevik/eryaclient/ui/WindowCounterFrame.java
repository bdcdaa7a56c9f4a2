/*
 * All subclass frames share static counters: windowOpened adds one, and windowClosed subtracts
 * one. When the count reaches zero, a CheckThread waits until serviceCounter is zero and then
 * allows six one-second checks for a new frame before calling System.exit. addService and
 * deleteService must be called in pairs.
 */
package org.tallevik.eryaclient.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/*
 * 为了让所有的 JFrame 在运行退出的策略是：
 * 打开每一个 frame 计数器 +1 ；
 * 关闭每一个 frame 计数器 -1 ；
 * 计数器余额为 0 时，如果没有后台服务在运行 自动退出。
 */
public abstract class WindowCounterFrame extends JFrame {
	private static int frameCounter = 0;
	private static int serviceCounter = 0;

	public WindowCounterFrame() {
		// DISPOSE_ON_CLOSE disposes the window when the user closes it, and disposing is what
		// fires windowClosed and the decrement.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				frameCounter++;
			}

			@Override
			public void windowClosed(WindowEvent e) {
				frameCounter--;
				if (frameCounter == 0) {
					new Thread(new CheckThread()).start();
				}
			}
		});
	}

	class CheckThread implements Runnable {

		@Override
		public void run() {
			while (serviceCounter > 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			for (int i = 0; i < 6; i++) {
				if (frameCounter > 0) {
					return;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			System.exit(0);
		}

	}

	public static void addService() {
		serviceCounter++;
	}

	public static void deleteService() {
		serviceCounter--;
	}
}
