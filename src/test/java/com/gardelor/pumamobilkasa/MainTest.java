/*
 * Tests ActMain under Robolectric, starting with the password dialog it shows on start. It then
 * covers the account search and summary list, and the account card dialog with its dial and mail
 * buttons. Dialogs are answered by queuing Modal.cevap before the action that opens them. Started
 * activities are read from the shadow application, and stored settings through Parametre. acik
 * reads the four operation buttons as a string of 1s and 0s, so one assert covers which of them
 * the chosen account enables.
 */
package com.gardelor.pumamobilkasa;

import static com.gardelor.pumamobilkasa.TestOrtam.metin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.gardelor.pumamobilkasa.lib.DBLocal;
import com.gardelor.pumamobilkasa.lib.Parametre;
import com.gardelor.pumamobilkasa.lib.etc_tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** MAIN: the password, the account search and the account card. */
public class MainTest extends UygulamaTesti {

    private String parametre(String kod) {
        // Reads one parameter row by its code from the local database.
        return new Parametre(new DBLocal(app).getReadableDatabase(), kod).getDeger();
    }

    /** Types a filter and presses the search button. */
    private static void ara(ActMain act, String filtre) {
        ((EditText) act.findViewById(R.id.edtCariAra)).setText(filtre);
        // The account is then picked through the choice answer the caller queued beforehand.
        act.findViewById(R.id.btnCariAra).performClick();
    }

    private static String acik(ActMain act) {
        String strAcik = "";
        // The order is collection, payment, statement, advance: "1110" enables the first three,
        // and "0001" only the advance.
        for (int id : new int[]{R.id.btnTahsilat, R.id.btnOdeme, R.id.btnCariEkstre, R.id.btnPersonelAvans}) {
            strAcik += act.findViewById(id).isEnabled() ? "1" : "0";
        }
        return strAcik;
    }

    /** The stored password keeps MAIN open and stores the "remember" choice. */
    @Test
    public void dogruSifreAnaEkraniAcikTutar() {
        // One answer does both: it ticks the dialog's CheckBox, found in its view tree by
        // Modal.bul, then types 1234 and presses Tamam.
        Modal.cevap(dlg -> {
            ((CheckBox) Modal.bul(dlg.getWindow().getDecorView(), CheckBox.class, null)).setChecked(true);
            Modal.yaz("1234", "Tamam").accept(dlg);
        });
        ActMain act = Robolectric.buildActivity(ActMain.class).setup().get();
        assertFalse(act.isFinishing());
        // With the box ticked the choice is stored as "1".
        assertEquals("1", parametre("pda.kullanici_hatirla"));
    }

    /** A wrong password, or none stored, closes MAIN. */
    @Test
    public void yanlisVeyaTanimsizSifreAnaEkraniKapatir() {
        Modal.cevap(Modal.yaz("4321", "Tamam"));
        assertTrue(Robolectric.buildActivity(ActMain.class).setup().get().isFinishing());
        // Without the tick it is stored as "0".
        assertEquals("0", parametre("pda.kullanici_hatirla"));

        // The latest dialog is kept so the next build can be shown to open no new one: with no
        // password stored, MAIN closes at once.
        Dialog sonDialog = ShadowDialog.getLatestDialog();
        TestOrtam.sql("delete from Parametre where Kod=?", "pda.kullanici_sifre");
        assertTrue(Robolectric.buildActivity(ActMain.class).setup().get().isFinishing());
        assertSame(sonDialog, ShadowDialog.getLatestDialog());
    }

    /**
     * A typed filter finds accounts by name or code; the account's name, balance and
     * per-reference summary show, and the buttons follow its type. A quote in the filter finds
     * nothing and changes nothing.
     */
    @Test
    public void filtreIleCariSecilirVeOzetiGorunur() {
        // Today's date and the current time, shared by both inserted rows.
        Object[] satir = {etc_tools.DateToLong(etc_tools.Bugun()), etc_tools.DateToLong(etc_tools.Simdi())};
        for (int kalem = 1; kalem <= 2; kalem++) {
            // Two unsent collection lines for CariID 30 under the one reference R1, with 50 and
            // 100 on the credit side, 150 in all.
            TestOrtam.sql("insert into Islem (Referans,Entegrasyon,IslemTip,IslemTarih,IslemZaman,CariID,KarsiCariID,"
                    + "MasrafMerkeziID,MasrafID,KalemNo,BorcTutar,AlacakTutar,OdemeTipi,Aciklama) "
                    + "values ('R1',0,210,?,?,30,1,0,0,?,0,?,110,'')", satir[0], satir[1], kalem, 50.0 * kalem);
        }
        ActMain act = TestOrtam.anaEkran();
        // No account is chosen yet, so all four buttons are off.
        assertEquals("0000", acik(act));

        Modal.cevap(Modal.secim("C001"));
        ara(act, "Market");
        assertEquals("Yılmaz Market", metin(act, R.id.txtCariUnvan));
        // 750 - 425 on the server, less 150 not yet sent
        assertEquals("175.00 TL (B)", metin(act, R.id.txtCariBakiye));
        assertEquals("1110", acik(act));
        View ozet = TestOrtam.satir(act, R.id.lsvCariIslemOzet, 0);
        // The two lines share R1 and so sum into one summary row of 150.00 TL.
        assertEquals(1, ((ListView) act.findViewById(R.id.lsvCariIslemOzet)).getCount());
        assertEquals(new java.text.SimpleDateFormat("dd.MM.yyyy").format(etc_tools.Bugun()), metin(ozet, R.id.txtTarih));
        assertEquals("Tahsilat", metin(ozet, R.id.txtTip));
        assertEquals("150.00 TL", metin(ozet, R.id.txtTutar));

        Modal.cevap(Modal.secim("T001"));
        // The filter T00 finds T001 by its code, where Market found C001 by its name.
        ara(act, "T00");
        assertEquals("Anadolu Gıda", metin(act, R.id.txtCariUnvan));
        assertEquals("700.00 TL (A)", metin(act, R.id.txtCariBakiye));

        // No choice is queued here, and the shown account must stay as it was.
        ara(act, "Yılmaz'");
        assertEquals("Anadolu Gıda", metin(act, R.id.txtCariUnvan));
    }

    /** An empty filter asks Cari or Personel; a staff account enables only the advance. */
    @Test
    public void bosFiltreAramaTipiSorar() {
        ActMain act = TestOrtam.anaEkran();
        Modal.cevap(dlg -> {
            // The first dialog asks for the search type and takes Personel.
            assertEquals("Arama Tipi", shadowOf(dlg).getTitle());
            Modal.secim("Personel").accept(dlg);
        });
        Modal.cevap(dlg -> {
            ListView lsv = (ListView) shadowOf((AlertDialog) dlg).getView();
            // The staff list starts with an empty row, then S01 and P01.
            assertEquals("[, S01, P01]", java.util.Arrays.toString(new Object[]{lsv.getItemAtPosition(0), lsv.getItemAtPosition(1), lsv.getItemAtPosition(2)}));
            Modal.secim("P01").accept(dlg);
        });
        ara(act, "");
        assertEquals("Ayşe Kaya", metin(act, R.id.txtCariUnvan));
        assertEquals("0001", acik(act));
    }

    /** MAIN with C001 chosen, and its card opened. */
    private static Dialog kart() {
        // Searches C001 by its code with the choice queued, then clicks the name so the latest
        // dialog is the card.
        ActMain act = TestOrtam.anaEkran();
        Modal.cevap(Modal.secim("C001"));
        ara(act, "C001");
        act.findViewById(R.id.txtCariUnvan).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** A number too short to format is dialled as it stands. */
    @Test
    public void kisaTelefonOldugunGibiAranir() {
        // With only one number, and one too short to format, no choice list opens and the dial
        // intent carries it unchanged.
        TestOrtam.sql("update Cari set Telefon='5', GSM='', Faks='' where Kod='C001'");
        kart().findViewById(R.id.btnTelefon).performClick();
        assertEquals("tel:5", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** The account card shows the account, and its buttons dial and write. */
    @Test
    public void cariKartiGosterirArarVeYazar() {
        Dialog kart = kart();
        assertTrue(kart instanceof DlgCariBilgi);
        assertEquals("Yılmaz Market", ((android.widget.TextView) kart.findViewById(R.id.txtCariKisaUnvan)).getText().toString());
        assertEquals("Cari", ((android.widget.TextView) kart.findViewById(R.id.txtCariTip)).getText().toString());
        assertEquals("Türkiye", ((android.widget.TextView) kart.findViewById(R.id.txtCariUlke)).getText().toString());
        assertEquals("Teslimat sabah 9'dan önce\nPazar kapalı", ((android.widget.TextView) kart.findViewById(R.id.txtCariOzelBilgi)).getText().toString());

        // Two phone numbers and a fax: the number is chosen from a list.
        Modal.cevap(Modal.sira(1));
        // The queued sira(1) picks the second entry of the number list.
        kart.findViewById(R.id.btnTelefon).performClick();
        Intent arama = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, arama.getAction());
        // Non-digits are stripped before comparing, so how the number is formatted does not
        // matter.
        assertEquals("02125551235", arama.getData().getSchemeSpecificPart().replaceAll("[^0-9]", ""));

        kart.findViewById(R.id.btnEPosta).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, so the SENDTO intent is read
        // from there.
        Intent posta = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, posta.getAction());
        assertEquals("mailto:ali@yilmazmarket.example", posta.getDataString());

        // Without a mail program the card says so.
        shadowOf(app).checkActivities(true);
        // Once checkActivities is on, starting an intent with no matching activity fails. The card
        // must then show this message instead, which the answer closes with the positive button.
        Modal.cevap(dlg -> {
            assertEquals("Kurulu E-Posta programı bulunamadı.", ((android.widget.TextView) shadowOf((AlertDialog) dlg).getView()).getText().toString());
            Modal.buton(AlertDialog.BUTTON_POSITIVE).accept(dlg);
        });
        kart.findViewById(R.id.btnEPosta).performClick();
    }
}
