/*
 * Shows a ledger summary for the account whose code arrives in secim.cari_kod. Tapping a summary
 * row whose Donem is 1 opens the detail screen, and a button fetches fresh ledger data from the
 * server. The account is read from the local database once in onCreate, and an empty Cari is used
 * when none is found, so later calls always have an object. Guncelle runs Entegrasyon.CariEkstre
 * on a worker thread while the UI thread waits in a nested Looper.loop(), then rebuilds the list
 * adapter on success so the list reads the updated data.
 */
package com.gardelor.pumamobilkasa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelor.pumamobilkasa.adp.AdpCariEkstreOzet;
import com.gardelor.pumamobilkasa.adp.DatCariEkstreOzet;
import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.DBLocal;
import com.gardelor.pumamobilkasa.lib.DlgModal;
import com.gardelor.pumamobilkasa.lib.Entegrasyon;
import com.gardelor.pumamobilkasa.lib.OnBellek;

public class ActRprCariEkstre extends Activity {

    private Context m_objContext = null;
    private Cari    m_objCari = null;
    /**
     * Set by the worker thread in Guncelle and checked after the nested loop returns.
     */
    private boolean m_blnSonuc = true;

    private TextView    m_txtBaslik = null;
    private ListView    m_lsvRapor = null;
    private CheckBox    m_chkStokKalem = null;
    private Button      m_btnGuncelle = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rpr_cari_ekstre);

        // Context'ler.
        m_objContext = this;

        // Nesne seçimi.
        Bundle bndPrm = getIntent().getExtras();
        if (bndPrm != null) {
            if (bndPrm.containsKey("secim.cari_kod")) {
                // The database is closed as soon as the account record has been built.
                SQLiteDatabase db = new DBLocal(m_objContext).getReadableDatabase();
                m_objCari = new Cari(db, bndPrm.getString("secim.cari_kod"));
                db.close();
            }
        }
        if (m_objCari == null) m_objCari = new Cari();

        // Nesneler.
        m_txtBaslik = (TextView) findViewById(R.id.txtBaslik);
        m_lsvRapor = (ListView) findViewById(R.id.lsvRapor);

        m_chkStokKalem = (CheckBox) findViewById(R.id.chkStokKalem);
        m_btnGuncelle = (Button) findViewById(R.id.btnGuncelle);

        // Hazırlık.
        m_txtBaslik.setText(m_objCari.getKisaUnvan());
        m_lsvRapor.setAdapter(new AdpCariEkstreOzet(m_objContext, m_objCari));

        // Olaylar.
        m_lsvRapor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DatCariEkstreOzet data = (DatCariEkstreOzet) parent.getItemAtPosition(position);
                // Döküm yalnızca Donem = 1 satırları için açılır.
                if (data.Donem == 1) {
                    // Belge aç.
                    Intent intDok = new Intent("com.gardelor.pumamobilkasa.RPRCARIEKSTREDOKUM");
                    intDok.putExtra("cari_ekstre_carikod", m_objCari.getKod());
                    intDok.putExtra("cari_ekstre_ozet", data.JSON());
                    startActivity(intDok);
                }
            }
        });

        m_btnGuncelle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Guncelle();
            }
        });


    }

    /**
     * Does nothing unless the account has an ID above 0 and both the server address and the device
     * ID are non-empty.
     */
    private void Guncelle() {
        // Gerçek cari mi?
        if ((m_objCari.getID() <= 0)
                || (OnBellek.Sunucu.isEmpty())
                || (OnBellek.CihazID.isEmpty())) {
            return;
        }

        // Bekleme göster.
        final ProgressDialog dlgPD = ProgressDialog.show(m_objContext, "Cari Ekstre",
                m_objCari.getKisaUnvan());
        // Made not cancelable so the wait can end only through the worker's dismiss call.
        dlgPD.setCancelable(false);
        // Pencere kapatırken sonlandırmak için.
        dlgPD.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface mWaitDialog) {
                // Thrown on the UI thread inside the Looper.loop() below. This throw is what ends
                // the wait, and the catch discards it.
                throw new RuntimeException();
            }
        });

        Thread thrLongTask = new Thread() {
            @Override
            public void run() {
                // The checkbox state decides whether stock item lines are requested too. It is
                // read on the worker thread.
                m_blnSonuc = Entegrasyon.CariEkstre(m_objContext, m_objCari.getID(), m_chkStokKalem.isChecked());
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
            DlgModal.Mesaj(m_objContext, "Cari Ekstre", strMsg, android.R.drawable.ic_dialog_alert);
        } else { // Başarılı sonuç.
               // A new adapter is built so the list reads the summary again after the update.
               m_lsvRapor.setAdapter(new AdpCariEkstreOzet(m_objContext, m_objCari));
        }

    }

}
