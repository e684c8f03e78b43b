package com.gardelor.pumamobilkasa;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.function.Consumer;

/**
 * Test host for the app's modal dialogs. Each of them waits in a nested Looper.loop() that ends by
 * throwing from the dialog's onDismiss, as on a device. Under Robolectric's paused looper that
 * exception parks the main thread in LooperControlService.crashed(); a daemon thread here sets the
 * service back to PAUSED and wakes it, so that the nested loop returns. Answers for the dialogs
 * are queued with cevap() and run on the main thread while the dialog's loop waits.
 */
final class Modal {

    private static final ArrayDeque<Consumer<Dialog>> cevaplar = new ArrayDeque<>();
    private static Dialog sonCevaplanan = null;
    private static Throwable hata = null;
    private static Thread bekci = null;

    private Modal() {
    }

    /**
     * Called before each test: answers left by an earlier test are dropped.
     */
    static synchronized void hazirla() {
        ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
        synchronized (cevaplar) {
            cevaplar.clear();
        }
        sonCevaplanan = null;
        hata = null;
        if (bekci == null) {
            bekci = new Thread(Modal::bekle, "modal-bekci");
            bekci.setDaemon(true);
            bekci.start();
        }
    }

    /**
     * The answer to the next dialog that opens, other than a progress dialog, which the app's
     * worker threads close themselves.
     */
    static void cevap(Consumer<Dialog> cevap) {
        synchronized (cevaplar) {
            cevaplar.add(cevap);
        }
    }

    /** Presses an alert dialog's button, e.g. AlertDialog.BUTTON_POSITIVE. */
    static Consumer<Dialog> buton(int hangi) {
        return dlg -> ((AlertDialog) dlg).getButton(hangi).performClick();
    }

    /** Picks the list entry shown as text, or does nothing when there is none. */
    static Consumer<Dialog> secim(String metin) {
        return dlg -> {
            ListView lsv = (ListView) shadowOf((AlertDialog) dlg).getView();
            for (int i = 0; i < lsv.getCount(); i++) {
                if (metin.equals(lsv.getItemAtPosition(i))) {
                    lsv.performItemClick(null, i, i);
                    return;
                }
            }
            dlg.dismiss();
        };
    }

    /** Picks the list entry at that position. */
    static Consumer<Dialog> sira(int sira) {
        return dlg -> ((ListView) shadowOf((AlertDialog) dlg).getView()).performItemClick(null, sira, sira);
    }

    /** Types into the dialog's first text field, then presses the button with that text. */
    static Consumer<Dialog> yaz(String metin, String buton) {
        return dlg -> {
            View kok = dlg.getWindow().getDecorView();
            ((EditText) bul(kok, EditText.class, null)).setText(metin);
            bul(kok, TextView.class, buton).performClick();
        };
    }

    static Consumer<Dialog> tarih(int yil, int ay, int gun) {
        return dlg -> {
            ((DatePickerDialog) dlg).updateDate(yil, ay, gun);
            ((DatePickerDialog) dlg).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        };
    }

    /** The first view of the type, and with the text when one is given. */
    static View bul(View kok, Class<?> tip, String metin) {
        if (tip.isInstance(kok) && (metin == null || metin.contentEquals(((TextView) kok).getText()))) {
            return kok;
        }
        for (int i = 0; kok instanceof ViewGroup && i < ((ViewGroup) kok).getChildCount(); i++) {
            View bulunan = bul(((ViewGroup) kok).getChildAt(i), tip, metin);
            if (bulunan != null) {
                return bulunan;
            }
        }
        return null;
    }

    static int bekleyenCevap() {
        synchronized (cevaplar) {
            return cevaplar.size();
        }
    }

    private static void cevapla() {
        Dialog dlg = ShadowDialog.getLatestDialog();
        if (dlg == null || dlg == sonCevaplanan || !dlg.isShowing() || dlg instanceof ProgressDialog) {
            return;
        }
        Consumer<Dialog> cevap;
        synchronized (cevaplar) {
            cevap = cevaplar.poll();
        }
        if (cevap != null) {
            sonCevaplanan = dlg;
            try {
                cevap.accept(dlg);
            } catch (Throwable t) {
                // Thrown here it would only end the dialog's loop: kept for kontrol().
                hata = t;
                dlg.dismiss();
            }
        }
    }

    /** Called after each test: an answer that failed fails the test, and so does one never used. */
    static void kontrol() throws Throwable {
        if (hata != null) {
            throw hata;
        }
        if (bekleyenCevap() > 0) {
            throw new AssertionError(bekleyenCevap() + " cevap kullanılmadı");
        }
    }

    private static void bekle() {
        Handler ana = new Handler(Looper.getMainLooper());
        try {
            yansimaHazirla();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        int tur = 0;
        while (true) {
            try {
                Thread.sleep(5);
                uyandir();
                if (++tur % 4 == 0 && bekleyenCevap() > 0) {
                    ana.post(Modal::cevapla);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // Robolectric's LooperControlService, read by reflection; resolved once by the daemon thread.
    private static Field fldServis, fldKilit, fldDurum, fldKuyruk;
    private static Object durumCrashed, durumPaused;
    private static Constructor<?> bosGiris;

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void yansimaHazirla() throws Exception {
        fldServis = erisilir(ShadowPausedLooper.class.getDeclaredField("looperControlService"));
        Class<?> sinif = fldServis.getType();
        fldKilit = erisilir(sinif.getDeclaredField("lock"));
        fldDurum = erisilir(sinif.getDeclaredField("state"));
        fldKuyruk = erisilir(sinif.getDeclaredField("controlQueue"));
        Class<? extends Enum> durum = (Class<? extends Enum>) Class.forName(sinif.getName() + "$State");
        durumCrashed = Enum.valueOf(durum, "CRASHED");
        durumPaused = Enum.valueOf(durum, "PAUSED");
        bosGiris = Class.forName(sinif.getName() + "$EmptyCancelableFuture").getDeclaredConstructor();
        bosGiris.setAccessible(true);
    }

    /**
     * Sets a crashed main looper back to PAUSED and puts an empty entry in its control queue, so
     * that the take() in crashed() returns.
     */
    @SuppressWarnings("unchecked")
    private static void uyandir() throws Exception {
        Object servis = fldServis.get(Shadow.extract(Looper.getMainLooper()));
        synchronized (fldKilit.get(servis)) {
            if (fldDurum.get(servis) != durumCrashed) {
                return;
            }
            fldDurum.set(servis, durumPaused);
        }
        BlockingQueue<Object> kuyruk = (BlockingQueue<Object>) fldKuyruk.get(servis);
        Object giris = bosGiris.newInstance();
        kuyruk.add(giris);
        // If the main thread saw the new state before it reached take(), nothing takes the entry.
        for (int i = 0; i < 20 && kuyruk.contains(giris); i++) {
            Thread.sleep(5);
        }
        kuyruk.remove(giris);
    }

    private static Field erisilir(Field fld) {
        fld.setAccessible(true);
        return fld;
    }
}
