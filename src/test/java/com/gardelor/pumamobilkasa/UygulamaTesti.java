package com.gardelor.pumamobilkasa;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that start from the stand-in's data set; their dialogs are checked after. */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTesti {

    protected Application app;

    @Before
    public void veriHazirla() throws Exception {
        app = TestOrtam.veriYukle();
    }

    @After
    public void modalKontrol() throws Throwable {
        Modal.kontrol();
    }
}
