/*
 * Checks the report page of ActRaporWeb: a two-row table is turned into HTML by
 * ActRaporWeb.addTable and passed in the "HTML" extra, the activity is launched with Robolectric,
 * and the test reads back the data last loaded into the webRapor WebView.
 */
package com.gardelor.pumamobilkasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.gardelor.pumamobilkasa.lib.ActRaporWeb;
import com.gardelor.pumamobilkasa.lib.DataTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An HTML report passed in the "HTML" extra. */
@RunWith(RobolectricTestRunner.class)
public class RaporWebTest {

    @Test
    public void tabloluRaporuGosterir() {
        DataTable tablo = new DataTable();
        tablo.addColumns("İşlem", "Tutar");
        for (String islem : new String[]{"Ödeme", "Tahsilat"}) {
            int satir = tablo.addRow();
            tablo.setCellValue(satir, "İşlem", islem);
            tablo.setCellValue(satir, "Tutar", "10.00");
        }
        String strHTML = ActRaporWeb.addTable("", tablo, "Günlük", true);

        Intent intent = new Intent(TestOrtam.uygulama(), ActRaporWeb.class).putExtra("HTML", strHTML);
        ActRaporWeb act = Robolectric.buildActivity(ActRaporWeb.class, intent).setup().get();
        String strSayfa = shadowOf((WebView) act.findViewById(R.id.webRapor)).getLastLoadDataWithBaseURL().data;

        // The loaded page must equal getHTML applied to the extra, so the activity changes nothing
        // of its own around it.
        assertEquals(ActRaporWeb.getHTML(strHTML), strSayfa);
        // Non-ASCII letters come out as numeric character references, for example "ü" in "Günlük"
        // as &#252;.
        assertTrue(strSayfa.startsWith("<html><body bgcolor=\"#DDDDDD\"><h3>G&#252;nl&#252;k</h3><br><table"));
        assertTrue(strSayfa.contains("<th bgcolor=\"#9E9E9E\">&#304;&#351;lem</th><th bgcolor=\"#9E9E9E\">Tutar</th>"));
        // Rows alternate their background, #EEEEFF for the first and #EEFBEE for the second. The
        // text column is left-aligned and the amount column right-aligned.
        assertTrue(strSayfa.contains("<tr bgcolor=\"#EEEEFF\"><td align=\"left\">&#214;deme</td><td align=\"right\">10.00</td></tr>"
                + "<tr bgcolor=\"#EEFBEE\"><td align=\"left\">Tahsilat</td><td align=\"right\">10.00</td></tr></table>"));
    }

    /** With no extras at all the page stays blank. */
    @Test
    public void ekstrasizBosKalir() {
        Intent intent = new Intent(TestOrtam.uygulama(), ActRaporWeb.class);
        ActRaporWeb act = Robolectric.buildActivity(ActRaporWeb.class, intent).setup().get();
        // Even with nothing to show, the WebView still gets a load call, and its data is the bare
        // "<html></html>".
        assertEquals("<html></html>", shadowOf((WebView) act.findViewById(R.id.webRapor)).getLastLoadDataWithBaseURL().data);
    }
}
