package com.gardelor.pumamobilkasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void bosVeritabaniVeriEkraniniAcar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ActSplash act = Robolectric.buildActivity(ActSplash.class).setup().get();
        Intent sonraki = null;
        for (int i = 0; i < 100 && sonraki == null; i++) {
            Thread.sleep(100);
            sonraki = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("com.gardelor.pumamobilkasa.VERI", sonraki.getAction());
        assertTrue(sonraki.getBooleanExtra("veri.sifir", false));
    }
}
