package com.gardelor.pumamobilkasa.lib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gardelor.pumamobilkasa.adp.DatIslemKalem;

import java.util.ArrayList;
import java.util.Date;

/**
 * Transfer lines between two cash/bank accounts on the local Islem table. A line is one Islem row
 * with the receiving account (Alan) as CariID and the amount as BorcTutar, and the giving account
 * (Veren) as KarsiCariID. The Kalem methods keep lines of that form for any type paid from one
 * account to another; PersonelAPI uses them for advances.
 */
public class VirmanAPI {

    // Referans boş ise oluşturur, dolu ise aynı tip, tarih ve hesaplarla kayıtlı bir işlem
    // bulunmalı. Hatalı ise boş döner.
    private static String ReferansKontrol(Context context, IslemTip tip, String referans, Date tarih, long alanid, long verenid) {
        String strReferans = referans;
        if (strReferans.isEmpty()) {
            strReferans = tip.getValue() + "." + alanid + "." + etc_tools.ID();
        } else {
            SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
            Cursor cur = db.rawQuery("select Referans from Islem where IslemTip=? and IslemTarih=? and Referans=? and CariID=? and KarsiCariID=? limit 1",
                    new String[]{String.valueOf(tip.getValue()), String.valueOf(etc_tools.DateToLong(tarih)), referans, String.valueOf(alanid), String.valueOf(verenid)});
            boolean blnVar = cur.moveToNext();
            cur.close();
            db.close();
            if (!blnVar) {
                return "";
            }
        }
        // Referans en fazla 20 karakter.
        if (strReferans.length() > 20) {
            strReferans = strReferans.substring(0, 20);
        }
        return strReferans;
    }

    /**
     * Both accounts must be loaded, of type Kasa or Banka, and not the same account.
     */
    private static boolean HesapKontrol(Date tarih, Cari cariborc, Cari carialacak) {
        if (tarih == null || cariborc == null || carialacak == null) {
            return false;
        }
        if (cariborc.getID() <= 0 || carialacak.getID() <= 0 || cariborc.getID().equals(carialacak.getID())) {
            return false;
        }
        return KasaBanka(cariborc) && KasaBanka(carialacak);
    }

    private static boolean KasaBanka(Cari cari) {
        CariTip tip = CariTip.parse(cari.getTip());
        return tip == CariTip.Kasa || tip == CariTip.Banka;
    }

    public static ArrayList<DatIslemKalem> IslemListe(Context context, Date tarih, Cari cariborc, Cari carialacak) {
        if (!HesapKontrol(tarih, cariborc, carialacak)) {
            return new ArrayList<>();
        }
        return KalemListe(context, IslemTip.Virman, tarih, cariborc.getID(), carialacak.getID());
    }

    public static boolean IslemKayit(Context context, Date tarih, Cari cariborc, Cari carialacak, DatIslemKalem kalem) {
        if (!HesapKontrol(tarih, cariborc, carialacak)) {
            return false;
        }
        return KalemKayit(context, IslemTip.Virman, tarih, cariborc.getID(), carialacak.getID(), CariOdemeTip.AcikHesap, kalem);
    }

    public static boolean IslemSil(Context context, Date tarih, Cari cariborc, Cari carialacak, DatIslemKalem kalem) {
        if (!HesapKontrol(tarih, cariborc, carialacak)) {
            return false;
        }
        return KalemSil(context, IslemTip.Virman, tarih, cariborc.getID(), carialacak.getID(), kalem);
    }

    /**
     * The lines of one type, date and pair of accounts, ordered by KalemNo.
     */
    static ArrayList<DatIslemKalem> KalemListe(Context context, IslemTip tip, Date tarih, long alanid, long verenid) {
        ArrayList<DatIslemKalem> lstData = new ArrayList<>();
        SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
        Cursor cur = db.rawQuery("select Referans,KalemNo,OdemeTipi,BorcTutar,Entegrasyon,Aciklama from Islem"
                + " where IslemTip=? and IslemTarih=? and CariID=? and KarsiCariID=? order by KalemNo",
                new String[]{String.valueOf(tip.getValue()), String.valueOf(etc_tools.DateToLong(tarih)), String.valueOf(alanid), String.valueOf(verenid)});
        while (cur.moveToNext()) {
            DatIslemKalem data = new DatIslemKalem();
            data.Referans = cur.getString(0); // !!! Önemli referans değişmeyecek
            data.KalemNo = cur.getInt(1);
            data.OdemeTipi = CariOdemeTip.parse(cur.getInt(2));
            data.BorcTutar = cur.getDouble(3);
            data.Entegrasyon = cur.getInt(4) != 0; // !!! Önemli veri başka yerden gelmiş
            data.Kayit = true;
            data.Aciklama = cur.getString(5);
            lstData.add(data);
        }
        cur.close();
        db.close();
        return lstData;
    }

    /**
     * The stored row of a line that may be written: its reference checked, or made for a new line,
     * and neither kalem nor the stored row flagged Entegrasyon. Null when the line may not be
     * written.
     */
    private static Islem YazilabilirKalem(Context context, IslemTip tip, Date tarih, long alanid, long verenid, DatIslemKalem kalem) {
        if (kalem.KalemNo <= 0 || kalem.Entegrasyon) {
            return null;
        }
        String strReferans = ReferansKontrol(context, tip, kalem.Referans, tarih, alanid, verenid);
        if (strReferans.isEmpty()) {
            return null;
        }
        SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
        Islem islem = new Islem(db, strReferans, kalem.KalemNo);
        db.close();
        return islem.getEntegrasyon() ? null : islem;
    }

    /**
     * Saves one line; only a positive BorcTutar is accepted.
     */
    static boolean KalemKayit(Context context, IslemTip tip, Date tarih, long alanid, long verenid, CariOdemeTip odemetipi, DatIslemKalem kalem) {
        if (kalem == null || kalem.BorcTutar <= 0) {
            return false;
        }
        Islem islem = YazilabilirKalem(context, tip, tarih, alanid, verenid, kalem);
        if (islem == null) {
            return false;
        }
        // Built fresh, so every column comes from this line.
        islem = new Islem(islem.getReferans(), kalem.KalemNo);
        islem.setIslemTip(tip.getValue());
        islem.setIslemTarih(tarih);
        islem.setIslemZaman(etc_tools.Simdi());
        islem.setCariID(alanid);
        islem.setKarsiCariID(verenid);
        islem.setBorcTutar(kalem.BorcTutar);
        islem.setOdemeTipi(odemetipi.getValue());
        islem.setAciklama(kalem.Aciklama);
        SQLiteDatabase db = new DBLocal(context).getWritableDatabase();
        islem.Save(db);
        db.close();
        return true;
    }

    /**
     * Deletes one saved line and moves the later lines of its reference up by one, in one
     * transaction.
     */
    static boolean KalemSil(Context context, IslemTip tip, Date tarih, long alanid, long verenid, DatIslemKalem kalem) {
        if (kalem == null || kalem.Referans.isEmpty()) {
            return false;
        }
        Islem islem = YazilabilirKalem(context, tip, tarih, alanid, verenid, kalem);
        if (islem == null) {
            return false;
        }
        boolean blnSonuc = true;
        SQLiteDatabase db = new DBLocal(context).getWritableDatabase();
        db.beginTransaction();
        try {
            islem.Delete(db);
            db.execSQL("update Islem set KalemNo=KalemNo-1 where Referans=? and KalemNo>?", new Object[]{islem.getReferans(), kalem.KalemNo});
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            blnSonuc = false;
        } finally {
            db.endTransaction();
            db.close();
        }
        return blnSonuc;
    }
}
