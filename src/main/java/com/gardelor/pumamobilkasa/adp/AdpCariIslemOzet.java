/*
 * Lists account operation summaries supplied by the caller, each showing a date, a type text and a
 * total amount. The constructor clears a static list shared by every instance, then copies the
 * passed list into it, so a newer instance replaces the rows of an older one. A null or empty list
 * leaves it empty.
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
import com.gardelor.pumamobilkasa.lib.etc_tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AdpCariIslemOzet extends ArrayAdapter<DatCariIslemOzet> {
    private static ArrayList<DatCariIslemOzet> m_lstCariIslemOzet = new ArrayList<>();

    private SimpleDateFormat m_sdfTarih = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    public AdpCariIslemOzet(@NonNull Context context, ArrayList<DatCariIslemOzet> liste) {
        // Base Adp Constructor
        super(context, 0, m_lstCariIslemOzet);

        // Eski listeyi boşalt.
        m_lstCariIslemOzet.clear();
        notifyDataSetChanged();

        if (liste != null && !liste.isEmpty()) {
            for (DatCariIslemOzet ozet : liste) {
                m_lstCariIslemOzet.add(ozet);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The inflater comes from the adapter's own context, since no separate context field is
        // kept.
        if (convertView == null) convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_cari_islem_ozet, null);

        // Even positions get the first background colour and odd ones the second.
        int intRenk = Color.parseColor("#EEEEFF");
        if (position % 2 != 0) intRenk = Color.parseColor("#EEFBEE");
        convertView.setBackgroundColor(intRenk);

        // The amount is shown without its sign: a total of -250 is formatted the same as 250, to
        // two decimals with a TL suffix.
        DatCariIslemOzet data = m_lstCariIslemOzet.get(position);

        // Ekranda gerekli değerlere veriden ilgili değerleri ata.
        String strTutar = etc_tools.FormatDouble(Math.abs(data.ToplamTutar), 2) + " TL";

        ((TextView) convertView.findViewById(R.id.txtTarih)).setText(m_sdfTarih.format(data.Tarih));
        ((TextView) convertView.findViewById(R.id.txtTip)).setText(data.Tip.getText());
        ((TextView) convertView.findViewById(R.id.txtTutar)).setText(strTutar);

        return convertView;
    }
}
