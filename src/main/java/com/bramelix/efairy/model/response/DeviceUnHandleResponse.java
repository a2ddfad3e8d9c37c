/*
 * Carries a total row count and a list of unhandled message ids, each stored as a long.
 */
package com.bramelix.efairy.model.response;

import java.util.List;

public class DeviceUnHandleResponse {

    public int total_rows;

    public List<Long> unhandlemsg_list;

}
