/*
 * Holds a list of maintenance records and their total row count.
 */
package com.bramelix.efairy.model.response;

import com.bramelix.efairy.model.maintain.MaintainItem;

import java.util.List;

public class MaintainListResponse {

    public int total_rows;

    public List<MaintainItem> mtrecord_list;

}
