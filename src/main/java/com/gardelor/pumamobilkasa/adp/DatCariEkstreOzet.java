/*
 * Holds one summary line keyed by Donem, Tarih and Islem with Borc and Alacak amounts, and
 * converts it to and from a JSON object. Ekle keeps a list of such lines merged by that key and
 * ordered by Donem, then Tarih.
 */
package com.gardelor.pumamobilkasa.adp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DatCariEkstreOzet {

    public int Donem = 1;
    public Date Tarih = null;
    public String Islem = "";
    public double Borc = 0;
    public double Alacak = 0;

    public DatCariEkstreOzet(int pintDonem, Date pDate, String pstrIslem, double pdblBorc, double pdblAlacak) {
        Donem = pintDonem;
        Tarih = pDate;
        Islem = pstrIslem;
        Borc = pdblBorc;
        Alacak = pdblAlacak;
    }

    /**
     * A line whose Donem, Tarih and Islem all equal an existing line's is folded into it: Borc and
     * Alacak are added, the passed object is not stored and no sort runs. Adding (1, d, "X", 50,
     * 0) to a list holding (1, d, "X", 100, 20) leaves one line with 150 and 20. A null list,
     * object or Tarih does nothing.
     */
    public static void Ekle(ArrayList<DatCariEkstreOzet> lstCariEkstreOzet, DatCariEkstreOzet objCariEkstreOzet) {
        if ((lstCariEkstreOzet != null) && (objCariEkstreOzet != null) && (objCariEkstreOzet.Tarih != null)) {
            for (DatCariEkstreOzet row : lstCariEkstreOzet) {
                if ((row.Donem == objCariEkstreOzet.Donem) &&
                        (row.Tarih.equals(objCariEkstreOzet.Tarih)) &&
                        (row.Islem.equals(objCariEkstreOzet.Islem))) {
                    row.Borc += objCariEkstreOzet.Borc;
                    row.Alacak += objCariEkstreOzet.Alacak;
                    return;
                }
            }
            // Only a new line triggers the sort; Collections.sort is stable, so lines with equal
            // Donem and Tarih keep their insertion order.
            lstCariEkstreOzet.add(objCariEkstreOzet);
            // Öncelik Donem, sonra Tarih şeklinde sıralama
            Collections.sort(lstCariEkstreOzet, new Comparator<DatCariEkstreOzet>() {
                public int compare(DatCariEkstreOzet o1, DatCariEkstreOzet o2) {
                    if (o1.Donem != o2.Donem)
                        return Integer.valueOf(o1.Donem).compareTo(o2.Donem);
                    return o1.Tarih.compareTo(o2.Tarih);
                }
            });
        }
    }

    public String JSON() {
        // Only the date part is written, so any time of day in Tarih is lost on a round trip.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        JSONObject job;
        String strSonuc = "";
        try {
            job = new JSONObject();
            job.put("Tarih", sdf.format(Tarih));
            job.put("Donem", Donem);
            job.put("Islem", Islem);
            job.put("Borc", Borc);
            job.put("Alacak", Alacak);
        }
        catch (JSONException ignored) {
            return strSonuc;
        }
        strSonuc = job.toString();
        return strSonuc;
    }

    /**
     * Fields are assigned one after another, so if a later key is missing or malformed, the
     * earlier fields keep their new values and false is returned; a valid Tarih with no Donem key
     * updates Tarih only.
     */
    public boolean JSON(String pstrPacket) {
        boolean blnSonuc = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        JSONObject job;
        try {
            job = new JSONObject(pstrPacket);
            Tarih = sdf.parse(job.getString("Tarih"));
            Donem = job.getInt("Donem");
            Islem = job.getString("Islem");
            Borc = job.getDouble("Borc");
            Alacak = job.getDouble("Alacak");
            blnSonuc = true;
        }
        catch (JSONException | ParseException ignored) {
        }
        return blnSonuc;
    }
}
