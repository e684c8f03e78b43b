/*
 * Saves one of each transaction kind for today (two receipts, an expense, a transfer and an
 * advance), then opens the transaction report and checks its rows in three layouts. satirlar reads
 * the HTML last loaded into the report's WebView and turns each table row into a pipe-joined
 * string, sorted so that the assertions do not depend on row order. Picking tomorrow as the start
 * date also checks that the screen swaps the two dates.
 */
package com.gardelor.pumamobilkasa;

import static com.gardelor.pumamobilkasa.TestOrtam.kalem;
import static com.gardelor.pumamobilkasa.TestOrtam.makbuz;
import static com.gardelor.pumamobilkasa.TestOrtam.metin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.RadioGroup;

import com.gardelor.pumamobilkasa.adp.DatMakbuzKalem;
import com.gardelor.pumamobilkasa.lib.CariAPI;
import com.gardelor.pumamobilkasa.lib.MakbuzAPI;
import com.gardelor.pumamobilkasa.lib.MasrafAPI;
import com.gardelor.pumamobilkasa.lib.PersonelAPI;
import com.gardelor.pumamobilkasa.lib.VirmanAPI;
import com.gardelor.pumamobilkasa.lib.etc_tools;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The transaction report. */
public class IslemDokumTest extends UygulamaTesti {

    /** The report's rows, cells joined by "|", HTML character references decoded, sorted. */
    private static List<String> satirlar(ActIslemDokum act) {
        String strHTML = shadowOf((WebView) act.findViewById(R.id.webRapor)).getLastLoadDataWithBaseURL().data;
        // Numeric character references of the form &#NNN; are replaced by the char with that code,
        // so names with non-ASCII letters compare as typed.
        Matcher ref = Pattern.compile("&#(\\d+);").matcher(strHTML);
        StringBuffer sb = new StringBuffer();
        while (ref.find()) {
            ref.appendReplacement(sb, String.valueOf((char) Integer.parseInt(ref.group(1))));
        }
        ref.appendTail(sb);
        List<String> liste = new ArrayList<>();
        // Splitting on "<tr " gives one chunk per row. A chunk with no td cell, such as the text
        // before the first row, leaves strSatir null and is skipped.
        for (String tr : sb.toString().split("<tr ")) {
            Matcher td = Pattern.compile("<td[^>]*>(.*?)</td>").matcher(tr);
            String strSatir = null;
            while (td.find()) {
                strSatir = (strSatir == null ? "" : strSatir + "|") + td.group(1);
            }
            if (strSatir != null) {
                liste.add(strSatir);
            }
        }
        Collections.sort(liste);
        return liste;
    }

    @Test
    public void ucDetaydaRaporVerir() {
        Date bugun = etc_tools.Bugun();
        // Two receipts on the same account and day, described as T100 and T50, so the item layout
        // can tell them apart.
        for (double tutar : new double[]{100, 50}) {
            DatMakbuzKalem tahsilat = makbuz(1, "", tutar);
            tahsilat.Aciklama = "T" + (int) tutar;
            MakbuzAPI.TahsilatKayit(app, bugun, CariAPI.Cari(app, "C001"), tahsilat);
        }
        MasrafAPI.IslemKayit(app, bugun, CariAPI.Cari(app, "K01"), MasrafAPI.Masraf(app, "M1", "01"), kalem(1, "", 0, 30));
        VirmanAPI.IslemKayit(app, bugun, CariAPI.Cari(app, "K02"), CariAPI.Cari(app, "K01"), kalem(1, "", 200, 0));
        PersonelAPI.AvansKayit(app, bugun, CariAPI.Cari(app, "P01"), kalem(1, "", 50, 0));

        ActIslemDokum act = Robolectric.buildActivity(ActIslemDokum.class).setup().get();
        // Tomorrow as the start: the dates are swapped.
        Calendar yarin = Calendar.getInstance();
        yarin.add(Calendar.DATE, 1);
        // Tomorrow is picked as the start; afterwards the screen shows today as the start and
        // tomorrow as the end.
        Modal.cevap(Modal.tarih(yarin.get(Calendar.YEAR), yarin.get(Calendar.MONTH), yarin.get(Calendar.DAY_OF_MONTH)));
        act.findViewById(R.id.txtTarih0).performClick();
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        String strBugun = sdf.format(bugun);
        assertEquals(strBugun, metin(act, R.id.txtTarih0));
        assertEquals(sdf.format(yarin.getTime()), metin(act, R.id.txtTarih1));

        act.findViewById(R.id.btnListe).performClick();
        // The default layout merges the two receipts into one Tahsilat row of 150.00 (100 + 50).
        assertEquals("[Avans|Ayşe Kaya|Merkez Kasa||Nakit|50.00, "
                + "Masraf||Merkez Kasa|Merkez<br>Yakıt|Nakit|30.00, "
                + "Tahsilat|Merkez Kasa|Yılmaz Market||Nakit|150.00, "
                + "Virman|Şube Kasa|Merkez Kasa|||200.00]", satirlar(act).toString());

        ((RadioGroup) act.findViewById(R.id.rdgRaporTip)).check(R.id.rdbRaporTarih);
        act.findViewById(R.id.btnListe).performClick();
        // The date layout still has 4 rows, with the receipts merged. Every row starts with
        // today's date, so after sorting the rows follow the type names Avans, Masraf, Tahsilat,
        // Virman, and Tahsilat is at 2.
        assertEquals(4, satirlar(act).size());
        assertEquals(strBugun + "|Tahsilat|Merkez Kasa|Yılmaz Market||Nakit|150.00", satirlar(act).get(2));

        ((RadioGroup) act.findViewById(R.id.rdgRaporTip)).check(R.id.rdbRaporKalem);
        act.findViewById(R.id.btnListe).performClick();
        assertEquals(5, satirlar(act).size());
        // The item layout splits the receipts, giving 5 rows. "100.00" sorts before "50.00"
        // because '1' < '5', so T100 is at 2 and T50 at 3.
        assertEquals(strBugun + "|Tahsilat|Merkez Kasa|Yılmaz Market||Nakit|100.00|T100", satirlar(act).get(2));
        assertEquals(strBugun + "|Tahsilat|Merkez Kasa|Yılmaz Market||Nakit|50.00|T50", satirlar(act).get(3));
    }
}
