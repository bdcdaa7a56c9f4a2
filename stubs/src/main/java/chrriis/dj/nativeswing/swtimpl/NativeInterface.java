package chrriis.dj.nativeswing.swtimpl;

/**
 * Stand-in for DJ Native Swing's NativeInterface, which no registry serves here. There is no
 * native toolkit to open, and Swing's own event thread keeps the program running.
 */
public class NativeInterface {

	public static void open() {
	}

	public static void runEventPump() {
	}
}
