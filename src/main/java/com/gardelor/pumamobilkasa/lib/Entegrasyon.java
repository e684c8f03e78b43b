/*
 * Exchanges data between the device and a server over a plain TCP socket, and mirrors the results
 * into the local SQLite database through DBLocal. Each public static method follows the same path:
 * check the device ID and server name held in OnBellek, build a one-line request prefixed with the
 * device ID, send it with etc_nettools, check the reply against the "+Tamam" marker, then write to
 * the database. Veri runs server-supplied SQL lines, CariBakiye and CariEkstre store one account's
 * balance and statement, and VeriGonder uploads unsent Islem rows and flags them as sent. Every
 * method returns false on failure and leaves the reason in the shared static HataMesaj, which each
 * call clears first.
 */
package com.gardelor.pumamobilkasa.lib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-instance state: every method is static and opens its own socket and database
 * connection for each call, sharing only the static fields below.
 */
public class Entegrasyon {
    /**
     * TCP port used for every request made by this class.
     */
    private static int Port = 6302;
    /**
     * Connect timeout in milliseconds; the read timeouts are multiples of it, e.g. 3000 * 100 =
     * 300000 ms for Veri and CariEkstre, 3000 * 10 = 30000 ms for CariBakiye and plain 3000 ms for
     * VeriGonder.
     */
    private static int ZamanAsimi = 3000;   // 3 saniye
    /**
     * Passed together with Tamam to etc_nettools.receiveList as the two reply markers.
     */
    private static String Hata = "-Hata";
    /**
     * Success marker: CariBakiye and CariEkstre require replies to start with this plus " : ",
     * which is 9 characters in total, while VeriGonder checks only this text.
     */
    private static String Tamam = "+Tamam";

    /**
     * Reason for the most recent failure, shared by all methods and cleared at the start of each
     * call, so it must be read right after a method returns false and before another call.
     */
    public static String HataMesaj = "";

    /**
     * Downloads the full data set and replays it into the local database. SifirDemasi is sent as
     * "Sifir" with "1" or "0". The reply is a list of SQL statements that are executed in order
     * inside one transaction, so either all of them are applied or none.
     */
    public static boolean Veri(Context oContext, boolean SifirDemasi) {
        HataMesaj = "";
        boolean blnReturn;

        // do/while(false) acts as a breakable block: each failure sets HataMesaj and blnReturn and
        // breaks to the single return, which is why every branch assigns blnReturn before
        // breaking.
        do
        {
            // Cihaz(Terminal) bilgisi okunmamış!
            if (OnBellek.CihazID.isEmpty()) {
                HataMesaj = "Cihaz kimlik bilgisi okunamadı.";
                blnReturn = false;
                break;
            }

            // Tanımlı sunucu yok!
            if (OnBellek.Sunucu.isEmpty()) {
                HataMesaj = "Sunucu bilgisi okunamadı.";
                blnReturn = false;
                break;
            }

            // Veriler json nesnesi
            HashMap<String, Object> mapPrm = new HashMap<String, Object>();
            if (SifirDemasi) {
                mapPrm.put("Sifir", "1");
            }
            else {
                mapPrm.put("Sifir", "0");
            }

            // The parameters are serialized to text and stored as the string value of "Veri", so
            // the server receives them as an escaped JSON string inside the command object, not as
            // a nested object.
            JSONObject jobPrm = new JSONObject(mapPrm);

            // Komut için nesne
            HashMap<String, String> mapCmd = new HashMap<String, String>();

            mapCmd.put("Komut", "Veri");
            mapCmd.put("Veri", jobPrm.toString());
            JSONObject jobCmd = new JSONObject(mapCmd);

            // Sunucuya gönderilecek istek metni
            String strCmd = OnBellek.CihazID + ">pumaMobilKasa " + jobCmd.toString();

            // Sunucudan gelen cevabı oku
            ArrayList<String> cevap = null;
            // The socket is created outside the try so that the finally block can close it on
            // every path, including a failed connect.
            Socket theSocket = new Socket();
            try {
                SocketAddress ServerAddress = new InetSocketAddress(OnBellek.Sunucu, Port);

                if (ServerAddress == null) {
                    HataMesaj = "Tanımsız sunucu bilgisi.";
                    blnReturn = false;
                    break;
                }

                // Connect waits at most ZamanAsimi, 3000 ms; the read timeout for this download is
                // then set to 3000 * 100 = 300000 ms.
                theSocket.connect(ServerAddress, ZamanAsimi);
                theSocket.setSoTimeout(ZamanAsimi * 100);

                etc_nettools.sendString(theSocket, strCmd);
                // receiveList gets both reply markers; a null or empty result is handled below as
                // a failed download.
                cevap = etc_nettools.receiveList(theSocket, Tamam, Hata);

                // Closing here and again in finally does no harm, since closing an already closed
                // socket has no effect.
                theSocket.close();
            }
            catch (SocketException eReadTimeout){
                // Both catch clauses behave the same way: the exception message, which can be
                // null, goes into HataMesaj and the block is left with false; the break still runs
                // the finally block first.
                HataMesaj = eReadTimeout.getMessage();
                blnReturn = false;
                break;
            }
            catch (Throwable e){
                HataMesaj = e.getMessage();
                blnReturn = false;
                break;
            }
            finally {
                // Runs on success and on every break above; the IOException from close is ignored
                // because the outcome is already decided by then.
                try { theSocket.close(); } catch (java.io.IOException ignored) { }
            }

            // Sunucudan hiç birşey dönmemiş!
            if (cevap == null) {
                HataMesaj = "Sunucudan güncel veriler indirilemedi.";
                blnReturn = false;
                break;
            }
            // An empty list is treated the same as no reply at all.
            if (cevap.isEmpty()) {
                HataMesaj = "Sunucudan güncel veriler indirilemedi.";
                blnReturn = false;
                break;
            }

            // The database is opened only after a non-empty reply, so a failed download leaves
            // local data untouched.
            DBLocal db_Local = new DBLocal(oContext);

            SQLiteDatabase db = db_Local.getWritableDatabase();
            // One transaction covers all statements: if any execSQL throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every statement
            // already run in the loop.
            db.beginTransaction();

            // Alınan bütün data satırları yerel db ye yaz
            try {
                for (String crs : cevap) {
                    // Each received line is run as a complete SQL statement exactly as the server
                    // sent it, in the order received.
                    db.execSQL(crs);
                }
                db.setTransactionSuccessful();
                blnReturn = true;
            }
            catch (Exception e){
                HataMesaj = e.getMessage();
                blnReturn = false;
            }
            finally {
                // endTransaction commits only if setTransactionSuccessful was reached; the
                // database is closed on both paths.
                db.endTransaction();
                db.close();
            }

        } while (false);

        return blnReturn;
    }

    /**
     * Fetches one account's current totals from the server and stores them as a CariDurum row.
     * CariID must be positive. The reply must be "+Tamam : " followed by a JSON object with
     * GuncellemeZamani, ToplamBorc and ToplamAlacak, whose values are read as strings and then
     * parsed.
     */
    public static boolean CariBakiye(Context oContext, long CariID) {
        HataMesaj = "";
        boolean blnReturn;

        do
        {
            // CariID yok ya da tanmsız!
            if (CariID <= 0) {
                HataMesaj = "Tanımsız veya eksik parametre.";
                blnReturn = false;
                break;
            }

            // Cihaz(Terminal) bilgisi okunmamış!
            if (OnBellek.CihazID.isEmpty()) {
                HataMesaj = "Cihaz kimlik bilgisi okunamadı.";
                blnReturn = false;
                break;
            }

            // Tanımlı sunucu yok!
            if (OnBellek.Sunucu.isEmpty()) {
                HataMesaj = "Sunucu bilgisi okunamadı.";
                blnReturn = false;
                break;
            }

            // Veriler json nesnesi
            HashMap<String, String> mapPrm = new HashMap<String, String>();
            // The ID is sent as a string, e.g. 42 becomes "42".
            mapPrm.put("CariID", CariID +"");
            JSONObject jobPrm = new JSONObject(mapPrm);

            // Komut için nesne
            HashMap<String, String> mapCmd = new HashMap<String, String>();

            mapCmd.put("Komut", "CariBakiye");
            mapCmd.put("Veri", jobPrm.toString());
            JSONObject jobCmd = new JSONObject(mapCmd);

            // Sunucuya gönderilecek istek metni
            String strCmd = OnBellek.CihazID + ">pumaMobilKasa " + jobCmd.toString();

            // Sunucudan gelen cevabı oku
            String cevap = null;
            Socket theSocket = new Socket();
            try {
                SocketAddress ServerAddress = new InetSocketAddress(OnBellek.Sunucu, Port);

                if (ServerAddress == null) {
                    HataMesaj = "Tanımsız sunucu bilgisi.";
                    blnReturn = false;
                    break;
                }

                theSocket.connect(ServerAddress, ZamanAsimi);
                // The read timeout here is 3000 * 10 = 30000 ms, a tenth of the one used by Veri
                // and CariEkstre.
                theSocket.setSoTimeout(ZamanAsimi * 10);

                etc_nettools.sendString(theSocket, strCmd);
                // receiveString returns the whole reply as one string, and its prefix decides
                // success below.
                cevap = etc_nettools.receiveString(theSocket);

                theSocket.close();
            }
            catch (SocketException eReadTimeout){
                HataMesaj = eReadTimeout.getMessage();
                blnReturn = false;
                break;
            }
            catch (Throwable e){
                HataMesaj = e.getMessage();
                blnReturn = false;
                break;
            }
            finally {
                try { theSocket.close(); } catch (java.io.IOException ignored) { }
            }

            // Sunucudan olumlu cevap dönmemiş!
            if (!cevap.startsWith(Tamam + " : ")) {
                // Reached when the reply lacks the "+Tamam : " prefix, which includes replies that
                // start with the Hata marker.
                HataMesaj = "Güncel bakiye bilgisi alınamadı.";
                blnReturn = false;
                break;
            }

            // Hiç bakiye yoksa ...
            if (cevap.length() < 10) {
                // The prefix "+Tamam : " is 9 characters long, so a length below 10 means the
                // prefix arrived with nothing after it; e.g. the bare prefix has length 9 and
                // fails here.
                HataMesaj = "Güncel bakiye bilgisi alınamadı.";
                blnReturn = false;
                break;
            }

            // Güncelleme zamanı, ToplamBorc ve Alacak
            Date dtmGuncellemeZamani;
            double dblToplamBorc;
            double dblToplamAlacak;

            // cevap.substring(9) drops the 9-character prefix and leaves only the JSON text;
            // malformed JSON throws JSONException and lands in the first catch below.
            try {
                // Veri(cevap) içeriğini al
                JSONObject jobData = new JSONObject(cevap.substring(9));

                // Veri(cevap) içeriği parse olmadı
                if (jobData == null) {
                    HataMesaj = "Güncel bakiye bilgisi alınamadı.";
                    blnReturn = false;
                    break;
                }

                // Bakiye bilgisi Json nesnesi içerisinde yok
                if (!jobData.has("GuncellemeZamani") || !jobData.has("ToplamBorc") || !jobData.has("ToplamAlacak")) {
                    // All three keys must be present; a missing key fails the whole call instead
                    // of storing a partial balance.
                    HataMesaj = "Güncel bakiye bilgisi alınamadı.";
                    blnReturn = false;
                    break;
                }

                SimpleDateFormat sdf;
                // The timestamp must match yyyy-MM-dd HH:mm:ss, so a value with only a date part
                // fails with ParseException.
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                dtmGuncellemeZamani = sdf.parse(jobData.getString("GuncellemeZamani"));
                // Double.parseDouble expects a dot as the decimal separator regardless of locale;
                // a value such as "12,5" throws NumberFormatException and fails the call.
                dblToplamBorc = Double.parseDouble(jobData.getString("ToplamBorc"));
                dblToplamAlacak = Double.parseDouble(jobData.getString("ToplamAlacak"));
            }
            catch (org.json.JSONException e)
            {
                HataMesaj = e.getMessage();
                blnReturn = false;
                break;
            }
            catch (java.text.ParseException | NumberFormatException e)
            {
                HataMesaj = e.getMessage();
                blnReturn = false;
                break;
            }

            // The CariDurum object is built only after every field has parsed, so nothing is
            // written on a bad reply; Save then stores it through the open writable database.
            CariDurum cd = new CariDurum(CariID);
            cd.setGuncellemeZamani(dtmGuncellemeZamani);
            cd.setToplamBorc(dblToplamBorc);
            cd.setToplamAlacak(dblToplamAlacak);

            DBLocal db_Local = new DBLocal(oContext);
            SQLiteDatabase db = db_Local.getWritableDatabase();
            cd.Save(db);
            db.close();
            blnReturn = true;
        } while (false);

        return blnReturn;
    }

    /**
     * Downloads an account statement and replaces the local copy. StokKalemDahil is sent as
     * "StokKalem" with "true" or "false". The reply JSON carries the opening and closing dates and
     * balances, an "Ekstre" array of movements and a "StokKalem" array of stock lines. These are
     * stored as CariEkstre rows, built with second constructor argument 0 for the opening row, 1
     * for each movement and 2 for the closing row, plus CariEkstreStokKalem rows.
     */
    public static boolean CariEkstre(Context oContext, long CariID, boolean StokKalemDahil) {
        HataMesaj = "";
        boolean blnReturn;

        do
        {
            // CariID yok ya da tanımsız!
            if (CariID <= 0) {
                HataMesaj = "Tanımsız veya eksik parametre.";
                blnReturn = false;
                break;
            }

            // Cihaz(Terminal) bilgisi okunmamış!
            if (OnBellek.CihazID.isEmpty()) {
                HataMesaj = "Cihaz kimlik bilgisi okunamadı.";
                blnReturn = false;
                break;
            }

            // Tanımlı sunucu yok!
            if (OnBellek.Sunucu.isEmpty()) {
                HataMesaj = "Sunucu bilgisi okunamadı.";
                blnReturn = false;
                break;
            }

            // Veriler json nesnesi
            HashMap<String, String> mapPrm = new HashMap<String, String>();
            mapPrm.put("CariID", CariID + "");

            if (StokKalemDahil) {
                mapPrm.put("StokKalem", "true");
            }
            else {
                mapPrm.put("StokKalem", "false");
            }
            JSONObject jobPrm = new JSONObject(mapPrm);

            // Komut için nesne
            HashMap<String, String> mapCmd = new HashMap<String, String>();
            mapCmd.put("Komut", "CariEkstre");
            mapCmd.put("Veri", jobPrm.toString());

            JSONObject jobCmd = new JSONObject(mapCmd);

            // Sunucuya gönderilecek istek metni
            String strCmd = OnBellek.CihazID + ">pumaMobilKasa " + jobCmd.toString();

            // Sunucudan gelen cevabı oku
            String cevap = null;
            Socket theSocket = new Socket();
            try {
                SocketAddress ServerAddress = new InetSocketAddress(OnBellek.Sunucu, Port);

                if (ServerAddress == null) {
                    HataMesaj = "Tanımsız sunucu bilgisi.";
                    blnReturn = false;
                    break;
                }

                theSocket.connect(ServerAddress, ZamanAsimi);
                // Uses the same 300000 ms read timeout as Veri.
                theSocket.setSoTimeout(ZamanAsimi * 100);

                etc_nettools.sendString(theSocket, strCmd);
                cevap = etc_nettools.receiveString(theSocket);

                theSocket.close();
            }
            catch (SocketException e){
                HataMesaj = e.getMessage();
                blnReturn = false;
                break;
            }
            catch (Throwable e){
                HataMesaj = e.getMessage();
                blnReturn = false;
                break;
            }
            finally {
                try { theSocket.close(); } catch (java.io.IOException ignored) { }
            }

            // Sunucudan olumlu cevap dönmemiş!
            if (!cevap.startsWith(Tamam + " : ")) {
                // Reached when the reply does not start with "+Tamam : ".
                HataMesaj = "Cari ekstre bilgisi alınamadı.";
                blnReturn = false;
                break;
            }

            // Hiç bakiye yoksa ...
            if (cevap.length() < 10) {
                // As in CariBakiye, a length of 9 or less means the prefix arrived with no JSON
                // after it.
                HataMesaj = "Cari ekstre bilgisi alınamadı.";
                blnReturn = false;
                break;
            }

            // Cari Hesap Özet
            ArrayList<CariEkstre> lstEkstre = new ArrayList<CariEkstre>();

            // Cari Hesap Stok Kalemleri
            ArrayList<CariEkstreStokKalem> lstKalem = new ArrayList<CariEkstreStokKalem>();

            // Both lists are filled completely before any database write, so a parse error in any
            // row leaves the stored statement as it was.
            try {
                // Veri(cevap) içeriğini al
                JSONObject jobData = new JSONObject(cevap.substring(9));

                // Veri(cevap) içeriği parse olmadı
                if (jobData == null) {
                    HataMesaj = "Cari ekstre bilgisi alınamadı.";
                    blnReturn = false;
                    break;
                }

                // Dönem başı parametreleri eksik!
                if (!jobData.has("DonemBasi") || !jobData.has("DonemBasiBakiye")) {
                    HataMesaj = "Cari ekstre bilgisi alınamadı.";
                    blnReturn = false;
                    break;
                }

                // Dönem sonu parametreleri eksik!
                if (!jobData.has("DonemSonu") || !jobData.has("DonemSonuBakiye")) {
                    HataMesaj = "Cari ekstre bilgisi alınamadı.";
                    blnReturn = false;
                    break;
                }

                // Ekstre bilgisi Json nesnesi içerisinde yok
                if (!jobData.has("Ekstre") || !jobData.has("StokKalem")) {
                    // Ekstre and StokKalem must both exist even when there is nothing to list; an
                    // empty string value means no rows of that kind.
                    HataMesaj = "Cari ekstre bilgisi alınamadı.";
                    blnReturn = false;
                    break;
                }

                // Period and movement dates use yyyy-MM-dd only, unlike the balance timestamp in
                // CariBakiye.
                SimpleDateFormat sdfTarih = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                Date dtmDonemBasi = sdfTarih.parse(jobData.getString("DonemBasi"));
                Double dblDonemBasi = Double.parseDouble(jobData.getString("DonemBasiBakiye"));

                Date dtmDonemSonu = sdfTarih.parse(jobData.getString("DonemSonu"));
                Double dblDonemSonu = Double.parseDouble(jobData.getString("DonemSonuBakiye"));

                // Dönem başı bilgisini listeye ekle
                CariEkstre ceDB = new CariEkstre(CariID, 0, 0L);
                // The opening row has CHID 0. A positive balance is stored as Borc and a negative
                // one as Alacak with the sign flipped; e.g. -150.0 gives Alacak 150.0, and exactly
                // 0.0 sets neither.
                ceDB.setTarih(dtmDonemBasi);
                if (dblDonemBasi > 0.00) {
                    ceDB.setBorc(dblDonemBasi);
                }
                if (dblDonemBasi < 0.00) {
                    ceDB.setAlacak(-dblDonemBasi);
                }
                lstEkstre.add(ceDB);

                // Dönem içi işlemler
                String strEkstre = jobData.getString("Ekstre");

                // Dönem içi işlem var mı ?
                if (!strEkstre.equals("")) {

                    // The Ekstre value is itself JSON text and is parsed a second time into an
                    // array.
                    JSONArray jar = new JSONArray(strEkstre);

                    // Dönem içi işlemleri tek tek listeye doldur
                    for(int i = 0; i < jar.length(); i++){
                        // Each element is fetched as a string and parsed into its own object.
                        JSONObject job = new JSONObject(jar.getString(i));
                        // The movement's CHID comes from the server and is the key that stock
                        // lines are matched against below.
                        CariEkstre ce = new CariEkstre(CariID, 1, Long.parseLong(job.getString("CHID")));
                        ce.setTarih(sdfTarih.parse(job.getString("Tarih")));
                        ce.setIslem(job.getString("Islem"));
                        // Every field is required: a missing key throws JSONException, and a
                        // non-numeric SevkNo, Borc or Alacak throws NumberFormatException; either
                        // one fails the whole call.
                        ce.setSevkNo(Integer.parseInt(job.getString("SevkNo")));
                        ce.setBorc(Double.parseDouble(job.getString("Borc")));
                        ce.setAlacak(Double.parseDouble(job.getString("Alacak")));
                        ce.setEvrakTip(job.getString("EvrakTip"));
                        ce.setEvrakSNo(job.getString("EvrakSNo"));
                        ce.setOdemeTip(job.getString("OdemeTip"));
                        ce.setOdemeBilgi(job.getString("OdemeBilgi"));
                        ce.setAciklama(job.getString("Aciklama"));
                        lstEkstre.add(ce);

                        /// Stok kalemleri var mı ?
                        String strKalem = jobData.getString("StokKalem");
                        // The whole StokKalem array is parsed again for every movement, and only
                        // lines whose CHID equals this movement's CHID are kept, so lines are
                        // grouped under their movement whatever their order in the array.
                        if (!strKalem.equals("")) {
                            // Line numbers restart at 1 for each movement; e.g. stock lines with
                            // CHID 7, 9, 7 give movement 7 lines numbered 1 and 2, and movement 9
                            // a single line numbered 1.
                            int intKalemNo = 1;
                            JSONArray jar2 = new JSONArray(strKalem);
                            for(int j = 0; j < jar2.length(); j++){
                                JSONObject job2 = new JSONObject(jar2.getString(j));

                                long lngCHID = Long.parseLong(job2.getString("CHID"));

                                // Ekstre içindeki stok kalemi mi ?
                                if (ce.getCHID() == lngCHID) {
                                    // Only matching lines become CariEkstreStokKalem rows; a line
                                    // whose CHID matches no movement is not stored.
                                    CariEkstreStokKalem cesk = new CariEkstreStokKalem(CariID,
                                                                                        lngCHID,
                                                                                        intKalemNo);

                                    cesk.setStokID(Long.parseLong(job2.getString("StokID")));
                                    cesk.setStokKod(job2.getString("StokKod"));
                                    cesk.setStokIsim(job2.getString("StokIsim"));
                                    // Boolean.parseBoolean does not throw: any text other than
                                    // "true", ignoring case, gives false.
                                    cesk.setBayat(Boolean.parseBoolean(job2.getString("Bayat")));
                                    cesk.setBirim1(job2.getString("Birim1"));
                                    cesk.setBirim2(job2.getString("Birim2"));
                                    cesk.setMiktar1(Double.parseDouble(job2.getString("Miktar1")));
                                    cesk.setOndalik1(Integer.parseInt(job2.getString("Ondalik1")));
                                    cesk.setMiktar2(Double.parseDouble(job2.getString("Miktar2")));
                                    cesk.setOndalik2(Integer.parseInt(job2.getString("Ondalik2")));
                                    cesk.setTutar(Double.parseDouble(job2.getString("Tutar")));
                                    cesk.setKriterler(job2.getString("Kriterler"));
                                    cesk.setAciklama(job2.getString("Aciklama"));

                                    lstKalem.add(cesk);
                                    intKalemNo++;
                                }
                            } // for(int ...) - stok kalemi
                        }  // if (!strKalem.equals(""))
                    } // for(int ...) - ekstre işlemi
                }

                // Dönem sonu bilgisini listeye ekle
                CariEkstre ceDS = new CariEkstre(CariID, 2, 0L);
                // The closing row also has CHID 0, comes after every movement in the list and
                // follows the same sign rule as the opening row.
                ceDS.setTarih(dtmDonemSonu);
                if (dblDonemSonu > 0.00) {
                    ceDS.setBorc(dblDonemSonu);
                }
                if (dblDonemSonu < 0.00) {
                    ceDS.setAlacak(-dblDonemSonu);
                }
                lstEkstre.add(ceDS);
            }
            catch (org.json.JSONException e)
            {
                HataMesaj = e.getMessage();
                blnReturn = false;
                break;
            }
            catch (java.text.ParseException | NumberFormatException e)
            {
                HataMesaj = e.getMessage();
                blnReturn = false;
                break;
            }

            DBLocal db_Local = new DBLocal(oContext);
            SQLiteDatabase db = db_Local.getWritableDatabase();

            // Existing rows for this CariID are deleted before saving, so the new statement
            // replaces the previous one instead of adding to it; CariID is concatenated into the
            // SQL as a number.
            db.execSQL("delete from CariEkstre where CariID=" + CariID);
            db.execSQL("delete from CariEkstreStokKalem where CariID=" + CariID);

            // Rows are saved in list order: the opening row, then the movements in the server's
            // order, then the closing row.
            for (CariEkstre ekstre: lstEkstre) {
                ekstre.Save(db);
            }

            for (CariEkstreStokKalem kalem: lstKalem) {
                kalem.Save(db);
            }

            db.close();
            blnReturn = true;
        } while (false);

        return blnReturn;
    }

    /**
     * Uploads all local Islem rows not yet sent (Entegrasyon=0) as one JSON array. Once the server
     * confirms, it flags those rows as sent and deletes sent rows older than one month. With
     * nothing to send it returns true without contacting the server.
     */
    public static boolean VeriGonder(Context oContext) {
        HataMesaj = "";
        boolean blnReturn;

        do
        {
            // Cihaz(Terminal) bilgisi okunmamış!
            if (OnBellek.CihazID.isEmpty()) {
                HataMesaj = "Cihaz kimlik bilgisi okunamadı.";
                blnReturn = false;
                break;
            }

            // Tanımlı sunucu yok!
            if (OnBellek.Sunucu.isEmpty()) {
                HataMesaj = "Sunucu bilgisi okunamadı.";
                blnReturn = false;
                break;
            }

            DBLocal db_Local = new DBLocal(oContext);

            SQLiteDatabase db = db_Local.getReadableDatabase();
            // Rows are read sorted by IslemTarih, IslemTip, Referans and KalemNo and held in
            // memory, so the database can be closed before the network round trip and reopened
            // afterwards.
            IslemList lstIslem = new IslemList(db, "Entegrasyon=0", "IslemTarih,IslemTip,Referans,KalemNo");
            db.close();


            // Gönderilecek kayıt yok
            if (lstIslem.getList().isEmpty()) {
                blnReturn = true; // Başarılı gibi geçsin !!!
                break;
            }

            SimpleDateFormat sdfTarih = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat sdfZaman = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            ArrayList<String> lstData = new ArrayList<String>();

            try {
                // Gönderilecek kayıtları, lstData içine,
                // json nesneleri olarak yaz
                for (Islem islem : lstIslem.getList()) {
                    // One object is built per row: dates are formatted as text, the type goes
                    // through IslemTip.parse(...).toString(), and the other values are put as the
                    // getters return them.
                    JSONObject job = new JSONObject();

                    job.put("Referans", islem.getReferans());
                    job.put("KalemNo", islem.getKalemNo());

                    job.put("IslemTip", IslemTip.parse(islem.getIslemTip()).toString());
                    job.put("IslemTarih", sdfTarih.format(islem.getIslemTarih()));
                    job.put("IslemZaman", sdfZaman.format(islem.getIslemZaman()));
                    job.put("CariID", islem.getCariID());
                    job.put("KarsiCariID", islem.getKarsiCariID());
                    job.put("MasrafMerkeziID", islem.getMasrafMerkeziID());
                    job.put("MasrafID", islem.getMasrafID());
                    job.put("BorcTutar", islem.getBorcTutar());
                    job.put("AlacakTutar", islem.getAlacakTutar());
                    job.put("OdemeTipi", islem.getOdemeTipi());
                    job.put("Aciklama", islem.getAciklama());

                    // Each object is stored as text, so the array that is sent holds JSON strings,
                    // not nested objects.
                    lstData.add(job.toString());
                }
            }
            catch (org.json.JSONException e)
            {
                HataMesaj = e.getMessage();
                blnReturn = false;
                break;
            }

            // The upload uses its own command word, pumaMobilKasa_Kayit, followed directly by this
            // array instead of a Komut object.
            JSONArray jar = new JSONArray(lstData);

            // Sunucuya gönderilecek istek metni
            String strCmd = OnBellek.CihazID + ">pumaMobilKasa_Kayit " + jar.toString();

            // Sunucuya gönder ve svaabı oku
            String cevap = null;
            Socket theSocket = new Socket();
            try {
                SocketAddress ServerAddress = new InetSocketAddress(OnBellek.Sunucu, Port);

                if (ServerAddress == null) {
                    HataMesaj = "Tanımsız sunucu bilgisi.";
                    blnReturn = false;
                    break;
                }

                theSocket.connect(ServerAddress, ZamanAsimi);
                // The read timeout is plain ZamanAsimi, 3000 ms, a hundredth of the timeout used
                // by the download calls.
                theSocket.setSoTimeout(ZamanAsimi);

                etc_nettools.sendString(theSocket, strCmd);
                cevap = etc_nettools.receiveString(theSocket);

                theSocket.close();
            }
            catch (SocketException e){
                HataMesaj = e.getMessage();
                blnReturn = false;
                break;
            }
            catch (Throwable e){
                HataMesaj = e.getMessage();
                blnReturn = false;
                break;
            }
            finally {
                try { theSocket.close(); } catch (java.io.IOException ignored) { }
            }

            // Cevap geçerli mi !
            if (!cevap.startsWith(Tamam)) {
                // Only the "+Tamam" start is checked here, without the " : " that the download
                // calls require; any other reply leaves every row unflagged, so the rows are sent
                // again on the next call.
                HataMesaj = "Entegrasyon kaydı oluşturulamadı.";
                blnReturn = false;
                break;
            }

            // Son bir aylık işlemler tutulacak, daha eskileri silinir
            Calendar cal = Calendar.getInstance();
            // The time of day is set to 00:00:00 and one month is then subtracted to give the
            // cutoff: at 14:20 on day 15 of a month, the cutoff becomes 00:00 on day 15 of the
            // previous month; on day 31, Calendar clamps to the last day of a shorter month.
            cal.set(cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH),
                    0,
                    0,
                    0);

            cal.add(Calendar.MONTH, -1);

            db_Local = new DBLocal(oContext);
            db = db_Local.getWritableDatabase();
            db.beginTransaction();

            try {
                // Yalnız gönderilen kayıtlar işaretlenir; gönderim sırasında yazılan/değişen kayıt bir sonrakine kalır
                for (Islem islem : lstIslem.getList()) {
                    // Referans, KalemNo and IslemZaman are passed as bind arguments, with
                    // IslemZaman converted to a long by etc_tools.DateToLong.
                    db.execSQL("update Islem set Entegrasyon=1 where Referans=? and KalemNo=? and IslemZaman=?",
                            new Object[]{islem.getReferans(), islem.getKalemNo(), etc_tools.DateToLong(islem.getIslemZaman())});
                }
                // The purge runs after the flagging, in the same transaction, so rows just sent
                // are removed too if their IslemTarih is before the cutoff; rows still at
                // Entegrasyon=0 are not deleted.
                db.execSQL("delete from Islem where Entegrasyon=1 and IslemTarih<" + etc_tools.DateToLong(cal.getTime()));
                // If any update or the delete throws, endTransaction rolls back every flag and the
                // purge, and the method returns false with the exception message.
                db.setTransactionSuccessful();
                blnReturn = true;
            }
            catch (Exception e) {
                HataMesaj = e.getMessage();
                blnReturn = false;
            }
            finally {
                db.endTransaction();
                db.close();
             }
        }
        while (false);
        return blnReturn;
    }
}
