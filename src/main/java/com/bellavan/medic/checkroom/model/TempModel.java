package com.bellavan.medic.checkroom.model;

import java.util.List;

/**
 * Latest body temperatures for the chart (code 1202), newest first.
 */
public class TempModel {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One reading. M_D is the axis label, the month and day as "MM-dd".
     */
    public static class RowsBean {
        private String BodyTemperature;
        private String M_D;

        public String getBodyTemperature() {
            return BodyTemperature;
        }

        public void setBodyTemperature(String BodyTemperature) {
            this.BodyTemperature = BodyTemperature;
        }

        public String getM_D() {
            return M_D;
        }

        public void setM_D(String M_D) {
            this.M_D = M_D;
        }
    }
}
