/*
 * Exercises the app's data link against a KasaSunucu that each test starts on the TestOrtam.VERI
 * data set and that kapat stops afterwards: a full reset from the VERI screen, the update that
 * uploads unsent Islem rows and downloads balances, balance refreshes from several screens, and
 * the statement download with its drill-down. Outcomes are checked through screen texts and
 * through SQL results read with TestOrtam.sorgu. veriVeSunucu puts the app in the state it has
 * after a first reset. sunucuDegistir swaps in a server that gives custom answers, and mesaj
 * captures the text of the error dialog that a failed call opens.
 */
package com.gardelor.pumamobilkasa;

import static com.gardelor.pumamobilkasa.TestOrtam.makbuz;
import static com.gardelor.pumamobilkasa.TestOrtam.metin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelor.pumamobilkasa.lib.CariAPI;
import com.gardelor.pumamobilkasa.lib.DBLocal;
import com.gardelor.pumamobilkasa.lib.Entegrasyon;
import com.gardelor.pumamobilkasa.lib.MakbuzAPI;
import com.gardelor.pumamobilkasa.lib.OnBellek;
import com.gardelor.pumamobilkasa.lib.Parametre;
import com.gardelor.pumamobilkasa.lib.etc_tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import sunucu.KasaSunucu;

/** The data link: reset, update, balance and statement, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EntegrasyonTest {

    private Application app;
    /**
     * Reassigned by sunucuDegistir, so kapat always stops whichever server is current at the end
     * of the test.
     */
    private KasaSunucu sunucu;

    @Before
    public void hazirla() throws Exception {
        app = TestOrtam.uygulama();
        // A fresh server for each test, serving the data set in TestOrtam.VERI, so no test sees
        // another test's uploads.
        sunucu = new KasaSunucu(TestOrtam.VERI);
        sunucu.baslat();
    }

    @After
    public void kapat() throws Throwable {
        sunucu.durdur();
        Modal.kontrol();
    }

    /** The data set loaded, and the app pointed at the stand-in, as after a first reset. */
    private void veriVeSunucu() throws Exception {
        TestOrtam.veriYukle();
        SQLiteDatabase db = new DBLocal(app).getWritableDatabase();
        Parametre prm = new Parametre("veri.sunucu");
        prm.setDeger("127.0.0.1");
        prm.Save(db);
        db.close();
        OnBellek.Yukle(app);
    }

    private static ActVeri veriEkrani(boolean sifir) {
        // True opens the screen in the form used for a reset, where btnVeriGuncelle is disabled;
        // the update tests pass false.
        Intent intent = new Intent("com.gardelor.pumamobilkasa.VERI").putExtra("veri.sifir", sifir);
        return Robolectric.buildActivity(ActVeri.class, intent).setup().get();
    }

    /** Answers the error message of a failed call, keeping its text. */
    private static StringBuilder mesaj() {
        // Call this before the click that opens the dialog. The handler appends the dialog's
        // message text and presses its positive button, and the caller reads the builder after the
        // click.
        StringBuilder sb = new StringBuilder();
        Modal.cevap(dlg -> {
            sb.append(((TextView) shadowOf((AlertDialog) dlg).getView()).getText());
            Modal.buton(AlertDialog.BUTTON_POSITIVE).accept(dlg);
        });
        return sb;
    }

    private static String tablolar() {
        // The counts of Cari, CariOzelBilgi, Masraf and Parametre from one query, joined by
        // spaces, for example "0 0 0 0" on an empty database.
        return TestOrtam.sorgu("select (select count(*) from Cari),(select count(*) from CariOzelBilgi),"
                + "(select count(*) from Masraf),(select count(*) from Parametre)");
    }

    /** The reset fills the tables, keeps the address and closes; the next start opens MAIN. */
    @Test
    public void veriSifirlaSunucudanDoldurur() throws Exception {
        ActVeri act = veriEkrani(true);
        assertFalse(act.findViewById(R.id.btnVeriGuncelle).isEnabled());

        // An empty address does nothing.
        act.findViewById(R.id.btnVeriSifirla).performClick();
        assertFalse(act.isFinishing());
        assertEquals("0 0 0 0", tablolar());

        ((EditText) act.findViewById(R.id.edtSunucu)).setText(" 127.0.0.1 ");
        act.findViewById(R.id.btnVeriSifirla).performClick();
        assertTrue(act.isFinishing());
        assertEquals("9 3 3 5", tablolar());
        assertEquals("127.0.0.1", TestOrtam.sorgu("select Deger from Parametre where Kod='veri.sunucu'"));
        // SplashTest.baslat starts the app again from the splash and returns the intent that it
        // opens.
        assertEquals("com.gardelor.pumamobilkasa.MAIN", SplashTest.baslat(app).getAction());
    }

    /** With no server listening the message shows and the old address stays. */
    @Test
    public void sunucuYoksaHataGosterir() throws Exception {
        veriVeSunucu();
        // Stopped after veriVeSunucu has stored a valid address, so the reset below has nothing to
        // connect to.
        sunucu.durdur();
        ActVeri act = veriEkrani(true);
        ((EditText) act.findViewById(R.id.edtSunucu)).setText("127.0.0.2");
        StringBuilder strMesaj = mesaj();
        act.findViewById(R.id.btnVeriSifirla).performClick();
        assertFalse(act.isFinishing());
        assertFalse(strMesaj.toString().isEmpty());
        assertEquals("127.0.0.1", OnBellek.Sunucu);
        assertEquals("127.0.0.1", TestOrtam.sorgu("select Deger from Parametre where Kod='veri.sunucu'"));
    }

    /**
     * The update sends the unsent records, marks them, drops the month-old ones and
     * downloads the balances that now hold them; a refused upload shows its message.
     */
    @Test
    public void veriGuncelleGonderirVeIndirir() throws Exception {
        veriVeSunucu();
        // 40 days back in milliseconds, so once this receipt is sent it is old enough to be
        // dropped.
        Date eski = new Date(etc_tools.Bugun().getTime() - 40 * 86400000L);
        for (Date tarih : new Date[]{etc_tools.Bugun(), eski}) {
            MakbuzAPI.TahsilatKayit(app, tarih, CariAPI.Cari(app, "C001"), makbuz(1, "", 100));
        }
        assertEquals("125.00 TL (B)", CariAPI.BakiyeYazi(app, CariAPI.Cari(app, "C001")));

        // A record on an account the server does not know: the whole upload is refused.
        TestOrtam.sql("insert into Cari (ID,Kod,Tip,KisaUnvan,Yetkili,Adres,Ilce,Il,PostaKodu,UlkeKodu,Telefon,Faks,GSM,EPosta) "
                + "values (77,'Y01',100,'Yerel Cari','','','','','','','','','','')");
        // ID 77 exists only in the local table, so the server refuses the upload that carries this
        // record.
        MakbuzAPI.TahsilatKayit(app, etc_tools.Bugun(), CariAPI.Cari(app, "Y01"), makbuz(1, "", 5));
        StringBuilder strMesaj = mesaj();
        veriEkrani(false).findViewById(R.id.btnVeriGuncelle).performClick();
        assertEquals("Entegrasyon kaydı oluşturulamadı.", strMesaj.toString());
        // Nothing was marked: the two C001 receipts and the Y01 receipt are all still unsent.
        assertEquals("3", TestOrtam.sorgu("select count(*) from Islem where Entegrasyon=0"));

        // With the unknown account's row removed, the same upload can succeed.
        TestOrtam.sql("delete from Islem where CariID=77");
        ActVeri act = veriEkrani(false);
        act.findViewById(R.id.btnVeriGuncelle).performClick();
        assertTrue(act.isFinishing());
        // Only one Islem row remains: today's receipt, marked as sent with 1. The 40-day-old
        // receipt was deleted once it was sent.
        assertEquals("1 " + etc_tools.DateToLong(etc_tools.Bugun()), TestOrtam.sorgu("select Entegrasyon,IslemTarih from Islem"));
        // The server's balance now holds both receipts: 750 - 625.
        assertEquals("125.00 TL (B)", CariAPI.BakiyeYazi(app, CariAPI.Cari(app, "C001")));
        // 750 debit less 625 credit leaves 125 on the debit side, the figure BakiyeYazi shows
        // above.
        assertEquals("750.0 625.0", TestOrtam.sorgu("select ToplamBorc,ToplamAlacak from CariDurum where CariID=30"));

        // A receipt saved while the upload is on its way stays unsent for the next update.
        MakbuzAPI.TahsilatKayit(app, etc_tools.Bugun(), CariAPI.Cari(app, "C001"), makbuz(1, "", 10));
        // The old server is kept in a local because sunucuDegistir reassigns the field; the
        // replacement hands each request on to it after running the hook.
        KasaSunucu asil = sunucu;
        sunucuDegistir(istek -> {
            // Runs while the upload request is being answered, so this receipt is saved after the
            // records to send were gathered.
            if (istek.contains(">pumaMobilKasa_Kayit ")) {
                MakbuzAPI.TahsilatKayit(app, etc_tools.Bugun(), CariAPI.Cari(app, "C001"), makbuz(1, "", 20));
            }
            return asil.cevap(istek);
        });
        veriEkrani(false).findViewById(R.id.btnVeriGuncelle).performClick();
        // Only the 20 receipt is still unsent: the 10 was sent and marked, and the marking did not
        // sweep up the row saved during the upload.
        assertEquals("20.0", TestOrtam.sorgu("select AlacakTutar from Islem where Entegrasyon=0"));
    }

    /** Puts a server that answers through cevap in place of the stand-in. */
    private void sunucuDegistir(Function<String, List<String>> cevap) throws Exception {
        // The running server is stopped before its replacement starts. kapat then stops the
        // replacement through the same field.
        sunucu.durdur();
        sunucu = new KasaSunucu(TestOrtam.VERI) {
            @Override
            public synchronized List<String> cevap(String istek) {
                // Every request goes to the given function instead of the data set.
                return cevap.apply(istek);
            }
        };
        sunucu.baslat();
    }

    /** Balance and statement: an empty number in the server's answer is a failed call, not a crash. */
    @Test
    public void bosSayiHataDoner() throws Exception {
        veriVeSunucu();
        // Every request gets this single line, in which ToplamBorc and DonemBasiBakiye are empty
        // strings.
        sunucuDegistir(istek -> Collections.singletonList("+Tamam : {\"GuncellemeZamani\":\"2026-12-01 10:00:00\","
                + "\"ToplamBorc\":\"\",\"ToplamAlacak\":\"0\",\"DonemBasi\":\"2026-11-01\",\"DonemBasiBakiye\":\"\","
                + "\"DonemSonu\":\"2026-12-01\",\"DonemSonuBakiye\":\"0\",\"Ekstre\":\"\",\"StokKalem\":\"\"}"));
        // Both calls must return false rather than throw on the empty numbers.
        assertFalse(Entegrasyon.CariBakiye(app, 30));
        assertFalse(Entegrasyon.CariEkstre(app, 30, false));
    }

    /** Tapping the balance on MAIN asks the server; an unknown account shows the message. */
    @Test
    public void bakiyeSunucudanGuncellenir() throws Exception {
        veriVeSunucu();
        // The balances are zeroed so that the value shown can change only through the server.
        TestOrtam.sql("update CariDurum set ToplamBorc=0, ToplamAlacak=0");
        ActMain act = TestOrtam.anaEkran();
        // The search opens a choice dialog, and Modal answers it with C001.
        Modal.cevap(Modal.secim("C001"));
        ((EditText) act.findViewById(R.id.edtCariAra)).setText("C001");
        act.findViewById(R.id.btnCariAra).performClick();
        assertEquals("0.00 TL", metin(act, R.id.txtCariBakiye));
        act.findViewById(R.id.txtCariBakiye).performClick();
        // From the server's 750 debit and 425 credit: 750 - 425 = 325 on the debit side, now also
        // stored in CariDurum.
        assertEquals("325.00 TL (B)", metin(act, R.id.txtCariBakiye));
        assertEquals("750.0 425.0", TestOrtam.sorgu("select ToplamBorc,ToplamAlacak from CariDurum where CariID=30"));

        // The account's ID becomes 77, which the server does not know, so the refresh below fails
        // with a message.
        TestOrtam.sql("update Cari set ID=77 where Kod='C001'");
        Modal.cevap(Modal.secim("C001"));
        act.findViewById(R.id.btnCariAra).performClick();
        StringBuilder strMesaj = mesaj();
        act.findViewById(R.id.txtCariBakiye).performClick();
        assertEquals("Güncel bakiye bilgisi alınamadı.", strMesaj.toString());
    }

    /** The balance refresh from the other screens that show a balance. */
    @Test
    public void bakiyeDigerEkranlardanGuncellenir() throws Exception {
        veriVeSunucu();
        TestOrtam.sql("update CariDurum set ToplamBorc=0, ToplamAlacak=0");
        // Each screen is paired by index with the balance expected after its txtBakiye is tapped.
        Activity[] ekranlar = {
                Robolectric.buildActivity(ActMakbuz.class, new Intent().putExtra("secim.islem_tip", 210).putExtra("secim.cari_kod", "T001")).setup().get(),
                Robolectric.buildActivity(ActMasraf.class).setup().get(),
                Robolectric.buildActivity(ActPersonelAvans.class, new Intent().putExtra("secim.cari_kod", "P01")).setup().get()};
        String[] bakiyeler = {"700.00 TL (A)", "2,500.00 TL (B)", "0.00 TL"};
        for (int i = 0; i < ekranlar.length; i++) {
            ekranlar[i].findViewById(R.id.txtBakiye).performClick();
            assertEquals(bakiyeler[i], metin(ekranlar[i], R.id.txtBakiye));
        }
    }

    /**
     * The statement is downloaded with and without stock lines and summed by period; a
     * period opens its lines, and a line its stock items. A credit opening balance reads (A).
     */
    @Test
    public void cariEkstreIndirilirVeDokulur() throws Exception {
        veriVeSunucu();
        ActRprCariEkstre ekstre = Robolectric.buildActivity(ActRprCariEkstre.class,
                new Intent().putExtra("secim.cari_kod", "C001")).setup().get();
        assertEquals("Yılmaz Market", metin(ekstre, R.id.txtBaslik));
        // The first download leaves out stock lines. After chkStokKalem is ticked, the second
        // download adds 3 stock rows and the statement stays at 5 rows, so the download replaces
        // rows rather than adding to them.
        ekstre.findViewById(R.id.btnGuncelle).performClick();
        assertEquals("5 0", TestOrtam.sorgu("select (select count(*) from CariEkstre),(select count(*) from CariEkstreStokKalem)"));
        ((CheckBox) ekstre.findViewById(R.id.chkStokKalem)).setChecked(true);
        ekstre.findViewById(R.id.btnGuncelle).performClick();
        assertEquals("5 3", TestOrtam.sorgu("select (select count(*) from CariEkstre),(select count(*) from CariEkstreStokKalem)"));
        // The shipment's return row is read before its invoice row; the sums stay net.
        TestOrtam.sql("update CariEkstre set rowid=rowid+1000, CHID=399 where CHID=302");
        // Both tables move to CHID 399 together, so the stock lines still belong to their moved
        // row.
        TestOrtam.sql("update CariEkstreStokKalem set CHID=399 where CHID=302");

        ListView lsvOzet = ekstre.findViewById(R.id.lsvRapor);
        String[] ozet = new String[lsvOzet.getCount()];
        for (int i = 0; i < ozet.length; i++) {
            android.view.View satir = TestOrtam.satir(ekstre, R.id.lsvRapor, i);
            ozet[i] = metin(satir, R.id.txtIslem) + "|" + metin(satir, R.id.txtTutar) + "|" + metin(satir, R.id.txtBakiye);
        }
        // Running balance: 300 debit plus 425 debit gives 725 debit, then 400 credit leaves 325
        // debit, which is also the period-end balance.
        assertEquals("[Dönem Başı||300.00 TL (B), Sevkiyat|425.00 TL (B)|725.00 TL (B), "
                + "Tahsilat|400.00 TL (A)|325.00 TL (B), Dönem Sonu||325.00 TL (B)]", java.util.Arrays.toString(ozet));

        // Position 1 is the Sevkiyat row. The click starts the detail screen, whose intent is
        // taken from the shadow application.
        lsvOzet.performItemClick(null, 1, 1);
        Intent intDokum = shadowOf(app).getNextStartedActivity();
        assertEquals("com.gardelor.pumamobilkasa.RPRCARIEKSTREDOKUM", intDokum.getAction());
        ActRprCariEkstreDokum dokum = Robolectric.buildActivity(ActRprCariEkstreDokum.class, intDokum).setup().get();
        ListView lsvDokum = dokum.findViewById(R.id.lsvRapor);
        assertEquals(1, lsvDokum.getCount());
        // 450 debit less 25 credit nets the 425 shown on the summary's Sevkiyat row.
        assertEquals("Borç : 450.00 TL   Alacak : 25.00 TL", metin(TestOrtam.satir(dokum, R.id.lsvRapor, 0), R.id.txtBorcAlacak));
        lsvDokum.performItemClick(null, 0, 0);
        // Clicking the line opens an alert dialog whose view is the list of that line's stock
        // items.
        ListView lsvKalem = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(2, lsvKalem.getCount());
        android.view.View ekmek = lsvKalem.getAdapter().getView(0, null, lsvKalem);
        assertEquals("Ekmek 90 AD 225.00 TL (B)", metin(ekmek, R.id.txtStok) + " " + metin(ekmek, R.id.txtMiktar) + " " + metin(ekmek, R.id.txtTutar));

        ActRprCariEkstre tedarikci = Robolectric.buildActivity(ActRprCariEkstre.class,
                new Intent().putExtra("secim.cari_kod", "T001")).setup().get();
        tedarikci.findViewById(R.id.btnGuncelle).performClick();
        // The supplier's period opens on the credit side; going from 1,200 credit to 700 credit at
        // row 2 means the row between moved the balance 500 toward debit.
        assertEquals("1,200.00 TL (A)", metin(TestOrtam.satir(tedarikci, R.id.lsvRapor, 0), R.id.txtBakiye));
        assertEquals("700.00 TL (A)", metin(TestOrtam.satir(tedarikci, R.id.lsvRapor, 2), R.id.txtBakiye));
        // A second statement detail leaves the first one's rows alone.
        ((ListView) tedarikci.findViewById(R.id.lsvRapor)).performItemClick(null, 1, 1);
        Robolectric.buildActivity(ActRprCariEkstreDokum.class, shadowOf(app).getNextStartedActivity()).setup();
        // Checked on the first detail screen's list after the second detail screen has been built.
        assertEquals(1, lsvDokum.getCount());
        assertEquals("Borç : 450.00 TL   Alacak : 25.00 TL", metin(TestOrtam.satir(dokum, R.id.lsvRapor, 0), R.id.txtBorcAlacak));
    }
}
