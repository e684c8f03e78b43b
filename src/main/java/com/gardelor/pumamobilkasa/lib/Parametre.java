package com.gardelor.pumamobilkasa.lib;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Setting row of the "Parametre" table, keyed by Kod.
 */
public class Parametre
{
	private String m_strKod;
	public String getKod() { return m_strKod; }
	private String m_strBaslik;
	public String getBaslik() { return m_strBaslik; }
	private String m_strDeger;
	public String getDeger() { return m_strDeger; }
	public void setBaslik(String value) { m_strBaslik = value; }
	public void setDeger(String value) { m_strDeger = value; }
	public Parametre()
	{
		//Boş kurucu
		Init();
	}
	public Parametre(String Kod)
	{
		//Anahtar veri ile kur
		Init(); 
		m_strKod = Kod;
	}
	public Parametre(SQLiteDatabase db, String Kod)
	{
		//Anahtar veri ile yükle
		Init();
		String strWhere = "Kod = ?";
		this.Load(db, strWhere, new String[]{String.valueOf(Kod)});
		// Kod is set after Load, so a missing key still yields an object with that Kod and empty
		// Baslik and Deger. Save then inserts it.
		m_strKod = Kod; //Veri mevcut değil yine de doldur!
	}
	/**
	 * Fields start as empty strings, so a parameter absent from the table reads as "" rather than
	 * null.
	 */
	private void Init()
	{
		//Değişkenleri ilk değerlerine kur
		m_strKod = "";
		m_strBaslik = "";
		m_strDeger = "";
	}
	public void Load(SQLiteDatabase db, String strWhere)
	{
		//Sağlanan veriler ile çağır
		this.Load(db, strWhere, null);
	}
	private void Load(SQLiteDatabase db, String strWhere, String[] strArgs)
	{
		Init(); //Önce değişkenleri temizle
		Cursor dbcur = db.query("Parametre", null, strWhere, strArgs, "", "", "");
		if (dbcur.moveToNext())
		{
			//İlk kaydı al
			m_strKod = dbcur.getString(dbcur.getColumnIndex("Kod"));
			m_strBaslik = dbcur.getString(dbcur.getColumnIndex("Baslik"));
			m_strDeger = dbcur.getString(dbcur.getColumnIndex("Deger"));
		}
		dbcur.close();
	}
	/**
	 * Insert-or-update keyed on Kod. A query on Kod picks the branch.
	 */
	public void Save(SQLiteDatabase db)
	{
		String strWhere = "Kod=?"; //Anahtar veri kontrolü
		String[] strArgs = new String[]{String.valueOf(m_strKod)};
		Boolean blnUpdate = false;
		Cursor dbcur = db.query("Parametre", null, strWhere, strArgs, "", "", "");
		if(dbcur.moveToNext())
		{
			//Veri var güncelle
			blnUpdate = true;
		}
		dbcur.close();
		//İşlem
		ContentValues data = new ContentValues();
		data.put("Kod", m_strKod);
		data.put("Baslik", m_strBaslik);
		data.put("Deger", m_strDeger);
		if (blnUpdate)
		{
			//Güncelleme işlemi
			db.update("Parametre", data ,strWhere, strArgs);
		}
		else
		{
			//Ekleme işlemi
			db.insert("Parametre", null,data);
		}
	}
	/**
	 * Removes the row with the current Kod. It does nothing if no row matches.
	 */
	public void Delete(SQLiteDatabase db)
	{
		String strWhere = "Kod=?"; //Anahtar veri kontrolü
		String[] strArgs = new String[]{String.valueOf(m_strKod)};
		//Varsa sil
		db.delete("Parametre", strWhere, strArgs);
	}
}
