package com.gardelor.pumamobilkasa.lib;

import java.util.Locale;

/**
 * Country names for the codes stored in Cari.UlkeKodu.
 */
public class Ulkeler {

    /**
     * The Turkish name that the JDK knows for an ISO country code, e.g. "DE" gives "Almanya". An
     * empty code gives "", and a code it does not know comes back as it is.
     */
    public static String Isim(String ulkekodu) {
        return new Locale("", ulkekodu).getDisplayCountry(new Locale("tr", "TR"));
    }
}
