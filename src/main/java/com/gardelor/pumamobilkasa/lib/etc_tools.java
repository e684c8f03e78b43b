/*
 * Stateless static helpers for text normalisation, short reference strings, parameter lookup, row
 * checks and column sums on a caller-owned SQLiteDatabase, date and number conversion, and reading
 * a device identifier. The database helpers close only the cursors they open, never the database.
 * DateToLong and LongToDate share the yyyyMMddHHmmss layout, and ID uses DateToLong.
 */
package com.gardelor.pumamobilkasa.lib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class etc_tools {

	/**
	 * Keeps letters, Turkish ones included, and digits from the upper-cased input, then pads the
	 * letters with trailing spaces to 3 and the digits with leading zeros to 9; e.g. "ab-123"
	 * gives "AB 000000123". More than 3 letters, no digits or more than 9 digits yields an empty
	 * string.
	 */
	public static String SeriNoFormat(String serino) { 		
		String strVeri = serino;
		
		String strHarfler = "ABCÇDEFGĞHIİJKLMNOÖPQRSŞTUÜVWXYZ";
		String strRakamlar = "0123456789";
		String strCH, strSeri, strNo;
		strSeri = "";
		strNo = "";
		
		strVeri = strVeri.toUpperCase(Locale.getDefault());
		for (int i = 0;i < strVeri.length(); i++) {
			strCH = "" + strVeri.toCharArray()[i];
			if (strHarfler.indexOf(strCH) >= 0) {
				strSeri = strSeri + strCH;
			}
			if (strRakamlar.indexOf(strCH) >= 0) {
				strNo = strNo + strCH;
			}
		}
		
		String strResult = "";
		if (strSeri.length() > 3 || strNo.length() == 0 || strNo.length() > 9) {
			strResult = "";
		} else {	
   			while (strSeri.length() < 3) strSeri = strSeri + " ";
			while (strNo.length() < 9) strNo = "0" + strNo;
			strResult = strSeri + strNo;
		}
		
		return strResult;
	}
		
	public static String ID() {
		String strMask = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		
		// First two characters come from the current time, the rest are random
		Calendar cal = Calendar.getInstance();
		// The 14-digit DateToLong value mod 36 is always 0 to 35, a valid index into the
		// 36-character mask; after the two clock characters, eight more are drawn from Random.
		String strZaman = etc_tools.DateToLong(cal.getTime()) % 36 + "";
		String strRef = Character.toString(strMask.charAt(Integer.parseInt(strZaman)));
		
		int intRand = cal.get(Calendar.MILLISECOND);
		strRef = strRef + Character.toString(strMask.charAt(intRand % 36)); 
		
		int pos;
		Random rnd = new Random();
		while (strRef.length() < 10) {
			pos = rnd.nextInt(strMask.length()); 
			strRef = strRef + strMask.toCharArray()[pos];
		}
			
		return strRef;
	}
	
	/**
	 * A parameterised query first checks that a row with this Kod exists before Parametre loads
	 * it; a null kod or no matching row returns varsayilan.
	 */
	public static String Parametre(SQLiteDatabase db, String kod, String varsayilan) {
		String strDeger = varsayilan;
		boolean blnVar = false;
		if (kod != null) {
			Cursor cur = db.rawQuery("select * from Parametre where Kod=? limit 1", new String[] { kod });
			while (cur.moveToNext()) {
				blnVar = true;
			}
			cur.close();
		}
		if (blnVar) {
			Parametre prm = new Parametre(db, kod);
			strDeger = prm.getDeger();
		}
		return strDeger;
	}

	/**
	 * Same lookup against an already loaded list; a null from get returns varsayilan.
	 */
	public static String Parametre(ParametreList parametreler, String kod, String varsayilan) {
		String strDeger = varsayilan;
		Parametre prm = parametreler.get(kod);
		if (prm != null) {
			strDeger = prm.getDeger();
		}
		return strDeger;
	}

	public static String BuyutEN(String metin) {
		metin = metin.toUpperCase();
		metin = metin.replace("ı", "I");
		metin = metin.replace("i", "I");
		metin = metin.replace("ş", "S");
		metin = metin.replace("ç", "C");
		metin = metin.replace("ö", "O");
		metin = metin.replace("ü", "U");
		metin = metin.replace("ğ", "G");
		
		metin = metin.replace("İ", "I");
		metin = metin.replace("Ş", "S");
		metin = metin.replace("Ç", "C");
		metin = metin.replace("Ö", "O");
		metin = metin.replace("Ü", "U");
		metin = metin.replace("Ğ", "G");
		
		return metin;
	}

	/**
	 * tablo and kosul are spliced in as raw SQL; an empty kosul checks for any row at all, and
	 * kosul must not be null.
	 */
	public static boolean KayitVar(SQLiteDatabase db, String tablo, String kosul) {
		String strSQL = "select * from " + tablo;
		if (!kosul.isEmpty()) strSQL = strSQL + " where " + kosul;
		strSQL = strSQL + " limit 1";
			
		boolean blnVar = false;
		Cursor cur = db.rawQuery(strSQL, null);
		while (cur.moveToNext()) {
			blnVar = true;
		}
		cur.close();
		
		return blnVar;
	}
	
	/**
	 * kosul is handled as in KayitVar; the first column of the single aggregate row becomes the
	 * result.
	 */
	public static double KayitToplam(SQLiteDatabase db, String tablo, String kolon, String kosul) {
		String strSQL = "select sum(" + kolon + ") from " + tablo;
		if (!kosul.isEmpty()) strSQL = strSQL + " where " + kosul;

		double dblToplam = 0;
		Cursor cur = db.rawQuery(strSQL, null);
		while (cur.moveToNext()) {
			dblToplam = cur.getDouble(0);
		}
		cur.close();
		
		return dblToplam;
	}
	
	/**
	 * The digits read year, month, day, hour, minute, second, so numeric order matches time order.
	 */
	public static Long DateToLong(Date date){
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		String dateText = df.format(date);
		return Long.parseLong(dateText);
	}
	
	/**
	 * Text that does not parse falls back to the start of 1900.
	 */
	public static Date LongToDate(Long date){
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		Date date1;
		try {
			date1 = (Date)df.parseObject(date.toString());
		} catch (ParseException e) {
			Calendar cal = Calendar.getInstance();
			cal.set(1900, 0, 1, 0, 0, 0);
			date1 = cal.getTime();
		}
		return date1; 
	}
	
	/**
	 * Scales up, rounds to a whole number with DecimalFormat's default half-even mode, and scales
	 * back; e.g. 1.25 to 1 decimal gives 12.5, then 12, then 1.2. Zero or negative intDecimal
	 * returns the input unchanged.
	 */
	public static Double RoundDouble(Double dblNumber, Integer intDecimal) {
		Double dblResult = dblNumber;
		if (intDecimal > 0) {
			Double dblScale = Math.pow(10, intDecimal);
			dblResult = dblNumber * dblScale;
			DecimalFormat decim = new DecimalFormat("0");
			dblResult = Double.parseDouble(decim.format(dblResult)) / dblScale;
		}
		return dblResult;
	}
	
	/**
	 * Commas are dropped as thousands separators, so "1,234.5" gives 1234.5; null or unparseable
	 * text gives 0.
	 */
	public static Double ParseDouble(String strNumber) {
		Double dblNumber = Double.valueOf(0);
		try {
			dblNumber = Double.parseDouble(strNumber.replace(",", ""));
		} catch (Exception e) {
			dblNumber = Double.valueOf(0);
		}
		return dblNumber;
	}

	/**
	 * Grouped pattern with exactly intDecimals fixed digits, e.g. 2 gives "#,##0.00"; the
	 * separators follow the default locale.
	 */
	public static String FormatDouble(Double dblNumber, Integer intDecimals) {
		String strFormat = "#,##0";
		if (intDecimals > 0) {
			strFormat = strFormat + ".";
			for (int i = 1; i <= intDecimals; i++) {
				strFormat = strFormat + "0";
			}
		}
		
		DecimalFormat df = new DecimalFormat(strFormat);  
		return df.format(dblNumber);
	}
	
	/**
	 * Milliseconds are cleared separately because set with six fields leaves them as they were.
	 */
	public static Date Bugun() {
		java.util.Calendar cal = Calendar.getInstance();
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	public static Date Simdi() {
		java.util.Calendar cal = Calendar.getInstance();
		return cal.getTime();
	}
	
    /**
     * Uses the telephony device ID only on phone hardware with READ_PHONE_STATE granted; a
     * SecurityException, null or empty value falls back to Settings.Secure.ANDROID_ID above Froyo,
     * otherwise the empty string is returned.
     */
    @SuppressLint("NewApi") 
    public static String CihazID(Context context) {
		String strCihazID = "";
    	
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	    if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE 
	    && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){ 
			try {
				strCihazID = tm.getDeviceId();
			} catch (SecurityException e) {
				strCihazID = "";
			}
		}

	    if ((strCihazID == null || strCihazID.equals("")) && Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			strCihazID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    	}
	    
	    return strCihazID;
	}    
    
}
