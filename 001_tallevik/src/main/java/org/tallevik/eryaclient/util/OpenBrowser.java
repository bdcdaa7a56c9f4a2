/*
 * Hands url to the default browser; does nothing when Desktop browsing is unsupported, and
 * silently drops a null url or an IOException.
 */
package org.tallevik.eryaclient.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

public class OpenBrowser {
	/**
	 * 用系统默认浏览器打开网址
	 */
	public static void openBrowser(String url) {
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
}
