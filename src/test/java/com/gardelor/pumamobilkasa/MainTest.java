package com.gardelor.pumamobilkasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.CheckBox;

import com.gardelor.pumamobilkasa.lib.DBLocal;
import com.gardelor.pumamobilkasa.lib.Parametre;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void hazirla() throws Exception {
        TestOrtam.veriYukle();
    }

    private static String parametre(String kod) {
        return new Parametre(new DBLocal(RuntimeEnvironment.getApplication()).getReadableDatabase(), kod).getDeger();
    }

    /** Job 4: the stored password keeps MAIN open and stores the "remember" choice. */
    @Test
    public void dogruSifreAnaEkraniAcikTutar() {
        Modal.cevap(dlg -> {
            ((CheckBox) Modal.bul(dlg.getWindow().getDecorView(), CheckBox.class, null)).setChecked(true);
            Modal.yaz("1234", "Tamam").accept(dlg);
        });
        ActMain act = Robolectric.buildActivity(ActMain.class).setup().get();
        assertFalse(act.isFinishing());
        assertEquals("1", parametre("pda.kullanici_hatirla"));
    }
}
