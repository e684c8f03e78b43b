/*
 * Maps one row of the CariEkstreStokKalem SQLite table to an object, with CariID, CHID and KalemNo
 * as the key that selects the row. Load resets the fields through Init and then fills them from
 * the first row a WHERE text matches. Save checks for a row with the current key and either
 * updates it or inserts a new one, and Delete removes rows with that key. The key has getters
 * only, so it is fixed by a constructor or by Load. The database constructor puts the requested
 * key back after Load so that an unmatched key still saves to the right row.
 */
package com.gardelor.pumamobilkasa.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CariEkstreStokKalem {
    /**
     * These are the key fields; the database constructor, Save and Delete build their WHERE from
     * KalemNo, CariID and CHID in that order.
     */
    private Long m_lngCariID;
    public Long getCariID() { return m_lngCariID; }

    private Long m_lngCHID;
    public Long getCHID() { return m_lngCHID; }

    private Integer m_intKalemNo;
    public Integer getKalemNo() { return m_intKalemNo; }

    /**
     * StokID, StokKod and StokIsim are written and read like the other columns and take no part in
     * the key.
     */
    private Long m_lngStokID;
    public Long getStokID() { return m_lngStokID; }
    public void setStokID(Long value) { m_lngStokID = value; }

    private String m_strStokKod;
    public String getStokKod() { return m_strStokKod; }
    public void setStokKod(String value) { m_strStokKod = value; }

    private String m_strStokIsim;
    public String getStokIsim() { return m_strStokIsim; }
    public void setStokIsim(String value) { m_strStokIsim = value; }

    /**
     * Written through ContentValues.put as a Boolean and read in Load as an integer, where any
     * non-zero value means true.
     */
    private Boolean m_blnBayat;
    public Boolean getBayat() { return m_blnBayat; }
    public void setBayat(Boolean value) { m_blnBayat = value; }

    /**
     * Miktar1 is paired with Birim1 and Ondalik1, and Miktar2 with Birim2 and Ondalik2. The class
     * only stores and saves these values and applies no rounding itself.
     */
    private Double m_dblMiktar1; // 1.Miktar; Bu miktar tam sayı olabilir!
    public Double getMiktar1() { return m_dblMiktar1; }
    public void setMiktar1(Double value) { m_dblMiktar1 = value; }

    private String m_strBirim1;
    public String getBirim1() { return m_strBirim1; }
    public void setBirim1(String value) { m_strBirim1 = value;}

    private Integer m_intOndalik1;
    public Integer getOndalik1() { return m_intOndalik1; }
    public void setOndalik1(Integer value) { m_intOndalik1 = value; }

    private Double m_dblMiktar2; // 2.Miktar; Bu miktar tam sayı olabilir!
    public Double getMiktar2() { return m_dblMiktar2; }
    public void setMiktar2(Double value) { m_dblMiktar2 = value; }

    private String m_strBirim2;
    public String getBirim2() { return m_strBirim2; }
    public void setBirim2(String value) { m_strBirim2 = value; }

    private Integer m_intOndalik2;
    public Integer getOndalik2() { return m_intOndalik2; }
    public void setOndalik2(Integer value) { m_intOndalik2 = value; }

    private Double m_dblTutar;
    public Double getTutar() { return m_dblTutar; }
    public void setTutar(Double value) { m_dblTutar = value; }

    private String m_strKriterler;
    public String getKriterler() { return m_strKriterler; }
    public void setKriterler(String value) { m_strKriterler = value;}

    private String m_strAciklama;
    public String getAciklama() { return m_strAciklama; }
    public void setAciklama(String value) { m_strAciklama = value;}

    /**
     * Leaves the key at 0, 0 and 0 from Init, so a Save on this object works on the row with that
     * key.
     */
    public CariEkstreStokKalem() {
        Init();
    }

    /**
     * Parameters come in the order CariID, CHID, KalemNo, while the WHERE text lists KalemNo
     * first. There is no database access here, so a later Save decides between insert and update.
     */
    public CariEkstreStokKalem(Long CariID,Long CHID,Integer KalemNo) {
        Init();

        m_lngCariID = CariID;
        m_lngCHID = CHID;
        m_intKalemNo = KalemNo;
    }

    /**
     * Load may overwrite the key from a matching row or leave Init's zeros when none matches. The
     * three assignments after it restore the requested key either way.
     */
    public CariEkstreStokKalem(SQLiteDatabase db, Long CariID,Long CHID,Integer KalemNo) {
        Init();

        // Tabloda kayıt konumunu belirleyen seçim ifadesi hazırlanıyor
        String strWhere = "";
        // With KalemNo 2, CariID 12 and CHID 7 the text is " and KalemNo = 2 and CariID = 12 and
        // CHID = 7". A null value becomes the text null, and a comparison with NULL matches no
        // row.
        strWhere +=  " and KalemNo = " + KalemNo;
        strWhere +=  " and CariID = " + CariID;
        strWhere +=  " and CHID = " + CHID;
        // Cutting the first five characters leaves "KalemNo = 2 and CariID = 12 and CHID = 7".
        strWhere = strWhere.substring(5); // 'and' kısmı kaldırılıyor...

        // Kaydı okumayı deneyelim
        Load(db, strWhere);

        // CariID,CHID,KalemNo verini mutlaka ayarlayalım
        m_lngCariID = CariID;
        m_lngCHID = CHID;
        m_intKalemNo = KalemNo;
    }

    /**
     * Sets zero for numbers and key fields, false for Bayat and empty strings for text, so a new
     * or unmatched item has no null fields.
     */
    private void Init () {
        m_lngCariID = 0L;
        m_lngCHID = 0L;
        m_intKalemNo = 0;

        m_lngStokID = 0L;
        m_strStokKod = "";
        m_strStokIsim = "";
        m_blnBayat = false;

        m_dblMiktar1 = 0.00;
        m_strBirim1 = "";
        m_intOndalik1 = 0;

        m_dblMiktar2 = 0.00;
        m_strBirim2 = "";
        m_intOndalik2 = 0;

        m_dblTutar = 0.00;

        m_strKriterler = "";
        m_strAciklama = "";
    }

    /**
     * strWhere is used exactly as given. When it matches several rows only the first one returned
     * is read, and because no order is requested that row depends on the database.
     */
    public void Load(SQLiteDatabase db, String strWhere) {
        Init(); // Önce varsayılan değerleri toplu olarak set et

        Cursor dbcur = db.query(
                "CariEkstreStokKalem",
                null,
                strWhere, // where
                null,
                "",
                "",
                ""
        );

        // Sorguya uyan bulunan kayıtlardan sadece ilkini okuyalım
        if (dbcur.moveToNext()) {
            // A NULL text column gives null from getString, replacing the empty-string default.
            m_strStokKod = dbcur.getString(dbcur.getColumnIndex("StokKod"));
            m_strStokIsim = dbcur.getString(dbcur.getColumnIndex("StokIsim"));
            m_strBirim1 = dbcur.getString(dbcur.getColumnIndex("Birim1"));
            m_strBirim2 = dbcur.getString(dbcur.getColumnIndex("Birim2"));
            m_strKriterler = dbcur.getString(dbcur.getColumnIndex("Kriterler"));
            m_strAciklama = dbcur.getString(dbcur.getColumnIndex("Aciklama"));

            m_dblMiktar1 = dbcur.getDouble(dbcur.getColumnIndex("Miktar1"));
            m_dblMiktar2 = dbcur.getDouble(dbcur.getColumnIndex("Miktar2"));
            m_dblTutar = dbcur.getDouble(dbcur.getColumnIndex("Tutar"));

            m_intKalemNo = dbcur.getInt(dbcur.getColumnIndex("KalemNo"));

            m_intOndalik1 = dbcur.getInt(dbcur.getColumnIndex("Ondalik1"));
            m_intOndalik2 = dbcur.getInt(dbcur.getColumnIndex("Ondalik2"));

            m_lngCariID = dbcur.getLong(dbcur.getColumnIndex("CariID"));
            m_lngCHID = dbcur.getLong(dbcur.getColumnIndex("CHID"));

            m_lngStokID = dbcur.getLong(dbcur.getColumnIndex("StokID"));

            // The key fields read above are replaced again by the database constructor after Load
            // returns.
            m_blnBayat = dbcur.getInt(dbcur.getColumnIndex("Bayat")) != 0;
        }

        // Bitirmeden cursoru kapatalım
        dbcur.close();
    }

    /**
     * Builds the WHERE from the current key and queries only to learn whether a matching row
     * exists. It closes that cursor before writing, then updates the matching row or inserts a new
     * one.
     */
    public void Save(SQLiteDatabase db) {
        // Tabloda kayıt konumunu belirleyen seçim ifadesi hazırlanıyor
        String strWhere = "";
        // This uses the same clause order and the same five-character cut as the constructor, only
        // without spaces around the equals sign, which SQL accepts either way.
        strWhere += " and KalemNo=" + m_intKalemNo;
        strWhere +=  " and CariID=" + m_lngCariID;
        strWhere += " and CHID=" + m_lngCHID;
        strWhere = strWhere.substring(5); // 'and' kısmı kaldırılıyor...

        // Kaydın bulunması halinde sonuç tersine cevrilir
        Boolean blnUpdate = false;

        // Tablo hazırlanıyor
        Cursor dbcur = db.query(
                "CariEkstreStokKalem",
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

        // Sahayı yazıyoruz (CariID,CHID,KalemNo sahalarını değiştirmiyoruz asla...)
        ContentValues data = new ContentValues();

        data.put("StokKod",m_strStokKod);
        data.put("StokIsim",m_strStokIsim);
        data.put("Birim1",m_strBirim1);
        data.put("Birim2",m_strBirim2);

        data.put("Kriterler",m_strKriterler);
        data.put("Aciklama",m_strAciklama);

        data.put("Miktar1",m_dblMiktar1);
        data.put("Miktar2",m_dblMiktar2);
        data.put("Tutar",m_dblTutar);

        // KalemNo, CariID and CHID are written too. On update they equal the WHERE values, so the
        // key stays the same, and on insert they set it.
        data.put("KalemNo",m_intKalemNo);

        data.put("Ondalik1",m_intOndalik1);
        data.put("Ondalik2",m_intOndalik2);

        data.put("CariID", m_lngCariID);
        data.put("CHID",m_lngCHID);

        data.put("StokID",m_lngStokID);

        // ContentValues keeps this as a Boolean, which Android binds as an integer, so Load's
        // non-zero test reads it back.
        data.put("Bayat",m_blnBayat);

        // Kaydın var olup olmadığını blnUpdate değişkeninden alıyoruz
        if (blnUpdate)
            db.update("CariEkstreStokKalem",data,strWhere,null);
        else
            db.insert("CariEkstreStokKalem", null, data);

    }

    /**
     * Deletes rows matching the current KalemNo, CariID and CHID. The object keeps its values, so
     * a Save afterwards would insert the row again.
     */
    public void Delete(SQLiteDatabase db) {
        // Tabloda kayıt konumunu belirleyen seçim ifadesi hazırlanıyor
        String strWhere = "";
        strWhere += " and KalemNo=" + m_intKalemNo;
        strWhere +=  " and CariID=" + m_lngCariID;
        strWhere += " and CHID=" + m_lngCHID;
        strWhere = strWhere.substring(5); // 'and' kısmı kaldırılıyor...

        // Kayıt siliniyor
        db.delete(
                "CariEkstreStokKalem",
                strWhere, // where
                null
        );
    }
}
