/*
 * Opens the receipt screen for Tahsilat or Ödeme through an intent that carries the type and,
 * optionally, an account code. Lines are then entered and edited by clicking fields in the row
 * views of the line list. Each test queues its dialog answers with Modal.cevap before the click,
 * and checks both the screen text and the Islem rows.
 */
package com.gardelor.pumamobilkasa;

import static com.gardelor.pumamobilkasa.TestOrtam.metin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.IslemTip;
import com.gardelor.pumamobilkasa.lib.OnBellek;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Receipts. */
public class MakbuzTest extends UygulamaTesti {

    private static ActMakbuz ac(IslemTip tip, String cariKod) {
        // The type goes in as its integer value: 210 for Tahsilat and 310 for Ödeme in the rows
        // below.
        Intent intent = new Intent("com.gardelor.pumamobilkasa.MAKBUZ").putExtra("secim.islem_tip", tip.getValue());
        if (cariKod != null) {
            intent.putExtra("secim.cari_kod", cariKod);
        }
        return Robolectric.buildActivity(ActMakbuz.class, intent).setup().get();
    }

    /**
     * Clicks one field of the row at sira in the line list.
     */
    private static void tikla(ActMakbuz act, int sira, int id) {
        TestOrtam.satir(act, R.id.lsvKalemler, sira).findViewById(id).performClick();
    }

    /** The amount of a new line is saved as Tahsilat or Ödeme, and the total shows. */
    @Test
    public void tutarGirilenKalemKaydedilir() {
        ActMakbuz tahsilat = ac(IslemTip.Tahsilat, "C001");
        assertEquals("Yılmaz Market", metin(tahsilat, R.id.txtCari));
        Modal.cevap(Modal.yaz("120.5", "Tamam"));
        tikla(tahsilat, 0, R.id.txtTutar);
        assertEquals("120.50 TL", metin(tahsilat, R.id.txtToplam));
        // The 325 balance that MAIN shows for C001 (750 - 425), less the 120.50 collected, gives
        // 204.50.
        assertEquals("204.50 TL (B)", metin(tahsilat, R.id.txtBakiye));
        // The saved line plus the blank row for the next one.
        assertEquals(2, ((ListView) tahsilat.findViewById(R.id.lsvKalemler)).getCount());

        // Ödeme, with the account and the date chosen on the screen
        ActMakbuz odeme = ac(IslemTip.Odeme, null);
        Modal.cevap(Modal.secim("BY01"));
        odeme.findViewById(R.id.txtCari).performClick();
        assertEquals("Ege Bayi", metin(odeme, R.id.txtCari));
        Modal.cevap(Modal.tarih(2026, 11, 1));
        odeme.findViewById(R.id.txtTarih).performClick();
        // The month is zero-based, so 11 shows as December.
        assertEquals("01.12.2026", metin(odeme, R.id.txtTarih));
        Modal.cevap(Modal.yaz("80", "Tamam"));
        tikla(odeme, 0, R.id.txtTutar);
        assertEquals("80.00 TL", metin(odeme, R.id.txtToplam));

        // Tahsilat keeps its amount on the credit side and Ödeme on the debit side, with
        // KarsiCariID 1 on both.
        assertEquals("210 30 1 0.0 120.5; 310 20 1 80.0 0.0", TestOrtam.islemler());
        assertEquals("20261201000000", TestOrtam.sorgu("select IslemTarih from Islem where IslemTip=310"));
    }

    /** A saved line's payment type, bank, expense and note change; amount 0 deletes it. */
    @Test
    public void kalemDegistirilirVeSilinir() {
        ActMakbuz act = ac(IslemTip.Tahsilat, "C001");
        Modal.cevap(Modal.yaz("100", "Tamam"));
        tikla(act, 0, R.id.txtTutar);
        String strSorgu = "select OdemeTipi,KarsiCariID,MasrafMerkeziID,MasrafID,Aciklama from Islem";

        Modal.cevap(Modal.secim("Havale"));
        tikla(act, 0, R.id.txtOdemeTipi);
        // Havale sets payment type 130 and KarsiCariID 3, with no centre, expense or note yet.
        assertEquals("130 3 0 0 ", TestOrtam.sorgu(strSorgu));
        Modal.cevap(Modal.secim("B02"));
        tikla(act, 0, R.id.txtKasaBanka);
        Modal.cevap(Modal.secim("M1"));
        tikla(act, 0, R.id.txtMasrafMerkezi);
        Modal.cevap(Modal.secim("02"));
        tikla(act, 0, R.id.txtMasraf);
        Modal.cevap(Modal.yaz("Kasım", "Tamam"));
        tikla(act, 0, R.id.txtAciklama);
        // B02 is ID 4, centre M1 ID 1 and expense 02 ID 2, and the note is stored as typed.
        assertEquals("130 4 1 2 Kasım", TestOrtam.sorgu(strSorgu));
        assertEquals("Şube Banka", metin(TestOrtam.satir(act, R.id.lsvKalemler, 0), R.id.txtKasaBanka));

        // Back to cash: the device's cash box again
        Modal.cevap(Modal.secim("Nakit"));
        tikla(act, 0, R.id.txtOdemeTipi);
        // Nakit brings back payment type 110 and KarsiCariID 1, while the centre, expense and note
        // stay.
        assertEquals("110 1 1 2 Kasım", TestOrtam.sorgu(strSorgu));

        // Amount 0 and then the positive button on the confirmation delete the line.
        Modal.cevap(Modal.yaz("0", "Tamam"));
        Modal.cevap(Modal.buton(AlertDialog.BUTTON_POSITIVE));
        tikla(act, 0, R.id.txtTutar);
        assertEquals("", TestOrtam.islemler());
        assertEquals("0.00 TL", metin(act, R.id.txtToplam));
    }

    /** Without extras, without the device's cash box, or without accounts to choose, the screen closes. */
    @Test
    public void kasaVeyaCariYoksaKapanir() {
        assertTrue(Robolectric.buildActivity(ActMakbuz.class, new Intent("com.gardelor.pumamobilkasa.MAKBUZ")).setup().get().isFinishing());
        // CihazKasa is static, so its value is kept here and put back after the empty one, leaving
        // later tests unaffected.
        Cari kasa = OnBellek.CihazKasa;
        OnBellek.CihazKasa = new Cari();
        assertTrue(ac(IslemTip.Tahsilat, "C001").isFinishing());
        OnBellek.CihazKasa = kasa;

        // With these account types gone, the payment screen has nothing to choose from and closes.
        TestOrtam.sql("delete from Cari where Tip in (10,20,100)");
        assertTrue(ac(IslemTip.Odeme, null).isFinishing());
    }
}
