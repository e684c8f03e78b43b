/*
 * Shows the DatIslemKalem rows that PersonelAPI.AvansListe returns for one date and one Cari, and
 * outside report mode lets the user edit amounts and descriptions or delete rows through modal
 * dialogs. Yukle fills the list the ArrayAdapter wraps, appends a blank entry row when editing and
 * reports the rounded sum through ToplamKontrol. Every successful save or delete calls Yukle
 * again, which rebuilds the whole list from the API.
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
import com.gardelor.pumamobilkasa.lib.DlgModal;
import com.gardelor.pumamobilkasa.lib.PersonelAPI;
import com.gardelor.pumamobilkasa.lib.etc_tools;

import java.util.ArrayList;
import java.util.Date;

public class AdpIslemPersonelAvans extends ArrayAdapter<DatIslemKalem>
{
    /**
     * Static, so every instance of this adapter shares it; constructing another adapter or calling
     * Yukle on any instance clears the rows each of them shows.
     */
    private static ArrayList<DatIslemKalem> m_lstIslemPersonelAvans = new ArrayList<>();

    private Context m_objContext = null;
    /**
     * When true the rows are read-only: Yukle adds no blank entry row and getView attaches no
     * click listeners.
     */
    private boolean m_blnRapor = true;
    private Date m_dtmTarih = null;
    private Cari m_objPersonel = null;
    private ToplamKontrol m_objToplamKontrol = null;

    public AdpIslemPersonelAvans(Context context, Date Tarih, Cari Personel, boolean pblnRapor) {
        super(context, 0, m_lstIslemPersonelAvans);
        m_objContext = context;
        m_dtmTarih = Tarih;
        m_objPersonel = Personel;
        m_blnRapor = pblnRapor;

        m_lstIslemPersonelAvans.clear();
        notifyDataSetChanged();
    }

    public void setToplamKontrol(ToplamKontrol objKontrol) {
        m_objToplamKontrol = objKontrol;
    }

    public void Yukle() {
        m_lstIslemPersonelAvans.clear();
        notifyDataSetChanged();
        // With a null date or Cari the list stays empty and the total callback is not called.
        if ((m_dtmTarih != null) && (m_objPersonel != null)) {
            String strReferans = "";
            // Önce dataları Liste'ye yükleyelim.
            for (DatIslemKalem data : PersonelAPI.AvansListe(m_objContext, m_dtmTarih, m_objPersonel)) {
                // After the loop this holds the Referans of the last fetched row, or "" when none
                // came back; the blank row inherits it.
                strReferans = data.Referans;
                m_lstIslemPersonelAvans.add(data);
            }

            if (!m_blnRapor) {
                // Bir de ekleme için boş veri ekiyoruz. Dikkatli olunmalı Referans'a değer atanmalı...
                DatIslemKalem data = new DatIslemKalem();
                data.Referans = strReferans;
                // One past the row count: with three fetched rows the blank row gets KalemNo 4.
                data.KalemNo = m_lstIslemPersonelAvans.size() + 1;
                m_lstIslemPersonelAvans.add(data);
            }

            // Sonra Liste'yi adapter'e yükleyelim.
            notifyDataSetChanged();

            // Sonra Toplamı yazalım.
            if (m_objToplamKontrol != null)
                m_objToplamKontrol.ToplamTutar(ToplamTutarHesapla());
        }
    }

    /**
     * Adds BorcTutar over all rows, including the blank row's 0, then passes the sum through
     * etc_tools.RoundDouble with 2 digits; rows of 12.5 and 7.25 give 19.75.
     */
    public double ToplamTutarHesapla() {
        double dblToplam = 0.0f;
        for (DatIslemKalem data : m_lstIslemPersonelAvans) {
            dblToplam += data.BorcTutar;
        }
        dblToplam = etc_tools.RoundDouble(dblToplam, 2);
        return dblToplam;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.row_islem_personel_avans, null);
        }

        final DatIslemKalem data = m_lstIslemPersonelAvans.get(position);

        TextView txtTutar = (TextView) view.findViewById(R.id.txtTutar);
        TextView txtAciklama = (TextView) view.findViewById(R.id.txtAciklama);

        view.setBackgroundColor(Color.parseColor("#EEEEEE"));

        // Odd positions get tbc1_background and even ones tbc2_background, so the first row uses
        // tbc2.
        if (position % 2 != 0)
        {
            txtTutar.setBackgroundResource(R.drawable.tbc1_background);
            txtAciklama.setBackgroundResource(R.drawable.tbc1_background);
        }
        else
        {
            txtTutar.setBackgroundResource(R.drawable.tbc2_background);
            txtAciklama.setBackgroundResource(R.drawable.tbc2_background);
        }

        txtTutar.setText(etc_tools.FormatDouble(data.BorcTutar, 2) + " TL");
        txtAciklama.setText(data.Aciklama);

        // Only editable rows get listeners; report mode or an Entegrasyon row takes the else
        // branch.
        if ((!m_blnRapor) && (!data.Entegrasyon)) {
            txtTutar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((!m_blnRapor) && (!data.Entegrasyon)) {
                        double dblYeniTutar = DlgModal.Sayi(m_objContext, "Tutar", 2, data.BorcTutar, -1);
                        // The dialog starts at the current amount; a returned value equal to it or
                        // below zero changes nothing.
                        if ((dblYeniTutar != data.BorcTutar) && (dblYeniTutar >= 0)) {
                            // Zero on a saved row asks for confirmation and then deletes it; zero
                            // on an unsaved row, such as the blank entry row, is ignored.
                            if (data.Kayit && (dblYeniTutar == 0)) {
                                if (DlgModal.EvetHayir(m_objContext, "Avans kalemi silinsin mi?")) {
                                    if (PersonelAPI.AvansSil(m_objContext, m_dtmTarih, m_objPersonel, data)) {
                                        Yukle();
                                    }
                                }
                            }
                            else if (dblYeniTutar > 0) {
                                // The row carries the new amount into AvansKayit; after a
                                // successful save Yukle replaces all rows with fresh ones from the
                                // API.
                                data.BorcTutar = dblYeniTutar;
                                if (PersonelAPI.AvansKayit(m_objContext, m_dtmTarih, m_objPersonel, data)) {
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
                    // Only saved rows take a description, so the blank entry row ignores this
                    // click until an amount has been saved for it.
                    if ((!m_blnRapor) && (!data.Entegrasyon) && (data.Kayit)) {
                        String strYeniAciklama = DlgModal.Text(m_objContext, "Açıklama", data.Aciklama, 50, 1);
                        if (!strYeniAciklama.equals(data.Aciklama)) {
                            data.Aciklama = strYeniAciklama;
                            if (PersonelAPI.AvansKayit(m_objContext, m_dtmTarih, m_objPersonel, data)) {
                                Yukle();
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

        return view;
    }

    /**
     * Receives the rounded total after each Yukle that ran with a non-null date and Cari.
     */
    public interface ToplamKontrol {
        void ToplamTutar(double toplam);
    }
}
