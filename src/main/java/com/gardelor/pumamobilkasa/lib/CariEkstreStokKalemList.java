package com.gardelor.pumamobilkasa.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * In-memory list of CariEkstreStokKalem rows. Key lookups scan the whole list.
 */
public class CariEkstreStokKalemList {
    private List<CariEkstreStokKalem> m_objList = null;

    public CariEkstreStokKalemList() {
        m_objList = new ArrayList<CariEkstreStokKalem>();
    }

    public CariEkstreStokKalemList(SQLiteDatabase db, String strWhere, String strOrder) {
        m_objList = new ArrayList<CariEkstreStokKalem>();
        Load(db, strWhere, strOrder);
    }

    /**
     * Clears first, so each load replaces the contents. strWhere and strOrder reach the query
     * unchanged, and strOrder decides the list order.
     */
    public void Load(SQLiteDatabase db, String strWhere, String strOrder) {
        // Şimdilik listeyi boşaltalım
        m_objList.clear();

        // Okuma işlemini yap ve tüm kayıtları array liste ekle
        Cursor dbcur = db.query(
                "CariEkstreStokKalem",
                null,
                strWhere, // where
                null,
                "",
                "",
                strOrder
        );

        CariEkstreStokKalem objData;
        while (dbcur.moveToNext()) {
            Integer KalemNo;
            KalemNo = dbcur.getInt(dbcur.getColumnIndex("KalemNo"));
            Long CariID;
            CariID = dbcur.getLong(dbcur.getColumnIndex("CariID"));
            Long CHID;
            CHID = dbcur.getLong(dbcur.getColumnIndex("CHID"));

            // The key-only constructor avoids one extra query per row. All other fields are then
            // filled from the same cursor row.
            objData = new CariEkstreStokKalem(CariID, CHID, KalemNo);

            objData.setStokKod(dbcur.getString(dbcur.getColumnIndex("StokKod")));
            objData.setStokIsim(dbcur.getString(dbcur.getColumnIndex("StokIsim")));
            objData.setBirim1(dbcur.getString(dbcur.getColumnIndex("Birim1")));
            objData.setBirim2(dbcur.getString(dbcur.getColumnIndex("Birim2")));
            objData.setKriterler(dbcur.getString(dbcur.getColumnIndex("Kriterler")));
            objData.setAciklama(dbcur.getString(dbcur.getColumnIndex("Aciklama")));

            objData.setMiktar1(dbcur.getDouble(dbcur.getColumnIndex("Miktar1")));
            objData.setMiktar2(dbcur.getDouble(dbcur.getColumnIndex("Miktar2")));
            objData.setTutar(dbcur.getDouble(dbcur.getColumnIndex("Tutar")));

            objData.setOndalik1(dbcur.getInt(dbcur.getColumnIndex("Ondalik1")));
            objData.setOndalik2(dbcur.getInt(dbcur.getColumnIndex("Ondalik2")));

            objData.setStokID(dbcur.getLong(dbcur.getColumnIndex("StokID")));

            // Bayat is read as an integer where nonzero means true, matching how
            // CariEkstreStokKalem.Save stores it.
            objData.setBayat(dbcur.getInt(dbcur.getColumnIndex("Bayat")) != 0);

            m_objList.add(objData);
        }

        // Bitirmeden cursoru kapatalım
        dbcur.close();
    }

    /**
     * Returns the backing list itself, so edits through it change this object.
     */
    public List<CariEkstreStokKalem> getList() {
        return m_objList;
    }

    // List'i sıfırlar
    public void clear() {
        m_objList.clear();
    }

    // Listeye eleman ekler
    public void add(CariEkstreStokKalem object) {
        m_objList.add(object);
    }

    // Listeye belirli konuma eleman ekler
    public void add(int location, CariEkstreStokKalem object) {
        m_objList.add(location, object);
    }

    // Listeden belirli konumdaki/sıradakini siler
    public void remove(int location) {
        m_objList.remove(location);
    }

    // Listeden belirli sınıf nesnesini siler
    public void remove(CariEkstreStokKalem object) {
        // CariEkstreStokKalem does not override equals, so only the same instance is removed, not
        // an item with an equal key.
        m_objList.remove(object);
    }

    // Listeden sıra numarası yada anahtar kod ile seçtiğimiz kaydı alır
    public CariEkstreStokKalem get(int location) {
        return m_objList.get(location);
    }

    /**
     * Returns the first item whose CariID, CHID and KalemNo all match, or null. equals is used
     * because == on boxed Long and Integer compares references and can miss equal values.
     */
    public CariEkstreStokKalem get(Long CariID, Long CHID, Integer KalemNo) {
        // Listeyi arayalım
        Iterator<CariEkstreStokKalem> iterator = m_objList.iterator();
        while (iterator.hasNext()) {
            CariEkstreStokKalem objItem = iterator.next();

            // Burada aradığımız değerleri tek tek alıp arduğ kaydın
            // anahtarı ile aradığımız anahtar aynı mı diye bakıyoruz
            // Doğruluğundan şüphelenmeyelim ki tüm sahalarda uyuşanlara bakıyoruz...
            Boolean blnOk = true;
            if (!objItem.getCariID().equals(CariID)) blnOk = false;
            if (!objItem.getCHID().equals(CHID)) blnOk = false;
            if (!objItem.getKalemNo().equals(KalemNo)) blnOk = false;

            // Tüm anahtarları uyuşan kaydı bulmuşuzdur!
            if (blnOk) return objItem;
        }
        return null; // Bulunamadı...
    }

    // Listede verilen sınıf referansının yerini bulur
    public int indexOf(CariEkstreStokKalem object) {
        // Finds the same instance, the same way remove does.
        return m_objList.indexOf(object);
    }
    public int indexOf(Long CariID, Long CHID, Integer KalemNo) {
        // Listeyi arayalım
        for (CariEkstreStokKalem objItem : m_objList) {
            // Burada aradığımız değerleri tek tek alıp arduğ kaydın
            // anahtarı ile aradığımız anahtar aynı mı diye bakıyoruz
            // Doğruluğundan şüphelenmeyelim ki tüm sahalarda uyuşanlara bakıyoruz...
            Boolean blnOk = true;
            if (!objItem.getCariID().equals(CariID)) blnOk = false;
            if (!objItem.getCHID().equals(CHID)) blnOk = false;
            if (!objItem.getKalemNo().equals(KalemNo)) blnOk = false;

            // Tüm anahtarları uyuşan kaydı bulmuşuzdur!
            if (blnOk) return m_objList.indexOf(objItem);
        }
        return -1; // Bulunamadı...
    }
}
