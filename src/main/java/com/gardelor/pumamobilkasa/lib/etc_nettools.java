package com.gardelor.pumamobilkasa.lib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The line protocol of the data link: every request and every answer is one UTF-8 line.
 */
public class etc_nettools {

	public static void sendString(Socket socket, String metin) throws IOException {
		OutputStream out = socket.getOutputStream();
		out.write((metin + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/**
	 * The answer line. A stream that ends before any line gives "", which no caller takes as an
	 * answer.
	 */
	public static String receiveString(Socket socket) throws IOException {
		String strSatir = Okuyucu(socket).readLine();
		if (strSatir == null) {
			strSatir = "";
		}
		return strSatir;
	}

	/**
	 * The lines that come before a line equal to tamam. Returns null when a line equal to hata, or
	 * the end of the stream, comes first.
	 */
	public static ArrayList<String> receiveList(Socket socket, String tamam, String hata) throws IOException {
		BufferedReader oku = Okuyucu(socket);
		ArrayList<String> lstSatir = new ArrayList<String>();
		String strSatir;
		while ((strSatir = oku.readLine()) != null) {
			if (strSatir.equals(tamam)) {
				return lstSatir;
			}
			if (strSatir.equals(hata)) {
				return null;
			}
			lstSatir.add(strSatir);
		}
		return null;
	}

	private static BufferedReader Okuyucu(Socket socket) throws IOException {
		return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
	}
}
