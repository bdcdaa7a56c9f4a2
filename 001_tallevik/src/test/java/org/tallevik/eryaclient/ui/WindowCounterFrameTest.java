package org.tallevik.eryaclient.ui;

import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The exit rule runs in a child JVM, since it ends its process. */
public class WindowCounterFrameTest {

	/** Opens and closes a counted window, then sleeps so that only the exit rule can end it. */
	public static void main(String[] args) throws Exception {
		boolean service = args.length > 0;
		if (service) {
			WindowCounterFrame.addService();
		}
		ShowFrame.launch("counted");
		Thread.sleep(1000);
		EventQueue.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		System.out.println("closed");
		if (service) {
			Thread.sleep(7000);
			System.out.println("released");
			WindowCounterFrame.deleteService();
		}
		Thread.sleep(30000);
	}

	/** Milliseconds from the child's last line to its end, and its lines. */
	private static long run(List<String> lines, String... args) throws Exception {
		List<String> command = new ArrayList<>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(WindowCounterFrameTest.class.getName());
		for (String arg : args) {
			command.add(arg);
		}
		Process child = new ProcessBuilder(command).redirectErrorStream(true).start();
		long last = 0;
		BufferedReader reader = new BufferedReader(new InputStreamReader(child.getInputStream()));
		for (String line; (line = reader.readLine()) != null;) {
			lines.add(line);
			last = System.currentTimeMillis();
		}
		child.waitFor();
		return System.currentTimeMillis() - last;
	}

	@Test
	public void processEndsSixSecondsAfterTheLastWindowUnlessAServiceRuns() throws Exception {
		List<String> lines = new ArrayList<>();
		long end = run(lines);
		assertTrue(lines.toString(), lines.contains("closed") && end > 4500 && end < 9000);
		lines.clear();
		end = run(lines, "service");
		assertTrue(lines.toString(), lines.contains("released") && end > 4500 && end < 9000);
	}
}
