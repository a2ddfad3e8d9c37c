/*
 * Carries a page of IoT card entries for devices together with the total row count.
 */
package com.bramelix.efairy.model.response;

import com.bramelix.efairy.model.project.DevIccIdItem;

import java.util.List;

public class DevIccDResponse {

    public int total_rows;

    public List<DevIccIdItem> efairyiotcard_list;
}
