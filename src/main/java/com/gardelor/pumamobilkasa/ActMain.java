package com.gardelor.pumamobilkasa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelor.pumamobilkasa.adp.AdpCariIslemOzet;
import com.gardelor.pumamobilkasa.adp.DatCariIslemOzet;
import com.gardelor.pumamobilkasa.adp.DatKodIsim;
import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.CariAPI;
import com.gardelor.pumamobilkasa.lib.CariDurum;
import com.gardelor.pumamobilkasa.lib.CariTip;
import com.gardelor.pumamobilkasa.lib.DBLocal;
import com.gardelor.pumamobilkasa.lib.DlgModal;
import com.gardelor.pumamobilkasa.lib.Entegrasyon;
import com.gardelor.pumamobilkasa.lib.Islem;
import com.gardelor.pumamobilkasa.lib.IslemList;
import com.gardelor.pumamobilkasa.lib.IslemTip;

import java.util.ArrayList;

/**
 * Main screen. It asks for the password on start, searches for and selects a cari, shows that
 * cari's records summarised per reference, and enables action buttons by cari type.
 */
public class ActMain extends Activity {

	private Context m_objContext = null;

	/**
	 * Starts true so the first onStart asks for the password. It is set again before opening the
	 * Veri screen, so returning from it asks again.
	 */
	private boolean m_blnSifreSor = true;

	/**
	 * Written by the worker thread in CariBakiyeGuncelle and read only after the nested loop has
	 * ended.
	 */
	private boolean m_blnSonuc = false;

	private Cari m_objCariSecim = null;


    private Button m_btnPersonelAvans;
    // --- Operasyonel İşlem Butonları
	private Button m_btnMasraf = null;
	private Button m_btnVirman = null;
	private Button m_btnVeri = null;

	// --- Cari Seçim ve Dökum
	private EditText m_edtCariAra = null;
	private ImageButton m_btnCariAra = null;
	private TextView m_txtCariUnvan = null;
	private TextView m_txtCariBakiye = null;
	private Button m_btnTahsilat = null;
	private Button m_btnOdeme = null;
	private Button m_btnIslemDokum = null;
	private Button m_btnCariEkstre = null;
	private ListView m_lsvCariIslemOzet = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// İlk olarak arayüzü yükle
		setContentView(R.layout.act_main);
		
		// Bu sınıfın contextini kaydet
		m_objContext = this;

		// Arayüz bağlantıları kuruluyor
		m_btnMasraf = (Button) findViewById(R.id.btnMasraf);
		m_btnVirman = (Button) findViewById(R.id.btnVirman);
		m_btnVeri = (Button) findViewById(R.id.btnVeri);
		m_edtCariAra = (EditText) findViewById(R.id.edtCariAra);
		m_btnCariAra = (ImageButton) findViewById(R.id.btnCariAra);
		m_txtCariUnvan = (TextView) findViewById(R.id.txtCariUnvan);
		m_txtCariBakiye = (TextView) findViewById(R.id.txtCariBakiye);
        m_lsvCariIslemOzet = (ListView) findViewById(R.id.lsvCariIslemOzet);
        m_btnTahsilat = (Button) findViewById(R.id.btnTahsilat);
        m_btnOdeme = (Button) findViewById(R.id.btnOdeme);
        m_btnPersonelAvans = (Button) findViewById(R.id.btnPersonelAvans);
        m_btnIslemDokum
                = (Button) findViewById(R.id.btnIslemDokum);
        m_btnCariEkstre
                = (Button) findViewById(R.id.btnCariEkstre);

		// Veri eylemi
		m_btnVeri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dönüşte şifre sorulacak
				m_blnSifreSor = true;

				// Veri sayfasını çağır
				Intent intent = new Intent(
						"com.gardelor.pumamobilkasa.VERI");
				intent.putExtra("veri.sifir", false);
				startActivity(intent);
			}
		});
		
		// Eylem bağlantıları yapılıyor
		m_btnCariAra.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				CariSecim();
			}
		});
		m_txtCariUnvan.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				CariBilgi();
			}
		});
		m_txtCariBakiye.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				CariBakiyeGuncelle();
			}
		});

		// Masraf işleme eylemi
		m_btnMasraf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.gardelor.pumamobilkasa.MASRAF");
				startActivity(intent);
			}
		});

		// Virman işleme eylemi
		m_btnVirman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.gardelor.pumamobilkasa.VIRMAN");
				startActivity(intent);
			}
		});

        // Personel avans işleme eylemi
        m_btnPersonelAvans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        "com.gardelor.pumamobilkasa.PERSONELAVANS");

                // Seçili cari varsa arayüze gönder
                if (m_objCariSecim != null) {
                    // Seçilen carinin kodu kaydediliyor
                    intent.putExtra("secim.cari_kod",
                            m_objCariSecim.getKod());
                }
                // The request code is the IslemTip value. onActivityResult ignores it, so any
                // successful screen refreshes the display the same way.
                startActivityForResult(intent, IslemTip.PersonelAvans.getValue());
            }
        });

		// Tahsilat işleme eylemi
		m_btnTahsilat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.gardelor.pumamobilkasa.MAKBUZ");

                // Tahsilat işlemi olarak çağır
                intent.putExtra("secim.islem_tip", IslemTip.Tahsilat.getValue());

				// Seçili cari varsa arayüze gönder
				if (m_objCariSecim != null) {
					// Seçilen carinin kodu kaydediliyor
					intent.putExtra("secim.cari_kod",
							m_objCariSecim.getKod());
				}
				startActivityForResult(intent, IslemTip.Tahsilat.getValue());
			}
		});

		// Ödeme işleme eylemi
		m_btnOdeme.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						"com.gardelor.pumamobilkasa.MAKBUZ");

                // Ödeme işlemi olarak çağır
				intent.putExtra("secim.islem_tip", IslemTip.Odeme.getValue());

				// Seçili cari varsa arayüze gönder
				if (m_objCariSecim != null) {
					// Seçilen carinin kodu kaydediliyor
					intent.putExtra("secim.cari_kod",
							m_objCariSecim.getKod());
				}
				startActivityForResult(intent, IslemTip.Odeme.getValue());
			}
		});

        // İşlem Dökumü işleme eylemi
        m_btnIslemDokum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        "com.gardelor.pumamobilkasa.ISLEMDOKUM");

                startActivity(intent);
            }
        });

        // Cari Ekstresi işleme eylemi
        m_btnCariEkstre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statement needs a selected cari. CariGoster also disables this button unless
                // the cari type allows it.
                if (m_objCariSecim == null){
                    return;
                }

                Intent intent = new Intent(
                        "com.gardelor.pumamobilkasa.RPRCARIEKSTRE");

                // Seçilen carinin kodu kaydediliyor
                intent.putExtra("secim.cari_kod",
                        m_objCariSecim.getKod());

                startActivity(intent);
            }
        });

        // Cari bilgi alanlarını temizle
        CariGoster();
	}

	/**
	 * A cancelled screen leaves the display as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Eğer çağrılan ekran başarılı sonuçlanmışsa
		if (resultCode == RESULT_OK) {
			// tekrar cari bilgisini göster
			CariGoster();
		}
	}

	/**
	 * onStart runs on every return to this screen, but the password is asked only while the flag
	 * is set. A failed check finishes the activity.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// şifre sorulacak mı?
		if (m_blnSifreSor) {
			// şifre sorulacak değişkenini temizle
			m_blnSifreSor = false;
			// Şifre kontrolü için şifre sor
			// Eğer şifre doğrulanamaz ise
			// Uygulamayı kapat
			if (!DlgModal.Sifre(m_objContext, "Şifre")) {
				// Uygulamayı kapat
				finish();
			}
		}
	}

	/**
	 * Cari seçim işlemini gerçekleştirir.
	 */
	private void CariSecim() {
		
		// Arama metni alınıyor
		String strFiltre = m_edtCariAra.getText().toString();

		// Tip 70 ve 80 olan cariler listeye alınmaz
		String strKosul = "Tip<>70 and Tip<>80";

		// Eğer bir filtre girilmemiş ise kullanıcıya
		// arama tipi soralım
		if (strFiltre.isEmpty()) 
		{
			ArrayList<String> lstTip = new ArrayList<String>();
			lstTip.add("Cari");
			lstTip.add("Personel");

			// An empty choice (nothing picked) returns without touching the current selection.
			String strTip = DlgModal.SecimListe(m_objContext, "Arama Tipi", lstTip, "");
			
			if(strTip.isEmpty()){
				return;
			}
			else if (strTip.equals("Personel")) {
				// For Personel the whole condition is replaced, so the 70/80 exclusion is not
				// kept.
				strKosul = "(Tip=50 or Tip=90)";
			}
			else {
				strKosul += " and Tip<>50 and Tip<>90";
			}
		}
		else{
			// Tek tırnaklar SQL metni içinde kaçırılıyor
			String strFiltreSql = strFiltre.replace("'", "''");
			// Substring match on Kod or KisaUnvan. Doubling the quotes above keeps the typed text
			// inside the SQL literal.
			strKosul += " and (Kod like '%" + strFiltreSql + "%' or KisaUnvan like '%" + strFiltreSql + "%')";
		}

		
		// Listeyi al
		ArrayList<DatKodIsim> lstData = CariAPI.CariListe(m_objContext, strKosul, "Tip,Kod");

		// Eğer en az bir tane veri var ise
		if (!lstData.isEmpty()) {
			
			// seçim için ilk satır boş olsun
			lstData.add(0, new DatKodIsim());

			// Listeden seçim yaptır
			DatKodIsim datSecim = null;

			// Eğer bir cari önceden seçili ise
			if (m_objCariSecim != null) {
				// The current selection is passed in so the dialog can preselect it.
				datSecim = new DatKodIsim();
				datSecim.Kod = m_objCariSecim.getKod();
				datSecim.Isim = m_objCariSecim.getKisaUnvan();

			}
			datSecim = DlgModal.SecimKodIsim(m_objContext, "Cariler", lstData,
					datSecim);

			// A null result clears the selection.
			if (datSecim == null) {
				// boş seçim
				m_objCariSecim = null;
				// Cari bilgileri göster
				CariGoster();
			} else {
				// Yeni seçim

				// cariyi nesneye yükle
				m_objCariSecim = null;
				// The blank entry inserted at index 0 has an empty Kod. Choosing it also leaves
				// the selection null.
				if (!datSecim.Kod.isEmpty()) {
					m_objCariSecim = CariAPI.Cari(m_objContext, datSecim);
				}

				// Cari bilgileri göster
				CariGoster();
			}
		}
	}
	
	/**
	 * Seçilen Carinin bilgilerini gösterir.
	 */
	private void CariGoster() {

		// Cari Özet Bilgileri Siliniyor
		m_txtCariUnvan.setText("");
		m_txtCariBakiye.setText("");
        m_lsvCariIslemOzet.setAdapter(null);

        // Every action button is disabled first and re-enabled only for a selected cari with an ID
        // > 0 and a matching type.
        m_btnPersonelAvans.setEnabled(false);
        m_btnTahsilat.setEnabled(false);
        m_btnOdeme.setEnabled(false);
        m_btnCariEkstre.setEnabled(false);

		// Eğer bir cari seçim
		// GEÇERLİ bir kart var ise
		if (m_objCariSecim != null) {
			long lngCariID = m_objCariSecim.getID();

			if (lngCariID > 0) {

                // Personellere Avans verilebilir
                if(CariTip.parse(m_objCariSecim.getTip().intValue()) == CariTip.Personel ||
                        CariTip.parse(m_objCariSecim.getTip().intValue()) == CariTip.Surucu){
                    m_btnPersonelAvans.setEnabled(true);
                }

                // Tahsilat, Ödeme and the statement are only for the Tedarikci, Bayi and Cari
                // types. Other types may enable no button at all.
                if(CariTip.parse(m_objCariSecim.getTip().intValue()) == CariTip.Tedarikci ||
                        CariTip.parse(m_objCariSecim.getTip().intValue()) == CariTip.Bayi ||
                        CariTip.parse(m_objCariSecim.getTip().intValue()) == CariTip.Cari
                ){
                    m_btnTahsilat.setEnabled(true);
                    m_btnOdeme.setEnabled(true);
                    m_btnCariEkstre.setEnabled(true);
                }

				// Veritabanı hazırla
				SQLiteDatabase db = (new DBLocal(m_objContext))
						.getReadableDatabase();

				// Cari Durumu hazırla
				new CariDurum(db, m_objCariSecim.getID());
			
				String strKriter = "CariID=" + lngCariID + " or "
						+ "KarsiCariID=" + lngCariID;
				String strSiralama = "";

				// Carideki işlemleri yükle
				// Liste olarak getir
				IslemList lstIslem = new IslemList(db, strKriter, strSiralama);

				// The database can close here because the summaries below work on the loaded list.
				db.close();

                ArrayList<String> lstReferans = new ArrayList<String>();

                // Collects distinct references in the order the list returns them. indexOf is
                // linear, so the cost grows with the square of the record count.
                for (Islem islem : lstIslem.getList()){
                    if(lstReferans.indexOf(islem.getReferans()) < 0){
                        lstReferans.add(islem.getReferans());
                    }
                }

				// Cari Özet Bilgileri Yazılıyor
				m_txtCariUnvan.setText(m_objCariSecim.getKisaUnvan());
				m_txtCariBakiye.setText(CariAPI.BakiyeYazi(m_objContext, m_objCariSecim));

                // Referans bazında cari işlem özetleri yükleniyor

				ArrayList<DatCariIslemOzet> lstData = new ArrayList<DatCariIslemOzet>();
				for (String referans:lstReferans)
				{
					// Each summary receives the full list and its own reference.
					DatCariIslemOzet dat = new DatCariIslemOzet(lstIslem, referans);
					lstData.add(dat);
				}
				AdpCariIslemOzet adpCariIslemOzet = new AdpCariIslemOzet(this.m_objContext, lstData); //NOSONAR
				m_lsvCariIslemOzet.setAdapter(adpCariIslemOzet);
			}
		}

	}

	/**
	 * Cari bilgi eylemini gerçekleştirir.
	 */
	private void CariBilgi() {
		if (m_objCariSecim != null && m_objCariSecim.getID() > 0) {
			DlgCariBilgi dlg = new DlgCariBilgi(m_objContext, m_objCariSecim);
			dlg.show();
		}
	}

	/**
	 * Cari bakiye güncelleme eylemini gerçekleştirir.
	 */
	private void CariBakiyeGuncelle() {
		// Eğer bir cari seçili ise
		if (m_objCariSecim != null && m_objCariSecim.getID() > 0) {

			// İşlem kullanıcıya bekletiliyor
			final ProgressDialog dlgPD = ProgressDialog
					.show(m_objContext, "Cari Bakiye",
							"Güncel bakiye sorgulanıyor.");
			// It is not cancelable, so only the worker's dismiss can end the nested loop.
			dlgPD.setCancelable(false);
			dlgPD.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Fırlatılan istisna aşağıdaki Looper.loop() döngüsünü sonlandırır
					throw new RuntimeException();
				}
			});

			// Entegrasyon okuması için ayrı thread başlatılıyor
			new Thread() {
				// The result goes into a field because an anonymous thread cannot assign a local
				// variable.
				public void run() {
					// okuma yapılıyor
					m_blnSonuc = Entegrasyon.CariBakiye(m_objContext,
							m_objCariSecim.getID());

					// işlem kullanıcıya bekletiliyor yazısı
					// ekrandan kaldırılıyor
					dlgPD.dismiss();
				}
			}.start();

			// Sorgu bitene kadar arayüz olayları işlenmeye devam eder;
			// dlgPD kapatılınca döngüden çıkılır.
			try {
				// This loop blocks the method while the UI keeps running. The code after it runs
				// only once the worker has dismissed the dialog.
				Looper.loop();
			} catch (RuntimeException e) {
				// Döngüden çıkış için beklenen istisna
			}

			// Eğer bir sorun var ise
			if (!m_blnSonuc) {
				// A null message is normalised to empty so that the generic text is shown.
				if (Entegrasyon.HataMesaj == null) {
					Entegrasyon.HataMesaj = "";
				}

				String strMsg = "Hata oluştu.";
				if (!Entegrasyon.HataMesaj.isEmpty()) {
					strMsg = Entegrasyon.HataMesaj;
				}

				DlgModal.Mesaj(m_objContext, "Bakiye Güncelleme", strMsg,
						android.R.drawable.ic_dialog_alert);
			}
			// Eğer bir sorun yoksa
			else {
				// Cari bilgileri tekrar göster
				CariGoster();
			}
		}
	}

}
