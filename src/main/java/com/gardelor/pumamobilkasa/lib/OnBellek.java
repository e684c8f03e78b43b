/*
 * Keeps app-wide settings in static fields: the device ID, the server address, the device's cash
 * account, and whether that account is fixed. Yukle must run before these are read; until then the
 * fields hold the defaults declared here.
 */
package com.gardelor.pumamobilkasa.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class OnBellek {
    public static String CihazID = "";
    public static String Sunucu = "";
    public static boolean KasaSabit = true;
    public static Cari CihazKasa = new Cari();

    public static void Yukle(Context context) {
        // Cihaza ait benzersiz kodu al
        CihazID = etc_tools.CihazID(context);
        // Diğer verileri çek
        SQLiteDatabase db = new DBLocal(context).getReadableDatabase();
        Parametre prm;
        prm = new Parametre(db, "veri.sunucu");
        Sunucu = prm.getDeger();
        prm = new Parametre(db, "pda.kasa_kod");
        CihazKasa = new Cari(db, prm.getDeger());
        prm = new Parametre(db, "pda.kasa_sabit");
        // KasaSabit is true only when the stored value is exactly "1". A missing parameter leaves
        // an empty value and so gives false.
        KasaSabit = prm.getDeger().equals("1");
        db.close();
    }
}
