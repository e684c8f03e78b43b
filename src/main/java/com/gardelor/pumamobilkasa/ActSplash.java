/*
 * Starts the app. It loads the cached settings, makes sure the two local ledger tables exist and
 * reads the pda. parameters, then after a three-second pause opens either the main screen or the
 * data screen. The data screen is opened, with veri.sifir set, when no such parameter exists or
 * the register setting's ID is not above 0.
 */
package com.gardelor.pumamobilkasa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.gardelor.pumamobilkasa.lib.DBLocal;
import com.gardelor.pumamobilkasa.lib.OnBellek;
import com.gardelor.pumamobilkasa.lib.ParametreList;

public class ActSplash extends Activity {

    private Context m_objContext = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);

        // Context'ler.
        m_objContext = this;

        // Bellek hazırlığı.
        OnBellek.Yukle(m_objContext);

        // Veritabanı kontrolü.
        SQLiteDatabase db = new DBLocal(m_objContext).getWritableDatabase();
        // Because of if not exists, existing rows survive later starts. A ledger line is unique
        // per account, Donem and CHID.
        db.execSQL("create table if not exists CariEkstre " +
                "(CariID integer not null " +
                ",Donem integer not null " +
                ",CHID integer not null " +
                ",Tarih integer not null " +
                ",Islem text(20) not null " +
                ",SevkNo integer not null " +
                ",Borc real not null " +
                ",Alacak real not null " +
                ",EvrakTip text(20) not null " +
                ",EvrakSNo text(20) not null " +
                ",Aciklama text(50) not null " +
                ",OdemeTip text(20) not null " +
                ",OdemeBilgi text(20) not null " +
                ",primary key(CariID,Donem,CHID)" +
                ");");
        // Stock lines link to a ledger line through CariID and CHID, and are numbered by KalemNo
        // within that line.
        db.execSQL("create table if not exists CariEkstreStokKalem " +
                "(CariID integer not null " +
                ",CHID integer not null " +
                ",KalemNo integer not null " +
                ",StokID integer not null " +
                ",StokKod text(20) not null " +
                ",StokIsim text(50) not null " +
                ",Bayat numeri not null " +
                ",Miktar1 real not null " +
                ",Birim1 text(5) not null " +
                ",Ondalik1 integer not null " +
                ",Miktar2 real not null " +
                ",Birim2 text(5) not null " +
                ",Ondalik2 integer not null " +
                ",Tutar real not null " +
                ",Kriterler text(250) not null " +
                ",Aciklama text(50) not null " +
                ",primary key(CariID,CHID,KalemNo)" +
                ");");

        // With LIKE and %, this matches every parameter code that starts with pda. The list is
        // read before the database is closed and is kept for the thread.
        final ParametreList prmList = new ParametreList(db, "Kod like 'pda.%'", "");
        db.close();

        // The pause runs on its own thread so the splash layout stays on screen while it waits.
        Thread thrSplash = new Thread() {
            @Override
            public void run() {
                boolean blnOk = true; // Sleep kesilmedi.
                try {
                    // Sleep
                    sleep(3000);
                } catch (InterruptedException e) {
                    // Kesildi.
                    blnOk = false;
                } finally {
                    if (blnOk) {
                        Intent intAna;
                        // Program ayarı var ve iyi ise normal ac.
                        if ((!prmList.getList().isEmpty()) && (OnBellek.CihazKasa.getID() > 0)) {
                            intAna = new Intent("com.gardelor.pumamobilkasa.MAIN");
                        } else { // Yoksa veri ac.
                            intAna = new Intent("com.gardelor.pumamobilkasa.VERI");
                            // veri.sifir is set only on this path.
                            intAna.putExtra("veri.sifir", true);
                        }
                        startActivity(intAna);
                    }
                    // Inside finally, the splash screen closes on every path, including after an
                    // interrupted sleep that opens nothing.
                    finish();
                }
            }
        };
        thrSplash.start();



    }

}
