/*
 * Lists the transaction types with the integer codes stored in the IslemTip column, a display text
 * for each, and conversions from a code or a text back to the constant.
 */
package com.gardelor.pumamobilkasa.lib;

import java.util.ArrayList;

public enum IslemTip {

    Bos(0),
    Virman(110),
    Tahsilat(210),
    Odeme(310),
    Masraf(320),
    PersonelAvans(410);

    private int value = 0;

    private IslemTip(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * The text comes from the code, not from the constant name. Bos and any unlisted code give an
     * empty string, and PersonelAvans shows as Avans.
     */
    public String getText() {
        String strText;

        switch (value) {

            case 0:
                strText = "";
                break;

            case 110:
                strText = "Virman";
                break;

            case 210:
                strText = "Tahsilat";
                break;

            case 310:
                strText = "\u00d6deme";
                break;

            case 320:
                strText = "Masraf";
                break;

            case 410:
                strText = "Avans";
                break;

            default:
                strText = "";
                break;
        }

        return strText;
    }


    /**
     * Returns null for a code that belongs to no constant, e.g. 999.
     */
    public static IslemTip parse(int value) {
        for (IslemTip type : IslemTip.values()) {
            if (value == type.getValue()) {
                return type;
            }
        }

        return null;
    }

    /**
     * Accepts either the display text or the constant name, so "Avans" and "PersonelAvans" both
     * give PersonelAvans, and an empty string matches Bos first. value must not be null.
     */
    public static IslemTip parse(String value) {
        for (IslemTip type : IslemTip.values()) {
            if (value.equals(type.getText()) || value.equals(type.toString())) {
                return type;
            }
        }

        return null;
    }

    public static ArrayList<String> getListText() {
        ArrayList<String> lstText = new ArrayList<String>();

        for (IslemTip type : IslemTip.values()) {
            lstText.add(type.getText());
        }

        return lstText;
    }

}
