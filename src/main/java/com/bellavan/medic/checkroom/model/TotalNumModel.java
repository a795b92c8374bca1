/*
 * Holds three int counts with plain accessors; unset counts read as 0, not null, unlike the String
 * counts in MainInfoModel, so callers cannot tell an unset count from a real zero.
 */
package com.bellavan.medic.checkroom.model;

public class TotalNumModel {
    private int Count;
    private int TypeCount;
    private int ConditionCount;

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getTypeCount() {
        return TypeCount;
    }

    public void setTypeCount(int TypeCount) {
        this.TypeCount = TypeCount;
    }

    public int getConditionCount() {
        return ConditionCount;
    }

    public void setConditionCount(int ConditionCount) {
        this.ConditionCount = ConditionCount;
    }
}
