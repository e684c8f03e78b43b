/*
 * Static helpers that open the local database, read Cari and related rows, close it, and return
 * results ready to show. The balance starts from the stored CariDurum totals, adds transactions
 * not yet integrated, and is formatted with a debit (B) or credit (A) marker. The list helpers
 * turn Cari rows into DatKodIsim code/name pairs, either for cash devices or for a condition the
 * caller gives.
 */
package com.gardelor.pumamobilkasa.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.gardelor.pumamobilkasa.adp.DatKodIsim;

import java.util.ArrayList;

public class CariAPI {

    /**
     * Returns 0 for a null cari or an ID of 0 or less. Otherwise it starts from ToplamBorc minus
     * ToplamAlacak and adds each Islem with Entegrasyon=0. Where the cari is CariID, the debit
     * adds and the credit subtracts; where it is KarsiCariID, the signs flip. E.g. totals of 100
     * and 40 give 60, a debit of 10 as CariID makes 70, and a debit of 5 as KarsiCariID makes 65.
     * The sum is rounded to 2 decimals.
     */
    public static double Bakiye(Context context, Cari cari)
    {
        double dblBakiye = 0;
        if (cari != null)
        {
            long lngCariID = cari.getID();
            if (lngCariID > 0)
            {
                SQLiteDatabase db = new DBLocal(context).getReadableDatabase();

                CariDurum cd = new CariDurum(db, lngCariID);
                IslemList lstIslem = new IslemList(db, "Entegrasyon=0 and (CariID=" + lngCariID + " or KarsiCariID=" + lngCariID + ")", "");

                db.close();

                // Borç Al
                dblBakiye = cd.getToplamBorc() - cd.getToplamAlacak();
                // İşlemleri Bakalım
                for (Islem islem : lstIslem.getList())
                {
                    // Cari
                    if (islem.getCariID() == lngCariID)
                    {
                        dblBakiye += islem.getBorcTutar();
                        dblBakiye -= islem.getAlacakTutar();
                    }
                    // Karşı Cari
                    if (islem.getKarsiCariID() == lngCariID)
                    {
                        dblBakiye -= islem.getBorcTutar();
                        dblBakiye += islem.getAlacakTutar();
                    }
                }
                // Yuvarla
                dblBakiye = etc_tools.RoundDouble(dblBakiye, 2);
            }
        }
        
        return dblBakiye;
    }
    
    public static String BakiyeYazi(Context context, Cari cari)
    {
        return BakiyeYazi(Bakiye(context, cari));
    }
    
    /**
     * A positive amount gets " TL (B)". A negative one is shown as its absolute value with " TL
     * (A)", e.g. -12.5 is formatted as 12.5 with (A). Exactly 0 gets plain " TL".
     */
    public static String BakiyeYazi(double bakiye)
    {
        String strBakiye = etc_tools.FormatDouble(0.0, 2) + " TL";
        if (bakiye > 0)
        {
            strBakiye = etc_tools.FormatDouble(bakiye, 2) + " TL (B)";
        }
        if (bakiye < 0)
        {
            strBakiye = etc_tools.FormatDouble(Math.abs(bakiye), 2) + " TL (A)";
        }
        
        return strBakiye;
    }
    
    /**
     * Returns null for a null or empty kod, or when no Cari row has that Kod, because the loaded
     * ID then stays at 0.
     */
    public static Cari Cari(Context context, String kod)
    {
        Cari cari = null;
        if (kod == null)
        {
            // Boşa kod verilmiş
        }
        else if (kod.isEmpty())
        {
            // Boşa kod verilmiş
        }
        else
        {
            SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
            
            cari = new Cari(db, kod);
            
            db.close();
            
            if (cari.getID() <= 0)
            {
                cari = null;
            }
        }
        
        return cari;
    }
    
    /**
     * Same lookup as above, keyed by data.Kod; a null data gives null.
     */
    public static Cari Cari(Context context, DatKodIsim data)
    {
        Cari cari = null;
        if (data == null)
        {
            // Boşa kod verilmiş
        }
        else if (data.Kod.isEmpty())
        {
            // Boşa kod verilmiş
        }
        else
        {
            SQLiteDatabase db = new DBLocal(context).getReadableDatabase();

            cari = new Cari(db, data.Kod);

            db.close();

            if (cari.getID() <= 0)
            {
                cari = null;
            }
        }

        return cari;
    }
    
    /**
     * Puts the device's own cash account first, if OnBellek.CihazKasa is set and has an ID above
     * 0. Unless OnBellek.KasaSabit is set, it then adds every Cari with Tip=80, ordered by Kod.
     */
    public static ArrayList<DatKodIsim> CihazKasaBankaListe(Context context)
    {
        ArrayList<DatKodIsim> lstData = new ArrayList<>();
        
        // Mevcut Cihaz
        if (OnBellek.CihazKasa != null && OnBellek.CihazKasa.getID() > 0)
        {
            // Veri
            DatKodIsim data = new DatKodIsim();
            data.Kod = OnBellek.CihazKasa.getKod();
            data.Isim = OnBellek.CihazKasa.getKisaUnvan();
            // Ekle LST
            lstData.add(data);
        }
        
        // Diğer Cihazlar
        if (!OnBellek.KasaSabit)
        {
            // DB
            SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
            
            // Diğer Cihazlar
            CariList lstCari = new CariList(db, "Tip=80", "Kod");
            
            // Kapat
            db.close();

            for (Cari cari : lstCari.getList())
            {
                // Veri
                DatKodIsim data = new DatKodIsim();
                data.Kod = cari.getKod();
                data.Isim = cari.getKisaUnvan();
                // Ekle LST
                lstData.add(data);

            }
        }

        return lstData;
    }

    /**
     * kosul and siralama are passed to CariList as given, and each Cari becomes a code/name pair
     * in list order.
     */
    public static ArrayList<DatKodIsim> CariListe(Context context, String kosul, String siralama)
    {
        // Liste
        ArrayList<DatKodIsim> lstData = new ArrayList<>();

        // DB
        SQLiteDatabase db = new DBLocal(context).getReadableDatabase();

        // Load
        CariList lstCari = new CariList(db, kosul, siralama);

        // Kapat
        db.close();

        for (Cari cari : lstCari.getList())
        {
            // Veri
            DatKodIsim data = new DatKodIsim();
            data.Kod = cari.getKod();
            data.Isim = cari.getKisaUnvan();
            // Ekle LST
            lstData.add(data);
        }

        return lstData;
    }
}
