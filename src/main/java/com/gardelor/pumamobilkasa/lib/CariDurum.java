/*
 * Maps one row of the local CariDurum table, which holds the stored debit and credit totals of one
 * Cari, keyed by CariID. Load reads the first matching row, Save updates the row with the same
 * CariID or inserts one, and Delete removes it. The update time is stored as a long, converted
 * through etc_tools.
 */
package com.gardelor.pumamobilkasa.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

public class CariDurum {
	private Long m_lngCariID;
	private Date m_dtmGuncellemeZamani;
	private Double m_dblToplamBorc;
	private Double m_dblToplamAlacak;
	
	public Long getCariID() {
		return m_lngCariID;
   }
	
	public Date getGuncellemeZamani() {
		return m_dtmGuncellemeZamani;
    }

	public Double getToplamBorc() {
		return m_dblToplamBorc;
   }

	public Double getToplamAlacak() {
		return m_dblToplamAlacak;
   }
	
	public void setGuncellemeZamani(Date value) {
		m_dtmGuncellemeZamani = value;
    }
	
	public void setToplamBorc(Double value) {
		m_dblToplamBorc = value;
    }
	
	public void setToplamAlacak(Double value) {
		m_dblToplamAlacak = value;
    }

	
	public CariDurum()
	{
		Init();
	}
	public CariDurum(Long CariID)
	{
		Init();
		m_lngCariID = CariID;
	}
	/**
	 * If no row matches, the totals stay at 0 and CariID is still set afterwards, so
	 * CariAPI.Bakiye then starts from a balance of 0.
	 */
	public CariDurum(SQLiteDatabase db, Long CariID)
	{
		Init();
		String strWhere = "";
		strWhere += " and CariID = " + CariID;
		strWhere = strWhere.substring(5);
		Load(db, strWhere);
		m_lngCariID = CariID;
	}

	private void Init()
	{
        m_lngCariID = 0L;
        // The update time defaults to the moment of creation, and Save writes that value unless
        // setGuncellemeZamani changes it.
        m_dtmGuncellemeZamani = new Date();
        m_dblToplamBorc = 0d;
        m_dblToplamAlacak = 0d;
	}

	public void Load(SQLiteDatabase db,
		String strWhere)
	{
		// Init
        Init();
		// Query
		Cursor dbcur = db.query("CariDurum", 
				null,
	            strWhere,
	            null,
	            "",
	            "",
	            "");
		// Data
		if (dbcur.moveToNext()) {
			m_dblToplamBorc = dbcur.getDouble(dbcur.getColumnIndex("ToplamBorc"));
			m_dblToplamAlacak = dbcur.getDouble(dbcur.getColumnIndex("ToplamAlacak"));
			m_lngCariID = dbcur.getLong(dbcur.getColumnIndex("CariID"));
			m_dtmGuncellemeZamani = etc_tools.LongToDate(dbcur.getLong(dbcur.getColumnIndex("GuncellemeZamani")));
		} 
		// Close
		dbcur.close();
	}	
	
	/**
	 * Checks for an existing row with this CariID and closes the cursor, then updates or inserts.
	 * An object from the default constructor is saved under CariID 0.
	 */
	public void Save(SQLiteDatabase db)
	{
		String strWhere = "";
		strWhere += " and CariID=" + m_lngCariID;
		strWhere = strWhere.substring(5);
		Boolean blnUpdate = false;
		// Kontrol
		Cursor dbcur = db.query("CariDurum", 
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
		data.put("ToplamBorc", m_dblToplamBorc);
		data.put("ToplamAlacak", m_dblToplamAlacak);
		data.put("CariID", m_lngCariID);
		data.put("GuncellemeZamani", etc_tools.DateToLong(m_dtmGuncellemeZamani));
		if (blnUpdate)
		{
			db.update("CariDurum", data, strWhere, null);
		}
		else
		{
			db.insert("CariDurum", null, data);
		}
   }
	
	
	/**
	 * Removes all rows with this CariID.
	 */
	public void Delete(SQLiteDatabase db)
	{
		String strWhere = "";
		strWhere += " and CariID=" + m_lngCariID;
		strWhere = strWhere.substring(5);
		db.delete("CariDurum", strWhere, null);
	}
}
