/*
 * Lets the user enter a server address and then either run Entegrasyon.Veri in reset mode, or run
 * Entegrasyon.VeriGonder followed by Entegrasyon.Veri, while a progress dialog blocks the screen.
 * Each action makes its Entegrasyon calls on a worker thread. Meanwhile the main thread waits in a
 * nested Looper.loop(), which the dialog's dismiss listener ends by throwing. The typed address is
 * placed in OnBellek.Sunucu for the duration of the calls and put back if they fail. Results pass
 * from the worker to the main thread through the two boolean fields, and on success the address is
 * saved as the "veri.sunucu" parameter and the screen closes.
 */
package com.gardelor.pumamobilkasa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gardelor.pumamobilkasa.lib.DBLocal;
import com.gardelor.pumamobilkasa.lib.DlgModal;
import com.gardelor.pumamobilkasa.lib.Entegrasyon;
import com.gardelor.pumamobilkasa.lib.OnBellek;
import com.gardelor.pumamobilkasa.lib.Parametre;

public class ActVeri extends Activity
{
    // Private Değişkenler
    private Context m_objContext = null;
    /**
     * Holds the result of Entegrasyon.Veri; the worker thread writes it, and the main thread reads
     * it only after the nested loop has returned.
     */
    private boolean m_blnSonuc = false;
    /**
     * Holds the result of Entegrasyon.VeriGonder and is set only by VeriGuncelle; when it is
     * false, Veri is not called in that run.
     */
    private boolean m_blnSonucGonder = false;

    // Objeler
    private EditText m_edtSunucu = null;
    private Button m_btnVeriGuncelle = null;
    private Button m_btnVeriSifirla = null;

    // Yeniden Tanımlamalar
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_veri);

        // Gerekli değişkenler daha tanımlanmamış
        m_objContext = this;
        // Stays false when the intent has no extras or no "veri.sifir" key, so the update button
        // stays enabled.
        boolean blnVeriSifir = false;

        // Gerekli kontrolleri oluştur
        Bundle bndPrm = this.getIntent().getExtras();
        if (bndPrm != null)
        {
            if (bndPrm.containsKey("veri.sifir"))
            {
                blnVeriSifir = bndPrm.getBoolean("veri.sifir", false);
            }
        }

        m_edtSunucu = (EditText) findViewById(R.id.edtSunucu);
        m_btnVeriGuncelle = (Button) findViewById(R.id.btnVeriGuncelle);
        m_btnVeriSifirla = (Button) findViewById(R.id.btnVeriSifirla);

        // Sunucu Ayarını Oku
        m_edtSunucu.setText(OnBellek.Sunucu);

        // In reset mode only the reset button works; the update button is disabled but still gets
        // its listener below.
        if (blnVeriSifir)
        {
            // Veri sıfırlama modunda güncelleme kapalı
            m_btnVeriGuncelle.setEnabled(false);
        }

        // Event Atamaları
        m_btnVeriSifirla.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VeriSifirla();
            } // void onClick(View v)
        });

        m_btnVeriGuncelle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                VeriGuncelle();
            } // void onClick(View v)
        });
    }

    //
    // Metodlar
    //
    private void VeriSifirla()
    {
        // Blank or whitespace-only input makes the method do nothing, without any message.
        final String strSunucu = m_edtSunucu.getText().toString().trim();

        if (!strSunucu.isEmpty())
        {
            final ProgressDialog dlgPD = ProgressDialog.show(m_objContext, "Veri Sıfırlama", "İşlem sürüyor..");
            dlgPD.setCancelable(false);
            // Calling dismiss from the worker thread runs this listener on the main thread inside
            // the nested loop below; the exception unwinds Looper.loop() so the method can go on
            // with the result.
            dlgPD.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    throw new RuntimeException();
                }
            });

            Thread objThread = new Thread()
            {
                @Override
                public void run()
                {
                    // The previous address is kept so it can be restored if the reset fails; on
                    // success the typed address stays in OnBellek.Sunucu.
                    String strTmp = OnBellek.Sunucu;

                    // İşlemi Yap
                    OnBellek.Sunucu = strSunucu; // Geçici
                    m_blnSonuc = Entegrasyon.Veri(m_objContext, true);
                    if (!m_blnSonuc)
                    {
                        // Başaramadı. Geri al.
                        OnBellek.Sunucu = strTmp;
                    } // if

                    // İşlem bitti
                    dlgPD.dismiss();
                } // void run()
            };
            // After starting the worker, the main thread does not return to its caller; it keeps
            // handling events in a nested loop until the dialog is dismissed.
            objThread.start();

            try
            {
                // The exception thrown by the dismiss listener ends up here, and catching it is
                // how the wait ends.
                Looper.loop();
            } // try
            catch (final RuntimeException ignored)
            {
            } // catch (final RuntimeException ignored)

            // Başarılı mı?
            if (!m_blnSonuc)
            {
                // Hata mesajı göster
                if (Entegrasyon.HataMesaj == null)
                {
                    // A null error text is turned into an empty one so the isEmpty check works,
                    // and an empty text falls back to the generic message.
                    Entegrasyon.HataMesaj = "";
                } // if

                String strMsg = "Hata oluştu.";
                if (!Entegrasyon.HataMesaj.isEmpty())
                {
                    strMsg = Entegrasyon.HataMesaj;
                } // if
                DlgModal.Mesaj(m_objContext, "Veri Sıfırlama", strMsg, android.R.drawable.ic_dialog_alert);
            } // if (!m_blnSonuc)
            else
            {
                // Parametreleri kalıcı hale getir
                SQLiteDatabase db = new DBLocal(m_objContext).getWritableDatabase();
                // The address is stored permanently only after a successful run, and then the
                // screen closes; on failure the message is shown and the screen stays open for
                // another try.
                Parametre prm = new Parametre("veri.sunucu");
                prm.setBaslik("Sunucu");
                prm.setDeger(strSunucu);
                prm.Save(db);
                db.close();

                // Ekranı kapat
                this.finish();
            } // else -> if (!m_blnSonuc)
        } // if (!strSunucu.isEmpty())
    } // void VeriSifirla()

    /**
     * Runs two steps in order: VeriGonder, and only if it succeeds, Veri with false. Either
     * failure restores the previous address, and the message shown names the step that failed.
     */
    private void VeriGuncelle()
    {
        final String strSunucu = m_edtSunucu.getText().toString().trim();

        if (!strSunucu.isEmpty())
        {
            final ProgressDialog dlgPD = ProgressDialog.show(m_objContext, "Entegrasyon", "İşlem sürüyor..");
            dlgPD.setCancelable(false);
            dlgPD.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    throw new RuntimeException();
                }
            });

            Thread objThread = new Thread()
            {
                @Override
                public void run()
                {
                    String strTmp = OnBellek.Sunucu;

                    // İşlemi Yap
                    OnBellek.Sunucu = strSunucu; // Geçici

                    // If sending fails, Veri is skipped entirely, so m_blnSonuc is not set by this
                    // run.
                    m_blnSonucGonder = Entegrasyon.VeriGonder(m_objContext);
                    if (m_blnSonucGonder)
                    {
                        m_blnSonuc = Entegrasyon.Veri(m_objContext, false);
                        if (!m_blnSonuc)
                        {
                            // Güncel datalar yüklenemedi!
                            OnBellek.Sunucu = strTmp;
                        } // if (!m_blnSonuc)
                    } // if (m_blnSonucGonder)
                    else
                    {
                        // Yapılan işlemler gönderilemedi!
                        OnBellek.Sunucu = strTmp;
                    } // else -> if (m_blnSonucGonder)

                    // İşlem bitti
                    dlgPD.dismiss();
                } // void run()
            };
            objThread.start();

            try
            {
                Looper.loop();
            } // try
            catch (final RuntimeException ignored)
            {
            } // catch (final RuntimeException ignored)

            // Başarılı mı?
            if (!m_blnSonucGonder)
            {
                // Hata mesajı göster
                if (Entegrasyon.HataMesaj == null)
                {
                    Entegrasyon.HataMesaj = "";
                } // if

                // The send failure is checked first because m_blnSonuc was not set by this run in
                // that case.
                String strMsg = "Yapılan işlemler göderilemedi.";
                if (!Entegrasyon.HataMesaj.isEmpty())
                {
                    strMsg = Entegrasyon.HataMesaj;
                } // if
                DlgModal.Mesaj(m_objContext, "Veri Gönderme", strMsg, android.R.drawable.ic_dialog_alert);
            } // if (!m_blnSonucGonder)
            else if (!m_blnSonuc)
            {
                // Hata mesajı göster
                if (Entegrasyon.HataMesaj == null)
                {
                    Entegrasyon.HataMesaj = "";
                } // if

                // Reached when the send succeeded but Veri returned false; with both results true,
                // the save branch runs instead.
                String strMsg = "Güncel veriler indirilemedi.";
                if (!Entegrasyon.HataMesaj.isEmpty())
                {
                    strMsg = Entegrasyon.HataMesaj;
                } // if
                DlgModal.Mesaj(m_objContext, "Veri Güncelleme", strMsg, android.R.drawable.ic_dialog_alert);
            } // else if (!m_blnSonuc)
            else
            {
                // Parametreleri kalıcı hale getir
                SQLiteDatabase db = new DBLocal(m_objContext).getWritableDatabase();
                Parametre prm = new Parametre("veri.sunucu");
                prm.setBaslik("Sunucu");
                prm.setDeger(strSunucu);
                prm.Save(db);
                db.close();

                // Ekranı kapat
                this.finish();
            } // else -> if (m_blnSonuc)
        } // if (!strSunucu.isEmpty())
    } // void VeriGuncelle()
} // public class ActVeri extends Activity
