/*
 * Holds one page of notes: a total plus a list of rows, where each row implements MultiItemEntity
 * so a BaseRecyclerViewAdapterHelper multi-type adapter can ask it through getItemType which
 * layout to use.
 */
package com.bellavan.medic.checkroom.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class NoteListModel {
    /**
     * Set on its own, not computed from rows, so nothing here keeps it equal to rows.size().
     */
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

    public static class RowsBean implements MultiItemEntity {
        private String Id;
        private String Contents;
        private String FileName;
        private String URL;
        private String AddTime;
        /**
         * Read by getItemType, which calls equals on it, so Type must be set before the row
         * reaches an adapter; a null Type throws NullPointerException there.
         */
        private String Type;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getContents() {
            return Contents;
        }

        public void setContents(String Contents) {
            this.Contents = Contents;
        }

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        /** Maps the server's Type "1"/"2"/"3" to adapter view types 0/1/2; anything else is 0. */
        @Override
        public int getItemType() {
            // Example: Type "2" fails the first test and matches the second, giving 1, while "4"
            // falls through every branch to the final 0, the same view type as "1".
            if (getType().equals("1")) {
                return 0;
            } else if (getType().equals("2")) {
                return 1;
            } else if (getType().equals("3")) {
                return 2;
            }
            return 0;
        }
    }
}
