/*
 * Loads rows of the CariOzelBilgi table into an in-memory list and offers list-style editing plus
 * lookup by the composite key CariID and BilgiNo. Load clears the list and queries with the
 * caller's where and order clauses. It builds each item through the key constructor and then sets
 * Bilgi. Items are written back only through their own Save or Delete, so changes here stay in
 * memory.
 */
package com.gardelor.pumamobilkasa.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CariOzelBilgiList {

    //<editor-fold defaultstate="collapsed" desc="Alanlar">
    private List<CariOzelBilgi> m_objList = null;
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Yapıcılar">
    public CariOzelBilgiList () {

        // Listeyi hazırla.
        m_objList = new ArrayList<CariOzelBilgi>();
    }

    public CariOzelBilgiList (SQLiteDatabase db, String strWhere, String strOrder) {

        // Listeyi hazırla.
        m_objList = new ArrayList<CariOzelBilgi>();

        // Verileri getir.
        Load (db, strWhere, strOrder);
    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Metodlar">
    public void Load (SQLiteDatabase db, String strWhere, String strOrder) {

        // Mevcut listeyi temizle.
        m_objList.clear();
        Long CariID;
        Integer BilgiNo;
        CariOzelBilgi objData;
        Cursor dbcur = db.query("CariOzelBilgi", null , strWhere, null, "", "", strOrder);
        while (dbcur.moveToNext()) {

            BilgiNo = dbcur.getInt(dbcur.getColumnIndex("BilgiNo"));
            CariID = dbcur.getLong(dbcur.getColumnIndex("CariID"));

            // The key constructor runs Init and then sets the key, so only Bilgi needs a setter.
            // The database constructor would run a second query for every row.
            objData = new CariOzelBilgi(CariID, BilgiNo);
            objData.setBilgi (dbcur.getString(dbcur.getColumnIndex("Bilgi")));

            m_objList.add(objData);
        }
        dbcur.close();
    }

    public List<CariOzelBilgi> getList () { return m_objList; }

    public void clear () { m_objList.clear(); }

    public void add (CariOzelBilgi object) { m_objList.add(object); }
    public void add (int location, CariOzelBilgi object) { m_objList.add(location, object); }

    public void remove (int location) { m_objList.remove(location); }
    public void remove (CariOzelBilgi object) { m_objList.remove(object); }

    public CariOzelBilgi get (int location) { return m_objList.get(location); }
    /**
     * Both key parts are compared with equals on boxed values, so a Long 5 matches only a Long 5,
     * not an Integer 5; returns null when no item matches.
     */
    public CariOzelBilgi get (Long CariID, Integer BilgiNo) {

        CariOzelBilgi objRet = null;
        for (CariOzelBilgi objItem: m_objList)
            if (objItem.getCariID().equals(CariID) && objItem.getBilgiNo().equals(BilgiNo))
                return objItem;

        return objRet;
    }

    public int indexOf (CariOzelBilgi object) { return m_objList.indexOf(object); }
    /**
     * Returns the position of the first item whose CariID and BilgiNo both match, or -1 when none
     * does.
     */
    public int indexOf (Long  CariID, Integer BilgiNo) {

        for (CariOzelBilgi objItem: m_objList)
            if (objItem.getCariID().equals(CariID) && objItem.getBilgiNo().equals(BilgiNo))
                return m_objList.indexOf(objItem);

        return -1;
    }
    //</editor-fold>
}
