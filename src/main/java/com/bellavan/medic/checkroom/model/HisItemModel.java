package com.bellavan.medic.checkroom.model;

import java.util.List;

/**
 * One page of orderable items (code 1035).
 */
public class HisItemModel {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * An orderable item. ItemNO is sent back when an order for it is added.
     */
    public static class RowsBean {
        private String ItemNO;
        private String ItemName;

        public String getItemNO() {
            return ItemNO;
        }

        public void setItemNO(String ItemNO) {
            this.ItemNO = ItemNO;
        }

        public String getItemName() {
            return ItemName;
        }

        public void setItemName(String ItemName) {
            this.ItemName = ItemName;
        }
    }
}
