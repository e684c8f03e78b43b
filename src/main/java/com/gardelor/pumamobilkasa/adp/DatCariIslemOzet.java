/*
 * Sums the IslemList entries that share one reference into a single summary holding a type, a date
 * and a net amount.
 */
package com.gardelor.pumamobilkasa.adp;

import com.gardelor.pumamobilkasa.lib.Islem;
import com.gardelor.pumamobilkasa.lib.IslemList;
import com.gardelor.pumamobilkasa.lib.IslemTip;

import java.util.Date;

public class DatCariIslemOzet
{
    Date Tarih = null;
    public IslemTip Tip = IslemTip.Bos;
    public String Referans = "";
    public double ToplamTutar = 0;

    /**
     * Null or empty input leaves the cleared state, as does a reference no entry matches. Type,
     * date and Referans come from the first match in list order; ToplamTutar adds each match's
     * getBorcTutar and subtracts its getAlacakTutar, so one match with 100 and another with 30 of
     * alacak give 70.
     */
    public DatCariIslemOzet(IslemList lstIslemList, String pstrReferans) {
        Temizle();
        if ((lstIslemList != null) && (pstrReferans != null) &&
                (lstIslemList.getList() != null) && (!lstIslemList.getList().isEmpty()) && (!pstrReferans.isEmpty())) {
            // Aynı referanslı işlemlerin toplamını alalım; ilk işlemden tip, tarih ve referans alınır
            boolean blnIlk = true;
            for (Islem row : lstIslemList.getList()) {
                if (row.getReferans().equals(pstrReferans)) {
                    if (blnIlk) {
                        blnIlk = false;
                        Tip = IslemTip.parse(row.getIslemTip());
                        Tarih = row.getIslemTarih();
                        Referans = row.getReferans();
                    }
                    ToplamTutar += row.getBorcTutar();
                    ToplamTutar -= row.getAlacakTutar();
                }
            }
        }
    }

    /**
     * Resets every field to its empty value; the constructor calls it first.
     */
    public void Temizle() {
        Tip = IslemTip.Bos;
        Tarih = null;
        Referans = "";
        ToplamTutar = 0;
    }


}
