/*
 * Holds one row of the local SQLite table Islem in memory and moves it to and from the database.
 * The row is identified by the pair Referans and KalemNo. Both are set only by the constructors or
 * by Load, and Save and Delete build their WHERE clause from that pair. Init gives every field a
 * non-null default, so an object read with no matching row keeps those defaults rather than nulls.
 * Typical use is to construct with the key, set the other fields, then call Save, which chooses
 * between update and insert itself.
 */
package com.gardelor.pumamobilkasa.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

public class Islem {

    /**
     * Together with m_intKalemNo this forms the row key; neither has a setter, so the key stays
     * the one given to a constructor or read by Load.
     */
    private String m_strReferans;
    private Boolean m_blnEntegrasyon;
    private Integer m_intIslemTip;
    private Date m_dtmIslemTarih;
    private Date m_dtmIslemZaman;
    private Long m_lngCariID;
    private Long m_lngKarsiCariID;
    private Long m_lngMasrafMerkeziID;
    private Long m_lngMasrafID;
    private Integer m_intKalemNo;
    private Double m_dblBorcTutar;
    private Double m_dblAlacakTutar;
    private Integer m_intOdemeTipi;
    private String m_strAciklama;

    // Okuma Metodları
    public String getReferans() { return m_strReferans; }
    public Boolean getEntegrasyon() { return m_blnEntegrasyon; }
    public Integer getIslemTip() { return m_intIslemTip; }
    public Date getIslemTarih() { return m_dtmIslemTarih; }
    public Date getIslemZaman() { return m_dtmIslemZaman; }
    public Long getCariID() { return m_lngCariID; }
    public Long getKarsiCariID() { return m_lngKarsiCariID; }
    public Long getMasrafMerkeziID() { return m_lngMasrafMerkeziID; }
    public Long getMasrafID() { return m_lngMasrafID; }
    public Integer getKalemNo() { return m_intKalemNo; }
    public Double getBorcTutar() { return m_dblBorcTutar; }
    public Double getAlacakTutar() { return m_dblAlacakTutar; }
    public Integer getOdemeTipi() { return m_intOdemeTipi; }
    public String getAciklama() { return m_strAciklama; }

    // Yazma Metodları
    public void setEntegrasyon(Boolean value) { m_blnEntegrasyon = value; }
    public void setIslemTip(Integer value) { m_intIslemTip = value; }
    public void setIslemTarih(Date value) { m_dtmIslemTarih = value; }
    public void setIslemZaman(Date value) { m_dtmIslemZaman = value; }
    public void setCariID(Long value) { m_lngCariID = value; }
    public void setKarsiCariID(Long value) { m_lngKarsiCariID = value; }
    public void setMasrafMerkeziID(Long value) { m_lngMasrafMerkeziID = value; }
    public void setMasrafID(Long value) { m_lngMasrafID = value; }
    public void setBorcTutar(Double value) { m_dblBorcTutar = value; }
    public void setAlacakTutar(Double value) { m_dblAlacakTutar = value; }
    public void setOdemeTipi(Integer value) { m_intOdemeTipi = value; }
    public void setAciklama(String value) { m_strAciklama = value; }


    public Islem() {
        // Default Constructor
        Init();
    }

    /**
     * Builds an unsaved row with only its key set; all other fields keep the Init defaults until
     * setters are called.
     */
    public Islem(String Referans, Integer KalemNo){
        Init();
        m_strReferans = Referans;
        m_intKalemNo = KalemNo;
    }

    /**
     * Loads the row matching the key if one exists, then forces the key fields to the arguments.
     * When no row matched, the object still carries the requested key with default values, so
     * getEntegrasyon() is then false.
     */
    public Islem(SQLiteDatabase db, String Referans, Integer KalemNo){
        Init();

        String strWhere = "";

        // sqlEscapeString wraps the text in single quotes and doubles any embedded quote; KalemNo
        // is appended as a bare number.
        strWhere += " and Referans = " + DatabaseUtils.sqlEscapeString(String.valueOf(Referans));
        strWhere += " and KalemNo = " + KalemNo;
        // Every clause is added with a leading " and ", and the first one is cut off here: " and
        // Referans = 'A' and KalemNo = 2" becomes "Referans = 'A' and KalemNo = 2".
        strWhere = strWhere.substring(" and ".length());

        Load(db, strWhere);
        m_strReferans = Referans;
        m_intKalemNo = KalemNo;
    }



    /**
     * Resets every field to a non-null default: empty strings, zeros, false, and the current time
     * for both dates.
     */
    private void Init() {
        m_strReferans = "";
        m_blnEntegrasyon = false;
        m_intIslemTip = 0;
        m_dtmIslemTarih = new Date();
        m_dtmIslemZaman = new Date();
        m_lngCariID = 0L;
        m_lngKarsiCariID = 0L;
        m_lngMasrafMerkeziID = 0L;
        m_lngMasrafID = 0L;
        m_intKalemNo = 0;
        m_dblBorcTutar = 0d;
        m_dblAlacakTutar = 0d;
        m_intOdemeTipi = 0;
        m_strAciklama = "";
    }



    /**
     * Resets the object, then copies only the first row returned for strWhere; later rows are
     * ignored, and with no rows the Init defaults remain. strWhere is raw SQL passed as the
     * selection with no arguments.
     */
    public void Load(SQLiteDatabase db,String strWhere) {

        Init();

        // Veri oku.
        Cursor dbcur = db.query("Islem",null, strWhere, null, "", "", "");
        if (dbcur.moveToNext()){
            m_strReferans = dbcur.getString(dbcur.getColumnIndex("Referans"));
            m_intIslemTip = dbcur.getInt(dbcur.getColumnIndex("IslemTip"));
            m_strAciklama = dbcur.getString(dbcur.getColumnIndex("Aciklama"));
            m_dblBorcTutar = dbcur.getDouble(dbcur.getColumnIndex("BorcTutar"));
            m_dblAlacakTutar = dbcur.getDouble(dbcur.getColumnIndex("AlacakTutar"));
            m_intKalemNo = dbcur.getInt(dbcur.getColumnIndex("KalemNo"));
            m_intOdemeTipi = dbcur.getInt(dbcur.getColumnIndex("OdemeTipi"));
            m_lngCariID = dbcur.getLong(dbcur.getColumnIndex("CariID"));
            m_lngKarsiCariID = dbcur.getLong(dbcur.getColumnIndex("KarsiCariID"));
            m_lngMasrafMerkeziID = dbcur.getLong(dbcur.getColumnIndex("MasrafMerkeziID"));
            m_lngMasrafID = dbcur.getLong(dbcur.getColumnIndex("MasrafID"));
            // Dates are kept in the table as long values; etc_tools.LongToDate turns them back
            // into Date objects, matching the DateToLong used by Save.
            m_dtmIslemTarih = etc_tools.LongToDate(dbcur.getLong(dbcur.getColumnIndex("IslemTarih")));
            m_dtmIslemZaman = etc_tools.LongToDate(dbcur.getLong(dbcur.getColumnIndex("IslemZaman")));
            // Entegrasyon is read as an integer, and any non-zero value counts as true.
            m_blnEntegrasyon = dbcur.getInt(dbcur.getColumnIndex("Entegrasyon")) != 0;
        }
        dbcur.close();
    }


    /**
     * Writes the object under its key. A lookup first checks whether a row with this Referans and
     * KalemNo exists, then the same WHERE clause drives either an update of that row or an insert
     * of a new one.
     */
    public void Save(SQLiteDatabase db) {

        // Update veya Insert kontrolü.
        String strWhere = "";
        strWhere +=  " and Referans=" + DatabaseUtils.sqlEscapeString(String.valueOf(m_strReferans));
        strWhere +=  " and KalemNo=" + m_intKalemNo;
        strWhere = strWhere.substring(" and ".length());

        Boolean blnUpdate = false;
        // Veri oku. ve varmı kontrol et.
        Cursor dbcur = db.query("Islem",null, strWhere, null, "", "", "");
        if (dbcur.moveToNext()){
            blnUpdate = true;
        }
        dbcur.close();

        ContentValues data = new ContentValues();
        data.put("Referans",m_strReferans);
        data.put("IslemTip",m_intIslemTip);
        data.put("Aciklama",m_strAciklama);
        data.put("BorcTutar",m_dblBorcTutar);
        data.put("AlacakTutar",m_dblAlacakTutar);
        data.put("KalemNo",m_intKalemNo);
        data.put("OdemeTipi",m_intOdemeTipi);
        data.put("CariID",m_lngCariID);
        data.put("KarsiCariID",m_lngKarsiCariID);
        data.put("MasrafMerkeziID",m_lngMasrafMerkeziID);
        data.put("MasrafID",m_lngMasrafID);
        data.put("IslemTarih",etc_tools.DateToLong(m_dtmIslemTarih));
        data.put("IslemZaman",etc_tools.DateToLong(m_dtmIslemZaman));
        // The Boolean is put in as a boolean value, which Load reads back as an integer.
        data.put("Entegrasyon",m_blnEntegrasyon);

        if (blnUpdate) {
            // Güncelleme
            db.update("Islem", data, strWhere, null);
        } else {
            // Kayıt Ekle.
            db.insert("Islem", null, data);
        }
    }


    /**
     * Removes every row with this object's Referans and KalemNo; the other fields play no part.
     */
    public void Delete(SQLiteDatabase db) {

        // Silinecek kaydın koşulu.
        String strWhere = "";
        strWhere +=  " and Referans=" + DatabaseUtils.sqlEscapeString(String.valueOf(m_strReferans));
        strWhere +=  " and KalemNo=" + m_intKalemNo;
        strWhere = strWhere.substring(" and ".length());

        db.delete("Islem", strWhere,null);
    }

}
