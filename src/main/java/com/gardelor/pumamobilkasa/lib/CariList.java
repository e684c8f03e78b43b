/*
 * Holds an in-memory list of Cari records read from the Cari table of a SQLite database, with
 * list-style add, remove and lookup helpers. Load runs one query with the caller's where and order
 * clauses. For each row it builds a Cari from the Kod column and copies the other columns in
 * through setters. The get and indexOf overloads that take a Kod search this list linearly, so
 * they see only what the last Load or a manual add put there.
 */
package com.gardelor.pumamobilkasa.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CariList {

    //<editor-fold defaultstate="collapsed" desc="Alanlar">
    private List<Cari> m_objList = null;
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Yapıcılar">
    public CariList () {

        // Listeyi hazırla.
        m_objList = new ArrayList<Cari>();
    }

    /**
     * Loading constructor: the list is created before Load runs, because Load begins by clearing
     * it.
     */
    public CariList (SQLiteDatabase db, String strWhere, String strOrder) {

        // Listeyi hazırla.
        m_objList = new ArrayList<Cari>();

        // Verileri getir.
        Load (db, strWhere, strOrder);
    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Metodlar">
    public void Load (SQLiteDatabase db, String strWhere, String strOrder) {

        // Mevcut listeyi temizle.
        m_objList.clear();
        String Kod;
        Cari objData;

        // Null columns selects every column, and the empty group-by and having strings add no
        // clauses. A null strWhere returns all rows.
        Cursor dbcur = db.query("Cari", null , strWhere, null, "", "", strOrder);
        while (dbcur.moveToNext()) {

            Kod = dbcur.getString(dbcur.getColumnIndex("Kod"));
            // Kod is read first because the constructor needs it; the remaining fields are set on
            // the new object afterwards.
            objData = new Cari(Kod);

            objData.setKisaUnvan (dbcur.getString(dbcur.getColumnIndex("KisaUnvan")));
            objData.setYetkili (dbcur.getString(dbcur.getColumnIndex("Yetkili")));
            objData.setAdres (dbcur.getString(dbcur.getColumnIndex("Adres")));
            objData.setIlce (dbcur.getString(dbcur.getColumnIndex("Ilce")));
            objData.setIl (dbcur.getString(dbcur.getColumnIndex("Il")));
            objData.setPostaKodu (dbcur.getString(dbcur.getColumnIndex("PostaKodu")));
            objData.setUlkeKodu (dbcur.getString(dbcur.getColumnIndex("UlkeKodu")));
            objData.setTelefon (dbcur.getString(dbcur.getColumnIndex("Telefon")));
            objData.setFaks (dbcur.getString(dbcur.getColumnIndex("Faks")));
            objData.setGSM (dbcur.getString(dbcur.getColumnIndex("GSM")));
            objData.setEPosta (dbcur.getString(dbcur.getColumnIndex("EPosta")));

            // Tip and ID are numeric columns, so they are read with getInt and getLong instead of
            // as strings.
            objData.setTip (dbcur.getInt(dbcur.getColumnIndex("Tip")));
            objData.setID (dbcur.getLong(dbcur.getColumnIndex("ID")));

            m_objList.add(objData);
        }
        dbcur.close();
    }

    public List<Cari> getList () { return m_objList; }

    public void clear () { m_objList.clear(); }

    public void add (Cari object) { m_objList.add(object); }
    public void add (int location, Cari object) { m_objList.add(location, object); }

    public void remove (int location) { m_objList.remove(location); }
    public void remove (Cari object) { m_objList.remove(object); }

    public Cari get (int location) { return m_objList.get(location); }
    /**
     * Returns the first item whose Kod equals the argument by case-sensitive String.equals, or
     * null when none matches.
     */
    public Cari get (String Kod) {

        Cari objRet = null;
        for (Cari objItem: m_objList)
            if (objItem.getKod().equals(Kod))
                return objItem;

        return objRet;
    }

    public int indexOf (Cari object) { return m_objList.indexOf(object); }
    /**
     * Scans for the first item with a matching Kod, then returns that item's position from
     * List.indexOf; -1 means no item matched.
     */
    public int indexOf (String  Kod) {

        for (Cari objItem: m_objList)
            if (objItem.getKod().equals(Kod))
                return m_objList.indexOf(objItem);

        return -1;
    }
    //</editor-fold>
}
