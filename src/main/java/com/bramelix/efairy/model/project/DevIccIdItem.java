package com.bramelix.efairy.model.project;

/**
 * One IoT card entry: its id, its number and a used flag, where 0 means unused and 1 means used.
 */
public class DevIccIdItem {
    public int efairyiotcard_is_used; // 是否使用 0 未使用 1 已使用
    public long efairyiotcard_id;
    public String efairyiotcard_number;
}
