/*
 * Turns DatMakbuzKalem receipt lines into Islem rows and back, for Tahsilat and Odeme entries of
 * one cari account on one date. Listing, saving and deleting repeat the same checks: only those
 * two types, and a cari with a positive ID of type Tedarikci, Bayi or Cari. Any failed check gives
 * an empty list or false. Save and delete first validate the line's reference with
 * ReferansKontrol, then refuse to touch rows flagged Entegrasyon. Each method opens its own
 * DBLocal database and closes it before returning; the Tahsilat and Tediye methods only fix the
 * type.
 */
package com.gardelor.pumamobilkasa.lib;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.gardelor.pumamobilkasa.adp.DatMakbuzKalem;

import java.util.ArrayList;
import java.util.Date;

public class MakbuzAPI {


    // Referans boş ise oluşturur
    // Referans Dolu ise uygunluğunu kontrol eder
    // Hatalı ise boş döner.
    private static String ReferansKontrol(Context context, String referans, Date tarih, long cariid, IslemTip islemtip){
        String strReferans = referans;

        // A generated reference is the type code, the cari ID and etc_tools.ID() joined by dots,
        // e.g. "210.15." followed by the ID for a Tahsilat of cari 15.
        if (strReferans.isEmpty()) {
            // Yeni oluşturulmuş ise referans üret.
            strReferans = islemtip.getValue() + "." + cariid + "." + etc_tools.ID();
        } else {
            // Referans dolu ise bu referansla kayıtlı bir işlem bulunmalı.
            String strKosul;

            if (!referans.isEmpty()) {
                // An existing reference is accepted only if a row exists with the same type, the
                // exact IslemTarih value, the same Referans and the same CariID. A reference from
                // another date or account therefore yields "".
                strKosul = "IslemTip=" + islemtip.getValue() + " and IslemTarih=" + etc_tools.DateToLong(tarih) + " and Referans=" + DatabaseUtils.sqlEscapeString(referans);
                strKosul +=  " and CariID=" + cariid;

                SQLiteDatabase  db = (new DBLocal(context)).getReadableDatabase();
                Cursor cur = db.rawQuery("select * from Islem where " + strKosul + " limit 1", null);
                if (!cur.moveToNext()){
                    cur.close();
                    db.close();
                    // Bu referansla kayıt yok.
                    return "";
                }
                cur.close();
                db.close();
            }

        }

        // Referans en fazla 20 karakter.
        if(strReferans.length() > 20) {
            // Applies to both generated and accepted references; e.g. a 25-character reference
            // keeps its first 20 characters.
            strReferans = strReferans.substring(0, 20);
        }

        return  strReferans;
    }


    /**
     * Returns the stored lines for the given type, date and cari, ordered by KalemNo, and never
     * returns null; any failed check also gives an empty list.
     */
    public static ArrayList<DatMakbuzKalem> IslemListe(Context context, IslemTip tip, Date tarih, Cari cari) {
        ArrayList<DatMakbuzKalem> lstData = new ArrayList<DatMakbuzKalem>();

        // Parametre Kontrol
        if (tip == null || tarih == null || cari == null) {
            return lstData;
        }

        // İşlem Kontrol
        if (tip.getValue() != IslemTip.Tahsilat.getValue() && tip.getValue() != IslemTip.Odeme.getValue()) {
            return lstData;
        }

        // Cari Kontrol
        long lngCariID = cari.getID();
        if (lngCariID <= 0L) {
            return lstData;
        }

        if (!(CariTip.parse(cari.getTip()) == CariTip.Tedarikci || CariTip.parse(cari.getTip()) == CariTip.Bayi || CariTip.parse(cari.getTip()) == CariTip.Cari)) {
            // Diğer tiplerde işlem yapılamaz.
            return lstData;
        }

        String strKosul;
        // IslemTarih is matched by equality with the converted date, so only rows saved with
        // exactly that value are found.
        strKosul = "IslemTip=" + tip.getValue() + " and IslemTarih=" + etc_tools.DateToLong(tarih);
        strKosul += " and CariID=" + lngCariID;

        SQLiteDatabase  db = (new DBLocal(context)).getReadableDatabase();

        IslemList lstIslem = new IslemList(db, strKosul, "KalemNo");
        for (Islem islem : lstIslem.getList()) {
            DatMakbuzKalem data = new DatMakbuzKalem();
            data.KasaBanka = new Cari();
            // Each line loads its KasaBanka account from KarsiCariID and its Masraf from the
            // center and Masraf IDs, which costs two extra queries per line.
            data.KasaBanka.Load(db,"ID=" + islem.getKarsiCariID());
            data.Masraf = new Masraf();
            data.Masraf.Load(db,"MasrafMerkeziID=" + islem.getMasrafMerkeziID() + " and MasrafID=" + islem.getMasrafID());


            data.Referans = islem.getReferans();
            data.KalemNo = islem.getKalemNo();

            data.OdemeTipi =  CariOdemeTip.parse(islem.getOdemeTipi()) ;

            // Odeme lines carry their amount in BorcTutar and Tahsilat lines in AlacakTutar, the
            // same split IslemKayit writes.
            if (tip.getValue() == IslemTip.Odeme.getValue()){
                data.Tutar = islem.getBorcTutar();
            }
            if (tip.getValue() == IslemTip.Tahsilat.getValue()){
                data.Tutar = islem.getAlacakTutar();
            }

            data.Entegrasyon = islem.getEntegrasyon();
            // Kayit is set to true for every line returned here.
            data.Kayit = true;

            data.Aciklama = islem.getAciklama();

            lstData.add(data);
        }
        db.close();

        return lstData;
    }

    /**
     * Inserts or updates one line and returns whether it was written. Beyond the checks below,
     * kalem.Referans and kalem.OdemeTipi must be non-null.
     */
    public static boolean IslemKayit(Context context, IslemTip tip, Date tarih, Cari cari, DatMakbuzKalem kalem) {
        // Parametre Kontrol
        if (tip == null || tarih == null || cari == null) {
            return false;
        }
        if (kalem == null) {
            return false;
        }

        // İşlem Kontrol
        if (tip.getValue() != IslemTip.Tahsilat.getValue() && tip.getValue() != IslemTip.Odeme.getValue()) {
            return false;
        }

        // Kalem Bilgileri Tam olarak gelmemiş ise çık.
        if (kalem.KasaBanka == null || kalem.KalemNo <= 0 || kalem.Tutar <= 0) {
            return  false;
        }
        // Entegrasyondan gelenleri kayıt etme.
        if (kalem.Entegrasyon) {
            return false;
        }

        // Cari Kontrol
        long lngCariID = cari.getID();
        long lngKasaBankaID = kalem.KasaBanka.getID();
        if (lngKasaBankaID <= 0 || lngCariID <= 0L) {
            return false;
        }
        if (!(CariTip.parse(cari.getTip()) == CariTip.Tedarikci || CariTip.parse(cari.getTip()) == CariTip.Bayi || CariTip.parse(cari.getTip()) == CariTip.Cari)) {
            // Diğer tiplerde işlem yapılamaz.
            return false;
        }

        // Referans Kontrol
        String strReferans = ReferansKontrol(context, kalem.Referans, tarih, lngCariID, tip);
        // Referansı düzeltilmemiş ise işlemi yapma.
        if (strReferans.isEmpty()) {
            return false;
        }

        Islem islem;

        SQLiteDatabase  db = (new DBLocal(context)).getReadableDatabase();
        // This read only looks for an Entegrasyon row under this key. When nothing matches, the
        // defaults make getEntegrasyon() false and saving goes on.
        islem = new Islem(db, strReferans,kalem.KalemNo);
        db.close();

        // Varolan Entegrasyon kaydını güncelleme
        if (islem.getEntegrasyon()) {
            return false;
        }

        // A fresh object is built instead of editing the loaded one, so every field not set below
        // is back to its Init default; e.g. AlacakTutar stays 0 for an Odeme line.
        islem = new Islem(strReferans,kalem.KalemNo);
        islem.setIslemTip(tip.getValue());
        islem.setIslemTarih(tarih);
        // IslemZaman records when the line was saved, separate from the date in IslemTarih.
        islem.setIslemZaman(etc_tools.Simdi());

        islem.setCariID(lngCariID);
        islem.setKarsiCariID(lngKasaBankaID);


        if (tip.getValue() == IslemTip.Odeme.getValue()){
            islem.setBorcTutar(kalem.Tutar);
        }
        if (tip.getValue() == IslemTip.Tahsilat.getValue()){
            islem.setAlacakTutar(kalem.Tutar);
        }

        islem.setOdemeTipi(kalem.OdemeTipi.getValue());
        islem.setAciklama(kalem.Aciklama);

        // Without a Masraf, both Masraf IDs stay 0.
        if (kalem.Masraf != null) {
            islem.setMasrafMerkeziID(kalem.Masraf.getMasrafMerkeziID());
            islem.setMasrafID(kalem.Masraf.getMasrafID());
        }

        db = (new DBLocal(context)).getWritableDatabase();
        // Save itself chooses between update and insert by the Referans and KalemNo key.
        islem.Save(db);
        db.close();

        return true;
    }


    /**
     * Deletes one line and closes the gap in line numbers; returns false on any failed check or
     * database error.
     */
    public static boolean IslemSil(Context context, IslemTip tip, Date tarih, Cari cari, DatMakbuzKalem kalem) {
        // Parametre Kontrol
        if (kalem == null) {
            return false;
        }
        if (tip == null || kalem.KasaBanka == null || tarih == null || cari == null) {
            return false;
        }

        // İşlem Kontrol
        if (tip.getValue() != IslemTip.Tahsilat.getValue() && tip.getValue() != IslemTip.Odeme.getValue()) {
            return false;
        }

        // Kalem Bilgileri Tam olarak gelmemiş ise çık.
        if (kalem.Referans.isEmpty() || kalem.KalemNo <= 0) {
            return  false;
        }
        // Entegrasyondan gelenleri silme etme.
        if (kalem.Entegrasyon) {
            return false;
        }

        // Cari Kontrol
        long lngCariID = cari.getID();
        if (kalem.KasaBanka.getID() <= 0 || lngCariID <= 0L) {
            return false;
        }
        if (!(CariTip.parse(cari.getTip()) == CariTip.Tedarikci || CariTip.parse(cari.getTip()) == CariTip.Bayi || CariTip.parse(cari.getTip()) == CariTip.Cari)) {
            // Diğer tiplerde işlem yapılamaz.
            return false;
        }

        // Referans Kontrol
        String strReferans = ReferansKontrol(context, kalem.Referans, tarih, lngCariID, tip);
        // Referansı düzeltilmemiş ise işlemi yapma.
        if (strReferans.isEmpty()) {
            return false;
        }

        Islem islem;

        SQLiteDatabase  db = (new DBLocal(context)).getReadableDatabase();
        islem = new Islem(db, strReferans,kalem.KalemNo);
        db.close();

        // Varolan Entegrasyon Kontrolü
        if (islem.getEntegrasyon()) {
            return false;
        }

        db = (new DBLocal(context)).getWritableDatabase();
        db.beginTransaction();
        try {
            islem.Delete(db);
            db.execSQL("update Islem set KalemNo=KalemNo-1 where Referans=" + DatabaseUtils.sqlEscapeString(strReferans) + " and KalemNo>" + kalem.KalemNo);
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
            // The finally block still runs, and because setTransactionSuccessful was not reached,
            // endTransaction rolls the changes back.
            return  false;
        }
        finally {
            db.endTransaction();
            db.close();
        }

        return true;
    }


    public static ArrayList<DatMakbuzKalem> TahsilatListe(Context context, Date tarih, Cari cari) {
        return IslemListe(context, IslemTip.Tahsilat, tarih, cari);
    }

    public static boolean TahsilatKayit(Context context, Date tarih, Cari cari, DatMakbuzKalem kalem) {
        return IslemKayit(context, IslemTip.Tahsilat, tarih, cari, kalem);
    }

    public static boolean TahsilatSil(Context context, Date tarih, Cari cari, DatMakbuzKalem kalem) {
        return IslemSil(context, IslemTip.Tahsilat, tarih, cari, kalem);
    }


    /**
     * Tediye maps to IslemTip.Odeme; IslemTip has no Tediye constant.
     */
    public static ArrayList<DatMakbuzKalem> TediyeListe(Context context, Date tarih, Cari cari) {
        return IslemListe(context, IslemTip.Odeme, tarih, cari);
    }

    public static boolean TediyeKayit(Context context, Date tarih, Cari cari, DatMakbuzKalem kalem) {
        return IslemKayit(context, IslemTip.Odeme, tarih, cari, kalem);
    }

    public static boolean TediyeSil(Context context, Date tarih, Cari cari, DatMakbuzKalem kalem) {
        return IslemSil(context, IslemTip.Odeme, tarih, cari, kalem);
    }



}
