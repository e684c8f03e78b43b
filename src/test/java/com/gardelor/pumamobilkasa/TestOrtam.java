package com.gardelor.pumamobilkasa;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import com.gardelor.pumamobilkasa.lib.DBLocal;
import com.gardelor.pumamobilkasa.lib.OnBellek;

import org.robolectric.RuntimeEnvironment;

import sunucu.KasaSunucu;

/**
 * What every test starts from: a device id, as a device would have it, and a database filled from
 * the server stand-in's data set, then the cache loaded as ActSplash loads it.
 */
final class TestOrtam {

    static final String CIHAZ = "a1b2c3d4e5f60718";
    static final String VERI = "stubs/veri.json";

    private TestOrtam() {
    }

    static Application uygulama() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, CIHAZ);
        Modal.hazirla();
        return app;
    }

    static Application veriYukle() throws Exception {
        Application app = uygulama();
        SQLiteDatabase db = new DBLocal(app).getWritableDatabase();
        for (String sql : new KasaSunucu(VERI).veriSql(true)) {
            db.execSQL(sql);
        }
        db.close();
        OnBellek.Yukle(app);
        return app;
    }

    static void sql(String sql, Object... degerler) {
        SQLiteDatabase db = new DBLocal(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL(sql, degerler);
        db.close();
    }
}
