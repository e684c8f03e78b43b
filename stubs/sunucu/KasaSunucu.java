/*
 * Stand-in for the back-office server that the app talks to over TCP port 6302
 * (lib/Entegrasyon.java). It is not part of the app and not the real server: a small working
 * replacement for local runs and tests, with its own data set in stubs/veri.json. It listens on
 * 127.0.0.1 and answers one request line per connection, in the line protocol of etc_nettools:
 *   <deviceId>>pumaMobilKasa {"Komut":"Veri"|"CariBakiye"|"CariEkstre","Veri":"{...}"}
 *   <deviceId>>pumaMobilKasa_Kayit ["{record}", ...]
 * Uploaded records are kept in memory and count in later balances, statements and downloads.
 */
package sunucu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class KasaSunucu {

    public static final int PORT = 6302;
    private static final String TAMAM = "+Tamam";
    private static final String HATA = "-Hata";

    private final JSONObject veri;
    /** Uploaded records by device, Referans and KalemNo; a record sent again replaces the old one. */
    private final Map<String, JSONObject> kayitlar = new LinkedHashMap<>();
    private ServerSocket soket;
    private Thread dinleyici;

    public KasaSunucu(String dosya) throws IOException, JSONException {
        veri = new JSONObject(new String(Files.readAllBytes(Paths.get(dosya)), StandardCharsets.UTF_8));
    }

    /** Usage: KasaSunucu [data file], default stubs/veri.json. Runs until stopped. */
    public static void main(String[] args) throws Exception {
        KasaSunucu sunucu = new KasaSunucu(args.length > 0 ? args[0] : "stubs/veri.json");
        sunucu.baslat();
        System.out.println("Kasa sunucusu 127.0.0.1:" + PORT + " adresinde dinliyor.");
        Thread.currentThread().join();
    }

    public synchronized void baslat() throws IOException {
        soket = new ServerSocket();
        soket.setReuseAddress(true);
        soket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        dinleyici = new Thread(this::dinle, "kasa-sunucu");
        dinleyici.setDaemon(true);
        dinleyici.start();
    }

    /** Returns once the listener has stopped, so that the port is free again. */
    public void durdur() throws IOException, InterruptedException {
        soket.close();
        dinleyici.join();
    }

    private void dinle() {
        while (!soket.isClosed()) {
            try (Socket baglanti = soket.accept()) {
                BufferedReader oku = new BufferedReader(new InputStreamReader(baglanti.getInputStream(), StandardCharsets.UTF_8));
                String istek = oku.readLine();
                OutputStream yaz = baglanti.getOutputStream();
                for (String satir : cevap(istek == null ? "" : istek)) {
                    yaz.write((satir + "\n").getBytes(StandardCharsets.UTF_8));
                }
                yaz.flush();
            } catch (IOException e) {
                // Closed by durdur(), or the client went away: wait for the next connection.
            }
        }
    }

    /** The answer lines to one request line. */
    public synchronized List<String> cevap(String istek) {
        List<String> satirlar = new ArrayList<>();
        try {
            int ayrac = istek.indexOf('>');
            String cihaz = istek.substring(0, Math.max(ayrac, 0));
            String govde = istek.substring(ayrac + 1);
            if (ayrac > 0 && govde.startsWith("pumaMobilKasa_Kayit ")) {
                kaydet(cihaz, new JSONArray(govde.substring("pumaMobilKasa_Kayit ".length())));
                satirlar.add(TAMAM);
            } else if (ayrac > 0 && govde.startsWith("pumaMobilKasa ")) {
                JSONObject komut = new JSONObject(govde.substring("pumaMobilKasa ".length()));
                JSONObject prm = new JSONObject(komut.getString("Veri"));
                switch (komut.getString("Komut")) {
                    case "Veri":
                        satirlar.addAll(veriSql("1".equals(prm.optString("Sifir"))));
                        satirlar.add(TAMAM);
                        break;
                    case "CariBakiye":
                        satirlar.add(TAMAM + " : " + bakiye(cari(prm.getLong("CariID"))));
                        break;
                    case "CariEkstre":
                        satirlar.add(TAMAM + " : " + ekstre(cari(prm.getLong("CariID")), prm.optBoolean("StokKalem")));
                        break;
                    default:
                        satirlar.add(HATA);
                }
            } else {
                satirlar.add(HATA);
            }
        } catch (JSONException | RuntimeException e) {
            satirlar.clear();
            satirlar.add(HATA);
        }
        return satirlar;
    }

    /** Stores the records, all or, when one is refused, none. */
    private void kaydet(String cihaz, JSONArray liste) throws JSONException {
        List<JSONObject> yeni = new ArrayList<>();
        for (int i = 0; i < liste.length(); i++) {
            Object eleman = liste.get(i);
            JSONObject kayit = eleman instanceof JSONObject ? (JSONObject) eleman : new JSONObject(eleman.toString());
            // Every field that a ledger line is made of must be there.
            for (String alan : new String[]{"Referans", "KalemNo", "IslemTip", "IslemTarih", "CariID", "KarsiCariID", "BorcTutar", "AlacakTutar", "Aciklama"}) {
                kayit.get(alan);
            }
            // A record on an account that the server does not know is refused.
            cari(kayit.getLong("CariID"));
            if (kayit.getLong("KarsiCariID") > 0) {
                cari(kayit.getLong("KarsiCariID"));
            }
            yeni.add(kayit);
        }
        for (JSONObject kayit : yeni) {
            kayitlar.put(cihaz + "/" + kayit.getString("Referans") + "/" + kayit.getInt("KalemNo"), kayit);
        }
    }

    private JSONObject cari(long id) throws JSONException {
        JSONArray cariler = veri.getJSONArray("Cari");
        for (int i = 0; i < cariler.length(); i++) {
            if (cariler.getJSONObject(i).getLong("ID") == id) {
                return cariler.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException("Cari yok: " + id);
    }

    /** The account's ledger lines: those of the data set, then those made from uploaded records. */
    private List<JSONObject> hareketler(JSONObject cari) throws JSONException {
        List<JSONObject> liste = new ArrayList<>();
        JSONArray hareket = cari.optJSONArray("Hareket");
        for (int i = 0; hareket != null && i < hareket.length(); i++) {
            liste.add(hareket.getJSONObject(i));
        }
        long id = cari.getLong("ID");
        int sira = 0;
        for (JSONObject kayit : kayitlar.values()) {
            sira++;
            double borc = kayit.getDouble("BorcTutar"), alacak = kayit.getDouble("AlacakTutar");
            // The counter account sees the same record from the other side.
            if (kayit.getLong("KarsiCariID") == id) {
                borc = kayit.getDouble("AlacakTutar");
                alacak = kayit.getDouble("BorcTutar");
            } else if (kayit.getLong("CariID") != id) {
                continue;
            }
            liste.add(new JSONObject().put("CHID", 900000 + sira).put("Tarih", kayit.getString("IslemTarih"))
                    .put("Islem", kayit.getString("IslemTip")).put("SevkNo", 0).put("Borc", borc).put("Alacak", alacak)
                    .put("EvrakTip", "").put("EvrakSNo", kayit.getString("Referans")).put("Aciklama", kayit.getString("Aciklama"))
                    .put("OdemeTip", "").put("OdemeBilgi", ""));
        }
        return liste;
    }

    private JSONObject bakiye(JSONObject cari) throws JSONException {
        double borc = 0, alacak = 0;
        for (JSONObject satir : hareketler(cari)) {
            borc += satir.getDouble("Borc");
            alacak += satir.getDouble("Alacak");
        }
        return new JSONObject().put("GuncellemeZamani", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()))
                .put("ToplamBorc", borc).put("ToplamAlacak", alacak);
    }

    /** Lines dated before DonemBasi make the opening balance; the period runs to today. */
    private JSONObject ekstre(JSONObject cari, boolean stokKalem) throws JSONException {
        String donemBasi = veri.getString("DonemBasi");
        double acilis = 0, kapanis = 0;
        JSONArray ekstre = new JSONArray(), kalemler = new JSONArray();
        for (JSONObject satir : hareketler(cari)) {
            double tutar = satir.getDouble("Borc") - satir.getDouble("Alacak");
            kapanis += tutar;
            if (satir.getString("Tarih").compareTo(donemBasi) < 0) {
                acilis += tutar;
                continue;
            }
            JSONObject kopya = new JSONObject(satir.toString());
            JSONArray stok = (JSONArray) kopya.remove("StokKalem");
            ekstre.put(kopya);
            for (int i = 0; stok != null && i < stok.length(); i++) {
                kalemler.put(stok.getJSONObject(i).put("CHID", satir.getLong("CHID")));
            }
        }
        return new JSONObject().put("DonemBasi", donemBasi).put("DonemBasiBakiye", acilis)
                .put("DonemSonu", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date())).put("DonemSonuBakiye", kapanis)
                .put("Ekstre", ekstre).put("StokKalem", stokKalem ? kalemler : "");
    }

    /**
     * The SQL lines that fill the app's tables, as DBLocal creates them, from the data set; with
     * sifir the tables are emptied first. The protocol carries SQL text, so values are written as
     * SQL literals.
     */
    public synchronized List<String> veriSql(boolean sifir) throws JSONException {
        List<String> sql = new ArrayList<>();
        if (sifir) {
            for (String tablo : new String[]{"Cari", "CariOzelBilgi", "CariDurum", "Masraf", "Parametre"}) {
                sql.add("delete from " + tablo);
            }
        }
        String zaman = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
        JSONArray cariler = veri.getJSONArray("Cari");
        for (int i = 0; i < cariler.length(); i++) {
            JSONObject cari = cariler.getJSONObject(i);
            sql.add(ekle("Cari", cari, "ID", "Kod", "Tip", "KisaUnvan", "Yetkili", "Adres", "Ilce", "Il", "PostaKodu", "UlkeKodu", "Telefon", "Faks", "GSM", "EPosta"));
            JSONArray bilgi = cari.optJSONArray("OzelBilgi");
            for (int j = 0; bilgi != null && j < bilgi.length(); j++) {
                sql.add(ekle("CariOzelBilgi", new JSONObject().put("CariID", cari.getLong("ID")).put("BilgiNo", j + 1).put("Bilgi", bilgi.getString(j)),
                        "CariID", "BilgiNo", "Bilgi"));
            }
            JSONObject durum = bakiye(cari).put("CariID", cari.getLong("ID")).put("GuncellemeZamani", Long.parseLong(zaman));
            sql.add(ekle("CariDurum", durum, "CariID", "GuncellemeZamani", "ToplamBorc", "ToplamAlacak"));
        }
        JSONArray masraflar = veri.getJSONArray("Masraf");
        for (int i = 0; i < masraflar.length(); i++) {
            sql.add(ekle("Masraf", masraflar.getJSONObject(i), "MasrafMerkeziID", "MasrafMerkeziKod", "MasrafMerkeziIsim", "MasrafID", "MasrafKod", "MasrafIsim"));
        }
        JSONArray prm = veri.getJSONArray("Parametre");
        for (int i = 0; i < prm.length(); i++) {
            sql.add(ekle("Parametre", prm.getJSONObject(i), "Kod", "Baslik", "Deger"));
        }
        return sql;
    }

    private static String ekle(String tablo, JSONObject satir, String... kolonlar) throws JSONException {
        StringBuilder degerler = new StringBuilder();
        for (String kolon : kolonlar) {
            Object deger = satir.get(kolon);
            degerler.append(degerler.length() == 0 ? "" : ",")
                    .append(deger instanceof Number ? deger.toString() : "'" + deger.toString().replace("'", "''") + "'");
        }
        return "insert or replace into " + tablo + " (" + String.join(",", kolonlar) + ") values (" + degerler + ")";
    }
}
