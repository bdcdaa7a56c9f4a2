package chrriis.common;

import javax.swing.UIManager;

/**
 * Stand-in for DJ Native Swing's UIUtils, which no registry serves here: only the member
 * LoginFrame calls.
 */
public class UIUtils {

	public static void setPreferredLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
