/*
 * Shows the receipt lines for one transaction type, date and account in a list, and lets the user
 * edit them in place. Yukle fills a static list from MakbuzAPI.IslemListe; the ArrayAdapter base
 * reads the same list. Unless the adapter is in report mode, Yukle then appends a blank entry line
 * and passes the new sum to the ToplamKontrol callback. getView binds each row and gives editable
 * lines click handlers that open DlgModal dialogs. Those handlers write changes through
 * MakbuzAPI.IslemKayit or IslemSil and call Yukle on success, so each successful edit rebuilds the
 * whole list and the total.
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
import android.widget.TableRow;
import android.widget.TextView;

import com.gardelor.pumamobilkasa.R;
import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.CariAPI;
import com.gardelor.pumamobilkasa.lib.CariOdemeTip;
import com.gardelor.pumamobilkasa.lib.DlgModal;
import com.gardelor.pumamobilkasa.lib.IslemTip;
import com.gardelor.pumamobilkasa.lib.MakbuzAPI;
import com.gardelor.pumamobilkasa.lib.MasrafAPI;
import com.gardelor.pumamobilkasa.lib.OnBellek;
import com.gardelor.pumamobilkasa.lib.etc_tools;

import java.util.ArrayList;
import java.util.Date;

public class AdpIslemMakbuz extends ArrayAdapter<DatMakbuzKalem> {
    private Context m_objContext = null;
    /**
     * Report mode defaults to true. When it is set, rows get no click handlers and Yukle adds no
     * blank entry line.
     */
    private boolean m_blnRapor = true;
    private IslemTip m_objIslemTip = null;
    private Date m_dtmTarih = null;
    private Cari m_objCari = null;
    /**
     * Holds the bank accounts loaded once in the constructor. An empty list hides the payment type
     * row and disables the payment type handler. Its first item becomes the default bank when a
     * line is switched away from cash.
     */
    private ArrayList<DatKodIsim> m_lstBanka = null;
    private ToplamKontrol m_objToplamKontrol = null;

    /**
     * Static, so every instance of this adapter shares one list. It is also the backing list
     * passed to the ArrayAdapter base, and creating a new adapter clears whatever an earlier one
     * showed.
     */
    private static ArrayList<DatMakbuzKalem> m_lstIslemMakbuz = new ArrayList<DatMakbuzKalem>();

    public AdpIslemMakbuz(Context context, IslemTip _IslemTip, Date _Tarih, Cari _Cari, boolean _Rapor) {
        super(context, 0, m_lstIslemMakbuz);
        m_objContext = context;
        m_objIslemTip = _IslemTip;
        m_dtmTarih = _Tarih;
        m_objCari = _Cari;
        m_blnRapor = _Rapor;
        // Fetched once per adapter rather than per row; getView and the click handlers reuse it.
        m_lstBanka = CariAPI.CariListe(m_objContext, "Tip=80", "Kod");
        m_lstIslemMakbuz.clear();
        notifyDataSetChanged();
    }

    public void setToplamKontrol(ToplamKontrol _obj) {
        m_objToplamKontrol = _obj;
    }

    /**
     * Rebuilds the list from storage. The list is cleared and the view notified first. If the
     * guard below fails (no type, date or account, or a type other than Tahsilat or Odeme), the
     * adapter stays empty and the total callback is not called.
     */
    public void Yukle() {
        m_lstIslemMakbuz.clear();
        notifyDataSetChanged();

        if (m_objIslemTip != null && m_dtmTarih != null && m_objCari != null && (m_objIslemTip.getValue() == IslemTip.Tahsilat.getValue() || m_objIslemTip.getValue() == IslemTip.Odeme.getValue())) {
            String strReferans = "";
            for (DatMakbuzKalem data : MakbuzAPI.IslemListe(m_objContext, m_objIslemTip, m_dtmTarih, m_objCari)) {
                // Remembers the reference of the last loaded line so the blank line below shares
                // it. With no loaded lines it stays an empty string.
                strReferans = data.Referans;
                m_lstIslemMakbuz.add(data);
            }
            if (!m_blnRapor) {
                final DatMakbuzKalem data = new DatMakbuzKalem();
                data.Referans = strReferans;
                // Numbers the blank line after the loaded ones: with three loaded lines it gets
                // KalemNo 4.
                data.KalemNo = m_lstIslemMakbuz.size() + 1;
                m_lstIslemMakbuz.add(data);
            }

            notifyDataSetChanged();

            // The callback is optional; without it the owner has to call ToplamTutarHesapla
            // itself.
            if (m_objToplamKontrol != null) {
                m_objToplamKontrol.ToplamTutar(ToplamTutarHesapla());
            }
        }
    }

    /**
     * Sums Tutar over every line in the shared list, including the blank entry line. It passes the
     * raw sum to etc_tools.RoundDouble with 2 as the precision.
     */
    public double ToplamTutarHesapla() {
        double dblToplam = 0;
        for (DatMakbuzKalem data : m_lstIslemMakbuz) {
            dblToplam = dblToplam + data.Tutar;
        }
        return etc_tools.RoundDouble(dblToplam, 2);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates the layout only when no recycled view is offered. A recycled row still carries
        // the backgrounds, texts, visibility and listeners of the line it last showed, so
        // everything below is set again on every call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_islem_makbuz, null);
        }
        TextView    txtTutar = (TextView) convertView.findViewById(R.id.txtTutar)
                ,txtOdemeTip = (TextView) convertView.findViewById(R.id.txtOdemeTipi)
                ,txtKasaBanka = (TextView) convertView.findViewById(R.id.txtKasaBanka)
                ,txtMasrafMerkezi = (TextView) convertView.findViewById(R.id.txtMasrafMerkezi)
                ,txtMasraf = (TextView) convertView.findViewById(R.id.txtMasraf)
                ,txtAciklama = (TextView) convertView.findViewById(R.id.txtAciklama);

        //color arkaplan
        if ((position % 2) != 0) {
            // Odd positions take this row colour and the tbc1 cell backgrounds; even positions
            // take the branch below. So position 0 is drawn with tbc2 and position 1 with tbc1.
            convertView.setBackgroundColor(Color.parseColor("#EEFBEE"));

            txtTutar.setBackgroundResource(R.drawable.tbc1_background);
            txtOdemeTip.setBackgroundResource(R.drawable.tbc1_background);
            txtKasaBanka.setBackgroundResource(R.drawable.tbc1_background);
            txtMasrafMerkezi.setBackgroundResource(R.drawable.tbc1_background);
            txtMasraf.setBackgroundResource(R.drawable.tbc1_background);
            txtAciklama.setBackgroundResource(R.drawable.tbc1_background);

        }else{
            convertView.setBackgroundColor(Color.parseColor("#EEEEFF"));
            txtTutar.setBackgroundResource(R.drawable.tbc2_background);
            txtOdemeTip.setBackgroundResource(R.drawable.tbc2_background);
            txtKasaBanka.setBackgroundResource(R.drawable.tbc2_background);
            txtMasrafMerkezi.setBackgroundResource(R.drawable.tbc2_background);
            txtMasraf.setBackgroundResource(R.drawable.tbc2_background);
            txtAciklama.setBackgroundResource(R.drawable.tbc2_background);
        }

        final DatMakbuzKalem data = m_lstIslemMakbuz.get(position);
        txtTutar.setText(etc_tools.FormatDouble(data.Tutar, 2) + " TL");
        txtOdemeTip.setText(data.OdemeTipi.getText());
        txtKasaBanka.setText(data.KasaBanka.getKisaUnvan());
        // Cleared first so that, when this line has no expense, a recycled row does not keep
        // another line's expense texts.
        txtMasrafMerkezi.setText("");
        txtMasraf.setText("");
        if (data.Masraf != null) {
            txtMasrafMerkezi.setText(data.Masraf.getMasrafMerkeziIsim());
            txtMasraf.setText(data.Masraf.getMasrafIsim());
        }
        txtAciklama.setText(data.Aciklama);

        // The payment type row is hidden when the register is fixed or no bank exists, because the
        // payment type handler would then do nothing.
        if (OnBellek.KasaSabit || m_lstBanka.isEmpty()) {
            TableRow rowOdemeTipi = (TableRow) convertView.findViewById(R.id.rowOdemeTipi);
            rowOdemeTipi.setVisibility(View.GONE);
        }

        // The expense row is hidden for every line, whatever its Masraf value.
        TableRow rowMasraf = (TableRow) convertView.findViewById(R.id.rowMasraf);
        rowMasraf.setVisibility(View.GONE);

        //eğer adaptör rapor modunda değil ve kalem entegre değil ise
        if (!(m_blnRapor || data.Entegrasyon)) {
            //tıklama olayları eklenir
            txtTutar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The editable check is repeated at click time against the line captured for
                    // this row.
                    if (!(m_blnRapor || data.Entegrasyon)) {
                        // Opens a numeric dialog seeded with the current amount; a result equal to
                        // it or below zero is ignored.
                        double dblTutar = DlgModal.Sayi(m_objContext, "Tutar", 2, data.Tutar, -1);
                        if (dblTutar != data.Tutar && !(dblTutar < 0)) {
                            // Zero on a saved line means deletion after a yes/no prompt. Zero on a
                            // line not yet saved, such as the blank entry line, matches neither
                            // branch and changes nothing. Example: a saved line of 50 set to 0
                            // asks to delete; set to 75 it is stored and saved.
                            if (data.Kayit && dblTutar == 0) {
                                if (DlgModal.EvetHayir(m_objContext, "Makbuz kalemi silinsin mi?")) {
                                    if (MakbuzAPI.IslemSil(m_objContext, m_objIslemTip, m_dtmTarih, m_objCari, data)) {
                                        Yukle();
                                    }
                                }
                            } else if (dblTutar > 0) {
                                data.Tutar = dblTutar;
                                // On success, Yukle reloads the list, which also refreshes the
                                // total. If saving fails, the new amount exists only in the
                                // in-memory line.
                                if (MakbuzAPI.IslemKayit(m_objContext, m_objIslemTip, m_dtmTarih, m_objCari, data)) {
                                    Yukle();
                                }
                            }
                        }
                    }
                }
            });

            txtOdemeTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!(m_blnRapor || data.Entegrasyon)) {
                        // Only saved lines can change payment type, so the blank entry line must
                        // get an amount first.
                        if (data.Kayit) {
                            if (!OnBellek.KasaSabit && !m_lstBanka.isEmpty()) {
                                //combo doldurulur ve kullanıcıya seçtirilir
                                ArrayList<String> lstSecenek = CariOdemeTip.getListText();
                                // The open account option is removed, so it cannot be chosen from
                                // this dialog.
                                lstSecenek.remove(lstSecenek.indexOf(CariOdemeTip.AcikHesap.getText()));
                                CariOdemeTip objSecim = CariOdemeTip.parse(DlgModal.SecimListe(m_objContext, "Ödeme Tipi", lstSecenek, data.OdemeTipi.getText()));
                                // Picking the same type again saves nothing.
                                if (objSecim.getValue() != data.OdemeTipi.getValue()) {
                                    data.OdemeTipi = objSecim;
                                    if (objSecim.getValue() == CariOdemeTip.Nakit.getValue()) {
                                        // Cash always goes to the device register held in
                                        // OnBellek.
                                        data.KasaBanka = OnBellek.CihazKasa;
                                        if (MakbuzAPI.IslemKayit(m_objContext, m_objIslemTip, m_dtmTarih, m_objCari, data)) {
                                            Yukle();
                                        }
                                    } else {
                                        // Any non-cash type starts with the first bank in the
                                        // list; the bank handler can change it later. If this
                                        // lookup yields null, the type assigned above is not
                                        // saved, and the next Yukle replaces the line.
                                        Cari objBanka = CariAPI.Cari(m_objContext, m_lstBanka.get(0));
                                        if (objBanka != null) {
                                            data.KasaBanka = objBanka;
                                            if (MakbuzAPI.IslemKayit(m_objContext, m_objIslemTip, m_dtmTarih, m_objCari, data)) {
                                                Yukle();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });

            txtKasaBanka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!(m_blnRapor || data.Entegrasyon)) {
                        if (data.Kayit) {
                            // Bank choice is offered only for saved non-cash lines, and only when
                            // the register is not fixed.
                            if (!OnBellek.KasaSabit && data.OdemeTipi.getValue() != CariOdemeTip.Nakit.getValue()) {
                                //combo doldurulur ve kullanıcıya seçtirilir
                                DatKodIsim datBanka = new DatKodIsim();
                                // The current bank is wrapped as a code and name pair so the
                                // dialog can preselect it; the change test below compares codes
                                // only.
                                datBanka.Kod = data.KasaBanka.getKod();
                                datBanka.Isim = data.KasaBanka.getKisaUnvan();
                                final DatKodIsim datSecim = DlgModal.SecimKodIsim(m_objContext, "Banka", m_lstBanka, datBanka);
                                if (!datSecim.Kod.equals(datBanka.Kod)) {
                                    Cari objBanka = CariAPI.Cari(m_objContext, datSecim);
                                    if (objBanka != null) {
                                        data.KasaBanka = objBanka;
                                        if (MakbuzAPI.IslemKayit(m_objContext, m_objIslemTip, m_dtmTarih, m_objCari, data)) {
                                            Yukle();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });

            txtMasrafMerkezi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!(m_blnRapor || data.Entegrasyon)) {
                        if (data.Kayit) {
                            // Loaded on each click; with no centres the handler does nothing.
                            ArrayList<DatKodIsim> lstMasrafMerkezi = MasrafAPI.MerkezListe(m_objContext);
                            if (!lstMasrafMerkezi.isEmpty()) {
                                //boş seçim yapılınca masraf kaldırılsın diye başa boş bir değer ekliyoruz
                                lstMasrafMerkezi.add(0, new DatKodIsim());
                                // When the line has no expense, this pair keeps the defaults of a
                                // new DatKodIsim, the same as the entry inserted at index 0.
                                DatKodIsim datMasrafMerkezi = new DatKodIsim();
                                if (data.Masraf != null) {
                                    datMasrafMerkezi.Kod = data.Masraf.getMasrafMerkeziKod();
                                    datMasrafMerkezi.Isim = data.Masraf.getMasrafMerkeziIsim();
                                }
                                final DatKodIsim datSecim = DlgModal.SecimKodIsim(m_objContext, "Masraf Merkezi", lstMasrafMerkezi, datMasrafMerkezi);
                                if (!datSecim.Kod.equals(datMasrafMerkezi.Kod)) {
                                    // An empty code clears the expense. Any other centre gets the
                                    // first expense listed for it, and a centre with no expenses
                                    // returns without saving. Example: picking a centre whose
                                    // first listed expense is A assigns A, which the expense
                                    // handler can change later.
                                    if (datSecim.Kod.isEmpty()) {
                                        data.Masraf = null;
                                    } else {
                                        ArrayList<DatKodIsim> lstMasraf = MasrafAPI.MasrafListe(m_objContext, datSecim.Kod);
                                        if (!lstMasraf.isEmpty()) {
                                            data.Masraf = MasrafAPI.Masraf(m_objContext, datSecim.Kod, lstMasraf.get(0).Kod);
                                        } else {
                                            return;
                                        }
                                    }
                                    if (MakbuzAPI.IslemKayit(m_objContext, m_objIslemTip, m_dtmTarih, m_objCari, data)) {
                                        Yukle();
                                    }
                                }
                            }
                        }
                    }
                }
            });

            txtMasraf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!(m_blnRapor || data.Entegrasyon)) {
                        // Needs an existing expense, because the choices offered are the expenses
                        // under its current centre.
                        if (data.Kayit && data.Masraf != null) {
                            ArrayList<DatKodIsim> lstMasraf = MasrafAPI.MasrafListe(m_objContext, data.Masraf.getMasrafMerkeziKod());
                            if (!lstMasraf.isEmpty()) {
                                //mevcut masraf seçili olarak gösterilir
                                DatKodIsim datMasraf = new DatKodIsim();
                                datMasraf.Kod = data.Masraf.getMasrafKod();
                                datMasraf.Isim = data.Masraf.getMasrafIsim();
                                final DatKodIsim datSecim = DlgModal.SecimKodIsim(m_objContext, "Masraf", lstMasraf, datMasraf);
                                if (!datSecim.Kod.equals(datMasraf.Kod)) {
                                    // Keeps the centre and changes only the expense code.
                                    data.Masraf = MasrafAPI.Masraf(m_objContext, data.Masraf.getMasrafMerkeziKod(), datSecim.Kod);
                                    if (MakbuzAPI.IslemKayit(m_objContext, m_objIslemTip, m_dtmTarih, m_objCari, data)) {
                                        Yukle();
                                    }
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
                        if (data.Kayit) {
                            // Passes the current text, 50 and a plain text input type to the
                            // dialog, and saves only when the returned text differs.
                            String strAciklama = DlgModal.Text(m_objContext, "Açıklama", data.Aciklama, 50, InputType.TYPE_CLASS_TEXT);
                            if (!strAciklama.equals(data.Aciklama)) {
                                data.Aciklama = strAciklama;
                                if (MakbuzAPI.IslemKayit(m_objContext, m_objIslemTip, m_dtmTarih, m_objCari, data)) {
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
            txtOdemeTip.setOnClickListener(null);
            txtKasaBanka.setOnClickListener(null);
            txtMasrafMerkezi.setOnClickListener(null);
            txtMasraf.setOnClickListener(null);
            txtAciklama.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Lets the owning screen receive the sum after each successful Yukle.
     */
    public interface ToplamKontrol {
        void ToplamTutar(double _dlbToplamTutar);
    }
}
