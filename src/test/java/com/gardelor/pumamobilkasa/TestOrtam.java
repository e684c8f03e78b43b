package com.gardelor.pumamobilkasa;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelor.pumamobilkasa.adp.DatIslemKalem;
import com.gardelor.pumamobilkasa.adp.DatMakbuzKalem;
import com.gardelor.pumamobilkasa.lib.DBLocal;
import com.gardelor.pumamobilkasa.lib.OnBellek;

import org.robolectric.Robolectric;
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
        // The cache is static: it is loaded again from this test's own database.
        OnBellek.Yukle(app);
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

    /** MAIN, past its password. */
    static ActMain anaEkran() {
        Modal.cevap(Modal.yaz("1234", "Tamam"));
        return Robolectric.buildActivity(ActMain.class).setup().get();
    }

    static String metin(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** A list's row as its adapter builds it, with the row's click handlers. */
    static View satir(Activity act, int liste, int sira) {
        ListView lsv = act.findViewById(liste);
        return lsv.getAdapter().getView(sira, null, lsv);
    }

    static String metin(View satir, int id) {
        return ((TextView) satir.findViewById(id)).getText().toString();
    }

    /** The Islem rows as "IslemTip CariID KarsiCariID Borc Alacak", ordered by reference and line. */
    static String islemler() {
        return sorgu("select IslemTip,CariID,KarsiCariID,BorcTutar,AlacakTutar from Islem order by Referans,KalemNo");
    }

    /** A query's rows, "; " between rows and " " between columns. */
    static String sorgu(String sql, String... degerler) {
        SQLiteDatabase db = new DBLocal(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cur = db.rawQuery(sql, degerler);
        StringBuilder sb = new StringBuilder();
        while (cur.moveToNext()) {
            for (int i = 0; i < cur.getColumnCount(); i++) {
                sb.append(i == 0 ? (sb.length() == 0 ? "" : "; ") : " ")
                        .append(cur.getType(i) == Cursor.FIELD_TYPE_FLOAT ? String.valueOf(cur.getDouble(i)) : cur.getString(i));
            }
        }
        cur.close();
        db.close();
        return sb.toString();
    }

    /** An expense, transfer or advance line as the screens' adapters fill it. */
    static DatIslemKalem kalem(int kalemNo, String referans, double borc, double alacak) {
        DatIslemKalem kalem = new DatIslemKalem();
        kalem.KalemNo = kalemNo;
        kalem.Referans = referans;
        kalem.BorcTutar = borc;
        kalem.AlacakTutar = alacak;
        return kalem;
    }

    /** A receipt line as the receipt screen's adapter fills it. */
    static DatMakbuzKalem makbuz(int kalemNo, String referans, double tutar) {
        DatMakbuzKalem kalem = new DatMakbuzKalem();
        kalem.KalemNo = kalemNo;
        kalem.Referans = referans;
        kalem.Tutar = tutar;
        return kalem;
    }

    static void sql(String sql, Object... degerler) {
        SQLiteDatabase db = new DBLocal(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL(sql, degerler);
        db.close();
    }
}
