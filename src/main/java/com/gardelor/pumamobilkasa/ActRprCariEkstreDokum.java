/*
 * Shows the ledger lines of one account: either all of them, or only those of the single summary
 * row that ActRprCariEkstre passes as JSON under cari_ekstre_ozet. The account is loaded from the
 * local database by the code in cari_ekstre_carikod. When a summary is present it fills the date
 * and operation headers; without one, those headers are hidden and the list moves up. Tapping a
 * line opens a dialog listing the stock items stored for that account and that line's CHID.
 */
package com.gardelor.pumamobilkasa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardelor.pumamobilkasa.adp.AdpCariEkstreDokum;
import com.gardelor.pumamobilkasa.adp.AdpCariEkstreStokKalem;
import com.gardelor.pumamobilkasa.adp.DatCariEkstreOzet;
import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.CariEkstre;
import com.gardelor.pumamobilkasa.lib.DBLocal;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ActRprCariEkstreDokum extends Activity {

    private Context             m_objContext = null;
    private Cari                m_objCari = null;
    private DatCariEkstreOzet   m_objOzet = null;

    private TextView            m_txtBaslik = null;
    private TextView            m_txtTarih = null;
    private TextView            m_txtIslem = null;
    private ListView            m_lsvRapor = null;
    private RelativeLayout      m_lytRapor = null;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rpr_cari_ektre_dokum);

        // Context'ler.
        m_objContext = this;

        // Nesne seçimi.
        Bundle bndPrm = getIntent().getExtras();
        if (bndPrm != null) {
            if (bndPrm.containsKey("cari_ekstre_carikod")) {
                SQLiteDatabase db = new DBLocal(m_objContext).getReadableDatabase();
                m_objCari = new Cari(db, bndPrm.getString("cari_ekstre_carikod"));
                db.close();
            }
            if (bndPrm.containsKey("cari_ekstre_ozet")) {
                // Built with fixed initial values and then overwritten from the JSON text that the
                // summary row's JSON() produced on the calling screen.
                m_objOzet = new DatCariEkstreOzet(-1, null, "", 0, 0);
                m_objOzet.JSON(bndPrm.getString("cari_ekstre_ozet"));
            }
        }

        // Sahte yapı kuruldu.
        if (m_objCari == null) m_objCari = new Cari();

        // Nesneler.
        m_txtBaslik = (TextView) findViewById(R.id.txtBaslik);
        m_txtTarih = (TextView) findViewById(R.id.txtTarih);
        m_txtIslem = (TextView) findViewById(R.id.txtIslem);
        m_lsvRapor = (ListView) findViewById(R.id.lsvRapor);
        m_lytRapor = (RelativeLayout) findViewById(R.id.lytRapor);

        // Hazırlık !!.
        m_txtBaslik.setText(m_objCari.getKisaUnvan());
        // Genel rapor mu illa dokum mu ?
        if (m_objOzet == null) {
            m_txtTarih.setVisibility(View.GONE);
            m_txtIslem.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)m_lytRapor.getLayoutParams();
            rlp.setMargins(rlp.leftMargin, 35, rlp.rightMargin, rlp.bottomMargin);
            // The changed params are set back on the layout so the new margin takes effect.
            m_lytRapor.setLayoutParams(rlp);
        } else {
            SimpleDateFormat sdfTarih = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            m_txtTarih.setText("Tarih : " + sdfTarih.format(m_objOzet.Tarih));
            m_txtIslem.setText("İşlem : " + m_objOzet.Islem);
        }

        // The adapter gets the summary as it stands, null included, so it can tell the full report
        // from a single row's lines.
        m_lsvRapor.setAdapter(new AdpCariEkstreDokum(m_objContext, m_objCari, m_objOzet));

        m_lsvRapor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of this adapter are CariEkstre objects. Their CHID, together with the
                // account ID, selects the stock lines.
                CariEkstre data = (CariEkstre) parent.getItemAtPosition(position);

                // Detay göster.
                ListView lsvKalem = new ListView(m_objContext);
                // A fresh ListView is built for each tap and placed inside the dialog.
                lsvKalem.setAdapter(new AdpCariEkstreStokKalem(m_objContext, m_objCari.getID(), data.getCHID()));

                AlertDialog.Builder adb = new AlertDialog.Builder(m_objContext);
                adb.setTitle("Stok Kalemleri");
                adb.setView(lsvKalem);
                adb.show();
            }
        });

    }

}
