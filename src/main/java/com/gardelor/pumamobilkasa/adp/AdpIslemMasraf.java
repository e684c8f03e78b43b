/*
 * Lists the expense transactions for one date, cash or bank account, and expense, and lets the
 * user edit their amount and description in place. Yukle fills a static list from
 * MasrafAPI.IslemListe; the ArrayAdapter base reads the same list. Unless the adapter is in report
 * mode, Yukle then appends a blank entry line and passes the sum to the ToplamKontrol callback.
 * Each handler in getView writes through MasrafAPI.IslemKayit or IslemSil and calls Yukle on
 * success, so each edit rebuilds the list and the total.
 */
package com.gardelor.pumamobilkasa.adp;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gardelor.pumamobilkasa.R;
import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.DlgModal;
import com.gardelor.pumamobilkasa.lib.Masraf;
import com.gardelor.pumamobilkasa.lib.MasrafAPI;
import com.gardelor.pumamobilkasa.lib.etc_tools;

import java.util.ArrayList;
import java.util.Date;

public class AdpIslemMasraf extends ArrayAdapter<DatIslemKalem> {
    private Context m_objContext = null;
    private boolean m_blnRapor = true;
    private Date m_dtmTarih = null;
    private Cari m_objKasaBanka = null;
    private Masraf m_objMasraf = null;
    private ToplamKontrol m_objToplamKontrol = null;

    /**
     * Static and shared by every instance, so creating a new adapter clears what an earlier one
     * showed.
     */
    private static ArrayList<DatIslemKalem> m_lstIslemMasraf = new ArrayList<>();

    public AdpIslemMasraf(Context context, Date _tarih, Cari _kasabanka, Masraf _masraf, boolean _rapor) {
        super(context, 0, m_lstIslemMasraf);
        m_objContext = context;
        m_blnRapor = _rapor;
        m_dtmTarih = _tarih;
        m_objKasaBanka = _kasabanka;
        m_objMasraf = _masraf;
        m_lstIslemMasraf.clear();
        notifyDataSetChanged();
    }

    public void setToplamKontrol(ToplamKontrol _obj) {
        m_objToplamKontrol = _obj;
    }

    /**
     * Clears before the guard, so a missing date, account or expense leaves the list empty and the
     * callback uncalled. The blank line copies the reference of the last loaded line and is
     * numbered after the loaded ones: two loaded lines give KalemNo 3.
     */
    public void Yukle() {
        m_lstIslemMasraf.clear();
        notifyDataSetChanged();

        if (m_dtmTarih != null && m_objKasaBanka != null && m_objMasraf != null) {
            String strReferans = "";
            for (final DatIslemKalem data : MasrafAPI.IslemListe(m_objContext, m_dtmTarih, m_objKasaBanka, m_objMasraf)) {
                strReferans = data.Referans;
                m_lstIslemMasraf.add(data);
            }
            if (!m_blnRapor) {
                final DatIslemKalem data = new DatIslemKalem();
                data.Referans = strReferans;
                data.KalemNo = m_lstIslemMasraf.size() + 1;
                m_lstIslemMasraf.add(data);
            }

            notifyDataSetChanged();

            if (m_objToplamKontrol != null) {
                m_objToplamKontrol.ToplamTutar(ToplamTutarHesapla());
            }
        }
    }

    /**
     * Sums AlacakTutar, the only amount this adapter shows or edits, over all lines including the
     * blank one. It then passes the sum to etc_tools.RoundDouble with precision 2.
     */
    public double ToplamTutarHesapla() {
        double dblToplam = 0;
        for (DatIslemKalem data : m_lstIslemMasraf) {
            dblToplam = dblToplam + data.AlacakTutar;
        }
        return etc_tools.RoundDouble(dblToplam, 2);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_islem_masraf, null);
        }
        final DatIslemKalem data = m_lstIslemMasraf.get(position);
        TextView    txtTutar = (TextView) convertView.findViewById(R.id.txtTutar)
                ,txtAciklama = (TextView) convertView.findViewById(R.id.txtAciklama);

        //color arkaplan
        convertView.setBackgroundColor(Color.parseColor("#EEEEEE"));

        // The row colour is fixed and only the cell backgrounds alternate: tbc1 on odd positions,
        // tbc2 on even ones. Both are set on every call because rows are recycled.
        if((position % 2) != 0){
            txtTutar.setBackgroundResource(R.drawable.tbc1_background);
            txtAciklama.setBackgroundResource(R.drawable.tbc1_background);
        }else{
            txtTutar.setBackgroundResource(R.drawable.tbc2_background);
            txtAciklama.setBackgroundResource(R.drawable.tbc2_background);
        }

        txtTutar.setText(etc_tools.FormatDouble(data.AlacakTutar, 2) + " TL");
        txtAciklama.setText(data.Aciklama);

        //eğer adaptör rapor modunda değil ve kalem entegre değil ise
        if (!(m_blnRapor || data.Entegrasyon)) {
            //tıklama olayları eklenir
            txtTutar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!(m_blnRapor || data.Entegrasyon)) {
                        // A result equal to the current amount, or below zero, is ignored. Zero
                        // deletes a saved line after confirmation, zero on an unsaved line does
                        // nothing, and a positive value is stored and saved. Example: the blank
                        // line set to 120 is saved, and Yukle then appends a new blank line.
                        double dblTutar = DlgModal.Sayi(m_objContext, "Tutar", 2, data.AlacakTutar, -1);
                        if (dblTutar != data.AlacakTutar && !(dblTutar < 0)) {
                            if (data.Kayit && dblTutar == 0) {
                                if (DlgModal.EvetHayir(m_objContext, "Masraf kalemi silinsin mi?")) {
                                    if (MasrafAPI.IslemSil(m_objContext, m_dtmTarih, m_objKasaBanka, m_objMasraf, data)) {
                                        Yukle();
                                    }
                                }
                            } else if (dblTutar > 0) {
                                data.AlacakTutar = dblTutar;
                                if (MasrafAPI.IslemKayit(m_objContext, m_dtmTarih, m_objKasaBanka, m_objMasraf, data)) {
                                    Yukle();
                                }
                            }
                        }
                    }
                }
            });

            txtAciklama.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!(m_blnRapor || data.Entegrasyon)) {
                        // Only saved lines take a description, so the blank line needs an amount
                        // first. The dialog gets the current text, 50 and a plain text input type,
                        // and the line is saved only when the returned text differs.
                        if (data.Kayit) {
                            String strAciklama = DlgModal.Text(m_objContext, "Açıklama", data.Aciklama, 50, InputType.TYPE_CLASS_TEXT);
                            if (!strAciklama.equals(data.Aciklama)) {
                                data.Aciklama = strAciklama;
                                if (MasrafAPI.IslemKayit(m_objContext, m_dtmTarih, m_objKasaBanka, m_objMasraf, data)) {
                                    Yukle();
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // A recycled row keeps no listener bound to the line it showed before.
            txtTutar.setOnClickListener(null);
            txtAciklama.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Receives the sum after each successful Yukle.
     */
    public interface ToplamKontrol {
        void ToplamTutar(double _dlbToplamTutar);
    }
}
