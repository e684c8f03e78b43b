/*
 * Lists the DatIslemKalem rows that VirmanAPI.IslemListe returns for one date and the pair
 * m_objCariBorc and m_objCariAlacak, and when not in report mode lets the user edit amounts and
 * descriptions or delete rows via modal dialogs. Yukle refills the list behind the ArrayAdapter,
 * adds a blank entry row in edit mode and passes the rounded total to ToplamKontrol. Each
 * successful VirmanAPI save or delete triggers Yukle, so the list is reloaded from the API after a
 * change.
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
import com.gardelor.pumamobilkasa.lib.VirmanAPI;
import com.gardelor.pumamobilkasa.lib.etc_tools;

import java.util.ArrayList;
import java.util.Date;

public class AdpIslemVirman extends ArrayAdapter<DatIslemKalem>
{
    /**
     * Shared by all instances because it is static; a new adapter or any Yukle call empties what
     * every instance displays.
     */
    private static ArrayList<DatIslemKalem> m_lstIslemVirman = new ArrayList<>();

    private Context m_objContext = null;
    /**
     * True makes the list read-only: no blank row in Yukle and no click listeners in getView.
     */
    private boolean m_blnRapor = true;
    private Date m_dtmTarih = null;
    private Cari m_objCariBorc = null;
    private Cari m_objCariAlacak = null;
    private ToplamKontrol m_objToplamKontrol = null;

    public AdpIslemVirman(Context context, Date Tarih, Cari CariBorc, Cari CariAlacak, boolean pblnRapor) {
        super(context, 0, m_lstIslemVirman);
        m_objContext = context;
        m_blnRapor = pblnRapor;
        m_dtmTarih = Tarih;
        m_objCariBorc = CariBorc;
        m_objCariAlacak = CariAlacak;

        m_lstIslemVirman.clear();
        notifyDataSetChanged();
    }

    public void setToplamKontrol(ToplamKontrol objKontrol) {
        m_objToplamKontrol = objKontrol;
    }

    public void Yukle() {
        m_lstIslemVirman.clear();
        notifyDataSetChanged();
        // All three inputs must be non-null; otherwise the list stays empty and no total is
        // reported.
        if ((m_dtmTarih != null) && (m_objCariBorc != null) && (m_objCariAlacak != null)) {
            String strReferans = "";
            // Önce dataları Liste'ye yükleyelim.
            for (DatIslemKalem data : VirmanAPI.IslemListe(m_objContext, m_dtmTarih, m_objCariBorc, m_objCariAlacak)) {
                // Ends as the Referans of the last row returned, or "" for an empty result, and is
                // copied to the blank row.
                strReferans = data.Referans;
                m_lstIslemVirman.add(data);
            }

            if (!m_blnRapor) {
                // Bir de ekleme için boş veri ekiyoruz. Dikkatli olunmalı Referans'a değer atanmalı...
                DatIslemKalem data = new DatIslemKalem();
                data.Referans = strReferans;
                // Numbered one past the fetched rows: two rows give the blank row KalemNo 3.
                data.KalemNo = m_lstIslemVirman.size() + 1;
                m_lstIslemVirman.add(data);
            }

            // Sonra Liste'yi adapter'e yükleyelim.
            notifyDataSetChanged();

            // Sonra Toplamı yazalım.
            if (m_objToplamKontrol != null)
                m_objToplamKontrol.ToplamTutar(ToplamTutarHesapla());
        }
    }

    /**
     * Totals BorcTutar of every row, the blank row adding 0, and rounds via etc_tools.RoundDouble
     * with 2 digits; amounts 100 and 0.5 give 100.5, an empty list 0.
     */
    public double ToplamTutarHesapla() {
        double dblToplam = 0.0f;
        for (DatIslemKalem data : m_lstIslemVirman) {
            dblToplam += data.BorcTutar;
        }
        dblToplam = etc_tools.RoundDouble(dblToplam, 2);
        return dblToplam;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.row_islem_virman, null);
        }

        final DatIslemKalem data = m_lstIslemVirman.get(position);

        TextView txtTutar = (TextView) view.findViewById(R.id.txtTutar);
        TextView txtAciklama = (TextView) view.findViewById(R.id.txtAciklama);

        view.setBackgroundColor(Color.parseColor("#EEEEEE"));

        // Alternates cell backgrounds: tbc1 on odd positions, tbc2 on even ones including position
        // 0.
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

        // Report mode and Entegrasyon rows get no listeners and go to the else branch.
        if ((!m_blnRapor) && (!data.Entegrasyon)) {
            txtTutar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((!m_blnRapor) &&(!data.Entegrasyon)) {
                        double dblYeniTutar = DlgModal.Sayi(m_objContext, "Tutar", 2, data.BorcTutar, -1);
                        // The dialog opens on the current amount; an unchanged or negative result
                        // is ignored.
                        if ((dblYeniTutar != data.BorcTutar) && (dblYeniTutar >= 0)) {
                            // Zero deletes only a saved row, after a yes/no confirmation; on an
                            // unsaved row, like the blank one, zero does nothing.
                            if (data.Kayit && (dblYeniTutar == 0)) {
                                if (DlgModal.EvetHayir(m_objContext, "Virman kalemi silinsin mi?")) {
                                    if (VirmanAPI.IslemSil(m_objContext, m_dtmTarih, m_objCariBorc, m_objCariAlacak, data)) {
                                        Yukle();
                                    }
                                }
                            }
                            else if (dblYeniTutar > 0) {
                                // The amount is set on the row object that IslemKayit receives; on
                                // success Yukle discards that object for freshly loaded rows.
                                data.BorcTutar = dblYeniTutar;
                                if (VirmanAPI.IslemKayit(m_objContext, m_dtmTarih, m_objCariBorc, m_objCariAlacak, data)) {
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
                    // Descriptions can be edited only on saved rows, so the blank row first needs
                    // a saved amount.
                    if ((!m_blnRapor) && (!data.Entegrasyon) && (data.Kayit)) {
                        String strYeniAciklama = DlgModal.Text(m_objContext, "Açıklama", data.Aciklama, 50, 1);
                        if (!strYeniAciklama.equals(data.Aciklama)) {
                            data.Aciklama = strYeniAciklama;
                            if (VirmanAPI.IslemKayit(m_objContext, m_dtmTarih, m_objCariBorc, m_objCariAlacak, data)) {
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
     * Callback given the rounded total at the end of each Yukle that had a date and both Cari
     * objects.
     */
    public interface ToplamKontrol {
        void ToplamTutar(double toplam);
    }
}
