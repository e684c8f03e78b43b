/*
 * Lists DatKodIsim entries with their Kod and Isim on rows of alternating colour. The base
 * ArrayAdapter holds only the Kod strings, added in the same order as the full objects in
 * m_lstKodIsim, so one position indexes both lists. getView and getOpject read the objects, while
 * the base adapter's own item methods see only the Kod strings.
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

public class AdpKodIsim extends ArrayAdapter<String>
{
    private ArrayList<DatKodIsim> m_lstKodIsim = new ArrayList<>();

    /**
     * A null lstData leaves the adapter empty; entries are added one by one, so later adds or
     * removes on the caller's list do not reach the adapter.
     */
    public AdpKodIsim(Context context, int textViewResourceId, ArrayList<DatKodIsim> lstData) {
        // Each adapter keeps its own Kod list, in step with m_lstKodIsim.
        super(context, textViewResourceId, new ArrayList<String>());
        m_lstKodIsim.clear();
        notifyDataSetChanged();

        if (lstData != null) {
            for (DatKodIsim data : lstData) {
                m_lstKodIsim.add(data);
                add(data.Kod);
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
            view = vi.inflate(R.layout.row_kodisim, null);
        }

        // Even positions get #EEEEFF and odd ones #EEFBEE.
        int Renk = Color.parseColor("#EEEEFF");
        if (position % 2 != 0)
            Renk = Color.parseColor("#EEFBEE");
        view.setBackgroundColor(Renk);

        DatKodIsim data = m_lstKodIsim.get(position);
        TextView txt = (TextView) view.findViewById(R.id.txtKod);
        txt.setText(data.Kod);
        txt = (TextView) view.findViewById(R.id.txtIsim);
        txt.setText(data.Isim);

        return view;
    }

    /**
     * Returns null for an out-of-range position rather than throwing.
     */
    public DatKodIsim getOpject(int position) {
        if ((position >= 0) && (position < m_lstKodIsim.size()))
            return m_lstKodIsim.get(position);
        return null;
    }
}
