package com.gardelor.pumamobilkasa.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks for a number. m_blnOK is true only when the number was confirmed with "Tamam"; the caller
 * reads it, and getNumber, once the dialog is dismissed.
 */
public class DlgNumeric extends Dialog {

    public boolean m_blnOK = false;

    private int m_intOndalik;
    private boolean m_blnEkleCikar;
    private EditText m_edtSayi;

    /**
     * With ekleCikar the entered number is added to the value given to getNumber, so a negative
     * entry subtracts; otherwise the entry itself is the number.
     */
    public DlgNumeric(Context context, int ondalik, boolean ekleCikar) {
        super(context);
        m_intOndalik = ondalik;
        m_blnEkleCikar = ekleCikar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_edtSayi = new EditText(getContext());
        m_edtSayi.setMaxLines(1);
        int intTip = InputType.TYPE_CLASS_NUMBER;
        if (m_intOndalik > 0) {
            intTip |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
        if (m_blnEkleCikar) {
            intTip |= InputType.TYPE_NUMBER_FLAG_SIGNED;
        }
        m_edtSayi.setInputType(intTip);

        Button btnTamam = new Button(getContext());
        btnTamam.setText("Tamam");
        btnTamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_blnOK = true;
                dismiss();
            }
        });

        Button btnKapat = new Button(getContext());
        btnKapat.setText("Kapat");
        btnKapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout lytButon = new LinearLayout(getContext());
        lytButon.addView(btnTamam);
        lytButon.addView(btnKapat);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(m_edtSayi);
        layout.addView(lytButon);
        setContentView(layout);
    }

    /**
     * The entry rounded to the dialog's decimals, added to deger when the dialog adds and
     * subtracts. An empty or unreadable entry counts as 0.
     */
    public double getNumber(double deger) {
        double dblSayi = etc_tools.ParseDouble(m_edtSayi.getText().toString());
        if (m_blnEkleCikar) {
            dblSayi = deger + dblSayi;
        }
        return etc_tools.RoundDouble(dblSayi, m_intOndalik);
    }
}
