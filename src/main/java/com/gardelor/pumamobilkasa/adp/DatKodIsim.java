/*
 * Static helpers sort, find, add and remove DatKodIsim pairs in an ArrayList, and the lookup
 * helpers match entries by Kod alone.
 */
package com.gardelor.pumamobilkasa.adp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DatKodIsim
{
    public String Kod = "";
    public String Isim = "";

    public DatKodIsim() {
        Kod = "";
        Isim = "";
    }

    /**
     * Sorts in place with String.compareTo, which is case-sensitive, so "B" comes before "a"; null
     * or empty lists are left alone.
     */
    public static void SiralaKod(ArrayList<DatKodIsim> liste) {
        if ((liste != null) && (liste.size() > 0))
            Collections.sort(liste, new Comparator<DatKodIsim>() {
                public int compare(DatKodIsim o1, DatKodIsim o2) {
                    return o1.Kod.compareTo(o2.Kod);
                }
            });
    }

    public static void SiralaIsim(ArrayList<DatKodIsim> liste) {
        if ((liste != null) && (liste.size() > 0))
            Collections.sort(liste, new Comparator<DatKodIsim>() {
                public int compare(DatKodIsim o1, DatKodIsim o2) {
                    return o1.Isim.compareTo(o2.Isim);
                }
            });
    }

    /**
     * Returns the first entry whose Kod equals strKod, or null when none does.
     */
    public static DatKodIsim getItem(ArrayList<DatKodIsim> lstSonuc, String strKod) {
        if (lstSonuc != null) {
            for (DatKodIsim datKodIsim : lstSonuc) {
                if (datKodIsim.Kod.equals(strKod))
                    return datKodIsim;
            }
        }
        return null;
    }

    /**
     * Only Kod is compared, so an entry with the same Kod but a different Isim counts as found;
     * returns -1 when no Kod matches.
     */
    public static int indexOf(ArrayList<DatKodIsim> liste, DatKodIsim objData) {
        int nIndex = -1;
        if (!liste.isEmpty()) {
            for (int i = 0; i < liste.size(); i++) {
                DatKodIsim row = liste.get(i);
                if (row.Kod.equals(objData.Kod)) {
                    return i;
                }
            }
        }
        return nIndex;
    }

    /**
     * Duplicates by Kod are skipped: adding {Kod "A", Isim "y"} to a list holding {Kod "A", Isim
     * "x"} leaves the list unchanged.
     */
    public static void addItem(ArrayList<DatKodIsim> liste, DatKodIsim objData) {
        if (objData != null) {
            int nIndex = indexOf(liste, objData);
            if (nIndex < 0)
                liste.add(objData);
        }
    }

    /**
     * Removes only the first entry whose Kod matches, whatever its Isim.
     */
    public static void removeItem(ArrayList<DatKodIsim> liste, DatKodIsim objData) {
        if (objData != null) {
            int nIndex = indexOf(liste, objData);
            if (nIndex >= 0)
                liste.remove(nIndex);
        }
    }
}
