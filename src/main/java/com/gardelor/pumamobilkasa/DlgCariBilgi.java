/*
 * Shows a Cari's contact and address details in a dialog and lets the user dial one of its numbers
 * or write to one of its e-mail addresses. onCreate fills the labels and appends the Cari's extra
 * info rows from the local database. Irtibat then builds the phone and e-mail lists from the
 * semicolon-separated fields. The button handlers Telefon and EPosta read those two lists; each
 * uses the only entry directly or lets the user pick one when there are several. A null Cari
 * dismisses the dialog without filling anything.
 */
package com.gardelor.pumamobilkasa;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.CariOzelBilgi;
import com.gardelor.pumamobilkasa.lib.CariOzelBilgiList;
import com.gardelor.pumamobilkasa.lib.CariTip;
import com.gardelor.pumamobilkasa.lib.DBLocal;
import com.gardelor.pumamobilkasa.lib.DlgModal;
import com.gardelor.pumamobilkasa.lib.Ulkeler;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class DlgCariBilgi extends Dialog
{
    // Private Değişkenler
    private Context m_objContext = null;
    /**
     * Set by the constructor; when it is null, onCreate only sets the title and layout and then
     * dismisses.
     */
    private Cari m_objCari = null;
    /**
     * Filled by Irtibat with formatted numbers from Telefon, then GSM, then Faks; entries that
     * TelNo rejects are left out.
     */
    private ArrayList<String> m_lstTel = new ArrayList<String>();
    /**
     * Holds only trimmed addresses that match Patterns.EMAIL_ADDRESS.
     */
    private ArrayList<String> m_lstEPosta = new ArrayList<String>();

    // Constructor
    public DlgCariBilgi(Context context, Cari cari)
    {
        super(context);
        m_objContext = context;
        m_objCari = cari;
    }

    // Yeniden Tanımlamalar
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setTitle("Cari Bilgi");
        setContentView(R.layout.dlg_cari_bilgi);

        // Kontroller
        if (m_objCari == null)
        {
            // Böyle bir durumda kapanmak lazım
            this.dismiss();
        } // if (m_objCari == null)
        else
        {
            ((TextView) findViewById(R.id.txtCariKod)).setText(m_objCari.getKod());
            ((TextView) findViewById(R.id.txtCariTip)).setText(CariTip.parse(m_objCari.getTip()).getText());
            ((TextView) findViewById(R.id.txtCariKisaUnvan)).setText(m_objCari.getKisaUnvan());
            ((TextView) findViewById(R.id.txtCariYetkili)).setText(m_objCari.getYetkili());
            ((TextView) findViewById(R.id.txtCariAdres)).setText(m_objCari.getAdres());
            ((TextView) findViewById(R.id.txtCariIlce)).setText(m_objCari.getIlce());
            ((TextView) findViewById(R.id.txtCariIl)).setText(m_objCari.getIl());

            ((TextView) findViewById(R.id.txtCariUlke)).setText(Ulkeler.Isim(m_objCari.getUlkeKodu()));
            ((TextView) findViewById(R.id.txtCariPostaKodu)).setText(m_objCari.getPostaKodu());
            ((TextView) findViewById(R.id.txtCariTelefon)).setText(m_objCari.getTelefon().replace(";", "\n"));
            ((TextView) findViewById(R.id.txtCariFaks)).setText(m_objCari.getFaks().replace(";", "\n"));
            ((TextView) findViewById(R.id.txtCariEPosta)).setText(m_objCari.getEPosta().replace(";", "\n"));
            ((TextView) findViewById(R.id.txtCariGSM)).setText(m_objCari.getGSM().replace(";", "\n"));

            // Özel bilgileri al
            SQLiteDatabase db = new DBLocal(m_objContext).getReadableDatabase();
            // Rows for this Cari's ID, ordered by BilgiNo; the database is closed right after the
            // list is built and before getList() is read.
            CariOzelBilgiList lstBilgi = new CariOzelBilgiList(db, "CariID=" + m_objCari.getID(), "BilgiNo");
            db.close();
            // Entries are joined with a newline only between them: rows "A" and "B" give A, a
            // newline, then B, and no rows give an empty label.
            String strBilgi = "";
            for (CariOzelBilgi bilgi : lstBilgi.getList())
            {
                if (!strBilgi.isEmpty())
                {
                    strBilgi += "\n";
                } // if (!strBilgi.isEmpty())
                strBilgi += bilgi.getBilgi();
            } // foreach
            ((TextView) findViewById(R.id.txtCariOzelBilgi)).setText(strBilgi);

            // İrtibat kısmı
            Irtibat();

            // Event Atamaları
            ((ImageButton) findViewById(R.id.btnTelefon)).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Telefon();
                }
            });

            ((ImageButton) findViewById(R.id.btnEPosta)).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    EPosta();
                }
            });
        } // else -> if (m_objCari == null)
    } // void onCreate(Bundle savedInstanceState)

    // Metodlar
    private String TelNo(String tel)
    {
        // Returns "" for null or empty input. Otherwise it keeps only the characters that
        // PhoneNumberUtils.isDialable accepts, checks the result with isGlobalPhoneNumber, and
        // returns it formatted, or "" if the check fails.
        if (null == tel)
        {
            return "";
        } // if (null == tel)
        else if (tel.isEmpty())
        {
            return "";
        } // else if (tel.isEmpty())
        else
        {
            String strTel = "";

            // Spaces and dashes are dropped here; for example "12 34-56" becomes "123456".
            for (char cTmp : tel.toCharArray())
            {
                if (PhoneNumberUtils.isDialable(cTmp))
                {
                    strTel += cTmp;
                } // if (PhoneNumberUtils.isDialable(cTmp))
            } // for(char cTmp: tel.toCharArray())

            // Telefon numarası geçersizse boş döndür.
            if (tel.isEmpty())
            {
                return "";
            } // if (tel.isEmpty())
            // If no character survived the filter, strTel is empty and fails this check, so the
            // method returns "".
            if (PhoneNumberUtils.isGlobalPhoneNumber(strTel))
            {
                // API 21 ve üstünde varsayılan ülke koduyla,
                // değilse ülke kodu olmadan formatla.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    // Formatting uses the country of the device's default locale; a number it
                    // cannot parse stays as dialled.
                    String strBicim = PhoneNumberUtils.formatNumber(strTel, Locale.getDefault().getCountry());
                    return (strBicim == null ? strTel : strBicim);
                } // if
                else
                {
                    // Before API 21 the one-argument formatNumber is used, which formats without a
                    // country, and its result is returned as is.
                    return (PhoneNumberUtils.formatNumber(strTel));

                } // else -> if
            } // if (PhoneNumberUtils.isGlobalPhoneNumber(strTel))
            else
            {
                return "";
            } // else -> if (PhoneNumberUtils.isGlobalPhoneNumber(strTel))
        } // else -> if (null == tel)
    } // String TelNo(String tel)

    /**
     * Both lists are cleared first so a repeat call does not add duplicates. Each field is split
     * on ";", so "A;;B" gives three parts, and the empty middle part is dropped because TelNo
     * returns "" for it.
     */
    private void Irtibat()
    {
        // Telefon Numaraları
        m_lstTel.clear();
        m_lstEPosta.clear();
        for (String tel : m_objCari.getTelefon().split(";"))
        {
            String strTel = TelNo(tel);
            if (!strTel.isEmpty())
            {
                m_lstTel.add(strTel);
            } // if
        } // for

        for (String tel : m_objCari.getGSM().split(";"))
        {
            String strTel = TelNo(tel);
            if (!strTel.isEmpty())
            {
                m_lstTel.add(strTel);
            } // if
        } // for

        for (String tel : m_objCari.getFaks().split(";"))
        {
            String strTel = TelNo(tel);
            if (!strTel.isEmpty())
            {
                m_lstTel.add(strTel);
            } // if
        } // for

        // E-Posta için geçerlilik kontrolü
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        // Each part is trimmed, and blank parts or parts that do not match the pattern are skipped
        // without notice.
        for(String eposta: m_objCari.getEPosta().split(";"))
        {
           String strEPosta =  eposta.trim();
            if (!strEPosta.isEmpty())
            {
                if (pattern.matcher(strEPosta).matches())
                {
                    m_lstEPosta.add(strEPosta);
                } // if (pattern.matcher(strEPosta).matches())
            } // if (!strEPosta.isEmpty())
        } // for
    } // void Irtibat()

    // Eylemler
    private void Telefon()
    {
        // With no numbers the button does nothing, and with one the number is used directly. With
        // several, the user picks from a list, and an empty result from the picker means nothing
        // is dialled.
        if (!m_lstTel.isEmpty())
        {
            String strTelNo;

            if (m_lstTel.size() == 1)
            {
                strTelNo = m_lstTel.get(0);
            } // if (m_lstTel.size() == 1)
            else
            {
                // Telefon no seçtir
                strTelNo = DlgModal.SecimListe(m_objContext, "Telefon", m_lstTel, "");
            } // else -> if (m_lstTel.size() == 1)

            // Kontrol
            if (!strTelNo.isEmpty())
            {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strTelNo));
                m_objContext.startActivity(intent);
            } // if (!strTelNo.isEmpty())
        } // if(!m_lstTel.isEmpty())
    } // void Telefon()

    private void EPosta()
    {
        if (!m_lstEPosta.isEmpty())
        {
            String strEPosta;

            if (m_lstEPosta.size() == 1)
            {
                strEPosta = m_lstEPosta.get(0);
            } // if (m_lstEPosta.size() == 1)
            else
            {
                // E-Posta adresi seçtir
                strEPosta = DlgModal.SecimListe(m_objContext, "E-Posta", m_lstEPosta, "");
            } // else -> if (m_lstEPosta.size() == 1)

            // Kontrol
            if (!strEPosta.isEmpty())
            {
                // A mailto: SENDTO intent is sent through a chooser; if no app can take it, the
                // ActivityNotFoundException is turned into a message instead of a crash.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + strEPosta));
                try {
                    m_objContext.startActivity(Intent.createChooser(intent, "E-Posta"));
                }
                catch (ActivityNotFoundException ignored) {
                    DlgModal.Mesaj(m_objContext, "E-Posta", "Kurulu E-Posta programı bulunamadı.", android.R.drawable.ic_dialog_alert);
                }
            } // if (!strEPosta.isEmpty())
        } // if(!m_lstEPosta.isEmpty())
    } // void EPosta()
} // public class DlgCariBilgi extends Dialog
