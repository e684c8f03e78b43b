/*
 * Shows the advances of one selected staff account for one day. A staff picker and a date picker
 * each reload the screen through Yukle, which fills the balance text and gives an
 * AdpIslemPersonelAvans list the chosen account and date. Hazirlik runs first in onCreate; it
 * closes the screen when there is no cash-register setting or no staff list, and it may preselect
 * an account from the secim.cari_kod extra. Tapping the balance asks Entegrasyon for a fresh
 * balance on a worker thread while the UI thread waits in a nested message loop, then shows either
 * the new balance or the error text.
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

import com.gardelor.pumamobilkasa.adp.AdpIslemPersonelAvans;
import com.gardelor.pumamobilkasa.adp.DatKodIsim;
import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.CariAPI;
import com.gardelor.pumamobilkasa.lib.DlgModal;
import com.gardelor.pumamobilkasa.lib.Entegrasyon;
import com.gardelor.pumamobilkasa.lib.OnBellek;
import com.gardelor.pumamobilkasa.lib.etc_tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ActPersonelAvans extends Activity {

    private Context             m_objContext = null;
    /**
     * Holds the selected staff account. It is null until one is picked or passed in, and the load
     * steps are skipped while it is null.
     */
    private Cari                m_objPersonel = null;
    /**
     * Holds the report date, starting from etc_tools.Bugun(). It is replaced only through the date
     * dialog, and only when a different date is chosen.
     */
    private Date                m_dtmTarih = etc_tools.Bugun();
    /**
     * Formats dates as a two-digit day, a two-digit month and a four-digit year separated by dots,
     * for every date shown in txtTarih.
     */
    private SimpleDateFormat    m_sdfTarih = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Written by the worker thread in CariBakiyeGuncelle and read on the UI thread after the
     * nested loop ends.
     */
    private boolean             m_blnSonuc = false;

    // Nesneler.
    private ArrayList<DatKodIsim>   m_lstPersonel = null;

    private TextView    m_txtPersonel = null;
    private TextView    m_txtTarih = null;
    private TextView    m_txtBakiye = null;
    private TextView    m_txtToplam = null;
    private ListView    m_lsvKalemler = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personel_avans);

        // -------------------------------------------------------------------------------------------------------------
        // Context'ler.
        m_objContext = this;

        // -------------------------------------------------------------------------------------------------------------
        // Nesneler.
        m_txtPersonel = (TextView) findViewById(R.id.txtPersonel);
        m_txtTarih = (TextView) findViewById(R.id.txtTarih);
        m_txtBakiye = (TextView) findViewById(R.id.txtBakiye);
        m_txtToplam = (TextView) findViewById(R.id.txtToplam);
        m_lsvKalemler = (ListView) findViewById(R.id.lsvKalemler);

        // -------------------------------------------------------------------------------------------------------------
        // Hazırlık.
        Hazirlik();

        // -------------------------------------------------------------------------------------------------------------
        // Olaylar.
        m_txtPersonel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog call returns the chosen entry directly. When it returns null, the
                // current account stays.
                DatKodIsim data = DlgModal.SecimKodIsim(m_objContext, "Personel", m_lstPersonel, null);
                if (data != null) {
                    // The account is looked up again from the chosen entry, and the screen changes
                    // only when that lookup returns an account.
                    Cari objPersonel = CariAPI.Cari(m_objContext, data);
                    if (objPersonel != null) {
                        m_objPersonel = objPersonel;
                        m_txtPersonel.setText(m_objPersonel.getKisaUnvan());
                        Yukle();
                    }
                }
            }
        });

        m_txtTarih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date dtm = DlgModal.Tarih(m_objContext, "Tarih", m_dtmTarih);
                // Reloads only when the date actually changed, so confirming the same date does no
                // work.
                if(!dtm.equals(m_dtmTarih)) {
                    m_dtmTarih = dtm;
                    m_txtTarih.setText(m_sdfTarih.format(m_dtmTarih));
                    Yukle();
                }
            }
        });

        m_txtBakiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CariBakiyeGuncelle();
            }
        });

        // Runs the first load. It shows data when Hazirlik preselected an account; otherwise it
        // only clears the fields.
        Yukle();

    }

    /**
     * Closes the screen when the register setting is missing or its ID is 0 or below, and when the
     * staff query returns no rows. finish() closes the activity but does not stop the rest of
     * onCreate from running.
     */
    private void Hazirlik() {
        // Program ayarı var mı?
        if (OnBellek.CihazKasa == null) {
            finish();
            return;
        } else if (OnBellek.CihazKasa.getID() <= 0) {
            finish();
            return;
        }

        // Personel listesi yükle.
        m_lstPersonel = CariAPI.CariListe(m_objContext, "Tip=50 or Tip=90", "Kod");
        if (m_lstPersonel.isEmpty()) {
            finish();
            return;
        }

        Bundle bnd = getIntent().getExtras();
        // Personel seçimi var mı?
        if (bnd != null && bnd.containsKey("secim.cari_kod")) {
            // An account code from the calling screen preselects the account. Its title is shown
            // only if the lookup found the account.
            m_objPersonel = CariAPI.Cari(m_objContext, bnd.getString("secim.cari_kod"));
        }
        if (m_objPersonel != null) {
            m_txtPersonel.setText(m_objPersonel.getKisaUnvan());
        }

        m_txtTarih.setText(m_sdfTarih.format(m_dtmTarih));

    }

    /**
     * Clears every field first, so that with no account selected the screen stays empty instead of
     * showing the previous account's figures.
     */
    private void Yukle() {
        // Sahte başlangıç değeri.
        m_txtBakiye.setText("");
        m_txtToplam.setText("");
        m_lsvKalemler.setAdapter(null);

        if (m_objPersonel != null) {
            // Bakiye.
            m_txtBakiye.setText(CariAPI.BakiyeYazi(m_objContext, m_objPersonel));

            // Kalemlere yükle.
            AdpIslemPersonelAvans adp = new AdpIslemPersonelAvans(m_objContext, m_dtmTarih, m_objPersonel,false);
            // Registered before adp.Yukle() so that a total reported while the items load already
            // reaches the screen. Each report rewrites the total, refreshes the balance and marks
            // the result OK for the calling screen.
            adp.setToplamKontrol(new AdpIslemPersonelAvans.ToplamKontrol() {
                @Override
                public void ToplamTutar(double value) {
                    // Toplam.
                    m_txtToplam.setText(etc_tools.FormatDouble(value, 2) + " TL");
                    //  Güncel bakiye.
                    m_txtBakiye.setText(CariAPI.BakiyeYazi(m_objContext, m_objPersonel));
                    // Çağıran ekrana değişiklik bildir.
                    setResult(RESULT_OK);
                }
            });
            adp.Yukle();
            m_lsvKalemler.setAdapter(adp);

        }

    }

    /**
     * Makes the UI thread wait for the remote balance query while still handling messages. A
     * nested Looper.loop() runs until the dialog's dismiss listener throws, and that throw is the
     * only way out of the loop.
     */
    private void CariBakiyeGuncelle() {
        // Personel seçilmemişse sorgulanacak bakiye yok.
        if (m_objPersonel == null) {
            return;
        }

        // Bekleme göster.
        final ProgressDialog dlgPD = ProgressDialog.show(m_objContext, "Personel Bakiye",
                "Güncel bakiye sorgulanıyor.");
        // Made not cancelable so the user cannot dismiss the dialog, and so end the wait, before
        // the worker thread is done.
        dlgPD.setCancelable(false);
        // Pencere kapatırken sonlandırmak için.
        dlgPD.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface mWaitDialog) {
                // Runs on the UI thread inside the nested loop. The exception unwinds
                // Looper.loop() and is swallowed by the catch below.
                throw new RuntimeException();
            }
        });

        Thread thrLongTask = new Thread() {
            @Override
            public void run() {
                m_blnSonuc = Entegrasyon.CariBakiye(m_objContext, m_objPersonel.getID());
                // Calling dismiss from the worker thread hands the dismissal to the UI thread,
                // which then fires the listener above.
                dlgPD.dismiss();
            }
        };
        thrLongTask.start();

        // Bekle.
        try {
            Looper.loop();
        } catch (RuntimeException e) {
        }

        if (!m_blnSonuc) {
            // Hatayı göster.
            if (Entegrasyon.HataMesaj == null) Entegrasyon.HataMesaj = "";
            String strMsg = "Hata oluştu.";
            if (!Entegrasyon.HataMesaj.isEmpty()) strMsg = Entegrasyon.HataMesaj;
            DlgModal.Mesaj(m_objContext, "Bakiye Güncelleme", strMsg, android.R.drawable.ic_dialog_alert);
        } else { // Başarılı sonuç.
            // On success, the balance text is read again through CariAPI.BakiyeYazi.
            m_txtBakiye.setText(CariAPI.BakiyeYazi(m_objContext, m_objPersonel));
        }

    }

}
