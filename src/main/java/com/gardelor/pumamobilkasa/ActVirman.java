/*
 * Screen that pairs a receiving account ("Alan Hesap") and a giving account ("Veren Hesap"), taken
 * from the accounts of Tip 70 or 80, with a date, and lists their entries through AdpIslemVirman.
 * Hazirlik loads the account list once. Each click on the date or on an account label changes one
 * field and calls Yukle, which redraws every label from the fields. The list and total are filled
 * only when both accounts are chosen, and the adapter reports its total back through a callback.
 */
package com.gardelor.pumamobilkasa;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelor.pumamobilkasa.adp.AdpIslemVirman;
import com.gardelor.pumamobilkasa.adp.DatKodIsim;
import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.CariAPI;
import com.gardelor.pumamobilkasa.lib.DlgModal;
import com.gardelor.pumamobilkasa.lib.etc_tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ActVirman extends Activity
{
    // Private Değişkenler
    private Context m_objContext = null;
    private Cari m_objCariBorc = null;
    private Cari m_objCariAlacak = null;
    private Date m_dtmTarih = etc_tools.Bugun();
    private SimpleDateFormat m_sdfTarih = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Loaded once by Hazirlik and shared by both account pickers.
     */
    private ArrayList<DatKodIsim> m_lstKasaBanka = null;

    // Objeler
    private TextView m_txtCariBorc = null;
    private TextView m_txtCariAlacak = null;
    private TextView m_txtTarih = null;
    private TextView m_txtToplam = null;
    private ListView m_lsvKalemler = null;

    // Yeniden Tanımlamalar
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_virman);

        // Gerekli değişkenler daha tanımlanmamış
        m_objContext = this;

        // Controller bağları
        m_txtCariBorc = (TextView) findViewById(R.id.txtCariBorc);
        m_txtCariAlacak = (TextView) findViewById(R.id.txtCariAlacak);
        m_txtTarih = (TextView) findViewById(R.id.txtTarih);
        m_txtToplam = (TextView) findViewById(R.id.txtToplam);
        m_lsvKalemler = (ListView) findViewById(R.id.lsvKalemler);

        // Diğer hazırlıklar
        Hazirlik();

        // Event Atamaları
        m_txtTarih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Yukle runs only when the picked date differs from the current one, so confirming
                // the same day keeps the list as it is.
                Date tarih = DlgModal.Tarih(m_objContext, "Tarih", m_dtmTarih);
                if (!tarih.equals(m_dtmTarih))
                {
                    m_dtmTarih = tarih;
                    m_txtTarih.setText(m_sdfTarih.format(m_dtmTarih));
                    Yukle();
                } // if (tarih != m_dtmTarih)
            } // void onClick(View v)
        });

        m_txtCariBorc.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A null choice leaves the current account. Otherwise the picked entry is resolved
                // to a full Cari, and a null result there also keeps the previous selection.
                DatKodIsim data = DlgModal.SecimKodIsim(m_objContext, "Alan Hesap", m_lstKasaBanka, null);

                if (data != null)
                {
                    Cari objCari = CariAPI.Cari(m_objContext, data);
                    if (objCari != null)
                    {
                        m_objCariBorc = objCari;
                        m_txtCariBorc.setText(m_objCariBorc.getKisaUnvan());
                        Yukle();
                    }
                } // if (data != null)
            } // void onClick(View v)
        });

        m_txtCariAlacak.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same flow as the receiving side, writing into m_objCariAlacak.
                DatKodIsim data = DlgModal.SecimKodIsim(m_objContext, "Veren Hesap", m_lstKasaBanka, null);

                if (data != null)
                {
                    Cari objCari = CariAPI.Cari(m_objContext, data);
                    if (objCari != null)
                    {
                        m_objCariAlacak = objCari;
                        m_txtCariAlacak.setText(m_objCariAlacak.getKisaUnvan());
                        Yukle();
                    }
                } // if (data != null)
            } // void onClick(View v)
        });

        // Yükle
        Yukle();
    }

    //
    // Metodlar
    //
    private void Hazirlik()
    {
        // Only entries of Tip 70 or 80 are read, sorted by Tip then Kod. With fewer than two, the
        // screen is asked to close; finish() does not stop onCreate, which still sets the
        // listeners and calls Yukle.
        m_lstKasaBanka = CariAPI.CariListe(m_objContext, "Tip=70 or Tip=80", "Tip,Kod");
        if (m_lstKasaBanka.size() < 2)
        {
            // İşlem yapılamaz! Kapat!
            finish();
        } // if
    } // void Hazirlik()

    private void Yukle()
    {
        // Every label is rewritten from the fields, so a call after any single change brings the
        // whole screen in line.
        m_txtTarih.setText(m_sdfTarih.format(m_dtmTarih));

        m_txtCariBorc.setText("");
        if (m_objCariBorc != null)
        {
            m_txtCariBorc.setText(m_objCariBorc.getKisaUnvan());
        } // if

        m_txtCariAlacak.setText("");
        if (m_objCariAlacak != null)
        {
            m_txtCariAlacak.setText(m_objCariAlacak.getKisaUnvan());
        } // if

        // Total and list are cleared first, so with one or no account chosen the screen shows no
        // entries.
        m_txtToplam.setText("");
        m_lsvKalemler.setAdapter(null);

        if ((m_objCariBorc != null) && (m_objCariAlacak != null))
        {
            AdpIslemVirman adp = new AdpIslemVirman(m_objContext, m_dtmTarih, m_objCariBorc, m_objCariAlacak, false);
            // The callback is set before adp.Yukle() so that a total reported during loading
            // reaches the label; amounts show two decimals followed by " TL".
            adp.setToplamKontrol(new AdpIslemVirman.ToplamKontrol()
            {
                @Override
                public void ToplamTutar(double toplam)
                {
                    m_txtToplam.setText(etc_tools.FormatDouble(toplam, 2) + " TL");
                } // void ToplamTutar()
            });
            adp.Yukle();
            m_lsvKalemler.setAdapter(adp);
        } // if (m_objCariBorc != null)
    } // void Yukle()
} // public class ActVirman extends Activity
