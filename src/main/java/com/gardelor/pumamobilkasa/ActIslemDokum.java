/*
 * Lets the user pick a date range and a report type, reads transactions in that range from the
 * local SQLite database and shows them as an HTML table in a WebView. Changing either date or the
 * report type calls RaporTemizle, which blanks the view, swaps reversed dates and rewrites the
 * date labels. The list button calls Rapor, which clears first, builds a DataTable whose columns
 * depend on the detail level, fills or merges one row per transaction, closes the database and
 * loads the HTML. The two date fields are shared state that both methods read and RaporTemizle may
 * reorder.
 */
package com.gardelor.pumamobilkasa;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gardelor.pumamobilkasa.lib.Cari;
import com.gardelor.pumamobilkasa.lib.CariOdemeTip;
import com.gardelor.pumamobilkasa.lib.DBLocal;
import com.gardelor.pumamobilkasa.lib.DataTable;
import com.gardelor.pumamobilkasa.lib.DlgModal;
import com.gardelor.pumamobilkasa.lib.Islem;
import com.gardelor.pumamobilkasa.lib.IslemList;
import com.gardelor.pumamobilkasa.lib.IslemTip;
import com.gardelor.pumamobilkasa.lib.Masraf;
import com.gardelor.pumamobilkasa.lib.ActRaporWeb;
import com.gardelor.pumamobilkasa.lib.etc_tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActIslemDokum extends Activity {

	private Context m_objContext = null;

	private SimpleDateFormat m_sdfTarih = new SimpleDateFormat("dd.MM.yyyy",
			Locale.getDefault());

	/**
	 * Start and end of the range; after every RaporTemizle call m_dtmTarih0 is never later than
	 * m_dtmTarih1.
	 */
	private Date m_dtmTarih0 = etc_tools.Bugun();
	private Date m_dtmTarih1 = etc_tools.Bugun();

	private TextView m_txtTarih0 = null;
	private TextView m_txtTarih1 = null;
	private RadioGroup m_rdgRaporTip = null;
	private Button m_btnListe = null;
	private WebView m_webRapor = null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// İlk olarak arayüzü yükle
		setContentView(R.layout.act_islem_dokum);

		// Bu sınıfın contextini kaydet
		m_objContext = this;

		// Nesne bağlantıları kuruluyor
		m_txtTarih0 = (TextView) findViewById(R.id.txtTarih0);
		m_txtTarih1 = (TextView) findViewById(R.id.txtTarih1);
		m_rdgRaporTip = (RadioGroup) findViewById(R.id.rdgRaporTip);
		m_btnListe = (Button) findViewById(R.id.btnListe);
		m_webRapor = (WebView) findViewById(R.id.webRapor);

		// Rapor alanında yakınlaştırma kontrolleri ve kaydırma çubukları
		m_webRapor.getSettings().setBuiltInZoomControls(true);
		m_webRapor.setVerticalScrollBarEnabled(true);
		m_webRapor.setHorizontalScrollBarEnabled(true);

		// Rapor arkaplan rengi
		m_webRapor.setBackgroundColor(Color.parseColor("#EEEEEE"));

		// Başlangıç Tarihi değiştirme eylemi
		m_txtTarih0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The returned date replaces the field, and RaporTemizle then drops the report
				// built for the old range and reorders the dates if the user picked them
				// backwards.
				m_dtmTarih0 = DlgModal.Tarih(m_objContext, "Başlangıç Tarihi",
						m_dtmTarih0);
				RaporTemizle();
			}
		});

		// Bitiş Tarihi değiştirme eylemi
		m_txtTarih1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_dtmTarih1 = DlgModal.Tarih(m_objContext, "Bitiş Tarihi",
						m_dtmTarih1);
				RaporTemizle();
			}
		});

		// Rapor tipi değiştiğinde rapor temizleniyor
		m_rdgRaporTip
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							@IdRes int checkedId) {
						RaporTemizle();
					}
				});

		// Liste buton eylemi
		m_btnListe.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Rapor();
			}
		});

		// Rapor temizleniyor
		RaporTemizle();

	}

	/**
	 * Rapor görünüm alanını temizler.
	 **/
	private void RaporTemizle() {
		// Rapor alanı boşaltılıyor
		m_webRapor.loadDataWithBaseURL("fake-url", "<html></html>",
				"text/html", "ISO-8859-9", null);

		// Eğer tarihler ters ise
		// Düzeltiliyor. Hata yapılmıyor
		if (m_dtmTarih0.compareTo(m_dtmTarih1) > 0) {
			// Swapping rather than rejecting: a start on the 10th and an end on the 3rd become a
			// start on the 3rd and an end on the 10th.
			Date dtmTemp = m_dtmTarih0;
			m_dtmTarih0 = m_dtmTarih1;
			m_dtmTarih1 = dtmTemp;
		}

		// Tarih arayüz alanlarına yazılıyor
		m_txtTarih0.setText(m_sdfTarih.format(m_dtmTarih0));
		m_txtTarih1.setText(m_sdfTarih.format(m_dtmTarih1));
	}

	/**
	 * Rapor içeriğini oluşturur.
	 */
	private void Rapor() { //NOSONAR

		// Clearing first also puts the dates in order before they are used to build the query
		// condition below.
		RaporTemizle();

		// Raporun detay seviyesini belirliyoruz
		int intDetay = 0;
		// Detail 0 totals matching transactions, 1 totals them per day, and 2 lists every
		// transaction; with no button checked the method returns and leaves the view empty.
		switch (m_rdgRaporTip.getCheckedRadioButtonId()) {
		case R.id.rdbRaporToplam:
			intDetay = 0;
			break;
		case R.id.rdbRaporTarih:
			intDetay = 1;
			break;
		case R.id.rdbRaporKalem:
			intDetay = 2;
			break;
		default:
			return;
		}

		// The query's upper bound uses a strict "<", so it is set one day past the end date; with
		// an end date D, rows before D+1 are read, which keeps day D itself in the range.
		Calendar cal = Calendar.getInstance();
		cal.setTime(m_dtmTarih1);
		cal.add(Calendar.DATE, 1);

		// Rapor içeriği için sütunlar oluşturuluyor
		DataTable datRapor = new DataTable();
		// The Tarih column exists only at levels 1 and 2, and Aciklama only at level 2, so later
		// cell writes for those columns are guarded by the same level checks.
		if (intDetay >= 1) {
			datRapor.addColumns("Tarih");
		}
		datRapor.addColumns("IslemTip", "Alan", "Veren", "Masraf", "OdemeTipi",
				"Tutar");
		datRapor.setCaption("IslemTip", "İşlem");
		datRapor.setCaption("OdemeTipi", "Ödeme Tipi");
		datRapor.setCaption("Tutar", "Tutar (TL)");
		if (intDetay == 2) {
			datRapor.addColumns("Aciklama");
			datRapor.setCaption("Aciklama", "Açıklama");
		}

		// Veritabanı hazırla
		SQLiteDatabase db = (new DBLocal(m_objContext)).getReadableDatabase();

		// Sorguyu hazırla
		String strKosul = "IslemTarih>=" + etc_tools.DateToLong(m_dtmTarih0)
				+ " and IslemTarih<" + etc_tools.DateToLong(cal.getTime()); //NOSONAR

		// Tabloyu sorgula
		IslemList objIslemList = new IslemList(db, strKosul,
				"IslemTarih,IslemTip,Referans,KalemNo");
		for (Islem islem : objIslemList.getList()) {
			String strAlan;
			String strVeren;
			double dblTutar;

			Cari cariBorc = new Cari();
			Cari cariAlacak = new Cari();

			// Alan ve veren hesaplanıyor
			if (islem.getBorcTutar() > 0 && islem.getAlacakTutar() == 0) {
				// Borçlandır
				cariBorc.Load(db, "ID=" + islem.getCariID());

				// Only a debit amount is set, so the transaction's own account is the receiving
				// side and the counter account, if its ID is positive, is the giving side;
				// otherwise cariAlacak stays an unloaded Cari.
				dblTutar = islem.getBorcTutar();
				if (islem.getKarsiCariID() > 0) {
					cariAlacak.Load(db, "ID=" + islem.getKarsiCariID());
				}
			} else if (islem.getBorcTutar() == 0 && islem.getAlacakTutar() > 0) {
				// Alacaklandır
				cariBorc.Load(db, "ID=" + islem.getKarsiCariID());

				// Only a credit amount is set, so the roles are reversed: the counter account
				// receives and the transaction's own account gives.
				dblTutar = islem.getAlacakTutar();
				if (islem.getCariID() > 0) {
					cariAlacak.Load(db, "ID=" + islem.getCariID());
				}
			} else {
				// Transactions with both amounts zero or both positive have no single direction
				// and are left out of the report.
				continue;
			}

			// Rapor satırı için verileri topla
			strAlan = cariBorc.getKisaUnvan();
			strVeren = cariAlacak.getKisaUnvan();
			String strOdemeTipi = CariOdemeTip.parse(
					islem.getOdemeTipi().intValue()).getText();
			String strIslemTip = IslemTip.parse(islem.getIslemTip().intValue())
					.getText();
			String strTarih = m_sdfTarih.format(islem.getIslemTarih());
			String strTutar = etc_tools.FormatDouble(dblTutar, 2);
			String strMasraf = "";
			Masraf masraf = new Masraf();
			// Expense text is filled only when both IDs are positive; the "<br>" puts the cost
			// centre and the expense name on separate lines in the HTML cell.
			if (islem.getMasrafMerkeziID() > 0 && islem.getMasrafID() > 0) {
				masraf.Load(db, "MasrafMerkeziID="
						+ islem.getMasrafMerkeziID() + " and MasrafID="
						+ islem.getMasrafID());
				strMasraf = masraf.getMasrafMerkeziIsim() + "<br>"
						+ masraf.getMasrafIsim();
			}

			// A value of -1 means no existing row to merge into; at level 2 no search is made, so
			// every transaction gets its own row.
			int intRowInd = -1;
			if (intDetay == 0) {
				// At level 0, rows that agree on type, both parties, expense and payment type are
				// merged; level 1 below also requires the same date.
				intRowInd = datRapor.indexOfRow(0, "IslemTip=" + strIslemTip,
						"Alan=" + strAlan, "Veren=" + strVeren, "Masraf="
								+ strMasraf, "OdemeTipi=" + strOdemeTipi);
			}
			if (intDetay == 1) {
				intRowInd = datRapor.indexOfRow(0, "Tarih=" + strTarih,
						"IslemTip=" + strIslemTip, "Alan=" + strAlan, "Veren="
								+ strVeren, "Masraf=" + strMasraf, "OdemeTipi="
								+ strOdemeTipi);
			}

			if (intRowInd >= 0) {
				// Tutar is held as formatted text, so it is parsed, added to and formatted again
				// with two decimals; for example 10.50 plus 4.25 gives 14.75.
				datRapor.setCellValue(intRowInd, "Tutar",
						etc_tools.FormatDouble(
								etc_tools.ParseDouble(datRapor.getCellValue(
										intRowInd, "Tutar").toString())
										+ dblTutar, 2));
			} else {
				// The first transaction of each group creates the row, and its amount becomes the
				// starting total.
				intRowInd = datRapor.addRow();

				datRapor.setCellValue(intRowInd, "IslemTip", strIslemTip);
				datRapor.setCellValue(intRowInd, "OdemeTipi", strOdemeTipi);
				datRapor.setCellValue(intRowInd, "Alan", strAlan);
				datRapor.setCellValue(intRowInd, "Veren", strVeren);
				datRapor.setCellValue(intRowInd, "Masraf", strMasraf);
				datRapor.setCellValue(intRowInd, "Tutar", strTutar);
				if (intDetay >= 1) {
					datRapor.setCellValue(intRowInd, "Tarih", strTarih);
				}
				if (intDetay == 2) {
					datRapor.setCellValue(intRowInd, "Aciklama",
							islem.getAciklama());
				}
			}
		}

		// Veritabanını kapat
		db.close();

		// Rapor içeriği oluşturuluyor
		String strBody = ActRaporWeb.addTable("", datRapor, "", true);
		// Loaded the same way as the clearing call in RaporTemizle, so '#' and '%' stay plain text.
		m_webRapor.loadDataWithBaseURL("fake-url", ActRaporWeb.getHTML(strBody), "text/html", "ISO-8859-9", null);

	}

}
