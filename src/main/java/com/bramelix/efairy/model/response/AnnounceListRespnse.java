/*
 * Carries a list of announcement items together with the total number of rows.
 */
package com.bramelix.efairy.model.response;

import com.bramelix.efairy.model.announce.AnnounceItem;

import java.util.List;

public class AnnounceListRespnse {

    public int total_rows;

    public List<AnnounceItem> announcement_list;
}
