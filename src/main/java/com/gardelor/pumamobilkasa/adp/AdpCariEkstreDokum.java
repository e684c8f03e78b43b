/*
 * Shows the detailed statement rows of one account in a list, one inflated row layout per entry.
 * The constructor loads the rows once through RaporCariEkstre.Dokum, using the account's ID and
 * the optional summary row, and stores them in the adapter's own list. getView then fills each row
 * from its entry. The running balance comes from SatirBakiye, which adds up the amounts from the
 * first row down to the current one. When a summary row is given, entries with the same date and
 * operation hide their date and operation line.
 */
package com.gardelor.pumamobilkasa.adp;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.gardelor.pumamobilkasa.R;
import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.CariAPI;
import com.gardelor.pumamobilkasa.lib.CariEkstre;
import com.gardelor.pumamobilkasa.lib.etc_tools;
import com.gardelor.pumamobilkasa.rpr.RaporCariEkstre;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AdpCariEkstreDokum extends ArrayAdapter<CariEkstre> {
    // Gerekli nesneler...
    private Context m_objContext = null;
    private Cari m_objCari = null;
    /**
     * Optional summary row. When set, it is passed to the report query, and getView uses it to
     * hide the date and operation line of matching entries.
     */
    private DatCariEkstreOzet m_objOzet = null;

    // Tarih için biçimli yazım.
    private SimpleDateFormat m_sdfTarih = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    public AdpCariEkstreDokum(Context context, Cari obj_Cari,DatCariEkstreOzet obj_Ozet) {
        // Base Adp Constructor
        // Each adapter keeps its own rows, so a newer one never changes what an older one shows.
        super(context, 0, new ArrayList<CariEkstre>());
        // Veri değişimini bildir.
        notifyDataSetChanged();

        // Nesneleri ata.
        m_objContext = context;
        m_objCari = obj_Cari;
        m_objOzet = obj_Ozet;

        // A null account, or an ID of zero or below, leaves the adapter empty, so the list shows
        // no rows.
        if (m_objCari != null && m_objCari.getID() > 0) {
            // Önce Dökümü getir.
            ArrayList<CariEkstre> lstData = RaporCariEkstre.Dokum(m_objContext, m_objCari.getID(), m_objOzet);

            // Sonra da satırları
            for (CariEkstre data : lstData) add(data);

            notifyDataSetChanged();
        }
    }

    /**
     * Running balance up to and including the given row: total debit minus total credit over rows
     * 0 through intRowID. For example, a first row with debit 100 and a second row with credit 30
     * give 70 at row 1. Each call walks from the top, so the result depends on the rows staying in
     * their loaded order.
     */
    private double SatirBakiye(int intRowID) {
        // **************************************************************************************
        // Tek bir Satır için bakiyeyi hesapla.
        // Bu fonksiyon ile satırlar birarada iken takip edilemeyen bakiyeyi bulabiliriz.
        // **************************************************************************************

        double dblBorc = 0.00, dblAlacak = 0.00;

        for (int i = 0; i <= intRowID; i++) {
            dblBorc += getItem(i).getBorc();
            dblAlacak += getItem(i).getAlacak();
        }

        return dblBorc - dblAlacak;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled view keeps the texts and row visibilities of an earlier entry, so every field
        // below is set and each optional row is explicitly shown or hidden.
        if (convertView == null) convertView = ((LayoutInflater) m_objContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_rpr_cari_ekstre_dokum, null);

        // Rows alternate between two background colours, with even positions getting the first.
        int intRenk = Color.parseColor("#EEEEFF");
        if (position % 2 != 0) intRenk = Color.parseColor("#EEFBEE");
        convertView.setBackgroundColor(intRenk);

        // Veri alma işlemini bildir. Yani id=position olan veriyi ekranda getirmek üzere al.
        CariEkstre data = getItem(position);

        // Ekranda gerekli değerlere veriden ilgili değerleri ata.
        String strBorcAlacak = "";
        // Zero amounts are left out. With debit 100 and credit 40, both parts appear, separated by
        // three spaces, each formatted to two decimals with a TL suffix.
        if (data.getBorc() != 0.00) strBorcAlacak = "Borç : " + etc_tools.FormatDouble(data.getBorc(), 2) + " TL";
        if (data.getAlacak() != 0.00) {
            if (!strBorcAlacak.equals(""))
                strBorcAlacak = strBorcAlacak + "   "; // Alacak geldiyse ve öncesinde borç geldiyse aralarına boşluk koy.
            strBorcAlacak = strBorcAlacak + "Alacak : " + etc_tools.FormatDouble(data.getAlacak(), 2) + " TL";
        }

        String strOdeme = data.getOdemeTip();
        // The payment detail is appended only when both the type and the detail are non-empty. If
        // both this text and the document text end up empty, the payment and document line is
        // hidden.
        if (!strOdeme.equals("") && !data.getOdemeBilgi().equals("") ) strOdeme = strOdeme + " : " + data.getOdemeBilgi();

        String strEvrak = data.getEvrakTip();
        // The document type codes TSEG and Irsaliye are swapped for display labels. The serial
        // number is then appended under the same rule as the payment text.
        if (strEvrak.equals("TSEG")) strEvrak = "Evrak";
        if (strEvrak.equals("Irsaliye")) strEvrak = "İrsaliye";
        if (!strEvrak.equals("") && !data.getEvrakSNo().equals("")) strEvrak = strEvrak + " : " + data.getEvrakSNo();

        ((TextView) convertView.findViewById(R.id.txtTarih)).setText("Tarih : " + m_sdfTarih.format(data.getTarih()));
        ((TextView) convertView.findViewById(R.id.txtIslem)).setText("İşlem : " + data.getIslem());
        ((TextView) convertView.findViewById(R.id.txtBorcAlacak)).setText(strBorcAlacak);
        ((TextView) convertView.findViewById(R.id.txtBakiye)).setText(CariAPI.BakiyeYazi(SatirBakiye(position)));
        ((TextView) convertView.findViewById(R.id.txtOdeme)).setText(strOdeme);
        ((TextView) convertView.findViewById(R.id.txtEvrak)).setText(strEvrak);
        ((TextView) convertView.findViewById(R.id.txtAciklama)).setText(data.getAciklama());

        // Eğer zaten Özetten aynı satırı açmışsam ekstreden tekrar tekrar Tarih + İşlem açıklamasını aşağıda görmeye gerek yok.
        if ((m_objOzet != null) &&
                (m_objOzet.Islem.equals(data.getIslem())) &&
                (m_objOzet.Tarih.equals(data.getTarih())))
            ((TableRow) convertView.findViewById(R.id.rowTarihIslem)).setVisibility(View.GONE);
        else
            ((TableRow) convertView.findViewById(R.id.rowTarihIslem)).setVisibility(View.VISIBLE);

        // İkisi de boşsa zaten gizle
        if (strEvrak.equals("") && strOdeme.equals(""))
            ((TableRow) convertView.findViewById(R.id.rowOdemeEvrak)).setVisibility(View.GONE);
        else
            ((TableRow) convertView.findViewById(R.id.rowOdemeEvrak)).setVisibility(View.VISIBLE);

        // Açıklama boşsa gizle
        if (data.getAciklama().isEmpty())
            ((TableRow) convertView.findViewById(R.id.rowAciklama)).setVisibility(View.GONE);
        else
            ((TableRow) convertView.findViewById(R.id.rowAciklama)).setVisibility(View.VISIBLE);

        return convertView;
    }
}
