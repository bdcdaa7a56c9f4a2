package org.tallevik.eryaclient.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;

import tiku.TikuServer;

/**
 * Test helper: starts the question-bank stand-in once, before NetworkUtil loads, keeps one counted
 * window open so that WindowCounterFrame never ends the test JVM, and finds and drives components.
 */
public class Gui {
	private static WindowCounterFrame keeper;

	public static synchronized void server() throws Exception {
		if (keeper != null) {
			return;
		}
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		TikuServer.main(new String[] { port + "", "../../stubs/questions.json" });
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port + "");
		EventQueue.invokeAndWait(() -> {
			keeper = new WindowCounterFrame() {
				private static final long serialVersionUID = 1L;
			};
			keeper.setVisible(true);
		});
	}

	/** Disposes every window the test opened. */
	public static void closeAll() throws Exception {
		EventQueue.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (w != keeper) {
					w.dispose();
				}
			}
		});
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	/** The showing window of exactly this class. */
	public static <T extends Window> T window(Class<T> type) throws InterruptedException {
		List<T> found = new ArrayList<>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.getClass() == type && w.isShowing()) {
					found.add(type.cast(w));
					return true;
				}
			}
			return false;
		});
		return found.get(0);
	}

	/** Waits for a message dialog, closes it and returns its message. */
	public static String message() throws InterruptedException {
		List<String> found = new ArrayList<>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && !all(w, JOptionPane.class).isEmpty()) {
					found.add(String.valueOf(all(w, JOptionPane.class).get(0).getMessage()));
					w.dispose();
					return true;
				}
			}
			return false;
		});
		return found.get(0);
	}

	/** Clicks on the event thread without waiting, so a modal dialog does not block the test. */
	public static void click(Component root, String text) {
		AbstractButton button = find(root, AbstractButton.class, text);
		EventQueue.invokeLater(button::doClick);
	}

	public static <T> T find(Component root, Class<T> type, String text) {
		for (T c : all(root, type)) {
			String t = c instanceof AbstractButton ? ((AbstractButton) c).getText() : ((JLabel) c).getText();
			if (t.equals(text)) {
				return c;
			}
		}
		throw new AssertionError("no " + text);
	}

	/** Components of this type in layout order, menu items included. */
	public static <T> List<T> all(Component root, Class<T> type) {
		List<T> out = new ArrayList<>();
		if (type.isInstance(root)) {
			out.add(type.cast(root));
		}
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
				: root instanceof Container ? ((Container) root).getComponents() : new Component[0];
		for (Component child : children) {
			out.addAll(all(child, type));
		}
		return out;
	}
}
