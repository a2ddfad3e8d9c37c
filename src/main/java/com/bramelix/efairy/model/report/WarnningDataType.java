/*
 * Holds the timeline alarm entries for one chart together with the x-axis total and a date type
 * code. Nothing is set at construction, so the list is null and both ints are zero until their
 * setters run.
 */
package com.bramelix.efairy.model.report;

import java.util.List;

public class WarnningDataType {
    private List<ChildWarnningDataEntity> dataEntities; //时间轴报警数据list
    private int xCount;//保存x轴总数量
    private int dateType; //保存当前数据的时间类型

    public List<ChildWarnningDataEntity> getDataEntities() {
        return dataEntities;
    }

    public void setDataEntities(List<ChildWarnningDataEntity> dataEntities) {
        this.dataEntities = dataEntities;
    }

    public int getxCount() {
        return xCount;
    }

    public void setxCount(int xCount) {
        this.xCount = xCount;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }
}
