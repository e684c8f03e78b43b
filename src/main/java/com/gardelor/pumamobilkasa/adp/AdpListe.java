/*
 * Shows strings one per row on alternating background colours, from a static list that every
 * instance of this adapter shares. Building a new adapter clears that list and refills it from the
 * given entries, which replaces what any earlier instance displays.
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

import java.util.ArrayList;

public class AdpListe extends ArrayAdapter<String>
{
    private static ArrayList<String> m_lstData = new ArrayList<>();

    /**
     * A null lstData leaves the list empty. textViewResourceId goes only to the base adapter,
     * since getView always inflates row_liste.
     */
    public AdpListe(Context context, int textViewResourceId, ArrayList<String> lstData) {
        super(context, textViewResourceId, m_lstData);
        m_lstData.clear();
        notifyDataSetChanged();

        if (lstData != null) {
            for (String data : lstData) {
                m_lstData.add(data);
            }
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.row_liste, null);
        }

        int Renk = Color.parseColor("#EEEEFF");
        if (position % 2 != 0)
            Renk = Color.parseColor("#EEFBEE");
        view.setBackgroundColor(Renk);

        String data = m_lstData.get(position);
        TextView txt = (TextView) view.findViewById(R.id.txtSecenek);
        txt.setText(data);

        return view;
    }

    /**
     * Returns "" instead of throwing when the position is out of range.
     */
    public String getOpject(int position) {
        if ((position >= 0) && (position < m_lstData.size()))
            return m_lstData.get(position);
        return "";
    }
}
