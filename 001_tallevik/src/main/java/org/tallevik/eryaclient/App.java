/*
 * Static session state shared by all windows: login name, password, machine identifier and a
 * counter.
 */
package org.tallevik.eryaclient;

import org.tallevik.eryaclient.util.IdentifierUtil;

public class App {
	public static String userName="";
	public static String pwd="";
	/**
	 * Computed once, when the class is first loaded, and reused after that.
	 */
	public static String sn = IdentifierUtil.getComputerIdentifier();
	public static int limitCount = 0;
	
	public static final String VERSION = "PC Client V2.1 alpha";
}
