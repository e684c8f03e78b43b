/*
 * Builds report lists from CariEkstre rows of one CariID in the local database. Each report has a
 * Context overload that opens a readable DBLocal, delegates to the SQLiteDatabase overload and
 * closes it; the database overloads leave closing to the caller. Ozet passes rows to
 * DatCariEkstreOzet.Ekle, Dokum lists rows optionally narrowed to one Ozet entry, and StokKalem
 * lists the stock lines behind one row, treating any Islem containing "Sevkiyat" as a shipment.
 */
package com.gardelor.pumamobilkasa.rpr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gardelor.pumamobilkasa.adp.DatCariEkstreOzet;
import com.gardelor.pumamobilkasa.lib.CariEkstre;
import com.gardelor.pumamobilkasa.lib.CariEkstreList;
import com.gardelor.pumamobilkasa.lib.CariEkstreStokKalem;
import com.gardelor.pumamobilkasa.lib.CariEkstreStokKalemList;
import com.gardelor.pumamobilkasa.lib.DBLocal;
import com.gardelor.pumamobilkasa.lib.etc_tools;

import java.util.ArrayList;

public class RaporCariEkstre {
	public static ArrayList<DatCariEkstreOzet> Ozet(Context context, long cariid) {
		SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
		
		ArrayList<DatCariEkstreOzet> lstData = RaporCariEkstre.Ozet(db, cariid);
		
		db.close();
		return lstData;
	}
	
	public static ArrayList<DatCariEkstreOzet> Ozet(SQLiteDatabase db, long cariid) {
	    ArrayList<DatCariEkstreOzet> lstData = new ArrayList<DatCariEkstreOzet>();

		// A null database or a cariid of zero or less yields an empty list.
		if (db != null && cariid > 0) {
			CariEkstreList lstEkstre = new CariEkstreList(db, "CariID=" + cariid, "");
			for (CariEkstre ekstre : lstEkstre.getList()) {
				String strIslem = ekstre.getIslem();
				// Every shipment variant gets the single label "Sevkiyat" before reaching Ekle.
				if (strIslem.indexOf("Sevkiyat") >= 0) strIslem = "Sevkiyat";
				
				DatCariEkstreOzet data = new DatCariEkstreOzet(ekstre.getDonem(), ekstre.getTarih(), strIslem, ekstre.getBorc(), ekstre.getAlacak());
				DatCariEkstreOzet.Ekle(lstData, data);
			}
		}
		
		return lstData;
	}

	public static ArrayList<CariEkstre> Dokum(Context context, long cariid, DatCariEkstreOzet ozet) {
		SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
		
		ArrayList<CariEkstre> lstData = RaporCariEkstre.Dokum(db, cariid, ozet);
		
		db.close();
		return lstData;
	}

	public static ArrayList<CariEkstre> Dokum(SQLiteDatabase db, long cariid, DatCariEkstreOzet ozet) {
	    ArrayList<CariEkstre> lstData = new ArrayList<CariEkstre>();

		if (db != null && cariid > 0) {
			String strKosul = "CariID=" + cariid;
			if (ozet != null) {
				// An Ozet entry narrows the rows to its date, as a DateToLong number, and to
				// Donem=1; a "Sevkiyat" entry matches every Islem containing that word, mirroring
				// the label Ozet gave them, while other labels match exactly, with single quotes
				// doubled for the SQL literal.
				strKosul = strKosul + " and Tarih=" + etc_tools.DateToLong(ozet.Tarih) + " and Donem=1";
				if (ozet.Islem.equals("Sevkiyat")) {
					strKosul = strKosul + " and Islem like '%Sevkiyat%'";
				} else {
					strKosul = strKosul + " and Islem='" + ozet.Islem.replace("'", "''") + "'";
				}
			}
			CariEkstreList lstEkstre = new CariEkstreList(db, strKosul, "Tarih,Islem,SevkNo");
			for (CariEkstre ekstre : lstEkstre.getList()) {
				String strIslem = ekstre.getIslem();
				// Shipments are relabelled with their number, e.g. SevkNo 42 gives "Sevkiyat 42",
				// and the label is written back to the row.
				if (strIslem.indexOf("Sevkiyat") >= 0) strIslem = "Sevkiyat " + ekstre.getSevkNo();
				ekstre.setIslem(strIslem);
				
				if (strIslem.startsWith("Sevkiyat")) {
					boolean blnYok = true;
					// A row with the same label, date and SevkNo as one already kept adds its Borc
					// and Alacak to that kept row and is not added itself.
					for (CariEkstre item : lstData) {
						if (item.getIslem().equals(strIslem) && item.getTarih().equals(ekstre.getTarih()) && item.getSevkNo().equals(ekstre.getSevkNo())) {
							blnYok = false;
							item.setBorc(item.getBorc() + ekstre.getBorc());
							item.setAlacak(item.getAlacak() + ekstre.getAlacak());
						}
					}
					if (blnYok) lstData.add(ekstre);
				} else {
					lstData.add(ekstre);
				}				
			}
		}
		
		return lstData;
	}

	public static ArrayList<CariEkstreStokKalem> StokKalem(Context context, long cariid, long chid) {
		SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
		
		ArrayList<CariEkstreStokKalem> lstData = RaporCariEkstre.StokKalem(db, cariid, chid);
		
		db.close();
		return lstData;
	}

	public static ArrayList<CariEkstreStokKalem> StokKalem(SQLiteDatabase db, long cariid, long chid) {
	    ArrayList<CariEkstreStokKalem> lstData = new ArrayList<CariEkstreStokKalem>();

		if (db != null && cariid > 0 && chid > 0) {
			// The selected row decides whether the lines of a whole shipment are gathered.
			CariEkstre ce = new CariEkstre(db, cariid, 1, chid);
			CariEkstreList lstEkstre = new CariEkstreList();

			if (ce.getIslem().indexOf("Sevkiyat") >= 0) {
				// All Sevkiyat rows with the same date and SevkNo are read, so the lines of the
				// whole shipment are combined, not only those of chid.
				String strKosul = "CariID=" + cariid + " and Tarih=" + etc_tools.DateToLong(ce.getTarih());
				strKosul = strKosul + " and Islem like '%Sevkiyat%' and SevkNo=" + ce.getSevkNo();
				lstEkstre.Load(db, strKosul, "");
				
				for (CariEkstre ekste : lstEkstre.getList()) {
					CariEkstreStokKalemList lstKalem = new CariEkstreStokKalemList(db, "CariID=" + cariid + " and CHID=" + ekste.getCHID(), "");					
					for (CariEkstreStokKalem kalem : lstKalem.getList()) {
						boolean blnYok = true;
						for (CariEkstreStokKalem item : lstData) {
							// Lines with equal StokID, Birim1 and Kriterler merge into one entry.
							if (item.getStokID().equals(kalem.getStokID()) && item.getBirim1().equals(kalem.getBirim1())  && item.getKriterler().equals(kalem.getKriterler())) {
								blnYok = false;
								// Lines from debit rows add and lines from credit rows subtract,
								// so a row with both sides positive leaves the total unchanged.
								// The first line seen for a key is added as it stands, negated when
								// its row is a credit only.
								if (ekste.getBorc() > 0) {
									item.setMiktar1(item.getMiktar1() + kalem.getMiktar1());
									item.setMiktar2(item.getMiktar2() + kalem.getMiktar2());
									item.setTutar(item.getTutar() + kalem.getTutar());
								}
								if (ekste.getAlacak() > 0) {
									item.setMiktar1(item.getMiktar1() - kalem.getMiktar1());
									item.setMiktar2(item.getMiktar2() - kalem.getMiktar2());
									item.setTutar(item.getTutar() - kalem.getTutar());
								}
							}
						}
						// E.g. 5 units from a debit row, then 2 units of the same key from a
						// credit-only row, give one entry of 3; the kept kalem object itself
						// carries the running totals.
						if (blnYok) {
							if (ekste.getAlacak() > 0 && ekste.getBorc() <= 0) {
								kalem.setMiktar1(-kalem.getMiktar1());
								kalem.setMiktar2(-kalem.getMiktar2());
								kalem.setTutar(-kalem.getTutar());
							}
							lstData.add(kalem);
						}
					}						
				}				
			} else {
				// Other rows return their own stock lines as loaded, with no merging or sign
				// change.
				CariEkstreStokKalemList lstKalem = new CariEkstreStokKalemList(db, "CariID=" + cariid + " and CHID=" + chid, "");					
				lstData = (ArrayList<CariEkstreStokKalem>) lstKalem.getList();
			}
		}
		
		return lstData;
	}
	
}
