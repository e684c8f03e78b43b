/*
 * Represents one row of the Masraf table, keyed by the pair of center code and expense code, with
 * the center and expense names and numeric IDs as payload. Every constructor first resets the
 * fields through Init, so unset strings are empty and IDs are zero rather than null. Load fills
 * the object from the first matching row. Save inserts or updates after checking for a row with
 * the same key pair, and Delete removes by that pair. All of them take an open database from the
 * caller and leave opening and closing it to the caller.
 */
package com.gardelor.pumamobilkasa.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Masraf
{
	/**
	 * The IDs stay 0 when no row is loaded, and MasrafAPI treats a value of 0 or less as "record
	 * not found".
	 */
	private Long m_lngMasrafMerkeziID;
	public Long getMasrafMerkeziID() { return m_lngMasrafMerkeziID; }
	public String getMasrafMerkeziKod() { return m_strMasrafMerkeziKod; }
	public String getMasrafMerkeziIsim() { return m_strMasrafMerkeziIsim; }
	public Long getMasrafID() { return m_lngMasrafID; }
	public String getMasrafKod() { return m_strMasrafKod; }
	public String getMasrafIsim() { return m_strMasrafIsim; }
	public void setMasrafMerkeziID(Long value) { m_lngMasrafMerkeziID = value; }
	public void setMasrafMerkeziIsim(String value) { m_strMasrafMerkeziIsim = value; }
	public void setMasrafID(Long value) { m_lngMasrafID = value; }
	public void setMasrafIsim(String value) { m_strMasrafIsim = value; }
	private String m_strMasrafMerkeziKod;
	private String m_strMasrafMerkeziIsim;
	private Long m_lngMasrafID;
	private String m_strMasrafKod;
	private String m_strMasrafIsim;
	public Masraf()
	{
		//Boş kurucu
		Init();
	}
	public Masraf(String MasrafMerkeziKod, String MasrafKod)
	{
		//Anahtar verileri ile kur
		Init(); 
		m_strMasrafMerkeziKod = MasrafMerkeziKod;
		m_strMasrafKod = MasrafKod;
	}
	/**
	 * Loads the row whose center code and expense code both match. When none matches, the IDs stay
	 * 0 but the two key codes are still set from the arguments, so the object can later be saved
	 * as a new row.
	 */
	public Masraf(SQLiteDatabase db, String MasrafMerkeziKod, String MasrafKod)
	{
		//Anahtar veriler ile yükle
		Init();
		String strWhere = "MasrafMerkeziKod = ? and MasrafKod = ?";
		this.Load(db, strWhere, new String[]{String.valueOf(MasrafMerkeziKod), String.valueOf(MasrafKod)});
		m_strMasrafMerkeziKod = MasrafMerkeziKod; //Veri mevcut değil yine de doldur!
		m_strMasrafKod = MasrafKod; //Veri mevcut değil yine de doldur!
	}
	private void Init()
	{
		//Değişkenleri ilk değerlerine kur
		m_lngMasrafMerkeziID = 0L;
		m_strMasrafMerkeziKod = "";
		m_strMasrafMerkeziIsim = "";
		m_lngMasrafID = 0L;
		m_strMasrafKod = "";
		m_strMasrafIsim = "";
	}
	/**
	 * The where clause carries no bound arguments, so any values must already be written into
	 * strWhere.
	 */
	public void Load(SQLiteDatabase db, String strWhere)
	{
		//Sağlanan veriler ile çağır
		this.Load(db, strWhere, null);
	}
	private void Load(SQLiteDatabase db, String strWhere, String[] strArgs)
	{
		// Resetting first means a query with no match leaves the defaults, not values left over
		// from an earlier load.
		Init(); //Önce değişkenleri temizle
		Cursor dbcur = db.query("Masraf", null, strWhere, strArgs, "", "", "");
		// Only the first returned row is read, and no ordering is requested, so with several
		// matches the rest are ignored.
		if (dbcur.moveToNext())
		{
			//İlk kaydı al
			m_strMasrafMerkeziKod = dbcur.getString(dbcur.getColumnIndex("MasrafMerkeziKod"));
			m_strMasrafMerkeziIsim = dbcur.getString(dbcur.getColumnIndex("MasrafMerkeziIsim"));
			m_strMasrafKod = dbcur.getString(dbcur.getColumnIndex("MasrafKod"));
			m_strMasrafIsim = dbcur.getString(dbcur.getColumnIndex("MasrafIsim"));
			m_lngMasrafMerkeziID = dbcur.getLong(dbcur.getColumnIndex("MasrafMerkeziID"));
			m_lngMasrafID = dbcur.getLong(dbcur.getColumnIndex("MasrafID"));
		}
		dbcur.close();
	}
	public void Save(SQLiteDatabase db)
	{
		// The existence check uses the same key pair as update and delete, so a row is identified
		// only by its two codes; names and IDs are simply overwritten.
		String strWhere = "MasrafMerkeziKod=? and MasrafKod=?"; //Anahtar veri kontrolü
		String[] strArgs = new String[]{String.valueOf(m_strMasrafMerkeziKod), String.valueOf(m_strMasrafKod)};
		Boolean blnUpdate = false;
		Cursor dbcur = db.query("Masraf", null, strWhere, strArgs, "", "", "");
		if(dbcur.moveToNext())
		{
			//Veri var güncelle
			blnUpdate = true;
		}
		dbcur.close();
		//İşlem
		ContentValues data = new ContentValues();
		// Every column is written, so an update replaces all stored values with the object's
		// current state, empty strings and zero IDs included.
		data.put("MasrafMerkeziKod", m_strMasrafMerkeziKod);
		data.put("MasrafMerkeziIsim", m_strMasrafMerkeziIsim);
		data.put("MasrafKod", m_strMasrafKod);
		data.put("MasrafIsim", m_strMasrafIsim);
		data.put("MasrafMerkeziID", m_lngMasrafMerkeziID);
		data.put("MasrafID", m_lngMasrafID);
		if (blnUpdate)
		{
			//Güncelleme işlemi
			db.update("Masraf", data ,strWhere, strArgs);
		}
		else
		{
			//Ekleme işlemi
			db.insert("Masraf", null,data);
		}
	}
	public void Delete(SQLiteDatabase db)
	{
		// Deleting a key pair that has no row leaves the table unchanged.
		String strWhere = "MasrafMerkeziKod=? and MasrafKod=?"; //Anahtar veri kontrolü
		String[] strArgs = new String[]{String.valueOf(m_strMasrafMerkeziKod), String.valueOf(m_strMasrafKod)};
		//Varsa sil
		db.delete("Masraf", strWhere, strArgs);
	}
}
