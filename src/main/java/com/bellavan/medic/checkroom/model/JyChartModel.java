package com.bellavan.medic.checkroom.model;

import java.util.List;

/**
 * Lab series for the charts (code 1201). Rows 0, 1 and 2 are red cells, white cells and
 * haemoglobin.
 */
public class JyChartModel {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One series. Result is a comma-separated list of numbers, oldest first, or "" when there
     * is none.
     */
    public static class RowsBean {
        private String Result;

        public String getResult() {
            return Result;
        }

        public void setResult(String Result) {
            this.Result = Result;
        }
    }
}
