/*
 * Lists payment types, each with an integer code and a display text. parse turns a code, a display
 * text or a constant name back into the constant, and returns null when nothing matches.
 */
package com.gardelor.pumamobilkasa.lib;

import java.util.ArrayList;

public enum CariOdemeTip {
    AcikHesap(0),
    Nakit(110),
    KrediKarti(120),
    Havale(130),
    EFT(140);

    private int value = 0;

    CariOdemeTip(int value) { this.value = value; }

    public int getValue() { return value; }

    /**
     * AcikHesap (0) has no case and falls through to the empty string, so the first entry from
     * getListText is "".
     */
    public String getText() {

        switch (value) {
            case 110: return "Nakit";
            case 120: return "Kredi Kartı";
            case 130: return "Havale";
            case 140: return "EFT";
        }
        return "";
    }

    public static CariOdemeTip parse(int value) {

        for (CariOdemeTip I: values())
            if (value == I.getValue())
                return I;

        return null;
    }

    public static CariOdemeTip parse(String value) {

        for (CariOdemeTip I: values())
            if (value.equals(I.getText()) || value.equals(I.toString()))
                return I;

        return null;
    }

    public static ArrayList<String> getListText() {

        ArrayList<String> lstText = new ArrayList<String>();
        for (CariOdemeTip I : values())
            lstText.add(I.getText());

        return lstText;
    }
}
