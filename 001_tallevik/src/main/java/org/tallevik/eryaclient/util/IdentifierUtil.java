/*
 * Returns a machine ID. It takes the first non-empty hardware address among the network
 * interfaces, sorted by name so the choice is repeatable, and writes it as upper-case hex with two
 * digits per byte (six bytes give 12 characters); otherwise it returns the user.name property.
 */
package org.tallevik.eryaclient.util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class IdentifierUtil {
	/**
	 * 本机标识：按名称排序后第一块网卡的物理地址，取不到时用主机用户名
	 */
	public static String getComputerIdentifier() {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			interfaces.sort((a, b) -> a.getName().compareTo(b.getName()));
			for (NetworkInterface ni : interfaces) {
				byte[] mac = ni.getHardwareAddress();
				if (mac != null && mac.length > 0) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						sb.append(String.format("%02X", b));
					}
					return sb.toString();
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return System.getProperty("user.name");
	}
}
