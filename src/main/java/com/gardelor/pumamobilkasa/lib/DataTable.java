/*
 * Holds a small in-memory table: an ordered list of column names, optional display captions for
 * columns, and rows stored as maps from column name to value. Columns must be added before their
 * cells can be set, because setCellValue and getCellValue ignore unknown columns. A row map holds
 * only the cells that were given a non-null value. Rows are found with text criteria such as
 * "column=value", which indexOfRow compares against each cell's toString. selectRows repeats that
 * search to collect every matching row.
 */
package com.gardelor.pumamobilkasa.lib;

import java.util.ArrayList;
import java.util.HashMap;

public class DataTable {

    private ArrayList<String> m_lstColumn = new ArrayList<>();
    private HashMap<String, String> m_mapCaption = new HashMap<>();
    private ArrayList<HashMap<String, Object>> m_lstRow = new ArrayList<>();

    public DataTable() {
        m_lstRow.clear();
        m_mapCaption.clear();
        m_lstColumn.clear();
    }

    public void clear() { m_lstRow.clear(); }

    /**
     * Copies columns and captions, and with withdata also every stored cell into fresh row maps.
     * The cell values themselves are shared with this table, not duplicated.
     */
    public DataTable clone(boolean withdata) {

        DataTable data = new DataTable();

        // Sütunları ve başlıkları kopyala.
        for (String col: m_lstColumn) {

            data.addColumns(col);
            if (m_mapCaption.containsKey(col))
                data.setCaption(col, m_mapCaption.get(col));
        }

        // Verileri de kopyalamamız istenmiş.
        if (withdata) {

            int intRowInd = -1;
            for (HashMap<String, Object> row: m_lstRow) {

                // Yeni satır ekle.
                data.addRow();

                // Satır indeksini arttır.
                intRowInd++;

                // Satırdaki her hücreyi kopyala.
                for (String col: row.keySet())
                    data.setCellValue(intRowInd, col, row.get(col));
            }
        }

        // Veriyi geri döndür.
        return data;
    }

    /**
     * Skips names that are already present, so adding "A", "B", "A" leaves two columns in
     * insertion order.
     */
    public void addColumns(String ... columns) {
        for (String col: columns)
            if (m_lstColumn.indexOf(col) < 0)
                m_lstColumn.add(col);
    }

    /**
     * Captions for unknown columns are ignored. An empty caption removes the stored one, so
     * getCaption falls back to the column name.
     */
    public void setCaption(String column , String caption) {
        if (m_lstColumn.indexOf(column) >= 0) {

            if (m_mapCaption.containsKey(column) && caption.isEmpty()) m_mapCaption.remove(column);

            if (!caption.isEmpty()) m_mapCaption.put(column, caption);
        }
    }

    /**
     * Returns "" for an unknown column, the caption when one is set, and otherwise the column name
     * itself.
     */
    public String getCaption(String column) {

        if (m_lstColumn.indexOf(column) < 0) return "";

        if (m_mapCaption.containsKey(column))
            return m_mapCaption.get(column);
        else
            return column;
    }

    /**
     * Also removes the column's cell from every row, so no values are left under a missing column.
     */
    public void removeColumn(String column) {
        if (m_lstColumn.indexOf(column) >= 0) {

            m_lstColumn.remove(column);
            for (HashMap<String, Object> row: m_lstRow)
                if (row.containsKey(column))
                    row.remove(column);
        }
    }

    public int getColumnsCount() { return m_lstColumn.size(); }

    public ArrayList<String> getColumns() {
        return m_lstColumn;
    }

    /**
     * Appends an empty row and returns its index, for example 0 for the first row.
     */
    public int addRow() {
        m_lstRow.add(new HashMap<String, Object>());
        return m_lstRow.size() - 1;
    }

    public void addRow(int index) {
        m_lstRow.add(index, new HashMap<String, Object>());
    }

    public void removeRow(int index) {
        m_lstRow.remove(index);
    }

    public int getRowsCount() { return m_lstRow.size(); }

    public HashMap<String, Object> getRow(int index) {
        return m_lstRow.get(index);
    }

    public ArrayList<HashMap<String, Object>> getRows() { return m_lstRow; }

    /**
     * Each criterion is "column=value". A term with no '=', with '=' as its first character, or
     * naming an unknown column is dropped. "Kod=" matches an empty or missing cell. Returns -1
     * when start is past the end or no criterion is left.
     */
    public int indexOfRow (int start, String ... kriterler) {

        // Eğer başlama yeri listenin dışındaysa, hemen çık.
        if (start >= m_lstRow.size()) return -1;

        // Kriterleri ayırt et.
        HashMap<String, String> lstKriter = new HashMap<>();
        for (String kriter: kriterler) {

            int ind = kriter.indexOf("=");
            if (ind > 0) {

                String column = kriter.substring(0, ind);
                if (m_lstColumn.indexOf(column) >= 0) {

                    String value = "";
                    if (ind < kriter.length() - 1) value = kriter.substring(ind + 1);
                    lstKriter.put(column, value);
                }
            }
        }

        // Eğer kriterler doğru verilmemişse hemen çık.
        if (lstKriter.isEmpty()) return -1;

        // Başlama yerini ayarla.
        int intStart = 0;
        // A negative start scans from row 0.
        if (start >= 0) intStart = start;

        // Herkesi tara, kriterlere uyan ilk satırı bul.
        boolean blnOK;
        HashMap<String, Object> row;
        for (int i = intStart; i < m_lstRow.size(); i++) {

            // Bu satırı kontrol et.
            row = m_lstRow.get(i);
            blnOK = true;
            for (String column: lstKriter.keySet()) {

                // Hücredeki değeri al.
                String strCV = "";
                // Missing and null cells compare as "", and values are compared through toString,
                // so a stored Integer 5 matches "Tip=5".
                if (row.containsKey(column) && (row.get(column) != null)) strCV = row.get(column).toString();

                // Hücredeki değer uymuyorsa işaretle.
                if (!strCV.equals(lstKriter.get(column))) blnOK = false;
            }

            // Eğer tüm hücelerdeki değerler uyuyorsa return et.
            if (blnOK) return i;
        }

        // Hiçbir satır uymuyorsa -1 dönder.
        return -1;
    }

    /**
     * Calls indexOfRow again from one past each hit until it returns -1. It collects the table's
     * own row maps, so edits to them change the table. Invalid criteria give an empty list.
     */
    public ArrayList<HashMap<String, Object>> selectRows (String ... kriterler) {

        ArrayList<HashMap<String, Object>> lstRow = new ArrayList<>();

        int ind = 0;
        while (ind >= 0) {

            ind = indexOfRow(ind, kriterler);
            if (ind >= 0) {

                lstRow.add(m_lstRow.get(ind));
                ind++;
            }
        }

        return lstRow;
    }

    /**
     * Rows out of range and unknown columns are ignored without error. A null value removes the
     * cell instead of storing null.
     */
    public void setCellValue(int row, String column, Object value) {

        if ((row >= 0) && (row < m_lstRow.size())) {
            if (m_lstColumn.indexOf(column) >= 0) {

                HashMap<String, Object> mapRow = m_lstRow.get(row);
                if (mapRow.containsKey(column) && (value == null)) m_lstRow.get(row).remove(column);

                if (value != null) m_lstRow.get(row).put(column, value);
            }
        }
    }

    /**
     * Returns null for a missing cell as well as for an invalid row or column.
     */
    public Object getCellValue(int row, String column) {

        Object o = null;

        if ((row >= 0) && (row < m_lstRow.size())) {
            if (m_lstColumn.indexOf(column) >= 0) {

                HashMap<String, Object> mapRow = m_lstRow.get(row);
                if (mapRow.containsKey(column)) o = mapRow.get(column);
            }
        }
        return o;
    }
}
