package com.gardelor.pumamobilkasa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, as the launcher does: ActSplash from the
 * launcher intent, then, after its 3-second wait, the screen that it opens, whose texts are
 * printed. Run it with the command in README.md; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Baslat {

    @Test
    public void baslat() throws Exception {
        Application app = TestOrtam.uygulama();
        Intent intBaslat = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ekran(Robolectric.buildActivity(ActSplash.class, intBaslat).setup().get());

        Intent intSonraki = null;
        for (int i = 0; i < 100 && intSonraki == null; i++) {
            Thread.sleep(100);
            intSonraki = shadowOf(app).getNextStartedActivity();
        }
        ResolveInfo hedef = app.getPackageManager().resolveActivity(intSonraki, 0);
        System.out.println("Açılan: " + intSonraki.getAction() + " -> " + hedef.activityInfo.name);

        // A modal on the way (MAIN's password) is shown and closed, as a user who has none would.
        Modal.cevap(dlg -> {
            System.out.println("Pencere: " + shadowOf(dlg).getTitle());
            Modal.buton(AlertDialog.BUTTON_NEGATIVE).accept(dlg);
        });
        Class<? extends Activity> sinif = Class.forName(hedef.activityInfo.name).asSubclass(Activity.class);
        ekran(Robolectric.buildActivity(sinif, intSonraki).setup().get());
    }

    private static void ekran(Activity act) {
        System.out.println("== " + act.getClass().getSimpleName() + (act.isFinishing() ? " (kapandı)" : ""));
        yaz(act.getWindow().getDecorView());
    }

    private static void yaz(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView txt = (TextView) view;
            String strMetin = txt.getText().length() > 0 || txt.getHint() == null ? txt.getText().toString() : "(" + txt.getHint() + ")";
            System.out.println("  " + txt.getClass().getSimpleName() + ": " + strMetin + (view.isEnabled() ? "" : " [kapalı]"));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            yaz(((ViewGroup) view).getChildAt(i));
        }
    }
}
