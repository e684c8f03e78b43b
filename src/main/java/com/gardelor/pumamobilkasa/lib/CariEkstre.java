/*
 * Maps one row of the CariEkstre SQLite table to an object with typed fields, using Donem, CariID
 * and CHID as the key that selects the row. A caller builds an object from a key, and can
 * optionally load the matching row at the same time. Save then checks whether a row with the
 * current key exists and either updates it or inserts a new one, and Delete removes rows with that
 * key. Load, Save and Delete each build the same WHERE text from the key. Load resets every field
 * through Init before reading.
 */
package com.gardelor.pumamobilkasa.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

public class CariEkstre {
    /**
     * The key fields have getters only, so the key is fixed by a constructor or by Load. Save and
     * Delete find the row through these three values.
     */
    private Long m_lngCariID;
    public Long getCariID() { return m_lngCariID; }

    private Integer m_intDonem;
    public Integer getDonem() { return m_intDonem; }

    private Long m_lngCHID;
    public Long getCHID() { return m_lngCHID; }

    /**
     * Tarih is kept in the table as a long, converted with etc_tools.DateToLong on save and
     * etc_tools.LongToDate on load.
     */
    private Date m_dtmTarih;
    public Date getTarih() { return m_dtmTarih; }
    public void setTarih(Date value) { m_dtmTarih = value; }

    private String m_strIslem;
    public String getIslem() { return m_strIslem; }
    public void setIslem(String value) { m_strIslem = value; }

    private Integer m_intSevkNo;
    public Integer getSevkNo() { return m_intSevkNo; }
    public void setSevkNo(Integer value) { m_intSevkNo = value; }

    private Double m_dblBorc;
    public Double getBorc() { return m_dblBorc; }
    public void setBorc(Double value) { m_dblBorc = value; }

    private Double m_dblAlacak;
    public Double getAlacak() { return m_dblAlacak; }
    public void setAlacak(Double value) { m_dblAlacak = value; }

    private String m_strEvrakTip;
    public String getEvrakTip() { return m_strEvrakTip; }
    public void setEvrakTip(String value) { m_strEvrakTip = value; }

    private String m_strEvrakSNo;
    public String getEvrakSNo() { return m_strEvrakSNo; }
    public void setEvrakSNo(String value) { m_strEvrakSNo = value;  }

    private String m_strAciklama;
    public String getAciklama() { return m_strAciklama; }
    public void setAciklama(String value) { m_strAciklama = value; }

    private String m_strOdemeTip;
    public String getOdemeTip() { return m_strOdemeTip; }
    public void setOdemeTip(String value) { m_strOdemeTip = value; }

    private String m_strOdemeBilgi;
    public String getOdemeBilgi() { return m_strOdemeBilgi; }
    public void setOdemeBilgi(String value) { m_strOdemeBilgi = value;}

    /**
     * All fields keep Init's defaults, including a key of 0, 0 and 0, so a Save on this object
     * works on the row with that key.
     */
    public CariEkstre() {
        Init();
    }

    /**
     * Sets the key without touching the database; a later Save inserts the row if the key is new
     * or updates it otherwise.
     */
    public CariEkstre(Long CariID,Integer Donem,Long CHID) {
        Init();

        m_lngCariID = CariID;
        m_intDonem = Donem;
        m_lngCHID = CHID;
    }

    /**
     * Load overwrites every field, including the key, from the first matching row, or leaves
     * Init's zeros when no row matches. The key assignments after it restore the requested key
     * either way, so a later Save targets that key.
     */
    public CariEkstre(SQLiteDatabase db, Long CariID,Integer Donem,Long CHID) {
        Init();

        // Tabloda kayıt konumunu belirleyen seçim ifadesi hazırlanıyor
        String strWhere = "";
        // With Donem 3, CariID 12 and CHID 7 the text is " and Donem = 3 and CariID = 12 and CHID
        // = 7". A null value becomes the text null, and a comparison with NULL matches no row.
        strWhere +=  " and Donem = " + Donem;
        strWhere +=  " and CariID = " + CariID;
        strWhere +=  " and CHID = " + CHID;
        // Cutting the first five characters leaves "Donem = 3 and CariID = 12 and CHID = 7".
        strWhere = strWhere.substring(5); // 'and' kısmı kaldırılıyor...

        // Kaydı okumayı deneyelim
        Load(db, strWhere);

        // CariID,Donem,CHID verini mutlaka ayarlayalım
        m_lngCariID = CariID;
        m_intDonem = Donem;
        m_lngCHID = CHID;
    }

    /**
     * Sets zero for numbers and key fields, empty strings for text and the current time for Tarih,
     * so a new or unmatched object has no null fields.
     */
    private void Init () {
        m_lngCariID = 0L;
        m_intDonem = 0;
        m_lngCHID = 0L;

        m_dtmTarih = new Date();
        m_strIslem = "";
        m_intSevkNo = 0;
        m_dblBorc = 0.00;
        m_dblAlacak = 0.00;
        m_strEvrakTip = "";
        m_strEvrakSNo = "";
        m_strAciklama = "";
        m_strOdemeTip = "";
        m_strOdemeBilgi = "";
    }

    /**
     * Resetting first means an unmatched strWhere leaves defaults rather than values from an
     * earlier load. When several rows match, only the first one returned is read, and no order is
     * requested.
     */
    public void Load(SQLiteDatabase db, String strWhere) {
        Init(); // Önce varsayılan değerleri toplu olarak set et

        Cursor dbcur = db.query(
                "CariEkstre",
                null,
                strWhere, // where
                null,
                "",
                "",
                ""
        );

        // Sorguya uyan bulunan kayıtlardan sadece ilkini okuyalım
        if (dbcur.moveToNext()) {
            // getString gives null for a NULL column, which replaces the empty-string default.
            m_strIslem = dbcur.getString(dbcur.getColumnIndex("Islem"));
            m_strEvrakTip = dbcur.getString(dbcur.getColumnIndex("EvrakTip"));
            m_strEvrakSNo = dbcur.getString(dbcur.getColumnIndex("EvrakSNo"));
            m_strAciklama = dbcur.getString(dbcur.getColumnIndex("Aciklama"));
            m_strOdemeTip = dbcur.getString(dbcur.getColumnIndex("OdemeTip"));
            m_strOdemeBilgi = dbcur.getString(dbcur.getColumnIndex("OdemeBilgi"));

            m_dblBorc = dbcur.getDouble(dbcur.getColumnIndex("Borc"));
            m_dblAlacak = dbcur.getDouble(dbcur.getColumnIndex("Alacak"));

            m_intDonem = dbcur.getInt(dbcur.getColumnIndex("Donem"));
            m_intSevkNo = dbcur.getInt(dbcur.getColumnIndex("SevkNo"));

            // The key is also taken from the row here, which is why the database constructor sets
            // it again after Load.
            m_lngCariID = dbcur.getLong(dbcur.getColumnIndex("CariID"));
            m_lngCHID = dbcur.getLong(dbcur.getColumnIndex("CHID"));

            m_dtmTarih = etc_tools.LongToDate(dbcur.getLong(dbcur.getColumnIndex("Tarih")));
        }

        // Bitirmeden cursoru kapatalım
        dbcur.close();
    }

    /**
     * Queries only to learn whether a row with the current key exists and closes that cursor
     * before writing. It then calls update when the row exists and insert when it does not.
     */
    public void Save(SQLiteDatabase db) {
        // Tabloda kayıt konumunu belirleyen seçim ifadesi hazırlanıyor
        String strWhere = "";
        strWhere += " and Donem=" + m_intDonem;
        strWhere +=  " and CariID=" + m_lngCariID;
        strWhere += " and CHID=" + m_lngCHID;
        strWhere = strWhere.substring(5); // 'and' kısmı kaldırılıyor...

        // Kaydın bulunması halinde sonuç tersine cevrilir
        Boolean blnUpdate = false;

        // Tablo hazırlanıyor
        Cursor dbcur = db.query(
                "CariEkstre",
                null,
                strWhere, // where
                null,
                "",
                "",
                ""
        );

        // Kayıt bulundu mu?
        if (dbcur.moveToNext())
            blnUpdate = true; // Kayıt bulundu, mevcut kaydı güncelleyeceğiz

        // Kaydın varlığını test amaçlı kullanılan cursor kapatılarak değişkene alınıyor
        dbcur.close();

        // Sahayı yazıyoruz (CariID,Donem,CHID sahalarını değiştirmiyoruz asla...)
        ContentValues data = new ContentValues();
        data.put("Islem", m_strIslem);
        data.put("EvrakTip", m_strEvrakTip);
        data.put("EvrakSNo", m_strEvrakSNo);
        data.put("Aciklama", m_strAciklama);
        data.put("OdemeTip", m_strOdemeTip);
        data.put("OdemeBilgi", m_strOdemeBilgi);

        data.put("Borc", m_dblBorc);
        data.put("Alacak", m_dblAlacak);

        data.put("Donem", m_intDonem);
        data.put("SevkNo", m_intSevkNo);

        // The key columns are written in both cases. On update they equal the WHERE values, so the
        // row keeps its key; on insert they give the new row its key.
        data.put("CariID", m_lngCariID);
        data.put("CHID", m_lngCHID);

        data.put("Tarih", etc_tools.DateToLong(m_dtmTarih));

        // Kaydın var olup olmadığını blnUpdate değişkeninden alıyoruz
        if (blnUpdate)
            db.update("CariEkstre", data, strWhere, null);
        else
            db.insert("CariEkstre", null, data);
    }

    /**
     * Removes every row whose Donem, CariID and CHID equal this object's key. The fields stay as
     * they are, so a later Save would write the row back.
     */
    public void Delete(SQLiteDatabase db) {
        // Tabloda kayıt konumunu belirleyen seçim ifadesi hazırlanıyor
        String strWhere = "";
        strWhere += " and Donem=" + m_intDonem;
        strWhere +=  " and CariID=" + m_lngCariID;
        strWhere += " and CHID=" + m_lngCHID;
        strWhere = strWhere.substring(5); // 'and' kısmı kaldırılıyor...

        // Kayıt siliniyor
        db.delete(
                "CariEkstre",
                strWhere, // where
                null
        );
    }
}
