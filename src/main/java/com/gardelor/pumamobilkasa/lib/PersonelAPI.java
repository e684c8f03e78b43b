package com.gardelor.pumamobilkasa.lib;

import android.content.Context;

import com.gardelor.pumamobilkasa.adp.DatIslemKalem;

import java.util.ArrayList;
import java.util.Date;

/**
 * Advances paid in cash to Personel and Surucu accounts from the device's cash box. An advance is
 * an Islem row of type PersonelAvans with the person as CariID and the amount as BorcTutar, and
 * OnBellek.CihazKasa as KarsiCariID, kept by the line rules of VirmanAPI.
 */
public class PersonelAPI {

    /**
     * The person must be a loaded Personel or Surucu account, and the device's cash box must be
     * set.
     */
    private static boolean AvansKontrol(Date tarih, Cari personel) {
        if (tarih == null || personel == null || personel.getID() <= 0) {
            return false;
        }
        if (OnBellek.CihazKasa == null || OnBellek.CihazKasa.getID() <= 0) {
            return false;
        }
        CariTip tip = CariTip.parse(personel.getTip());
        return tip == CariTip.Personel || tip == CariTip.Surucu;
    }

    public static ArrayList<DatIslemKalem> AvansListe(Context context, Date tarih, Cari personel) {
        if (!AvansKontrol(tarih, personel)) {
            return new ArrayList<>();
        }
        return VirmanAPI.KalemListe(context, IslemTip.PersonelAvans, tarih, personel.getID(), OnBellek.CihazKasa.getID());
    }

    public static boolean AvansKayit(Context context, Date tarih, Cari personel, DatIslemKalem kalem) {
        if (!AvansKontrol(tarih, personel)) {
            return false;
        }
        return VirmanAPI.KalemKayit(context, IslemTip.PersonelAvans, tarih, personel.getID(), OnBellek.CihazKasa.getID(), CariOdemeTip.Nakit, kalem);
    }

    public static boolean AvansSil(Context context, Date tarih, Cari personel, DatIslemKalem kalem) {
        if (!AvansKontrol(tarih, personel)) {
            return false;
        }
        return VirmanAPI.KalemSil(context, IslemTip.PersonelAvans, tarih, personel.getID(), OnBellek.CihazKasa.getID(), kalem);
    }
}
