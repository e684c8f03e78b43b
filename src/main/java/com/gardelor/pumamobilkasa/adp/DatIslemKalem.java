/*
 * Plain data for one line item; the adapters leave Entegrasyon rows read-only and let only Kayit
 * rows be deleted or described.
 */
package com.gardelor.pumamobilkasa.adp;

import com.gardelor.pumamobilkasa.lib.CariOdemeTip;

public class DatIslemKalem
{
    public String Referans = "";
    public String Aciklama = "";
    public boolean Entegrasyon = false;
    public boolean Kayit = false;
    public int KalemNo = 0;
    public double BorcTutar = 0;
    public double AlacakTutar = 0;
    public CariOdemeTip OdemeTipi = CariOdemeTip.AcikHesap;
}
