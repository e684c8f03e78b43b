/*
 * Holds one receipt line as plain public fields. The constructor sets a default for every field,
 * and the cash account is taken from whatever OnBellek.CihazKasa holds when the object is built.
 */
package com.gardelor.pumamobilkasa.adp;

import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.CariOdemeTip;
import com.gardelor.pumamobilkasa.lib.Masraf;
import com.gardelor.pumamobilkasa.lib.OnBellek;

public class DatMakbuzKalem {
	public String Referans;
	public String Aciklama;
	public boolean Entegrasyon;
	public boolean Kayit;
	public int KalemNo;
	public double Tutar;
	public CariOdemeTip OdemeTipi;
	public Cari KasaBanka;
	public Masraf Masraf;

	public DatMakbuzKalem()
	{
		Referans = "";
		Aciklama = "";
		Entegrasyon = false;
		Kayit = false;
		KalemNo = 0;
		Tutar = 0;
		OdemeTipi = CariOdemeTip.Nakit;
		KasaBanka = OnBellek.CihazKasa;
		Masraf = null;
	}
}
