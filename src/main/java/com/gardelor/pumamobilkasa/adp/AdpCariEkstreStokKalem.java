/*
 * Lists the stock items of one statement entry, each with a name, a flag letter, a quantity with
 * unit, an amount, criteria and a note. The constructor clears a static list shared by every
 * instance and refills it from RaporCariEkstre.StokKalem for the given account and entry IDs, so a
 * newer instance replaces the rows an older one shows. getView fills one recycled or newly
 * inflated row layout per item. It hides the criteria and note rows when they are empty.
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
import com.gardelor.pumamobilkasa.lib.CariAPI;
import com.gardelor.pumamobilkasa.lib.CariEkstreStokKalem;
import com.gardelor.pumamobilkasa.lib.etc_tools;
import com.gardelor.pumamobilkasa.rpr.RaporCariEkstre;

import java.util.ArrayList;

public class AdpCariEkstreStokKalem extends ArrayAdapter<CariEkstreStokKalem> {
    /**
     * Shared by all instances and passed to the base adapter, so the base count and the reads in
     * getView see the same rows.
     */
    private static ArrayList<CariEkstreStokKalem> m_lstData = new ArrayList<>();

    // Gerekli nesneler...
    private Context m_objContext = null;

    public AdpCariEkstreStokKalem(Context context,long intCariID,long intCHID) {
        // Base Adp Constructor
        super(context, 0, m_lstData);

        m_objContext = context;

        // Eski listeyi boşalt.
        m_lstData.clear();
        notifyDataSetChanged();

        // Both IDs must be positive; otherwise the list stays empty after the clear above.
        if (intCariID > 0 && intCHID > 0) {
            // Önce Dökümü getir.
            ArrayList<CariEkstreStokKalem> lstData = RaporCariEkstre.StokKalem(m_objContext, intCariID,intCHID);

            // Sonra da satırları
            for (CariEkstreStokKalem data : lstData) m_lstData.add(data);

            notifyDataSetChanged();
        }
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) convertView = ((LayoutInflater) m_objContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_rpr_cari_ekstre_stokkalem, null);

        // Text Alanları Bul
        TextView txtStok = (TextView) convertView.findViewById(R.id.txtStok);
        TextView txtBayat = (TextView) convertView.findViewById(R.id.txtBayat);

        TextView txtMiktar = (TextView) convertView.findViewById(R.id.txtMiktar);
        TextView txtTutar = (TextView) convertView.findViewById(R.id.txtTutar);
        TextView txtKriterler = (TextView) convertView.findViewById(R.id.txtKriterler);
        TextView txtAciklama = (TextView) convertView.findViewById(R.id.txtAciklama);

        // Base şekillendirmeler
        convertView.setBackgroundColor(Color.parseColor("#EEEEEE"));

        // Odd positions use one cell background and even positions the other. Both are applied to
        // every cell on each call so recycled rows take the right pattern.
        if (position % 2 != 0) {
            txtStok.setBackgroundResource(R.drawable.tbc1_background);
            txtBayat.setBackgroundResource(R.drawable.tbc1_background);

            txtMiktar.setBackgroundResource(R.drawable.tbc1_background);
            txtTutar.setBackgroundResource(R.drawable.tbc1_background);
            txtKriterler.setBackgroundResource(R.drawable.tbc1_background);
            txtAciklama.setBackgroundResource(R.drawable.tbc1_background);
        } else {
            txtStok.setBackgroundResource(R.drawable.tbc2_background);
            txtBayat.setBackgroundResource(R.drawable.tbc2_background);

            txtMiktar.setBackgroundResource(R.drawable.tbc2_background);
            txtTutar.setBackgroundResource(R.drawable.tbc2_background);
            txtKriterler.setBackgroundResource(R.drawable.tbc2_background);
            txtAciklama.setBackgroundResource(R.drawable.tbc2_background);
        }

        // Veri alma işlemini bildir. Yani id=position olan veriyi ekranda getirmek üzere al.
        CariEkstreStokKalem data = m_lstData.get(position);


        String strBayat = "";
        // The flag column shows B when getBayat is true and stays empty otherwise.
        if(data.getBayat()) strBayat = "B";

        txtStok.setText(data.getStokIsim());
        txtBayat.setText(strBayat);

        // Quantity uses the item's own decimal count from getOndalik1 rather than a fixed one,
        // followed by a space and the unit text.
        txtMiktar.setText(etc_tools.FormatDouble(data.getMiktar1(),data.getOndalik1()) + " " + data.getBirim1());
        // The amount goes through the same balance text helper the statement adapters use.
        txtTutar.setText(CariAPI.BakiyeYazi( data.getTutar()));
        txtKriterler.setText( data.getKriterler());
        txtAciklama.setText( data.getAciklama());

        // Boş alanların satırını gizle.
        if(data.getKriterler().equals(""))
            ((TableRow) convertView.findViewById(R.id.rowKriterler)).setVisibility(View.GONE);
        else
            ((TableRow) convertView.findViewById(R.id.rowKriterler)).setVisibility(View.VISIBLE);
        // Each optional row is set visible or gone on every call, since a recycled view could
        // otherwise keep the state of an earlier item.
        if(data.getAciklama().equals(""))
            ((TableRow) convertView.findViewById(R.id.rowAciklama)).setVisibility(View.GONE);
        else
            ((TableRow) convertView.findViewById(R.id.rowAciklama)).setVisibility(View.VISIBLE);

        return convertView;
    }
}
