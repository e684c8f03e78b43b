/*
 * Shows the statement summary of one account, with period-start, ordinary and period-end rows,
 * each with a date, operation, amount and balance. The constructor clears a static list shared by
 * every instance of this adapter and refills it from RaporCariEkstre.Ozet. So creating a new
 * instance also changes the rows of any older instance still attached to a list. getView reads
 * rows from that list and chooses its texts by the row's Donem value.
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
import android.widget.TextView;

import com.gardelor.pumamobilkasa.R;
import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.CariAPI;
import com.gardelor.pumamobilkasa.rpr.RaporCariEkstre;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AdpCariEkstreOzet extends ArrayAdapter<DatCariEkstreOzet> {
    /**
     * Static, so it outlives each adapter. It is the same list handed to the base adapter, so the
     * base count sees what the constructor adds.
     */
    private static ArrayList<DatCariEkstreOzet> m_lstData = new ArrayList<>();

    // Gerekli nesneler...
    private Context m_objContext = null;
    private Cari m_objCari = null;

    private SimpleDateFormat m_sdfTarih = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    public AdpCariEkstreOzet(Context context, Cari obj_Cari) {
        // Base Adp Constructor
        super(context, 0, m_lstData);

        m_objContext = context;
        m_objCari = obj_Cari;

        // Eski listeyi boşalt.
        m_lstData.clear();
        notifyDataSetChanged();

        // Without an account with a positive ID, the shared list stays empty after the clear
        // above.
        if (m_objCari != null && m_objCari.getID() > 0) {
            ArrayList<DatCariEkstreOzet> lstDataOrj = RaporCariEkstre.Ozet(m_objContext, m_objCari.getID());

            // Satırları kendi listemize aktar.
            for (DatCariEkstreOzet data : lstDataOrj) m_lstData.add(data);

            // Veri değişimini bildir.
            notifyDataSetChanged();
        }
    }

    /**
     * Sums debit minus credit over every row from the top through intRowID, period-start rows
     * included. For example, a period-start row with debit 500 followed by a row with credit 200
     * gives 300 on the second row.
     */
    private double SatirBakiye(int intRowID) {
        // **************************************************************************************
        // Tek bir Satır için bakiyeyi hesapla.
        // Bu fonksiyon ile satırlar birarada iken takip edilemeyen bakiyeyi bulabiliriz.
        // **************************************************************************************

        double dblBorc = 0.00, dblAlacak = 0.00;

        for (int i = 0; i <= intRowID; i++) {
            dblBorc += m_lstData.get(i).Borc;
            dblAlacak += m_lstData.get(i).Alacak;
        }

        return dblBorc - dblAlacak;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) convertView = ((LayoutInflater) m_objContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_rpr_cari_ekstre_ozet, null);

        TextView txtTarih = (TextView) convertView.findViewById(R.id.txtTarih);
        TextView txtIslem = (TextView) convertView.findViewById(R.id.txtIslem);
        TextView txtTutar = (TextView) convertView.findViewById(R.id.txtTutar);
        TextView txtBakiye = (TextView) convertView.findViewById(R.id.txtBakiye);

        // Odd and even positions use different cell backgrounds. They are set on all four cells in
        // both branches so recycled views do not keep the other pattern.
        convertView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        if (position % 2 != 0) {
            txtTarih.setBackgroundResource(R.drawable.tbc1_background);
            txtIslem.setBackgroundResource(R.drawable.tbc1_background);
            txtTutar.setBackgroundResource(R.drawable.tbc1_background);
            txtBakiye.setBackgroundResource(R.drawable.tbc1_background);
        } else {
            txtTarih.setBackgroundResource(R.drawable.tbc2_background);
            txtIslem.setBackgroundResource(R.drawable.tbc2_background);
            txtTutar.setBackgroundResource(R.drawable.tbc2_background);
            txtBakiye.setBackgroundResource(R.drawable.tbc2_background);
        }

        // Veri alma işlemini bildir. Yani id=position olan veriyi ekranda getirmek üzere al.
        DatCariEkstreOzet data = m_lstData.get(position);

        // Donem 1: normal işlem
        if (data.Donem == 1) {
            // Ekranda gerekli değerlere veriden ilgili değerleri ata.
            txtTarih.setText(m_sdfTarih.format(data.Tarih));
            txtIslem.setText(data.Islem);
            txtTutar.setText(CariAPI.BakiyeYazi(data.Borc - data.Alacak));
            // Ordinary rows show their own net amount and the running balance up to this row.
            txtBakiye.setText(CariAPI.BakiyeYazi(SatirBakiye(position)));
        } else { // Donem 0: dönem başı, Donem 2: dönem sonu
            if(data.Donem == 0) txtIslem.setText("Dönem Başı");
            if(data.Donem == 2) txtIslem.setText("Dönem Sonu");
            // Ekranda gerekli değerlere veriden ilgili değerleri ata.
            txtTarih.setText(m_sdfTarih.format(data.Tarih));
            // Period rows clear the amount cell, which a recycled view may still hold. They show
            // their own debit minus credit as the balance instead of a running sum.
            txtTutar.setText("");
            txtBakiye.setText(CariAPI.BakiyeYazi(data.Borc - data.Alacak));
        }

        return convertView;
    }
}
