/*
 * Maps one row of the local SQLite table Cari to an object and back, using Kod as the key for
 * every read, write and delete. Init sets neutral defaults (ID 0, empty strings). Load fills the
 * fields from the first matching row, Save updates the row with the same Kod or inserts one, and
 * Delete removes it. Kod has no setter, so it is set only by a constructor or by Load.
 */
package com.gardelor.pumamobilkasa.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Cari {
	private Long m_lngID;
	private String m_strKod;
	private Integer m_intTip;
	private String m_strKisaUnvan;
	private String m_strYetkili;
	private String m_strAdres;
	private String m_strIlce;
	private String m_strIl;
	private String m_strPostaKodu;
	private String m_strUlkeKodu;
    private String m_strTelefon;
    private String m_strFaks;
    private String m_strGSM;
    private String m_strEPosta;
    
    
    public Long getID() {
        return m_lngID;
    }
    public String getKod() {
        return m_strKod;
    }
    public Integer getTip() {
        return m_intTip;
    }
    public String getKisaUnvan() {
        return m_strKisaUnvan;
    }
    public String getYetkili() {
        return m_strYetkili;
    }
    public String getAdres() {
        return m_strAdres;
    }
    public String getIlce() {
        return m_strIlce;
    }
    public String getIl() {
        return m_strIl;
    }
    public String getPostaKodu() {
        return m_strPostaKodu;
    }
    public String getUlkeKodu() {
        return m_strUlkeKodu;
    }
    public String getTelefon() {
        return m_strTelefon;
    }
    public String getFaks() {
        return m_strFaks;
    }
    public String getGSM() {
        return m_strGSM;
    }
    public String getEPosta() {
        return m_strEPosta;
    }

    public void setID(Long value) {
        m_lngID = value;
    }
    public void setTip(Integer value) {
        m_intTip = value;
    }
    public void setKisaUnvan(String value) {
        m_strKisaUnvan = value;
    }
    public void setYetkili(String value) {
        m_strYetkili = value;
    }
    public void setAdres(String value) {
        m_strAdres = value;
    }
    public void setIlce(String value) {
        m_strIlce = value;
    }
    public void setIl(String value) {
        m_strIl = value;
    }
    public void setPostaKodu(String value) {
        m_strPostaKodu = value;
    }
    public void setUlkeKodu(String value) {
        m_strUlkeKodu = value;
    }
    public void setTelefon(String value) {
        m_strTelefon = value;
    }
    public void setFaks(String value) {
        m_strFaks = value;
    }
    public void setGSM(String value) {
        m_strGSM = value;
    }
    public void setEPosta(String value) {
        m_strEPosta = value;
    }
    
	public Cari()
	{
		Init();
	}
	public Cari(String Kod)
	{
		Init();
		m_strKod = Kod;
	}
	/**
	 * Looks up the row with this Kod. If none exists, Load leaves the defaults in place and ID
	 * stays 0, which CariAPI reads as not found. Kod is assigned after Load because Load calls
	 * Init, which clears it.
	 */
	public Cari(SQLiteDatabase db, String Kod)
	{
		Init();
		String strWhere = "";
		strWhere += " and Kod = '" + SqlText(Kod) + "'";
		// Drops the leading " and " (5 characters), leaving just the condition, e.g. "Kod = 'A1'".
		strWhere = strWhere.substring(5);
		Load(db, strWhere);
		m_strKod = Kod;
	}

	// Escapes single quotes for use inside a SQL string literal
	private static String SqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * ID defaults to 0, and CariAPI treats an ID of 0 or below as meaning no row was found.
	 */
	private void Init() {
		m_lngID = 0L;
		m_strKod = "";
		m_intTip = 0;
		m_strKisaUnvan = "";
		m_strYetkili = "";
		m_strAdres = "";
		m_strIlce = "";
		m_strIl = "";
		m_strPostaKodu = "";
		m_strUlkeKodu = "";
		m_strTelefon = "";
		m_strFaks = "";
		m_strGSM = "";
		m_strEPosta = "";
	}

	/**
	 * Takes a raw WHERE clause without the keyword and reads only the first row. If nothing
	 * matches, every field keeps its Init value, including an empty Kod. Every listed column must
	 * exist, because getColumnIndex returns -1 for an unknown name.
	 */
	public void Load(SQLiteDatabase db,
		String strWhere) {
		// Init
        Init();
		// Query
		Cursor dbcur = db.query("Cari", 
				null,
	            strWhere,
	            null,
	            "",
	            "",
	            "");
		// Data
		if (dbcur.moveToNext()) {
			m_strKod = dbcur.getString(dbcur.getColumnIndex("Kod"));
			m_strKisaUnvan = dbcur.getString(dbcur.getColumnIndex("KisaUnvan"));
			m_strYetkili = dbcur.getString(dbcur.getColumnIndex("Yetkili"));
			m_strAdres = dbcur.getString(dbcur.getColumnIndex("Adres"));
			m_strIlce = dbcur.getString(dbcur.getColumnIndex("Ilce"));
			m_strIl = dbcur.getString(dbcur.getColumnIndex("Il"));
			m_strPostaKodu = dbcur.getString(dbcur.getColumnIndex("PostaKodu"));
			m_strUlkeKodu = dbcur.getString(dbcur.getColumnIndex("UlkeKodu"));
			m_strTelefon = dbcur.getString(dbcur.getColumnIndex("Telefon"));
			m_strFaks = dbcur.getString(dbcur.getColumnIndex("Faks"));
			m_strGSM = dbcur.getString(dbcur.getColumnIndex("GSM"));
			m_strEPosta = dbcur.getString(dbcur.getColumnIndex("EPosta"));
			m_intTip = dbcur.getInt(dbcur.getColumnIndex("Tip"));
			m_lngID = dbcur.getLong(dbcur.getColumnIndex("ID"));
		} 
		// Close
		dbcur.close();
	}	
	
	public void Save(SQLiteDatabase db) {
		String strWhere = "";
		strWhere += " and Kod='" + SqlText(m_strKod) + "'";
		strWhere = strWhere.substring(5);
		// Checks whether a row with this Kod already exists, closes that cursor, and then updates
		// the row or inserts a new one.
		Boolean blnUpdate = false;
		// Kontrol
		Cursor dbcur = db.query("Cari", 
				null,
	            strWhere,
	            null,
	            "",
	            "",
	            "");
		if (dbcur.moveToNext()) {
			blnUpdate = true;
		}
		dbcur.close();
		ContentValues data = new ContentValues();
		data.put("Kod", m_strKod);
		data.put("KisaUnvan", m_strKisaUnvan);
		data.put("Yetkili", m_strYetkili);
		data.put("Adres", m_strAdres);
		data.put("Ilce", m_strIlce);
		data.put("Il", m_strIl);
		data.put("PostaKodu", m_strPostaKodu);
		data.put("UlkeKodu", m_strUlkeKodu);
		data.put("Telefon", m_strTelefon);
		data.put("Faks", m_strFaks);
		data.put("GSM", m_strGSM);
		data.put("EPosta", m_strEPosta);
		// ID is written as well, so an update can also change the stored ID of the matching row.
		data.put("Tip", m_intTip);
		data.put("ID", m_lngID);
		if (blnUpdate)
		{
			db.update("Cari", data, strWhere, null);
		}
		else
		{
			db.insert("Cari", null, data);
		}
   }
	
	
	/**
	 * Removes every row whose Kod equals this object's Kod and leaves the in-memory fields
	 * unchanged.
	 */
	public void Delete(SQLiteDatabase db) {
		String strWhere = "";
		strWhere += " and Kod='" + SqlText(m_strKod) + "'";
		strWhere = strWhere.substring(5);
		db.delete("Cari", strWhere, null);
	}
}
