/*
 * Holds an in-memory list of Masraf objects. The list is either filled from the Masraf table using
 * a where clause and order given by the caller, or built by hand with add and remove. Rows are
 * copied field by field into new objects, so each Load runs a single query. Lookups by key walk
 * the list in order and return the first item whose center code and expense code both match, or
 * null or -1 when none does.
 */
package com.gardelor.pumamobilkasa.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MasrafList {
	private List<Masraf> m_objList = null;

	public MasrafList() {
		//Boş liste kur.
		m_objList = new ArrayList<Masraf>();
	}

	public MasrafList(SQLiteDatabase db, String strWhere, String strOrder) {
		//Belli koşul ve sıralama ile doldur.
		m_objList = new ArrayList<Masraf>();
		this.Load(db, strWhere, strOrder);
	}

	public void Load(SQLiteDatabase db, String strWhere, String strOrder) {
		//Belli koşul ve sıralama ile doldur.
		m_objList.clear();
		// Load clears the list first, so each call replaces the contents. strWhere has no bound
		// arguments, and a null strWhere returns every row.
		Cursor dbcur = db.query("Masraf", null, strWhere, null, "", "", strOrder);
		while (dbcur.moveToNext()) {
			//Tek bir satırı al.
			String MasrafMerkeziKod = dbcur.getString(dbcur.getColumnIndex("MasrafMerkeziKod"));
			String MasrafKod = dbcur.getString(dbcur.getColumnIndex("MasrafKod"));
			// The key-only constructor avoids a query per row; the remaining fields come from the
			// same cursor row.
			Masraf objData = new Masraf(MasrafMerkeziKod, MasrafKod);
			objData.setMasrafMerkeziIsim(dbcur.getString(dbcur.getColumnIndex("MasrafMerkeziIsim")));
			objData.setMasrafIsim(dbcur.getString(dbcur.getColumnIndex("MasrafIsim")));
			objData.setMasrafMerkeziID(dbcur.getLong(dbcur.getColumnIndex("MasrafMerkeziID")));
			objData.setMasrafID(dbcur.getLong(dbcur.getColumnIndex("MasrafID")));
			//Tamamsa ekle
			m_objList.add(objData);
		}
		dbcur.close();
	}

	public List<Masraf> getList() {
		return m_objList;
	}

	public void clear() {
		m_objList.clear();
	}

	public void add(Masraf object)  {
		m_objList.add(object);
	}

	public void add(int location, Masraf object)  {
		m_objList.add(location, object);
	}

	public void remove(int location) {
		m_objList.remove(location);
	}

	public void remove(Masraf object) {
		m_objList.remove(object);
	}

	public Masraf get(int location) {
		return m_objList.get(location);
	}

	public Masraf get(String MasrafMerkeziKod, String MasrafKod) {
		//İstenen anahtar bilgileri ile nesneyi al
		for (Masraf objItem : m_objList) {
			Boolean blnOk = true;
			// equals is called on the stored code, so the match is case-sensitive and a null
			// argument never matches.
			if (!objItem.getMasrafMerkeziKod().equals(MasrafMerkeziKod)) blnOk = false;
			if (!objItem.getMasrafKod().equals(MasrafKod)) blnOk = false;
			if (blnOk) {
				return   objItem;
			}
		}
		return null;
	}

	public int indexOf(Masraf object) {
		return m_objList.indexOf(object);
	}

	public int indexOf(String MasrafMerkeziKod, String MasrafKod) {
		//İstenen anahtar bilgileri ile nesnenin liste dizini
		for (Masraf objItem : m_objList) {
			Boolean blnOk = true;
			if (!objItem.getMasrafMerkeziKod().equals(MasrafMerkeziKod)) blnOk = false;
			if (!objItem.getMasrafKod().equals(MasrafKod)) blnOk = false;
			if (blnOk) {
				// The position comes from a second search, which returns the first entry equal to
				// the matched object.
				return   m_objList.indexOf(objItem);
			}
		}
		return -1;
	}
}
