/*
 * Shows Android dialogs that ask the user for a choice, a yes/no answer, a number, a date, a
 * serial number, text, a password or an acknowledgement, and hands the answer back as an ordinary
 * return value. Each method resets a static result field to its default, builds and shows a dialog
 * whose listeners write into that field, then runs a nested Looper.loop() on the calling thread. A
 * dismiss listener throws a RuntimeException that unwinds out of that loop, and the method catches
 * it and returns the field. Calls therefore block until the dialog closes and must come from a
 * thread with a Looper, normally the main thread that owns the dialog's window.
 */
package com.gardelor.pumamobilkasa.lib;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelor.pumamobilkasa.adp.AdpKodIsim;
import com.gardelor.pumamobilkasa.adp.AdpListe;
import com.gardelor.pumamobilkasa.adp.DatKodIsim;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DlgModal {

    /**
     * Result holders written from inside anonymous listeners, which cannot assign the caller's
     * locals. Each public method sets its own field to a default before showing the dialog, so
     * cancelling returns that default. Text and Sifre share m_strText, and EvetHayir and Sifre
     * share m_blnEH.
     */
    private static Date m_dtmTarih = null;
    private static double m_dblSayi = 0;
    private static String m_strSeriNo = "";
    private static String m_strText = "";
    private static String m_strSecenek = "";
    private static boolean m_blnEH = false;
    private static boolean m_blnBorc = true;
    private static boolean m_blnGiris = true;

    /**
     * Public, unlike the other holders, so the last list choice can still be read after
     * SecimKodIsim returns.
     */
    public static DatKodIsim m_datSecim = new DatKodIsim();

    public static DatKodIsim SecimKodIsim(Context context,
                                          String strBaslik,
                                          ArrayList<DatKodIsim> dizi,
                                          DatKodIsim datVarsayilan) {

        // If the dialog is closed without tapping a row (back key or touching outside), this
        // default is returned.
        m_datSecim = datVarsayilan;

        final ListView lsvSecim = new ListView(context);
        lsvSecim.setAdapter(new AdpKodIsim(context, 0, dizi));
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(strBaslik);

        adb.setView(lsvSecim);
        // The listeners are attached after show(). This works because item clicks and dismissal
        // are only delivered once Looper.loop() below starts processing events.
        final AlertDialog dlg = adb.show();

        lsvSecim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row is stored before dismiss(), so the value is in place when the
                // dismiss listener ends the loop.
                m_datSecim = ((AdpKodIsim) lsvSecim.getAdapter()).getOpject(position);
                dlg.dismiss();
            }
        });

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // The exception carries no message. It only serves to leave the nested
                // Looper.loop() below, whose catch swallows it.
                throw new RuntimeException();
            }
        });

        // Diyalog kapanana kadar beklenir; onDismiss'teki istisna döngüden çıkarır
        try {
            Looper.loop();
        } catch (RuntimeException ignored) {
        }

        return m_datSecim;
    }

    /**
     * Same flow as SecimKodIsim but over plain strings, with strVarsayilan returned when no row is
     * tapped.
     */
    public static String SecimListe(Context context,
                                    String strBaslik,
                                    ArrayList<String> dizi,
                                    String strVarsayilan) {

        m_strSecenek = strVarsayilan;

        final ListView lsvSecim = new ListView(context);
        lsvSecim.setAdapter(new AdpListe(context, 0, dizi));
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(strBaslik);

        adb.setView(lsvSecim);
        final AlertDialog dlg = adb.show();

        lsvSecim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                m_strSecenek = ((AdpListe) lsvSecim.getAdapter()).getOpject(position);
                dlg.dismiss();
            }
        });

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                throw new RuntimeException();
            }
        });

        try {
            Looper.loop();
        } catch (RuntimeException ignored) {
        }

        return m_strSecenek;
    }

    /**
     * Returns true only if the "Evet" button was pressed. "Hayır", the back key or an outside
     * touch leave the false set here.
     */
    public static boolean EvetHayir(Context context, String strBaslik) {

        m_blnEH = false;

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(strBaslik);

        // The click listener runs before the dialog's automatic dismissal, so m_blnEH is already
        // true by the time onDismiss throws.
        adb.setPositiveButton("Evet", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_blnEH = true;
            }

        });

        adb.setNegativeButton("Hayır", null);
        final AlertDialog dlg = adb.show();

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                throw new RuntimeException();
            }
        });

        try {
            Looper.loop();
        } catch (RuntimeException ignored) {
        }

        return m_blnEH;
    }

    /**
     * Shows DlgNumeric with intOndalik passed through, and a negative dblEkleCikar turns its
     * add/subtract flag off. The dialog's number is used only when it reports m_blnOK; otherwise
     * dblVarsayilan is returned.
     */
    public static double Sayi(Context context,
                              String strBaslik,
                              int intOndalik,
                              double dblVarsayilan,
                              double dblEkleCikar) {

        m_dblSayi = dblVarsayilan;

        final boolean blnEkleCikar;
        // Example: dblEkleCikar 1 gives true and later getNumber(1), while dblEkleCikar -1 gives
        // false and getNumber(0).
        if (dblEkleCikar >= 0)
            blnEkleCikar = true;
        else
            blnEkleCikar = false;

        final DlgNumeric dlg = new DlgNumeric(context, intOndalik, blnEkleCikar);
        dlg.setTitle(strBaslik);

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dlg.m_blnOK) {
                    if (blnEkleCikar)
                        m_dblSayi = dlg.getNumber(dblEkleCikar);
                    else
                        m_dblSayi = dlg.getNumber(0);

                    // Negative results are clamped, so a value of -2.5 is returned as 0. A
                    // negative dblVarsayilan is not clamped when the dialog is cancelled, because
                    // this branch is skipped.
                    if (m_dblSayi < 0) {
                        m_dblSayi = 0;
                    }
                }

                // Thrown only after the result is stored, so the caller sees the value computed
                // above.
                throw new RuntimeException();
            }
        });

        dlg.show();

        try {
            Looper.loop();
        } catch (RuntimeException ignored) {
        }

        return m_dblSayi;
    }

    /**
     * dtmVarsayilan must be non-null, since it seeds the picker through Calendar.setTime.
     * Cancelling returns it unchanged.
     */
    public static Date Tarih(Context context, String strBaslik, Date dtmVarsayilan) {

        m_dtmTarih = dtmVarsayilan;

        Calendar c = Calendar.getInstance();
        c.setTime(dtmVarsayilan);

        DatePickerDialog dlg = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int month, int day) {
                        Calendar c = Calendar.getInstance();
                        // The month arrives zero-based, matching Calendar.set. Hours, minutes,
                        // seconds and milliseconds are zeroed, so picking 5 March gives that day
                        // at 00:00:00.000 in the default time zone.
                        c.set(year, month, day, 0, 0, 0);
                        c.set(Calendar.MILLISECOND, 0);
                        m_dtmTarih = c.getTime();
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
        );

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                throw new RuntimeException();
            }
        });

        dlg.setTitle(strBaslik);
        dlg.show();

        try {
            Looper.loop();
        } catch (RuntimeException ignored) {
        }

        return m_dtmTarih;
    }

    /**
     * The typed text is passed through etc_tools.SeriNoFormat only when "Tamam" is pressed.
     * "Kapat" or the back key return strVarsayilan as given, without that formatting.
     */
    public static String SeriNo(Context context,
                                String strBaslik,
                                String strVarsayilan) {

        m_strSeriNo = strVarsayilan;

        final EditText edtSeriNo = new EditText(context);
        edtSeriNo.setMaxLines(1);
        edtSeriNo.setText(strVarsayilan);

        AlertDialog.Builder adb = new AlertDialog.Builder(context);

        adb.setTitle(strBaslik);
        adb.setView(edtSeriNo);

        adb.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_strSeriNo = etc_tools
                        .SeriNoFormat(edtSeriNo.getText().toString());
            }

        });

        adb.setNegativeButton("Kapat", null);
        final AlertDialog dlg = adb.show();

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                throw new RuntimeException();
            }
        });

        try {
            Looper.loop();
        } catch (RuntimeException ignored) {
        }

        return m_strSeriNo;
    }

    /**
     * Returns false only for "Alacaklı". "Borçlu", the back key or an outside touch all give true.
     */
    public static boolean BorcAlacak(Context context, String strBaslik) {

        m_blnBorc = true;

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(strBaslik);

        adb.setPositiveButton("Alacaklı", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_blnBorc = false;
            }

        });

        adb.setNegativeButton("Borçlu", null);
        final AlertDialog dlg = adb.show();

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                throw new RuntimeException();
            }
        });

        try {
            Looper.loop();
        } catch (RuntimeException ignored) {
        }

        return m_blnBorc;
    }

    /**
     * Returns false only for "Çıkış". "Giriş" and any other way of closing give true.
     */
    public static boolean GirisCikis(Context context, String strBaslik) {

        m_blnGiris = true;

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(strBaslik);

        adb.setPositiveButton("Çıkış", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_blnGiris = false;
            }

        });

        adb.setNegativeButton("Giriş", null);
        final AlertDialog dlg = adb.show();

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                throw new RuntimeException();
            }
        });

        try {
            Looper.loop();
        } catch (RuntimeException ignored) {
        }

        return m_blnGiris;
    }

    /**
     * intUzunluk limits both the character count, through the length filter, and the field width
     * in ems; with intUzunluk 10 an eleventh character is rejected. An intTip of 0 or less keeps
     * the EditText's default input type.
     */
    public static String Text(Context context,
                              String strBaslik,
                              String strVarsayilan,
                              int intUzunluk,
                              int intTip) {

        m_strText = strVarsayilan;

        final EditText edtText = new EditText(context);
        edtText.setMaxLines(1);
        edtText.setMaxEms(intUzunluk);
        edtText.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(intUzunluk) });

        if (intTip > 0) {
            edtText.setInputType(intTip);
        }

        // Set after the filter, so a longer strVarsayilan is cut to intUzunluk characters in the
        // field. The default returned on cancel keeps its full length.
        edtText.setText(strVarsayilan);

        AlertDialog.Builder adb = new AlertDialog.Builder(context);

        adb.setTitle(strBaslik);
        adb.setView(edtText);

        adb.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                m_strText = edtText.getText().toString();
            }

        });

        adb.setNegativeButton("Kapat", null);
        final AlertDialog dlg = adb.show();

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                throw new RuntimeException();
            }
        });

        try {
            Looper.loop();
        } catch (RuntimeException ignored) {
        }

        return m_strText;
    }

    /**
     * Reads the stored password and the remember flag from the local database through Parametre.
     * If no password is stored, it returns false at once without showing a dialog. Otherwise it
     * returns true only if "Tamam" is pressed with text equal to the stored password.
     */
    public static boolean Sifre(Context context, String strBaslik) {

        m_strText = "";
        m_blnEH = false;

        DBLocal dbLocal = new DBLocal(context);
        SQLiteDatabase db = dbLocal.getReadableDatabase();

        m_strText = new Parametre(db, "pda.kullanici_sifre").getDeger();
        final boolean blnHatirla = new Parametre(db, "pda.kullanici_hatirla")
                .getDeger().equals("1");

        // The readable connection is closed before the dialog opens, and the click handler opens
        // its own writable one to save the flag.
        db.close();

        if (m_strText.isEmpty()) {
            return false;
        } else {
            final EditText edtText = new EditText(context);
            edtText.setMaxLines(1);
            edtText.setMaxEms(50);
            edtText.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            // With remember on, the field is pre-filled with the stored password, so pressing
            // "Tamam" alone succeeds.
            if (blnHatirla) {
                edtText.setText(m_strText);
            }

            final CheckBox chkHatirla = new CheckBox(context);
            chkHatirla.setText("Şifreyi Hatırla");
            chkHatirla.setChecked(blnHatirla);

            AlertDialog.Builder adb = new AlertDialog.Builder(context);

            adb.setTitle(strBaslik);

            // Şifre alanı ile hatırla kutusu alt alta tek görünümde
            final LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(edtText);
            layout.addView(chkHatirla);

            adb.setView(layout);

            adb.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strSifre = edtText
                            .getText().toString();

                    // A wrong password leaves m_blnEH false and saves nothing. The checkbox state
                    // is written as "1" or "0" only after a match.
                    if (m_strText.equals(strSifre)) {
                        m_blnEH = true;

                        Parametre prmHatirla = new Parametre("pda.kullanici_hatirla");
                        prmHatirla.setBaslik("Şifreyi Hatırla");

                        if (chkHatirla.isChecked()) {
                            prmHatirla.setDeger("1");
                        } else {
                            prmHatirla.setDeger("0");
                        }

                        DBLocal dbLocal = new DBLocal(context);
                        SQLiteDatabase db = dbLocal.getWritableDatabase();
                        prmHatirla.Save(db);
                        db.close();
                    }
                }

            });

            adb.setNegativeButton("Kapat", null);
            final AlertDialog dlg = adb.show();

            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    throw new RuntimeException();
                }
            });

            try {
                Looper.loop();
            } catch (RuntimeException ignored) {
            }

            // Clears the stored password from the shared static field once the dialog has closed,
            // whether or not the password matched.
            m_strText = "";

            return m_blnEH;
        }
    }

    /**
     * Blocks until the message is acknowledged. intIkon is passed to setIcon as a resource id and
     * ignored when it is 0 or less.
     */
    public static void Mesaj(Context context,
                             String strBaslik,
                             String strMesaj,
                             int intIkon) {

        TextView txtMesaj = new TextView(context);
        txtMesaj.setText(strMesaj);

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(strBaslik);
        adb.setView(txtMesaj);

        if (intIkon > 0) {
            adb.setIcon(intIkon);
        }

        adb.setPositiveButton("Tamam", null);
        final AlertDialog dlg = adb.show();

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                throw new RuntimeException();
            }
        });

        try {
            Looper.loop();
        } catch (RuntimeException ignored) {
        }

    }

}
