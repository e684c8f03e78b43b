/*
 * Loads CariDurum rows into an in-memory list and provides list operations plus lookup by CariID.
 * Load replaces the contents with the rows that match a WHERE clause, in the given order.
 */
package com.gardelor.pumamobilkasa.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CariDurumList {
	
	private List<CariDurum> m_objList = null;
	
	public CariDurumList()
	{
		m_objList = new ArrayList<CariDurum>();
	}
    
	public CariDurumList(SQLiteDatabase db,
			String strWhere,
			String strOrder)
	{
		m_objList = new ArrayList<CariDurum>();
		Load(db, strWhere, strOrder);
	}
	
	/**
	 * Each row is built through the CariID constructor and the setters rather than CariDurum.Load,
	 * so no extra query runs per row.
	 */
	public void Load(SQLiteDatabase db,
			String strWhere,
			String strOrder)
	{
		// Clear
		m_objList.clear();
		// Query
		Cursor dbcur = db.query("CariDurum", 
				null,
	            strWhere,
	            null,
	            "",
	            "",
	            strOrder);
		// Data
		while (dbcur.moveToNext()) {
			// Obj
			Long CariID = dbcur.getLong(dbcur.getColumnIndex("CariID"));
			CariDurum objData = new CariDurum(CariID);
			// Load
			objData.setToplamBorc(dbcur.getDouble(dbcur.getColumnIndex("ToplamBorc")));
			objData.setToplamAlacak(dbcur.getDouble(dbcur.getColumnIndex("ToplamAlacak")));
			objData.setGuncellemeZamani(etc_tools.LongToDate(dbcur.getLong(dbcur.getColumnIndex("GuncellemeZamani"))));
			// Add
			m_objList.add(objData);
		} 
		dbcur.close();
	}
	
    /**
     * Returns the backing list itself, so changes made to it change this object.
     */
    public List<CariDurum> getList() {
        return m_objList;
    }

	public void clear()
	{
		m_objList.clear();
	}
	
	public void add(CariDurum object)
	{
		m_objList.add(object);
	}
	
	public void add(int location, CariDurum object)
	{
		m_objList.add(location, object);
	}
	
	public void remove(int location)
	{
		m_objList.remove(location);
	}
	
	public void remove(CariDurum object)
	{
		m_objList.remove(object);
	}
	
	public CariDurum get(int location)
	{
		return m_objList.get(location);
	}
	
	/**
	 * Linear search that returns the first item whose CariID equals the argument, or null if none
	 * matches or the list is empty.
	 */
	public CariDurum get(Long CariID)
	{
		CariDurum objData = null;
		for(Iterator<CariDurum> iterator = m_objList.iterator(); iterator.hasNext();) 
		{
			objData = iterator.next();
			Boolean blnOk = true;
			if (!objData.getCariID().equals(CariID))
			{
				blnOk = false;
			}
			if (blnOk)
            {
                break;
            }
            else
            {
                objData = null;
            }
		}
		return objData;
	}
	
	public int indexOf(CariDurum object)
	{
		return m_objList.indexOf(object);
	}
	
	/**
	 * Returns the index of the first item with this CariID, or -1 when none matches.
	 * m_objList.indexOf gives the same position because it also searches from the start.
	 */
	public int indexOf(Long CariID)
	{
		int intResult = -1;
		for (CariDurum objItem : m_objList)
		{
			Boolean blnOk = true;
			if (!objItem.getCariID().equals(CariID))
			{
				blnOk = false;
			}
			if (blnOk)
            {
                intResult = m_objList.indexOf(objItem);
                break;
            }
		}
		return intResult;
	}
}
