/*
 * Shows the expense lines booked from one cash or bank account on one day for a chosen expense
 * center and expense item, and lets the user change each of these or refresh the account balance.
 * Hazirlik takes the first entry of each list as the default, in the order account, center, item.
 * It closes the screen when a list is empty or the first account does not resolve. Each change
 * goes through Yukle, which looks up the expense for the current center and item codes and
 * rebuilds the adapter. Changing the center reloads the item list and resets the item to that
 * list's first entry.
 */
package com.gardelor.pumamobilkasa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelor.pumamobilkasa.adp.AdpIslemMasraf;
import com.gardelor.pumamobilkasa.adp.DatKodIsim;
import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.CariAPI;
import com.gardelor.pumamobilkasa.lib.DlgModal;
import com.gardelor.pumamobilkasa.lib.Entegrasyon;
import com.gardelor.pumamobilkasa.lib.Masraf;
import com.gardelor.pumamobilkasa.lib.MasrafAPI;
import com.gardelor.pumamobilkasa.lib.etc_tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ActMasraf extends Activity
{
    private Context m_objContext = null;

    /**
     * Account the expenses are booked against; Hazirlik sets it to the first device account, and
     * the picker replaces it only with a non-null account.
     */
    private Cari m_objKasaBanka = null;
    private Date m_dtmTarih = etc_tools.Bugun();
    private SimpleDateFormat m_sdfTarih = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Current center and item. The pickers preselect them and compare results by Kod, and the item
     * is taken from m_lstMasraf, which is reloaded whenever the center changes.
     */
    private DatKodIsim m_objMasrafMerkezi = null, m_objMasraf = null;

    private boolean m_blnSonuc = false;

    /**
     * m_lstMasraf belongs to the current center and is fetched again with it; the other two lists
     * are filled once in Hazirlik.
     */
    private ArrayList<DatKodIsim> m_lstKasaBanka = null, m_lstMasrafMerkezi = null, m_lstMasraf = null;

    private TextView m_txtKasaBanka = null, m_txtTarih = null, m_txtMasrafMerkezi = null, m_txtMasraf = null;
    private TextView m_txtBakiye = null, m_txtToplam = null;
    private ListView m_lsvKalemler = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_masraf);

        m_objContext = this;

        // These views must be found before Hazirlik, which writes the default names and date into
        // them.
        m_txtKasaBanka = (TextView)findViewById(R.id.txtKasaBanka);
        m_txtTarih = (TextView)findViewById(R.id.txtTarih);
        m_txtMasrafMerkezi = (TextView)findViewById(R.id.txtMasrafMerkezi);
        m_txtMasraf = (TextView)findViewById(R.id.txtMasraf);
        m_txtBakiye = (TextView)findViewById(R.id.txtBakiye);
        m_txtToplam = (TextView)findViewById(R.id.txtToplam);
        m_lsvKalemler = (ListView) findViewById(R.id.lsvKalemler);

        // Hazirlik may call finish(); then onCreate loads nothing.
        Hazirlik();


        // Kasa/Banka seçme
        m_txtKasaBanka.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Nothing chosen, or an account that does not resolve, leaves the account unchanged.
                DatKodIsim data = DlgModal.SecimKodIsim(m_objContext ,"Kasa / Banka", m_lstKasaBanka, null);
                if (data != null)
                {
                    Cari objKasaBanka = CariAPI.Cari(m_objContext, data);
                    if (objKasaBanka != null)
                    {
                        m_objKasaBanka = objKasaBanka;
                        m_txtKasaBanka.setText(m_objKasaBanka.getKisaUnvan());
                        Yukle();
                    }
                }
            }
        });


        // tarih seçme
        m_txtTarih.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Date tarih = DlgModal.Tarih(m_objContext, "Tarih", m_dtmTarih);
                // A date equal to the current one skips the reload.
                if (!tarih.equals(m_dtmTarih))
                {
                    m_dtmTarih = tarih;
                    m_txtTarih.setText(m_sdfTarih.format(m_dtmTarih));
                    Yukle();
                }
            }
        });


        // Masraf Merkezi seçme
        m_txtMasrafMerkezi.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The current center is passed as the preselection, and a result with the same Kod
                // changes nothing.
                DatKodIsim data = DlgModal.SecimKodIsim(m_objContext ,"Masraf Merkezi", m_lstMasrafMerkezi, m_objMasrafMerkezi);
                if (!data.Kod.equals(m_objMasrafMerkezi.Kod))
                {
                    m_objMasrafMerkezi = data;
                    m_txtMasrafMerkezi.setText(m_objMasrafMerkezi.Isim);

                    // For example, switching from center A to center B replaces A's item with the
                    // first entry of B's list before Yukle runs. An empty list for the new center
                    // closes the screen instead.
                    m_lstMasraf = MasrafAPI.MasrafListe(m_objContext, m_objMasrafMerkezi.Kod);
                    if (m_lstMasraf.size() <= 0)
                        finish();
                    else
                    {
                        m_objMasraf = m_lstMasraf.get(0);
                        m_txtMasraf.setText(m_objMasraf.Isim);

                        Yukle();
                    }
                }
            }
        });

        // Masraf seçme
        m_txtMasraf.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Choices come from the current center's item list, and only a different Kod
                // reloads.
                DatKodIsim data = DlgModal.SecimKodIsim(m_objContext ,"Masraf ", m_lstMasraf, m_objMasraf);
                if (!data.Kod.equals(m_objMasraf.Kod))
                {
                    m_objMasraf = data;
                    m_txtMasraf.setText(m_objMasraf.Isim);

                    Yukle();
                }
            }
        });

        // Güncel bakiye sorgulama
        m_txtBakiye.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                CariBakiyeGuncelle();
            }
        });

        // isFinishing() skips the load when Hazirlik closed the screen, because Yukle reads the
        // center and item codes, which may still be null then.
        if (!isFinishing()) Yukle();
    }


    /**
     * Each step runs only if the one before succeeded. The first device cash or bank account must
     * resolve, then the center list and the first center's item list must be non-empty. The first
     * failure calls finish() and leaves the later fields null.
     */
    private void Hazirlik()
    {
        // Kasa Banka listesi
        m_lstKasaBanka = CariAPI.CihazKasaBankaListe(m_objContext);
        // With an empty list the lookup is skipped, so m_objKasaBanka stays null and the check
        // below closes the screen.
        if (m_lstKasaBanka.size() > 0) m_objKasaBanka = CariAPI.Cari(m_objContext, m_lstKasaBanka.get(0));
        if (m_objKasaBanka == null)
            finish();
        else
        {
            m_txtKasaBanka.setText(m_objKasaBanka.getKisaUnvan());
            m_txtTarih.setText(m_sdfTarih.format(m_dtmTarih));

            m_lstMasrafMerkezi = MasrafAPI.MerkezListe(m_objContext);

            if (m_lstMasrafMerkezi.size() <= 0)
                finish();
            else
            {
                m_objMasrafMerkezi = m_lstMasrafMerkezi.get(0);
                m_txtMasrafMerkezi.setText(m_objMasrafMerkezi.Isim);

                m_lstMasraf = MasrafAPI.MasrafListe(m_objContext, m_objMasrafMerkezi.Kod);
                if (m_lstMasraf.size() <= 0)
                    finish();
                else
                {
                    m_objMasraf = m_lstMasraf.get(0);
                    m_txtMasraf.setText(m_objMasraf.Isim);
                }
            }
        }
    }


    /**
     * The balance is filled at once because an account exists after Hazirlik. The total and the
     * list are cleared before the expense lookup, so a center and item pair with no Masraf leaves
     * the list empty.
     */
    private void Yukle()
    {
        m_txtBakiye.setText(CariAPI.BakiyeYazi(m_objContext, m_objKasaBanka));
        m_txtToplam.setText("");
        m_lsvKalemler.setAdapter(null);

        // Resolved from both codes; null means there is nothing to list for this pair.
        Masraf masraf = MasrafAPI.Masraf(m_objContext, m_objMasrafMerkezi.Kod, m_objMasraf.Kod);
        if (masraf != null)
        {
            // Unlike the receipt screen, this total callback only redraws the labels and sets no
            // activity result.
            AdpIslemMasraf adp = new AdpIslemMasraf(m_objContext, m_dtmTarih, m_objKasaBanka, masraf, false);
            adp.setToplamKontrol(new AdpIslemMasraf.ToplamKontrol()
            {
                @Override
                public void ToplamTutar(double Toplam)
                {
                    m_txtToplam.setText(etc_tools.FormatDouble(Toplam, 2) + " TL");
                    m_txtBakiye.setText(CariAPI.BakiyeYazi(m_objContext, m_objKasaBanka));
                }
            });
            adp.Yukle();
            m_lsvKalemler.setAdapter(adp);
        }
    }



    /**
     * Refreshes the balance of m_objKasaBanka remotely. A worker thread calls
     * Entegrasyon.CariBakiye and then dismisses the non-cancelable progress dialog, while the UI
     * thread keeps processing messages inside Looper.loop().
     */
    private void CariBakiyeGuncelle()
    {
        final ProgressDialog dlgPD = ProgressDialog.show(m_objContext, "Cari Bakiye", "Güncel bakiye sorgulanıyor.");
        dlgPD.setCancelable(false);
        // Dialog kapanınca Looper.loop() döngüsünden çıkmak için
        dlgPD.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                // Raised on the UI thread when the dialog closes; the catch around Looper.loop()
                // takes it and the method continues below.
                throw new RuntimeException();
            }
        });

        new Thread()
        {
            public void run()
            {
                // Stored in a field because the anonymous thread cannot assign a local; the dialog
                // is dismissed only after the result is stored.
                m_blnSonuc = Entegrasyon.CariBakiye(m_objContext, m_objKasaBanka.getID());
                dlgPD.dismiss();
            }
        }.start();

        try
        {
            // Returns only by way of the exception thrown from the dismiss listener.
            Looper.loop();
        }
        catch (RuntimeException e)
        {

        }

        // Failure shows HataMesaj, or "Hata oluştu." when the message is null or empty; success
        // redraws the balance label from BakiyeYazi.
        if (!m_blnSonuc)
        {
            if (Entegrasyon.HataMesaj == null)
                Entegrasyon.HataMesaj = "";
            String strMsg  = "Hata oluştu.";

            if (!Entegrasyon.HataMesaj.isEmpty())
                strMsg = Entegrasyon.HataMesaj;

            DlgModal.Mesaj(m_objContext, "Bakiye Güncelleme", strMsg, android.R.drawable.ic_dialog_alert);
        }
        else
            m_txtBakiye.setText(CariAPI.BakiyeYazi(m_objContext, m_objKasaBanka));
    }
}
