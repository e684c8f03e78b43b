/*
 * Serves the expense screens by reading cost centers and expenses from the Masraf table, and by
 * listing, saving and deleting expense entries in the Islem table for one date, cash or bank
 * account, and expense. Each public method opens its own DBLocal connection and closes it before
 * returning, so callers pass only a Context. Saving and deleting run the same checks first:
 * non-null arguments, positive IDs, an account of type Kasa or Banka, a reference accepted by
 * ReferansKontrol, and no integration flag on the stored entry. Entries that share one reference
 * are told apart by line number, and deletion closes the gap in those numbers.
 */
package com.gardelor.pumamobilkasa.lib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardelor.pumamobilkasa.adp.DatIslemKalem;
import com.gardelor.pumamobilkasa.adp.DatKodIsim;

import java.util.ArrayList;
import java.util.Date;

// ############################################################
// #
// # Masraf işlemlerini handler seviyesinde yürütür.
// #
// ############################################################

public class MasrafAPI {
	// Referans oluştur
	private static String ReferansKontrol(Context context, String referans, Date tarih, long kasabankaid,
										  long masrafmerkeziid, long masrafid) {
		// An empty reference gets a new one built from the expense type value, the account ID and
		// etc_tools.ID(), joined by dots; for account 5 that is the type value, then ".5.", then
		// the ID. A non-empty reference is accepted only if an Islem row already has that
		// reference, date, account, center and expense. Otherwise the method returns an empty
		// string, which callers treat as a refusal.
		String strReferans = referans;
		if (strReferans.isEmpty()) {
			// Yeni öde geliyor
			strReferans = IslemTip.Masraf.getValue() + "." + kasabankaid + "." + etc_tools.ID();
		} else if (!referans.isEmpty()) {
			// Varolan ödeme değişiklik için geliyor
			String strKosul = "IslemTip=" + IslemTip.Masraf.getValue() + " and IslemTarih=" + etc_tools.DateToLong(tarih) + " and Referans=?";
			strKosul = strKosul + " and CariID=" + kasabankaid + " and MasrafMerkeziID=" + masrafmerkeziid + " and MasrafID=" + masrafid;
			SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
			// The reference is bound as an argument while the numeric parts are written inline;
			// limit 1 is enough because only existence matters.
			Cursor cur = db.rawQuery("select * from Islem where " + strKosul + " limit 1", new String[]{referans});
			if (!cur.moveToNext()) {
				// Tarih, referans, cari uyumsuzluğuna düşmüşsü!
				cur.close();
				db.close();
				return "";
			}
			cur.close();
			db.close();
		}
		// İşlenebilirlik için basit kontroller
		if (strReferans.length() > 20) {
			strReferans = strReferans.substring(0, 20);
		}
		return strReferans;
	}

	// Parametreler ile masraf işlemlerinde kullanılacak nesneleri bulur
	public static ArrayList<DatKodIsim> MerkezListe(Context context) {
		// Bütün masraf merkezlerini listeye koyar
		ArrayList<DatKodIsim> lstData = new ArrayList<DatKodIsim>();
		SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
		// distinct collapses the repeated center code and name pairs, since each expense row
		// repeats its center's code and name.
		Cursor cur = db.rawQuery("select distinct MasrafMerkeziKod,MasrafMerkeziIsim from Masraf order by MasrafMerkeziKod", null);
		while (cur.moveToNext()) {
			DatKodIsim data = new DatKodIsim();
			data.Kod = cur.getString(0);
			data.Isim = cur.getString(1);
			lstData.add(data);
		}
		cur.close();
		db.close();
		return lstData;
	}

	public static ArrayList<DatKodIsim> MasrafListe(Context context, String merkezkod) {
		// Bütün masrafları listeye koyar
		ArrayList<DatKodIsim> lstData = new ArrayList<DatKodIsim>();
		SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
		Cursor cur = db.rawQuery("select distinct MasrafKod,MasrafIsim from Masraf where MasrafMerkeziKod=? order by MasrafKod", new String[]{String.valueOf(merkezkod)});
		while (cur.moveToNext()) {
			DatKodIsim data = new DatKodIsim();
			data.Kod = cur.getString(0);
			data.Isim = cur.getString(1);
			lstData.add(data);
		}
		cur.close();
		db.close();
		return lstData;
	}

	/**
	 * Returns null for null or empty codes, and for a loaded row whose center ID or expense ID is
	 * not positive. That second case covers a key pair with no row, because Masraf leaves both IDs
	 * at 0.
	 */
	public static Masraf Masraf(Context context, String merkezkod, String masrafkod) {
		// Parametreleri doğrula
		if (merkezkod == null || masrafkod == null) return null;
		if (merkezkod.isEmpty() || masrafkod.isEmpty()) return null;
		// Yükle
		SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
		Masraf masraf = new Masraf(db, merkezkod, masrafkod);
		db.close();
		// Yükle ama doğrudan gerekli bir şey var mı kontrol et
		if (masraf.getMasrafMerkeziID() <= 0 || masraf.getMasrafID() <= 0) {
			// Kayıt bulunamadı
			masraf = null;
		}
		// Tamamsa döndür
		return masraf;
	}

	// Belli bir kasa/banka + masraf eşleşmesindeki işlemleri listeler
	public static ArrayList<DatIslemKalem> IslemListe(Context context, Date tarih, Cari kasabanka, Masraf masraf) {
		// Every invalid input returns this empty list rather than null, so callers can iterate
		// without checking.
		ArrayList<DatIslemKalem> lstData = new ArrayList<>();
		if (tarih == null || kasabanka == null || masraf == null) {
			return lstData;
		}
		long lngKasaBankaID = kasabanka.getID();
		long lngMasrafMerkeziID = masraf.getMasrafMerkeziID();
		long lngMasrafID = masraf.getMasrafID();
		if (lngKasaBankaID <= 0 || lngMasrafMerkeziID <= 0 || lngMasrafID <= 0) {
			return lstData;
		}
		if (!((CariTip.parse(kasabanka.getTip()) == CariTip.Kasa) || (CariTip.parse(kasabanka.getTip()) == CariTip.Banka))) {
			return lstData;
		}
		// Okuma
		String strKosul = "IslemTip=" + IslemTip.Masraf.getValue() + " and IslemTarih=" + etc_tools.DateToLong(tarih);
		strKosul = strKosul + " and CariID=" + lngKasaBankaID + " and MasrafMerkeziID=" + lngMasrafMerkeziID + " and MasrafID=" + lngMasrafID;
		SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
		// Rows come back ordered by KalemNo, so the screen list follows line numbers.
		IslemList lstIslem = new IslemList(db, strKosul, "KalemNo");
		db.close();
		for (Islem islem : lstIslem.getList()) {
			// Kalemde ekranda gösteriliyor
			DatIslemKalem data = new DatIslemKalem();
			data.Referans = islem.getReferans(); // !!! Önemli referans değişmeyecek
			data.KalemNo = islem.getKalemNo();
			data.OdemeTipi = CariOdemeTip.parse(islem.getOdemeTipi());
			data.BorcTutar = islem.getBorcTutar();
			data.AlacakTutar = islem.getAlacakTutar();
			data.Entegrasyon = islem.getEntegrasyon(); // !!! Önemli veri başka yerden gelmiş
			// Kayit marks the item as already stored, as opposed to a line the user has only
			// entered on screen.
			data.Kayit = true;
			data.Aciklama = islem.getAciklama();
			lstData.add(data);
		}
		return lstData;
	}

	// Sağlanan işlem verisini ara birimde işler
	// Kaydın mevcut olmaması veya entegrasyon olmaması gerekir
	public static boolean IslemKayit(Context context, Date tarih, Cari kasabanka, Masraf masraf, DatIslemKalem kalem) {
		// Veri kontrol
		if (tarih == null || kasabanka == null || masraf == null || kalem == null) {
			return false;
		}
		// Only a credit amount above zero is accepted, because an expense entry is written as
		// AlacakTutar. An item flagged as integration is refused.
		if (kalem.KalemNo <= 0 || kalem.AlacakTutar <= 0 || kalem.Entegrasyon) {
			return false;
		}
		// Master kontrol
		long lngKasaBankaID = kasabanka.getID();
		long lngMasrafMerkeziID = masraf.getMasrafMerkeziID();
		long lngMasrafID = masraf.getMasrafID();
		if (lngKasaBankaID <= 0 || lngMasrafMerkeziID <= 0 || lngMasrafID <= 0) {
			return false;
		}
		// Yeterlilik kontrol
		if (!((CariTip.parse(kasabanka.getTip()) == CariTip.Kasa) || (CariTip.parse(kasabanka.getTip()) == CariTip.Banka))) {
			return false;
		}
		// Referans oluştur
		String strReferans = ReferansKontrol(context, kalem.Referans, tarih, lngKasaBankaID, lngMasrafMerkeziID, lngMasrafID);
		if (strReferans.isEmpty()) {
			return false;
		}
		// Kaydı yeniden yükle ve kontrol et
		Islem islem;
		SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
		// Reloading by reference and line number finds any stored entry for that line; one flagged
		// as integration is not overwritten.
		islem = new Islem(db, strReferans, kalem.KalemNo);
		db.close();
		if (islem.getEntegrasyon()) {
			return false;
		}
		// Hazırla ve kaydet
		islem = new Islem(strReferans, kalem.KalemNo); // !!! Veriyi komple sıfırla geldiyse
		islem.setIslemTip(IslemTip.Masraf.getValue());
		islem.setIslemTarih(tarih);
		islem.setIslemZaman(etc_tools.Simdi());
		islem.setCariID(lngKasaBankaID);
		islem.setAciklama(kalem.Aciklama);
		islem.setMasrafMerkeziID(lngMasrafMerkeziID);
		islem.setMasrafID(lngMasrafID);
		islem.setAlacakTutar(kalem.AlacakTutar); // !!! Bu masraf işlemi
		// The payment type is always written as Nakit, whatever the item's OdemeTipi holds.
		islem.setOdemeTipi(CariOdemeTip.Nakit.getValue());
		// Kaydet
		db = new DBLocal(context).getWritableDatabase();
		islem.Save(db);
		db.close();
		// Dönüş tamam
		return true;
	}

	// Sağlanan işlem verisini ara birimden siler
	// Kaydın mevcut olması ve entegrasyon olmaması gerekir
	public static boolean IslemSil(Context context, Date tarih, Cari kasabanka, Masraf masraf, DatIslemKalem kalem) {
		// Veri kontrol
		if (tarih == null || kasabanka == null || masraf == null || kalem == null) {
			return false;
		}
		// Unlike saving, deleting needs a non-empty reference, because only an existing entry can
		// be removed.
		if (kalem.Referans.isEmpty() || kalem.KalemNo <= 0 || kalem.Entegrasyon) {
			return false;
		}
		// Master kontrol
		long lngKasaBankaID = kasabanka.getID();
		long lngMasrafMerkeziID = masraf.getMasrafMerkeziID();
		long lngMasrafID = masraf.getMasrafID();
		if (lngKasaBankaID <= 0 || lngMasrafMerkeziID <= 0 || lngMasrafID <= 0) {
			return false;
		}
		// Yeterlilik kontrol
		if (!((CariTip.parse(kasabanka.getTip()) == CariTip.Kasa) || (CariTip.parse(kasabanka.getTip()) == CariTip.Banka))) {
			return false;
		}
		// Referans oluştur
		String strReferans = ReferansKontrol(context, kalem.Referans, tarih, lngKasaBankaID, lngMasrafMerkeziID, lngMasrafID);
		if (strReferans.isEmpty()) {
			return false;
		}
		// Kaydı yeniden yükle ve kontrol et
		Islem islem;
		SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
		islem = new Islem(db, strReferans, kalem.KalemNo);
		db.close();
		if (islem.getEntegrasyon()) {
			return false;
		}
		// Sil ve güncelle
		db = new DBLocal(context).getWritableDatabase();
		// The delete and the renumbering share one transaction. If either throws,
		// setTransactionSuccessful is skipped, endTransaction rolls back both, and the method
		// returns false.
		db.beginTransaction();
		try {
			// Kaydı sil
			islem.Delete(db);
			// Sonrakileri güncelle
			db.execSQL("update Islem set KalemNo=KalemNo-1 where Referans=? and KalemNo>" + kalem.KalemNo, new Object[]{strReferans});
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}
		// Dönüş tamam
		return true;
	}
}
