/*
 * One alarm entry on the timeline, built either as a start and end time span or as a name and
 * value pair.
 */
package com.bramelix.efairy.model.report;

/**
 * Describe:每次报警的时间轴
 */
public class ChildWarnningDataEntity {
    public long startDataTime;
    public long endDataTime;
    public int value;
    /**
     * Defaults to empty, so span entries made by the time constructor never hold a null name.
     */
    public String name = "";

    public ChildWarnningDataEntity(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public ChildWarnningDataEntity(long startDataTime, long endDataTime) {
        this.startDataTime = startDataTime;
        this.endDataTime = endDataTime;
    }


}
