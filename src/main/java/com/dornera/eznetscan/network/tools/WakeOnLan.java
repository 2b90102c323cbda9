/*
 * Builds a Wake-on-LAN magic packet from a MAC given as hex text and sends it once over UDP to
 * port 9. sendMagicPacket writes six 0xFF bytes, then the parsed MAC bytes sixteen times. It sends
 * the result to the limited broadcast address, or to the host named by the wol.address system
 * property.
 */
package com.dornera.eznetscan.network.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class WakeOnLan {
	
	// send magic packet on Broadcast address
	public static void sendMagicPacket(String macStr) throws IOException {
		byte[] bytes;
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

		for (int i = 0; i < 6; i++) {
			byteStream.write(0xff);
		}

		byte[] macBytes = parseHex(macStr);

		// For a 12-digit MAC such as 001A2B3C4D5E, parseHex gives 6 bytes, so the packet is 6 + 16
		// × 6 = 102 bytes.
		for (int i = 0; i < 16; i++) {
			byteStream.write(macBytes);
		}

		byteStream.flush();
		bytes = byteStream.toByteArray();
		
		// Broadcast WOL packet on network; the system property wol.address points it elsewhere
		InetAddress broadcast = System.getProperty("wol.address") != null ? InetAddress.getByName(System.getProperty("wol.address"))
				: InetAddress.getByAddress(new byte[]{(byte) 255, (byte) 255 ,(byte) 255, (byte) 255});
		DatagramPacket packet = new DatagramPacket(bytes, bytes.length, broadcast, 9);
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.send(packet);
		}
	}
	
	private static byte[] parseHex(String macStr){
		// Reads two hex digits per byte with no separators, so "00:1A:..." fails in parseInt; an
		// odd length makes the last substring run past the end and throw.
		byte[] bytes = new byte[macStr.length() / 2];
		for (int i = 0, j = 0; i < macStr.length(); i += 2, j++) {
			String str = macStr.substring(i, i + 2);
			bytes[j] = (byte) Integer.parseInt(str, 16);
		}
		return bytes;
	}
}
