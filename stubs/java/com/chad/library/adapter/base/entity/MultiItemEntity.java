// Small stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), written for this app's calls.
package com.chad.library.adapter.base.entity;

/** A row that tells a multi-type adapter which layout it needs. */
public interface MultiItemEntity {
    int getItemType();
}
