/*
 * Lists receipt types with integer codes, a display text per code, and lookups from a code or a
 * text back to a constant; Bos has code 0 and an empty text.
 */
package com.gardelor.pumamobilkasa.lib;

import java.util.ArrayList;

public enum MakbuzTip {

    Bos(0),
    Tahsilat(10),
    Tediye(20);

    private int value = 0;

    private MakbuzTip(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public String getText() {
        String strText;

        switch (value) {
            case 0:
                strText = "";
                break;

            case 10:
                strText = "Tahsilat";
                break;

            case 20:
                strText = "Tediye";
                break;

            default:
                strText = "";
                break;
        }

        return strText;
    }


    public static MakbuzTip parse(int value) {
        for (MakbuzTip type : MakbuzTip.values()) {
            if (value == type.getValue()) {
                return type;
            }
        }

        return null;
    }

    /**
     * Matches either getText() or the constant name, so an empty string yields Bos; value must not
     * be null.
     */
    public static MakbuzTip parse(String value) {
        for (MakbuzTip type : MakbuzTip.values()) {
            if (value.equals(type.getText()) || value.equals(type.toString())) {
                return type;
            }
        }

        return null;
    }

    /**
     * Texts follow declaration order, so the first entry is the empty text of Bos.
     */
    public static ArrayList<String> getListText() {
        ArrayList<String> lstText = new ArrayList<String>();

        for (MakbuzTip type : MakbuzTip.values()) {
            lstText.add(type.getText());
        }

        return lstText;
    }

}
