/*
 * Checks where ActSplash sends the app after its delay. With an empty database it opens VERI with
 * veri.sifir set, and with loaded data it opens MAIN. When the phone refuses the device id, the
 * cache falls back to the Android id that TestOrtam sets.
 */
package com.gardelor.pumamobilkasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.gardelor.pumamobilkasa.lib.OnBellek;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The start. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** The intent ActSplash starts once its 3-second thread has run. */
    static Intent baslat(Application app) throws Exception {
        Robolectric.buildActivity(ActSplash.class).setup();
        Intent sonraki = null;
        // Polls every 100 ms for at most 100 tries, about 10 seconds. If nothing started, it
        // returns null and the caller's getAction() throws.
        for (int i = 0; i < 100 && sonraki == null; i++) {
            Thread.sleep(100);
            sonraki = shadowOf(app).getNextStartedActivity();
        }
        return sonraki;
    }

    @Test
    public void bosVeritabaniVeriEkraniniSifirlamayaAcar() throws Exception {
        // uygulama() alone loads no data set, so the splash finds no account and asks for a reset.
        Intent sonraki = baslat(TestOrtam.uygulama());
        assertEquals("com.gardelor.pumamobilkasa.VERI", sonraki.getAction());
        assertTrue(sonraki.getBooleanExtra("veri.sifir", false));
    }

    @Test
    public void kasasiOlanVeriAnaEkraniAcar() throws Exception {
        Intent sonraki = baslat(TestOrtam.veriYukle());
        assertEquals("com.gardelor.pumamobilkasa.MAIN", sonraki.getAction());
        assertFalse(sonraki.hasExtra("veri.sifir"));
    }

    /** A phone that refuses or lacks its device id: the start falls back to the Android id. */
    @Test
    public void cihazKimligiYoksaAndroidKimligiAlinir() throws Exception {
        Application app = TestOrtam.veriYukle();
        // The permission is granted, but the telephony shadow is told to refuse reads, so fetching
        // the device id fails anyway.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setReadPhoneStatePermission(false);
        assertEquals("com.gardelor.pumamobilkasa.MAIN", baslat(app).getAction());
        // The id must be the ANDROID_ID value CIHAZ.
        assertEquals(TestOrtam.CIHAZ, OnBellek.CihazID);
        // Once reads are allowed again, reloading the cache must still give the same id.
        tm.setReadPhoneStatePermission(true);
        OnBellek.Yukle(app);
        assertEquals(TestOrtam.CIHAZ, OnBellek.CihazID);
    }
}
