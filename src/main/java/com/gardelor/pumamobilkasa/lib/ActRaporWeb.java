/*
 * Shows an HTML report in a WebView and provides static helpers that build that HTML. Callers
 * build a fragment with addTable, which escapes Turkish letters through TR, and pass it in the
 * intent extra "HTML". onCreate stores it in m_strHTML, and show() wraps it with getHTML and loads
 * it.
 */
package com.gardelor.pumamobilkasa.lib;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.gardelor.pumamobilkasa.R;

public class ActRaporWeb extends Activity {

	private String m_strHTML = "";
	private WebView m_webRapor = null;

    public String getHTML()
    {
        return getHTML(m_strHTML);
    }

    /**
     * The page shell around an HTML fragment, as ActIslemDokum and show() display it.
     */
    public static String getHTML(String html)
    {
        return  "<html><body bgcolor=\"#DDDDDD\">" + html + "</body></html>";
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
    	setContentView(R.layout.dlg_rapor_web);

    	// The fragment is reset first, so a missing extra or a missing key leaves it empty and
    	// show() loads only the blank page.
    	m_strHTML = "";
        Bundle bnd = getIntent().getExtras();
        if (bnd != null && bnd.containsKey("HTML"))
        {
        	m_strHTML = bnd.getString("HTML");
        }
        
        m_webRapor = (WebView) findViewById(R.id.webRapor);
		
		show();
	}
	
	/**
	 * The view is cleared with an empty page before the report loads, so an empty fragment leaves
	 * a blank view instead of older content. Both loads declare ISO-8859-9 and use the same base
	 * URL.
	 */
	private void show()
	{
        if (m_webRapor != null)
        {
            m_webRapor.getSettings().setBuiltInZoomControls(true);
            m_webRapor.setVerticalScrollBarEnabled(true);
            m_webRapor.setHorizontalScrollBarEnabled(true);
        	
            // Boşalt
	        m_webRapor.loadDataWithBaseURL("fake-url", "<html></html>", "text/html", "ISO-8859-9", null);
	        
	        // HTML
	        if (!m_strHTML.isEmpty())
	        {
	        	// Ayarla
	        	String strHTML = getHTML(m_strHTML);
	        	
		        // Göster
		        m_webRapor.loadDataWithBaseURL("fake-url", strHTML, "text/html", "ISO-8859-9", null);
	        }
        }
	}
	
    /**
     * Replaces each Turkish-specific letter, upper and lower case, with its HTML numeric character
     * reference, so the text does not depend on the declared charset. replaceAll takes a regex,
     * but none of these letters is special in one, so each is matched literally.
     */
    public static String TR(String strHtml)
    {
        return strHtml
            .replaceAll("ç", "&#231;")
            .replaceAll("ı", "&#305;")
            .replaceAll("ğ", "&#287;")
            .replaceAll("ö", "&#246;")
            .replaceAll("ş", "&#351;")
            .replaceAll("ü", "&#252;")
            .replaceAll("Ç", "&#199;")
            .replaceAll("İ", "&#304;")
            .replaceAll("Ğ", "&#286;")
            .replaceAll("Ö", "&#214;")
            .replaceAll("Ş", "&#350;")
            .replaceAll("Ü", "&#220;");
	}
	
	/**
	 * Appends an optional h3 title and the table to html and returns the result, with a line break
	 * first when html is not empty. If table is null or has no columns, the input html is returned
	 * unchanged, so the title and break are not added either.
	 */
	public static String addTable(String html, DataTable table, String title, boolean header)
    {
        String strHTML = html;
        if (!strHTML.isEmpty())
        {
            strHTML += "<br>";
        }

        if (!title.isEmpty())
        {
            strHTML += "<h3>" + TR(title) + "</h3><br>";
        }

        if (table != null && table.getColumnsCount() > 0)
        {
            strHTML += "<table border=\"1px\" bgcolor=\"#EEEEEE\" cellpadding=\"10\" style=\"white-space: nowrap;\">";
            if (header)
            {
                for (String col : table.getColumns())
                {
                    strHTML += "<th bgcolor=\"#9E9E9E\">" + TR(table.getCaption(col)) + "</th>";
                }
            }
            for (int i = 0; i < table.getRowsCount(); i++)
            {
                String strBGC = "#EEEEFF";
                // Rows alternate colours: even indexes (0, 2, ...) keep the first colour and odd
                // ones get the second.
                if (i % 2 != 0)
                {
                    strBGC = "#EEFBEE";
                }
                
                strHTML += "<tr bgcolor=\"" + strBGC + "\">";
                
                for (String col : table.getColumns())
                {
                    String strValue = "";
                    // A null cell value is written as an empty cell.
                    if (table.getCellValue(i, col) != null)
                    {
                        strValue = table.getCellValue(i, col).toString();
                    }
                    
                    String strCol = etc_tools.BuyutEN(col);
                    
                    // Alignment comes from substrings of the converted column name, checked in
                    // order, and later matches win. A name containing only TARIH is centred, but
                    // one containing both TARIH and TUTAR ends up right-aligned.
                    String strTDA = "align=\"left\"";
                    if (strCol.indexOf("TARIH") >= 0 || strCol.indexOf("BIRIM") >= 0 || strCol.indexOf("BAYAT") >= 0)
                    {
                        strTDA = "align=\"center\"";
                    }
                    if (strCol.indexOf("SEVK") >= 0 || strCol.indexOf("IADE") >= 0 || strCol.indexOf("MIKTAR") >= 0 || strCol.indexOf("FIYAT") >= 0)
                    {
                        strTDA = "align=\"right\"";
                    }
                    if (strCol.indexOf("TAHSILAT") >= 0 || strCol.indexOf("TUTAR") >= 0 || strCol.indexOf("FIYAT") >= 0 || strCol.indexOf("FIYAT") >= 0)
                    {
                        strTDA = "align=\"right\"";
                    }
                    if (strCol.indexOf("DURUM") >= 0 || strCol.indexOf("BAKIYE") >= 0 || strCol.indexOf("MEVCUT") >= 0 || strCol.indexOf("FIYAT") >= 0)
                    {
                        strTDA = "align=\"right\"";
                    }

                    strHTML += "<td " + strTDA + ">" + TR(strValue) + "</td>";
                }
                strHTML += "</tr>";
            }

            strHTML += "</table><br>";
            html = strHTML;
        }

        return html;
    }

}
