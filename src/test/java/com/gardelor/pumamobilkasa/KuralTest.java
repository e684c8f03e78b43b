/*
 * Calls the API classes and etc_tools directly, without screens, to pin the rules the screens rely
 * on. These cover the formatting and parsing of serial numbers, amounts and dates, and the checks
 * each save or delete of a receipt, expense, transfer or advance line makes. The line tests share
 * a pattern: a first save with an empty reference creates a reference that later saves reuse, and
 * saves that pair it with another type, date or account are refused. A delete renumbers the
 * remaining lines, and a row marked in Entegrasyon can no longer be changed. satirlar and referans
 * read each outcome straight from Islem.
 */
package com.gardelor.pumamobilkasa;

import static com.gardelor.pumamobilkasa.TestOrtam.kalem;
import static com.gardelor.pumamobilkasa.TestOrtam.makbuz;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.gardelor.pumamobilkasa.adp.AdpKodIsim;
import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.CariAPI;
import com.gardelor.pumamobilkasa.lib.DlgModal;
import com.gardelor.pumamobilkasa.lib.MakbuzAPI;
import com.gardelor.pumamobilkasa.lib.Masraf;
import com.gardelor.pumamobilkasa.lib.MasrafAPI;
import com.gardelor.pumamobilkasa.lib.OnBellek;
import com.gardelor.pumamobilkasa.lib.PersonelAPI;
import com.gardelor.pumamobilkasa.lib.VirmanAPI;
import com.gardelor.pumamobilkasa.lib.etc_tools;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.Date;

/** The rules that the screens rest on. */
public class KuralTest extends UygulamaTesti {

    private final Date bugun = etc_tools.Bugun();
    /**
     * One day earlier, since 86400000 ms is 24 hours.
     */
    private final Date dun = new Date(bugun.getTime() - 86400000L);

    private Cari cari(String kod) {
        // Loads a fixture account by its code through CariAPI.
        return CariAPI.Cari(app, kod);
    }

    private static String satirlar() {
        // Renders each row as its KalemNo and its amount, whichever side holds it.
        return TestOrtam.sorgu("select KalemNo,BorcTutar+AlacakTutar from Islem order by KalemNo");
    }

    private static String referans() {
        // With distinct, a single value means every row shares one reference.
        return TestOrtam.sorgu("select distinct Referans from Islem");
    }

    @Test
    public void seriNoFormat() {
        // Letters are upper-cased and padded with spaces to three places, other characters are
        // dropped, and the digits are zero-padded to nine: "ab-123" gives "AB 000000123". Four
        // letters, no digits or ten digits give an empty string.
        assertEquals("AB 000000123", etc_tools.SeriNoFormat("ab-123"));
        assertEquals("ÇĞŞ000000007", etc_tools.SeriNoFormat("çğş 7"));
        assertEquals("VA 000000005", etc_tools.SeriNoFormat("va5"));
        assertEquals("   000000001", etc_tools.SeriNoFormat("1"));
        assertEquals("", etc_tools.SeriNoFormat("ABCD1"));
        assertEquals("", etc_tools.SeriNoFormat("AB"));
        assertEquals("", etc_tools.SeriNoFormat("A1234567890"));
    }

    @Test
    public void sayiYuvarlamaVeOkuma() {
        // The asserts expect 1.25 to go down to 1.2 but 1.35 up to 1.4, and 0.1 + 0.2 to round to
        // exactly 0.3. With 0 digits the value comes back unchanged.
        assertEquals(1.2, etc_tools.RoundDouble(1.25, 1), 0);
        assertEquals(1.4, etc_tools.RoundDouble(1.35, 1), 0);
        assertEquals(0.3, etc_tools.RoundDouble(0.1 + 0.2, 2), 0);
        assertEquals(2.567, etc_tools.RoundDouble(2.567, 0), 0);
        // The comma is read as a thousands separator, so "1,5" gives 15. Text that is no number,
        // or null, gives 0.
        assertEquals(1234.5, etc_tools.ParseDouble("1,234.5"), 0);
        assertEquals(15, etc_tools.ParseDouble("1,5"), 0);
        assertEquals(0, etc_tools.ParseDouble("on"), 0);
        assertEquals(0, etc_tools.ParseDouble(null), 0);
        // The report adds to its formatted totals.
        assertEquals(12345.67, etc_tools.ParseDouble(etc_tools.FormatDouble(12345.67, 2)), 0);
    }

    @Test
    public void tarihSayiyaVeGeriCevrilir() {
        Calendar cal = Calendar.getInstance();
        cal.set(2026, Calendar.MARCH, 5, 14, 7, 9);
        cal.set(Calendar.MILLISECOND, 0);
        // A date is packed as the number yyyyMMddHHmmss, so later times give larger numbers, as
        // the next assert checks with dun.
        assertEquals(Long.valueOf(20260305140709L), etc_tools.DateToLong(cal.getTime()));
        assertEquals(cal.getTime(), etc_tools.LongToDate(20260305140709L));
        assertTrue(etc_tools.DateToLong(dun) < etc_tools.DateToLong(bugun));
        cal.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        // A number that is no full date, such as 12, comes back as 1 January 1900 at midnight. The
        // comparison goes through DateToLong, so only the fields down to seconds count.
        assertEquals(etc_tools.DateToLong(cal.getTime()), etc_tools.DateToLong(etc_tools.LongToDate(12L)));
    }

    /**
     * A reference must belong to the same type, date and account; deleting a line moves the later
     * ones up; a line that came from Entegrasyon is neither rewritten nor deleted.
     */
    @Test
    public void makbuzKurallari() {
        Cari musteri = cari("C001");
        assertTrue(MakbuzAPI.TahsilatKayit(app, bugun, musteri, makbuz(1, "", 10)));
        String ref = referans();
        // The reference starts with the type and the account's ID: 210 and 30 for C001, the same
        // pair the receipt rows show.
        assertTrue(ref.startsWith("210.30."));
        assertTrue(MakbuzAPI.TahsilatKayit(app, bugun, musteri, makbuz(2, ref, 20)));
        assertTrue(MakbuzAPI.TahsilatKayit(app, bugun, musteri, makbuz(3, ref, 30)));
        // Each refused save reuses ref with one thing changed: another account, TediyeKayit
        // instead of TahsilatKayit, or yesterday's date. P01 is refused last, even with a new
        // reference.
        assertFalse(MakbuzAPI.TahsilatKayit(app, bugun, cari("T001"), makbuz(4, ref, 5)));
        assertFalse(MakbuzAPI.TediyeKayit(app, bugun, musteri, makbuz(4, ref, 5)));
        assertFalse(MakbuzAPI.TahsilatKayit(app, dun, musteri, makbuz(4, ref, 5)));
        assertFalse(MakbuzAPI.TahsilatKayit(app, bugun, cari("P01"), makbuz(1, "", 5)));

        assertTrue(MakbuzAPI.TahsilatSil(app, bugun, musteri, makbuz(1, ref, 10)));
        assertEquals("1 20.0; 2 30.0", satirlar());
        // After the renumbering KalemNo 1 holds the 20, and only that row is marked.
        TestOrtam.sql("update Islem set Entegrasyon=1 where KalemNo=1");
        // Neither a rewrite with 99 nor a delete of the marked line goes through, and the rows
        // stay as they were.
        assertFalse(MakbuzAPI.TahsilatKayit(app, bugun, musteri, makbuz(1, ref, 99)));
        assertFalse(MakbuzAPI.TahsilatSil(app, bugun, musteri, makbuz(1, ref, 20)));
        assertEquals("1 20.0; 2 30.0", satirlar());
    }

    /** As for receipts, with the cash/bank account, the centre and the expense in the check. */
    @Test
    public void masrafKurallari() {
        Cari kasa = cari("K01");
        Masraf yakit = MasrafAPI.Masraf(app, "M1", "01");
        // An expense line carries its amount in kalem's fourth argument; the last refused save
        // below moves it to the third.
        assertTrue(MasrafAPI.IslemKayit(app, bugun, kasa, yakit, kalem(1, "", 0, 10)));
        String ref = referans();
        assertTrue(MasrafAPI.IslemKayit(app, bugun, kasa, yakit, kalem(2, ref, 0, 20)));
        // A different expense under the same centre, another account with the same reference, and
        // a C001 line are each refused.
        assertFalse(MasrafAPI.IslemKayit(app, bugun, kasa, MasrafAPI.Masraf(app, "M1", "02"), kalem(3, ref, 0, 5)));
        assertFalse(MasrafAPI.IslemKayit(app, bugun, cari("B01"), yakit, kalem(3, ref, 0, 5)));
        assertFalse(MasrafAPI.IslemKayit(app, bugun, cari("C001"), yakit, kalem(1, "", 0, 5)));
        assertFalse(MasrafAPI.IslemKayit(app, bugun, kasa, yakit, kalem(3, ref, 5, 0)));

        assertTrue(MasrafAPI.IslemSil(app, bugun, kasa, yakit, kalem(1, ref, 0, 10)));
        assertEquals("1 20.0", satirlar());
        // Every row is marked here, so the delete of the remaining line is refused.
        TestOrtam.sql("update Islem set Entegrasyon=1");
        assertFalse(MasrafAPI.IslemSil(app, bugun, kasa, yakit, kalem(1, ref, 0, 20)));
        assertEquals("1 20.0", satirlar());
    }

    /** Both sides must be different cash/bank accounts, and a reference keeps its two accounts. */
    @Test
    public void virmanKurallari() {
        Cari alan = cari("K02"), veren = cari("B01");
        // alan K02 comes first and veren B01 second; the reference then starts with 110 and K02's
        // ID 2.
        assertTrue(VirmanAPI.IslemKayit(app, bugun, alan, veren, kalem(1, "", 10, 0)));
        String ref = referans();
        assertTrue(ref.startsWith("110.2."));
        assertTrue(VirmanAPI.IslemKayit(app, bugun, alan, veren, kalem(2, ref, 20, 0)));
        assertTrue(VirmanAPI.IslemKayit(app, bugun, alan, veren, kalem(3, ref, 30, 0)));
        // Swapping the two accounts, changing the date, using one account on both sides, a C001
        // side, or an amount in the fourth argument are each refused.
        assertFalse(VirmanAPI.IslemKayit(app, bugun, veren, alan, kalem(4, ref, 5, 0)));
        assertFalse(VirmanAPI.IslemKayit(app, dun, alan, veren, kalem(4, ref, 5, 0)));
        assertFalse(VirmanAPI.IslemKayit(app, bugun, alan, alan, kalem(1, "", 5, 0)));
        assertFalse(VirmanAPI.IslemKayit(app, bugun, alan, cari("C001"), kalem(1, "", 5, 0)));
        assertFalse(VirmanAPI.IslemKayit(app, bugun, alan, veren, kalem(4, ref, 0, 5)));
        // The list is read for one ordered pair of accounts, so the swapped pair finds none.
        assertEquals(3, VirmanAPI.IslemListe(app, bugun, alan, veren).size());
        assertEquals(0, VirmanAPI.IslemListe(app, bugun, veren, alan).size());

        assertTrue(VirmanAPI.IslemSil(app, bugun, alan, veren, kalem(1, ref, 10, 0)));
        assertEquals("1 20.0; 2 30.0", satirlar());
        // The marked row is KalemNo 2, which holds 30 after the renumbering.
        TestOrtam.sql("update Islem set Entegrasyon=1 where KalemNo=2");
        assertFalse(VirmanAPI.IslemKayit(app, bugun, alan, veren, kalem(2, ref, 99, 0)));
        assertFalse(VirmanAPI.IslemSil(app, bugun, alan, veren, kalem(2, ref, 30, 0)));
        assertEquals("1 20.0; 2 30.0", satirlar());
    }

    /** Advances go to Personel and Surucu accounts only, and need the device's cash box. */
    @Test
    public void personelAvansKurallari() {
        Cari personel = cari("P01");
        // P01 takes the first line, and the reference then binds later lines to P01, so S01 with
        // it is refused.
        assertTrue(PersonelAPI.AvansKayit(app, bugun, personel, kalem(1, "", 10, 0)));
        String ref = referans();
        assertTrue(PersonelAPI.AvansKayit(app, bugun, personel, kalem(2, ref, 20, 0)));
        assertFalse(PersonelAPI.AvansKayit(app, bugun, cari("S01"), kalem(3, ref, 5, 0)));
        assertFalse(PersonelAPI.AvansKayit(app, bugun, cari("C001"), kalem(1, "", 5, 0)));
        // CariID 50 for P01 and KarsiCariID 1 on both rows, with the amount on the debit side.
        assertEquals("410 50 1 10.0 0.0; 410 50 1 20.0 0.0", TestOrtam.islemler());

        // With an empty Cari in the static OnBellek.CihazKasa, saving, listing and deleting all
        // fail. OnBellek.Yukle(app) then loads it again so the last delete can pass.
        OnBellek.CihazKasa = new Cari();
        assertFalse(PersonelAPI.AvansKayit(app, bugun, personel, kalem(3, ref, 5, 0)));
        assertEquals(0, PersonelAPI.AvansListe(app, bugun, personel).size());
        assertFalse(PersonelAPI.AvansSil(app, bugun, personel, kalem(1, ref, 10, 0)));
        OnBellek.Yukle(app);

        assertTrue(PersonelAPI.AvansSil(app, bugun, personel, kalem(1, ref, 10, 0)));
        assertEquals("1 20.0", satirlar());
    }

    /** A choice list keeps its own rows when another is built. */
    @Test
    public void secimListeleriAyriKalir() {
        // The first query yields 4 rows with K02 at index 3 in Kod order. Building the second
        // adapter must not change them, which getItem and getOpject both check.
        AdpKodIsim kasaBanka = new AdpKodIsim(app, 0, CariAPI.CariListe(app, "Tip=70 or Tip=80", "Kod"));
        new AdpKodIsim(app, 0, CariAPI.CariListe(app, "Tip=90", "Kod"));
        assertEquals(4, kasaBanka.getCount());
        assertEquals("K02", kasaBanka.getItem(3));
        assertEquals("K02", kasaBanka.getOpject(3).Kod);
    }

    /** The dialog kinds that no screen uses yet return what was chosen. */
    @Test
    public void digerDlgModalTurleri() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        Modal.cevap(Modal.yaz("ab 12", "Tamam"));
        // "ab 12" with Tamam comes back formatted as SeriNoFormat does; with Kapat the given value
        // comes back untouched.
        assertEquals("AB 000000012", DlgModal.SeriNo(act, "Seri No", ""));
        Modal.cevap(Modal.yaz("ab 12", "Kapat"));
        assertEquals("XY 000000001", DlgModal.SeriNo(act, "Seri No", "XY 000000001"));
        // For both yes/no dialogs the positive button gives false and the negative gives true.
        Modal.cevap(Modal.buton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(DlgModal.BorcAlacak(act, "Bakiye"));
        Modal.cevap(Modal.buton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(DlgModal.BorcAlacak(act, "Bakiye"));
        Modal.cevap(Modal.buton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(DlgModal.GirisCikis(act, "Hareket"));
        Modal.cevap(Modal.buton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(DlgModal.GirisCikis(act, "Hareket"));
    }
}
