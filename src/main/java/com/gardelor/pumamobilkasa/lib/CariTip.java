/*
 * Lists account kinds, each with a numeric code and a Turkish display text. parse converts a code,
 * a display text or a constant name back into the constant, and returns null on no match. For
 * example, both "Tedarikçi" and "Tedarikci" parse to Tedarikci.
 */
package com.gardelor.pumamobilkasa.lib;

import java.util.ArrayList;

public enum CariTip {
    Bos(0),
    Tedarikci(10),
    Bayi(20),
    Surucu(50),
    Kasa(70),
    Banka(80),
    Personel(90),
    Cari(100);

    private int value = 0;

    CariTip(int value) { this.value = value; }

    public int getValue() { return value; }

    /**
     * Bos (0) has no case and returns the empty string, which therefore becomes the first entry of
     * getListText.
     */
    public String getText() {

        switch (value) {
            case 10: return "Tedarikçi";
            case 20: return "Bayi";
            case 50: return "Sürücü";
            case 70: return "Kasa";
            case 80: return "Banka";
            case 90: return "Personel";
            case 100: return "Cari";
        }
        return "";
    }

    public static CariTip parse(int value) {

        for (CariTip I: values())
            if (value == I.getValue())
                return I;

        return null;
    }

    public static CariTip parse(String value) {

        for (CariTip I: values())
            if (value.equals(I.getText()) || value.equals(I.toString()))
                return I;

        return null;
    }

    public static ArrayList<String> getListText() {

        ArrayList<String> lstText = new ArrayList<String>();
        for (CariTip I : values())
            lstText.add(I.getText());

        return lstText;
    }
}
