package com.dornera.eznetscan.network.tools;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * IPv4 address conversions, and MAC lookups in the kernel's ARP table.
 */
public final class AddressUtils {

	public static final String NO_MAC = "00:00:00:00:00:00";

	private static final Pattern IPV4 = Pattern.compile("(\\d{1,3}\\.){3}\\d{1,3}");

	private AddressUtils() {
	}

	// DhcpInfo holds addresses with the first octet in the lowest byte.
	public static String intToAddress(int ip) {
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
	}

	public static String longToIp(long ip) {
		return ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 8) & 0xff) + "." + (ip & 0xff);
	}

	public static long ipToLong(String ip) {
		long result = 0;
		for (String part : ip.split("\\.")) {
			result = (result << 8) | Integer.parseInt(part);
		}
		return result;
	}

	/**
	 * The first and last host address of the network of ip with the given prefix length.
	 */
	public static long[] getRange(long ip, int cidr) {
		long mask = (0xffffffffL << (32 - cidr)) & 0xffffffffL;
		long network = ip & mask;
		long broadcast = network | (~mask & 0xffffffffL);
		if (cidr >= 31) {
			return new long[] { network, broadcast };
		}
		return new long[] { network + 1, broadcast - 1 };
	}

	/**
	 * The first IPv4 address in a line of ping's output, or null.
	 */
	public static String extractAddress(String line) {
		Matcher m = IPV4.matcher(line);
		return m.find() ? m.group() : null;
	}

	/**
	 * The MAC address that the ARP table holds for ip, or NO_MAC.
	 */
	public static String getMacAddress(String ip) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] fields = line.trim().split("\\s+");
					if (fields.length >= 4 && fields[0].equals(ip) && fields[3].matches("..(:..){5}")) {
						return fields[3];
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
		}
		return NO_MAC;
	}
}
