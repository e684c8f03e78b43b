/*
 * Drives the expense, transfer and advance screens, and the receipt screen's account choice, under
 * Robolectric. Each dialog answer is queued with Modal.cevap before the click that opens the
 * dialog. The helpers sec, tutar and secilmez wrap that pattern, and satirSayisi counts the line
 * list, whose extra blank row takes new amounts. Results are read back both from the views and
 * from the Islem table through TestOrtam, so each test checks what the screen shows as well as
 * what it saved.
 */
package com.gardelor.pumamobilkasa;

import static com.gardelor.pumamobilkasa.TestOrtam.metin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The expense, transfer and advance screens; account choice also on receipts. */
public class KalemEkranTest extends UygulamaTesti {

    /**
     * Queues the choice of the row with the given code, then clicks the field so its choice dialog
     * takes that answer.
     */
    private static void sec(Activity act, int id, String kod) {
        Modal.cevap(Modal.secim(kod));
        act.findViewById(id).performClick();
    }

    /** Enters an amount on a line; 0 on a saved line deletes it after "Evet". */
    private static void tutar(Activity act, int sira, String tutar) {
        // The text answer is queued first. For "0" a second answer presses the positive button of
        // the confirmation that follows, so both are ready before the click on row sira.
        Modal.cevap(Modal.yaz(tutar, "Tamam"));
        if (tutar.equals("0")) {
            Modal.cevap(Modal.buton(AlertDialog.BUTTON_POSITIVE));
        }
        TestOrtam.satir(act, R.id.lsvKalemler, sira).findViewById(R.id.txtTutar).performClick();
    }

    /**
     * The count includes the blank row for a new line: the transfer screen shows 1 with no saved
     * line and 2 after one save.
     */
    private static int satirSayisi(Activity act) {
        return ((ListView) act.findViewById(R.id.lsvKalemler)).getCount();
    }

    /** An expense line for the chosen cash/bank account, centre and expense, on the chosen date. */
    @Test
    public void masrafKalemiSecilenlerleKaydedilir() {
        // A fresh screen starts with its defaults, which the asserts below pin before anything is
        // chosen.
        ActMasraf act = Robolectric.buildActivity(ActMasraf.class).setup().get();
        assertEquals("Merkez Kasa", metin(act, R.id.txtKasaBanka));
        assertEquals("Yakıt", metin(act, R.id.txtMasraf));

        sec(act, R.id.txtKasaBanka, "B01");
        // Choosing expense 02 under the default centre shows Yemek.
        sec(act, R.id.txtMasraf, "02");
        assertEquals("Yemek", metin(act, R.id.txtMasraf));
        // A new centre starts at its first expense.
        sec(act, R.id.txtMasrafMerkezi, "M2");
        assertEquals("Kira", metin(act, R.id.txtMasraf));
        // The month is zero-based as in Calendar, so 2026, 11, 1 is stored below as
        // 20261201000000.
        Modal.cevap(Modal.tarih(2026, 11, 1));
        act.findViewById(R.id.txtTarih).performClick();

        tutar(act, 0, "75");
        assertEquals("75.00 TL", metin(act, R.id.txtToplam));
        assertEquals("75.00 TL (A)", metin(act, R.id.txtBakiye));
        // Reading the row: type 320, CariID 3 for B01, no counter account, the 75 on the credit
        // side, centre ID 2 for M2, expense ID 3 for Kira, and the chosen date at midnight.
        assertEquals("320 3 0 0.0 75.0 2 3 20261201000000",
                TestOrtam.sorgu("select IslemTip,CariID,KarsiCariID,BorcTutar,AlacakTutar,MasrafMerkeziID,MasrafID,IslemTarih from Islem"));
    }

    /** With no expense centre, MASRAF as MAIN opens it closes and throws nothing. */
    @Test
    public void masrafMerkeziYoksaEkranKapanir() {
        // Emptying Masraf leaves no expense centre to choose from.
        TestOrtam.sql("delete from Masraf");
        TestOrtam.anaEkran().findViewById(R.id.btnMasraf).performClick();
        // The screen must be started by this action, so the intent is taken from the started
        // activities and handed to the build.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.gardelor.pumamobilkasa.MASRAF", intent.getAction());
        assertTrue(Robolectric.buildActivity(ActMasraf.class, intent).setup().get().isFinishing());
    }

    /** On the line screens an account listed without an ID is not taken; the screen keeps its account. */
    @Test
    public void kimliksizCariSecilmez() {
        // Each pair is a code and a Tip. Every row is inserted with ID 0, one for each kind of
        // account field tested below.
        String[][] cariler = {{"B09", "80"}, {"P09", "90"}, {"C09", "100"}};
        for (String[] cari : cariler) {
            TestOrtam.sql("insert into Cari (ID,Kod,Tip,KisaUnvan,Yetkili,Adres,Ilce,Il,PostaKodu,UlkeKodu,Telefon,Faks,GSM,EPosta) "
                    + "values (0,?,?,'Kimliksiz','','','','','','','','','','')", cari[0], cari[1]);
        }
        secilmez(Robolectric.buildActivity(ActMasraf.class).setup().get(), R.id.txtKasaBanka, "B09");
        ActVirman virman = Robolectric.buildActivity(ActVirman.class).setup().get();
        secilmez(virman, R.id.txtCariBorc, "B09");
        secilmez(virman, R.id.txtCariAlacak, "B09");
        secilmez(Robolectric.buildActivity(ActPersonelAvans.class).setup().get(), R.id.txtPersonel, "P09");
        // The receipt screen needs the type extra to open at all; 210 is the value the receipt
        // tests use for Tahsilat.
        secilmez(Robolectric.buildActivity(ActMakbuz.class, new Intent().putExtra("secim.islem_tip", 210)).setup().get(), R.id.txtCari, "C09");
    }

    /** On the line screens a row view reused for a line already sent keeps no click of the line it showed. */
    @Test
    public void gonderilmisSatirTiklanmaz() {
        ActVirman virman = Robolectric.buildActivity(ActVirman.class).setup().get();
        // The debit side is set to K02 so that choosing K01 on the credit side below gives two
        // different accounts, which a transfer needs.
        sec(virman, R.id.txtCariBorc, "K02");
        ActPersonelAvans avans = Robolectric.buildActivity(ActPersonelAvans.class).setup().get();
        Activity[] ekranlar = {Robolectric.buildActivity(ActMasraf.class).setup().get(), virman, avans,
                Robolectric.buildActivity(ActMakbuz.class, new Intent().putExtra("secim.islem_tip", 210)).setup().get()};
        int[] secimler = {R.id.txtKasaBanka, R.id.txtCariAlacak, R.id.txtPersonel, R.id.txtCari};
        String[] kodlar = {"K01", "K01", "S01", "C001"};
        int[] alanlar = {R.id.txtTutar, R.id.txtOdemeTipi, R.id.txtKasaBanka, R.id.txtMasrafMerkezi, R.id.txtMasraf, R.id.txtAciklama};
        for (int i = 0; i < ekranlar.length; i++) {
            sec(ekranlar[i], secimler[i], kodlar[i]);
            tutar(ekranlar[i], 0, "10");
            // This marks rows left by earlier screens too, which leaves each screen's own line
            // sent as the check needs.
            TestOrtam.sql("update Islem set Entegrasyon=1");
            sec(ekranlar[i], secimler[i], kodlar[i]);
            ListView lsv = ekranlar[i].findViewById(R.id.lsvKalemler);
            // Position 1 is the blank row, whose view is built with click listeners; position 0
            // then reuses it as convertView.
            View satir = lsv.getAdapter().getView(1, null, lsv);
            lsv.getAdapter().getView(0, satir, lsv);
            for (int id : alanlar) {
                View alan = satir.findViewById(id);
                assertTrue(alan == null || !alan.hasOnClickListeners());
            }
        }
    }

    private static void secilmez(Activity act, int id, String kod) {
        // The field's text before the choice, which the choice must leave unchanged.
        String strOnce = metin(act, id);
        sec(act, id, kod);
        assertEquals(strOnce, metin(act, id));
    }

    /** A transfer between the two chosen accounts is saved, listed, totalled and deleted. */
    @Test
    public void virmanKalemiKaydedilirVeSilinir() {
        ActVirman act = Robolectric.buildActivity(ActVirman.class).setup().get();
        sec(act, R.id.txtCariBorc, "K02");
        // With only one side chosen no rows show, not even the blank one.
        assertEquals(0, satirSayisi(act));
        sec(act, R.id.txtCariAlacak, "K01");
        assertEquals(1, satirSayisi(act));

        tutar(act, 0, "200");
        // Type 110, CariID 2 for K02 with 200 on the debit side, and KarsiCariID 1 for K01.
        assertEquals("110 2 1 200.0 0.0", TestOrtam.islemler());
        assertEquals(2, satirSayisi(act));
        assertEquals("200.00 TL", metin(TestOrtam.satir(act, R.id.lsvKalemler, 0), R.id.txtTutar));
        assertEquals("200.00 TL", metin(act, R.id.txtToplam));

        // Amount 0 on a saved line asks for confirmation, answered inside tutar, and deletes the
        // row.
        tutar(act, 0, "0");
        assertEquals("", TestOrtam.islemler());
        assertEquals("0.00 TL", metin(act, R.id.txtToplam));
    }

    /** An advance for the chosen driver is paid from the device's cash box, listed and deleted. */
    @Test
    public void avansKalemiKaydedilirVeSilinir() {
        ActPersonelAvans act = Robolectric.buildActivity(ActPersonelAvans.class).setup().get();
        sec(act, R.id.txtPersonel, "S01");
        assertEquals("Mehmet Sürücü", metin(act, R.id.txtPersonel));

        tutar(act, 0, "50");
        // Type 410, CariID 40 for S01 with 50 on the debit side, and KarsiCariID 1.
        assertEquals("410 40 1 50.0 0.0", TestOrtam.islemler());
        assertEquals("50.00 TL", metin(TestOrtam.satir(act, R.id.lsvKalemler, 0), R.id.txtTutar));
        assertEquals("50.00 TL", metin(act, R.id.txtToplam));
        assertEquals("50.00 TL (B)", metin(act, R.id.txtBakiye));

        tutar(act, 0, "0");
        assertEquals("", TestOrtam.islemler());
        // Only the blank row remains after the delete.
        assertEquals(1, satirSayisi(act));
    }
}
