package com.gardelor.pumamobilkasa.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * In-memory list of CariEkstre rows with lookups by key. Key lookups scan the whole list, so their
 * cost grows with its size.
 */
public class CariEkstreList {
    private List<CariEkstre> m_objList = null;

    public CariEkstreList() {
        m_objList = new ArrayList<CariEkstre>();
    }

    public CariEkstreList(SQLiteDatabase db, String strWhere, String strOrder) {
        m_objList = new ArrayList<CariEkstre>();
        Load(db, strWhere, strOrder);
    }

    /**
     * Clears the list first, so repeated loads replace the contents instead of adding to them.
     * strWhere and strOrder go to the query as given, and strOrder sets the list order.
     */
    public void Load(SQLiteDatabase db, String strWhere, String strOrder) {
        // Şimdilik listeyi boşaltalım
        m_objList.clear();

        // Okuma işlemini yap ve tüm kayıtları array liste ekle
        Cursor dbcur = db.query(
                "CariEkstre",
                null,
                strWhere, // where
                null,
                "",
                "",
                strOrder
        );

        CariEkstre objData;
        while (dbcur.moveToNext()) {
            Integer Donem;
            Donem = dbcur.getInt(dbcur.getColumnIndex("Donem"));
            Long CariID;
            CariID = dbcur.getLong(dbcur.getColumnIndex("CariID"));
            Long CHID;
            CHID = dbcur.getLong(dbcur.getColumnIndex("CHID"));

            // The key-only constructor avoids a second query per row. The other fields are then
            // copied from the same cursor row.
            objData = new CariEkstre(CariID, Donem, CHID);

            objData.setIslem(dbcur.getString(dbcur.getColumnIndex("Islem")));
            objData.setEvrakTip(dbcur.getString(dbcur.getColumnIndex("EvrakTip")));
            objData.setEvrakSNo(dbcur.getString(dbcur.getColumnIndex("EvrakSNo")));
            objData.setAciklama(dbcur.getString(dbcur.getColumnIndex("Aciklama")));
            objData.setOdemeTip(dbcur.getString(dbcur.getColumnIndex("OdemeTip")));
            objData.setOdemeBilgi(dbcur.getString(dbcur.getColumnIndex("OdemeBilgi")));

            objData.setBorc(dbcur.getDouble(dbcur.getColumnIndex("Borc")));
            objData.setAlacak(dbcur.getDouble(dbcur.getColumnIndex("Alacak")));

            objData.setSevkNo(dbcur.getInt(dbcur.getColumnIndex("SevkNo")));

            objData.setTarih(etc_tools.LongToDate(dbcur.getLong(dbcur.getColumnIndex("Tarih"))));

            m_objList.add(objData);
        }

        // Bitirmeden cursoru kapatalım
        dbcur.close();
    }

    /**
     * Returns the backing list itself, so changes made through it change this object.
     */
    public List<CariEkstre> getList() {
        return m_objList;
    }

    // List'i sıfırlar
    public void clear() {
        m_objList.clear();
    }

    // Listeye eleman ekler
    public void add(CariEkstre object) {
        m_objList.add(object);
    }

    // Listeye belirli konuma eleman ekler
    public void add(int location, CariEkstre object) {
        m_objList.add(location, object);
    }

    // Listeden belirli konumdaki/sıradakini siler
    public void remove(int location) {
        m_objList.remove(location);
    }

    // Listeden belirli sınıf nesnesini siler
    public void remove(CariEkstre object) {
        // CariEkstre does not override equals, so this removes only the same instance, not another
        // object with an equal key.
        m_objList.remove(object);
    }

    // Listeden sıra numarası yada anahtar kod ile seçtiğimiz kaydı alır
    public CariEkstre get(int location) {
        return m_objList.get(location);
    }

    /**
     * Returns the first item whose three keys all match, or null. Keys are compared with equals
     * because == on boxed Long and Integer compares references and can fail for equal values.
     */
    public CariEkstre get(Long CariID, Integer Donem, Long CHID) {
        // Listeyi arayalım
        Iterator<CariEkstre> iterator = m_objList.iterator();
        while (iterator.hasNext()) {
            CariEkstre objItem = iterator.next();

            // Burada aradığımız değerleri tek tek alıp arduğ kaydın
            // anahtarı ile aradığımız anahtar aynı mı diye bakıyoruz
            // Doğruluğundan şüphelenmeyelim ki tüm sahalarda uyuşanlara bakıyoruz...
            Boolean blnOk = true;
            if (!objItem.getCariID().equals(CariID)) blnOk = false;
            if (!objItem.getDonem().equals(Donem)) blnOk = false;
            if (!objItem.getCHID().equals(CHID)) blnOk = false;

            // Tüm anahtarları uyuşan kaydı bulmuşuzdur!
            if (blnOk) return objItem;
        }
        return null; // Bulunamadı...
    }

    // Listede verilen sınıf referansının yerini bulur
    public int indexOf(CariEkstre object) {
        // Matches by instance, the same way remove does.
        return m_objList.indexOf(object);
    }
    public int indexOf(Long CariID, Integer Donem, Long CHID) {
        // Listeyi arayalım
        for (CariEkstre objItem : m_objList) {
            // Burada aradığımız değerleri tek tek alıp arduğ kaydın
            // anahtarı ile aradığımız anahtar aynı mı diye bakıyoruz
            // Doğruluğundan şüphelenmeyelim ki tüm sahalarda uyuşanlara bakıyoruz...
            Boolean blnOk = true;
            if (!objItem.getCariID().equals(CariID)) blnOk = false;
            if (!objItem.getDonem().equals(Donem)) blnOk = false;
            if (!objItem.getCHID().equals(CHID)) blnOk = false;

            // Tüm anahtarları uyuşan kaydı bulmuşuzdur!
            if (blnOk) return m_objList.indexOf(objItem);
        }
        return -1; // Bulunamadı...
    }
}
