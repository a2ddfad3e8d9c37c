/*
 * Plain holder for one alarm data record: five int fields and a time kept as a string, all read
 * and written directly.
 */
package com.bramelix.efairy.model.report;

/**
 * Describe: 报警数据实体
 */

public class AlarmDataEntity {
    public int efairydevicefiredata_cid;
    public int efairydevicefiredata_parameter;
    public int efairydevicefiredata_rtv;
    public int efairydevicefiredata_state;
    public int efairydevicefiredata_thv;
    public String efairydevicefiredata_time;
}
