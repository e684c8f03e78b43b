/*
 * Shows the receipt lines for one transaction type, one account and one day, and lets the user
 * change the account or the date, or refresh the account's balance. onCreate finds the layout
 * views, then Hazirlik checks the device cash register and the intent extras and fills the account
 * list, closing the screen when any of these is missing. Every change of account or date goes
 * through Yukle, which rebuilds the list adapter. The adapter's total callback redraws the total
 * and balance labels and sets RESULT_OK. The balance refresh waits in a nested message loop on the
 * UI thread until a worker thread finishes the remote query.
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

import com.gardelor.pumamobilkasa.adp.AdpIslemMakbuz;
import com.gardelor.pumamobilkasa.adp.DatKodIsim;
import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.CariAPI;
import com.gardelor.pumamobilkasa.lib.DlgModal;
import com.gardelor.pumamobilkasa.lib.Entegrasyon;
import com.gardelor.pumamobilkasa.lib.IslemTip;
import com.gardelor.pumamobilkasa.lib.OnBellek;
import com.gardelor.pumamobilkasa.lib.etc_tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ActMakbuz extends Activity
{
    private Context m_objContext = null;

    private IslemTip m_objIslemTip = null;
    private Cari m_objCari = null;
    /**
     * Starts at today's date; the date picker reloads only when it returns a different date.
     */
    private Date m_dtmTarih = etc_tools.Bugun();
    private SimpleDateFormat m_sdfTarih = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    /**
     * Written by the balance worker thread and read on the UI thread after the nested loop exits.
     */
    private boolean m_blnSonuc = false;

    /**
     * Selectable accounts, filled once in Hazirlik; the account dialog takes its options from
     * here.
     */
    private ArrayList<DatKodIsim> m_lstCari = null;

    private TextView m_txtCari = null, m_txtTarih = null, m_txtBakiye = null, m_txtToplam = null;
    private ListView m_lsvKalemler = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_makbuz);


        // Set before Hazirlik because the API calls there take this context.
        m_objContext = this;

        m_txtCari = (TextView)findViewById(R.id.txtCari);
        m_txtTarih = (TextView)findViewById(R.id.txtTarih);
        m_txtBakiye = (TextView)findViewById(R.id.txtBakiye);
        m_txtToplam = (TextView)findViewById(R.id.txtToplam);
        m_lsvKalemler = (ListView) findViewById(R.id.lsvKalemler);

        // Runs after the views are found because it writes the account name and date into them.
        // When it calls finish(), onCreate still attaches the listeners and calls Yukle, which
        // with no account only clears the labels and the list.
        Hazirlik();


        // Cari seçme
        m_txtCari.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // No preselection is passed; a null result leaves the current account and lines
                // unchanged.
                DatKodIsim data = DlgModal.SecimKodIsim(m_objContext ,"Cari", m_lstCari, null);
                if (data != null)
                {
                    // An entry that does not resolve to an account also keeps the previous
                    // account.
                    Cari objCari = CariAPI.Cari(m_objContext, data);
                    if (objCari != null)
                    {
                        m_objCari = objCari;
                        m_txtCari.setText(m_objCari.getKisaUnvan());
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


        // Güncel bakiye sorgulama
        m_txtBakiye.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                CariBakiyeGuncelle();
            }
        });


        // Initial load; lines appear only when an account came from the "secim.cari_kod" extra.
        Yukle();
    }


    /**
     * Checks preconditions in order: a device cash register with an ID above zero, extras carrying
     * "secim.islem_tip", and a non-empty account list for Tip 10, 20 or 100. The first failing
     * check calls finish(). The preselected account is optional.
     */
    private void Hazirlik()
    {
        if (OnBellek.CihazKasa == null)
            finish();
        else if (OnBellek.CihazKasa.getID() <= 0)
            finish();
        else
        {
            Bundle bnd = getIntent().getExtras();
            if (bnd == null || !bnd.containsKey("secim.islem_tip"))
                finish();
            else
            {
                // Makbuz işlem tipi
                m_objIslemTip = IslemTip.parse(bnd.getInt("secim.islem_tip"));

                // Cari önceden seçilmiş ise cari yükle
                if (bnd.containsKey("secim.cari_kod"))
                    m_objCari = CariAPI.Cari(m_objContext, bnd.getString("secim.cari_kod"));


                // eğer cari var ise ismini yaz
                if (m_objCari != null)
                    m_txtCari.setText(m_objCari.getKisaUnvan());

                // Cari listeyi hazırla
                m_lstCari = CariAPI.CariListe(m_objContext, "Tip=10 or Tip=20 or Tip=100", "Kod");
                // With nothing to choose from the screen closes, and the date label is left unset.
                if (m_lstCari.isEmpty())
                    finish();
                else
                {
                    m_txtTarih.setText(m_sdfTarih.format(m_dtmTarih));
                }
            }
        }
    }


    /**
     * Clears the balance, the total and the list first, so a switch of account or date never shows
     * stale lines. With an account it shows the stored balance and builds an AdpIslemMakbuz for
     * the transaction type, date and account.
     */
    private void Yukle()
    {
        // Temizle
        m_txtBakiye.setText("");
        m_txtToplam.setText("");
        m_lsvKalemler.setAdapter(null);

        // Cari varsa yükle
        if (m_objCari != null)
        {
            m_txtBakiye.setText(CariAPI.BakiyeYazi(m_objContext, m_objCari));

            AdpIslemMakbuz adp = new AdpIslemMakbuz(m_objContext, m_objIslemTip, m_dtmTarih, m_objCari, false);
            adp.setToplamKontrol(new AdpIslemMakbuz.ToplamKontrol()
            {
                @Override
                public void ToplamTutar(double Toplam)
                {
                    m_txtToplam.setText( etc_tools.FormatDouble(Toplam, 2) + " TL");
                    m_txtBakiye.setText(CariAPI.BakiyeYazi(m_objContext, m_objCari));
                    // Each reported total sets RESULT_OK for the caller.
                    setResult(RESULT_OK);
                }
            });
            // The adapter loads its data before it is attached to the list.
            adp.Yukle();
            m_lsvKalemler.setAdapter(adp);
        }
    }


    /**
     * A worker thread calls Entegrasyon.CariBakiye while a non-cancelable progress dialog is
     * shown. The UI thread runs Looper.loop() so that messages keep being handled, and it leaves
     * the loop only when the dismiss listener throws.
     */
    private void CariBakiyeGuncelle()
    {
        // Cari seçilmeden bakiye sorgulanamaz
        if (m_objCari == null)
            return;

        final ProgressDialog dlgPD = ProgressDialog.show(m_objContext, "Cari Bakiye", "Güncel bakiye sorgulanıyor.");
        dlgPD.setCancelable(false);
        // Dialog kapanınca Looper.loop() döngüsünden çıkmak için
        dlgPD.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                // Thrown on the UI thread and caught around Looper.loop(), where it serves only to
                // end the loop.
                throw new RuntimeException();
            }
        });

        new Thread()
        {
            public void run()
            {
                // Stored in a field because the anonymous thread has no return value; dismiss runs
                // only after the field is set.
                m_blnSonuc = Entegrasyon.CariBakiye(m_objContext, m_objCari.getID());
                dlgPD.dismiss();
            }
        }.start();

        try
        {
            // Returns only by way of the exception from the dismiss listener; the empty catch lets
            // the method go on with m_blnSonuc as the worker set it.
            Looper.loop();
        }
        catch (RuntimeException e)
        {

        }

        // On failure HataMesaj is shown. A null message is first set to "", and an empty one falls
        // back to "Hata oluştu.". On success the balance label is redrawn with BakiyeYazi.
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
            m_txtBakiye.setText(CariAPI.BakiyeYazi(m_objContext, m_objCari));
    }

}
