/*
 * Keeps an in-memory list of Islem rows, filled from the Islem table by Load or built up by hand
 * with add and remove. Load reads all matching rows in one query and fills each object straight
 * from the cursor, instead of letting each Islem run its own query. Lookups by Referans and
 * KalemNo scan the list and return the first match.
 */
package com.gardelor.pumamobilkasa.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IslemList {

    private List<Islem> m_objList = null;

    public IslemList() {
        super();
        m_objList = new ArrayList<Islem>();
    }

    /**
     * Same as the empty constructor followed by Load.
     */
    public IslemList(SQLiteDatabase db, String strWhere, String strOrder) {
        super();
        m_objList = new ArrayList<Islem>();
        Load(db, strWhere, strOrder);
    }

    /**
     * Replaces the contents: the list is cleared first, so a second call doesn't append. strWhere
     * and strOrder are raw SQL passed to query; for example, strOrder "KalemNo" returns the lines
     * in ascending line-number order.
     */
    public void Load(SQLiteDatabase db, String strWhere, String strOrder){

        m_objList.clear();

        Cursor dbcur = db.query("Islem", null, strWhere, null, "", "", strOrder);
        while (dbcur.moveToNext()) {
            String Referans = dbcur.getString(dbcur.getColumnIndex("Referans"));
            Integer KalemNo = dbcur.getInt(dbcur.getColumnIndex("KalemNo"));

            // The key goes through the constructor because Islem has no setter for Referans or
            // KalemNo.
            Islem objData = new Islem(Referans, KalemNo);
            objData.setAciklama(dbcur.getString(dbcur.getColumnIndex("Aciklama")));
            objData.setBorcTutar(dbcur.getDouble(dbcur.getColumnIndex("BorcTutar")));
            objData.setAlacakTutar(dbcur.getDouble(dbcur.getColumnIndex("AlacakTutar")));
            objData.setIslemTip(dbcur.getInt(dbcur.getColumnIndex("IslemTip")));
            objData.setOdemeTipi(dbcur.getInt(dbcur.getColumnIndex("OdemeTipi")));
            objData.setCariID(dbcur.getLong(dbcur.getColumnIndex("CariID")));
            objData.setKarsiCariID(dbcur.getLong(dbcur.getColumnIndex("KarsiCariID")));
            objData.setMasrafMerkeziID(dbcur.getLong(dbcur.getColumnIndex("MasrafMerkeziID")));
            objData.setMasrafID(dbcur.getLong(dbcur.getColumnIndex("MasrafID")));
            objData.setIslemTarih(etc_tools.LongToDate(dbcur.getLong(dbcur.getColumnIndex("IslemTarih"))));
            objData.setIslemZaman(etc_tools.LongToDate(dbcur.getLong(dbcur.getColumnIndex("IslemZaman"))));
            objData.setEntegrasyon(dbcur.getInt(dbcur.getColumnIndex("Entegrasyon")) != 0);

            m_objList.add(objData);
        }
        dbcur.close();
    }

    /**
     * Returns the internal list itself, so changes made through it change this object.
     */
    public List<Islem> getList(){
        return m_objList;
    }
    public void clear(){
        m_objList.clear();
    }
    public void add(Islem object){
        m_objList.add(object);
    }
    public void add(int location, Islem object){
        m_objList.add(location, object);
    }
    public void remove(int location){
        m_objList.remove(location);
    }
    public void remove(Islem object){
        m_objList.remove(object);
    }

    public Islem get(int location){
        return m_objList.get(location);
    }

    /**
     * Returns the first element whose Referans and KalemNo both equal the arguments, or null if
     * none does. islem is reset to null after each miss, so running off the end yields null rather
     * than the last element.
     */
    public Islem get(String Referans, Integer KalemNo) {
        Islem islem = null;
        Iterator<Islem> iter = m_objList.iterator();
        while (iter.hasNext()) {
            islem = iter.next();

            Boolean blnOk = true;
            if (!islem.getReferans().equals(Referans)) {
                blnOk = false;
            }
            // Integer.equals compares values, so a null KalemNo argument never matches.
            if (!islem.getKalemNo().equals(KalemNo)) {
                blnOk = false;
            }
            if (blnOk){
                break;
            }
            islem = null;
        }
        return islem;
    }


    public int indexOf(Islem object){
        return m_objList.indexOf(object);
    }

    /**
     * Returns the position of the first element whose key matches, or -1 when none does; the
     * indexOf call finds that same element again by equality.
     */
    public int indexOf(String Referans, Integer KalemNo){
        for (Islem objItem : m_objList) {

            Boolean blnOk = true;
            if (!objItem.getReferans().equals(Referans)) {
                blnOk = false;
            }
            if (!objItem.getKalemNo().equals(KalemNo)) {
                blnOk = false;
            }
            if (blnOk){
                return m_objList.indexOf(objItem);
            }
        }

        return -1;
    }

}
