/*
 * Represents one row of the CariOzelBilgi table, keyed by the pair CariID and BilgiNo, and reads,
 * upserts or deletes that row directly in SQLite. Every constructor starts from Init's defaults of
 * 0, 0 and empty text. The database constructor then loads the matching row, if one exists. Save
 * first queries for the current key and then chooses update or insert, so the key fields decide
 * which row is written.
 */
package com.gardelor.pumamobilkasa.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CariOzelBilgi {

    //<editor-fold defaultstate="collapsed" desc="Alanlar">
    private Long m_lngCariID;
    private Integer m_intBilgiNo;
    private String m_strBilgi;
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Özellikler">
    public Long getCariID() { return m_lngCariID; }
    public Integer getBilgiNo() { return m_intBilgiNo; }

    public String getBilgi() { return m_strBilgi; }
    public void setBilgi(String value) { m_strBilgi = value; }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Yapıcılar">
    public CariOzelBilgi () { Init(); }

    public CariOzelBilgi (Long CariID, Integer BilgiNo) {

        Init();
        m_lngCariID = CariID;
        m_intBilgiNo = BilgiNo;
    }

    public CariOzelBilgi (SQLiteDatabase db, Long CariID, Integer BilgiNo) {

        Init();
        String strWhere = "";
        // Each condition gets a leading " and ", and substring(5) removes the first one, giving
        // for example "BilgiNo = 3 and CariID = 12".
        strWhere += " and BilgiNo = " + BilgiNo;
        strWhere += " and CariID = " + CariID;
        strWhere = strWhere.substring(5);

        Load(db, strWhere);
        // The key is set after Load because Load calls Init, which would reset it to 0 when no row
        // is found.
        m_lngCariID = CariID;
        m_intBilgiNo = BilgiNo;
    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Metodlar">
    private void Init () {

        m_lngCariID = 0L;
        m_intBilgiNo = 0;
        m_strBilgi = "";
    }

    public void Load (SQLiteDatabase db, String strWhere) {

        // Resets the fields first so that a query with no row leaves the defaults, not stale
        // values; only the first matching row is read.
        Init();
        Cursor dbcur = db.query("CariOzelBilgi", null , strWhere, null, "", "", "");
        if (dbcur.moveToNext()) {

            m_strBilgi = dbcur.getString(dbcur.getColumnIndex("Bilgi"));
            m_intBilgiNo = dbcur.getInt(dbcur.getColumnIndex("BilgiNo"));
            m_lngCariID = dbcur.getLong(dbcur.getColumnIndex("CariID"));
        }
        dbcur.close();
    }

    public void Save (SQLiteDatabase db) {

        String strWhere = "";
        strWhere += " and BilgiNo=" + m_intBilgiNo;
        strWhere += " and CariID=" + m_lngCariID;
        strWhere = strWhere.substring(5);

        Boolean blnUpdate = false;
        Cursor dbcurPK = db.query("CariOzelBilgi", null , strWhere, null, "", "", "");
        // A row already stored under this key selects update, otherwise insert, so Save acts as an
        // upsert on the primary key.
        if (dbcurPK.moveToNext()) { blnUpdate = true; }
        dbcurPK.close();

        ContentValues data = new ContentValues();
        data.put("Bilgi", m_strBilgi);
        data.put("BilgiNo", m_intBilgiNo);
        data.put("CariID", m_lngCariID);

        if (blnUpdate)
            db.update("CariOzelBilgi", data, strWhere, null);
        else
            db.insert("CariOzelBilgi", null, data);
    }

    /**
     * Deletes whatever row has the current key; with Init's defaults that is CariID 0 and BilgiNo
     * 0.
     */
    public void Delete (SQLiteDatabase db) {

        String strWhere = "";
        strWhere += " and BilgiNo=" + m_intBilgiNo;
        strWhere += " and CariID=" + m_lngCariID;
        strWhere = strWhere.substring(5);

        db.delete("CariOzelBilgi", strWhere, null);
    }
    //</editor-fold>
}
