/*
 * Holds an in-memory list of Parametre objects, loaded from the Parametre table using a where
 * clause and order given by the caller, or changed by hand. Load clears the list first, so each
 * call replaces the contents instead of adding to them. Lookups by Kod scan in list order and
 * return the first match, or null and -1 when nothing matches.
 */
package com.gardelor.pumamobilkasa.lib;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ParametreList {
	private List<Parametre> m_objList = null;

	public ParametreList() {
		//Boş liste kur.
		m_objList = new ArrayList<Parametre>();
	}

	public ParametreList(SQLiteDatabase db, String strWhere, String strOrder) {
		//Belli koşul ve sıralama ile doldur.
		m_objList = new ArrayList<Parametre>();
		this.Load(db, strWhere, strOrder);
	}

	public void Load(SQLiteDatabase db, String strWhere, String strOrder) {
		//Belli koşul ve sıralama ile doldur.
		m_objList.clear();
		// The where clause takes no bound arguments, so values must be written into strWhere; a
		// null strWhere returns all rows.
		Cursor dbcur = db.query("Parametre", null, strWhere, null, "", "", strOrder);
		while (dbcur.moveToNext()) {
			//Tek bir satırı al.
			String Kod = dbcur.getString(dbcur.getColumnIndex("Kod"));
			// The key-only constructor avoids a query per row; Baslik and Deger are filled from
			// the same cursor row.
			Parametre objData = new Parametre(Kod);
			objData.setBaslik(dbcur.getString(dbcur.getColumnIndex("Baslik")));
			objData.setDeger(dbcur.getString(dbcur.getColumnIndex("Deger")));
			//Tamamsa ekle
			m_objList.add(objData);
		}
		dbcur.close();
	}

	public List<Parametre> getList() {
		return m_objList;
	}

	public void clear() {
		m_objList.clear();
	}

	public void add(Parametre object)  {
		m_objList.add(object);
	}

	public void add(int location, Parametre object)  {
		m_objList.add(location, object);
	}

	public void remove(int location) {
		m_objList.remove(location);
	}

	public void remove(Parametre object) {
		m_objList.remove(object);
	}

	public Parametre get(int location) {
		return m_objList.get(location);
	}

	public Parametre get(String Kod) {
		//İstenen anahtar bilgileri ile nesneyi al
		for (Parametre objItem : m_objList) {
			Boolean blnOk = true;
			// The comparison is case-sensitive, and a null Kod never matches because equals is
			// called on the stored code.
			if (!objItem.getKod().equals(Kod)) blnOk = false;
			if (blnOk) {
				return   objItem;
			}
		}
		return null;
	}

	public int indexOf(Parametre object) {
		return m_objList.indexOf(object);
	}

	public int indexOf(String Kod) {
		//İstenen anahtar bilgileri ile nesnenin liste dizini
		for (Parametre objItem : m_objList) {
			Boolean blnOk = true;
			if (!objItem.getKod().equals(Kod)) blnOk = false;
			if (blnOk) {
				// The index comes from a second search, which returns the first entry equal to the
				// matched object.
				return   m_objList.indexOf(objItem);
			}
		}
		return -1;
	}
}
