/*
 * Holds the same fields as AlarmItem, but it is not Serializable and it stores image URLs in a
 * concrete ArrayList. The two classes share no supertype, so neither can stand in for the other.
 */
package com.bramelix.efairy.model.warn;

import java.util.ArrayList;

public class DevWarnDetailInfo  {
	public String efairyalarmrecord_add_time;
	public int efairyalarmrecord_alarm_id;
	public String efairyalarmrecord_content;
	public long efairyalarmrecord_id;
	public ArrayList<String> efairyalarmrecord_imgurl_list;
	public int efairyalarmrecord_is_handle;
	public int efairyalarmrecord_is_insite_handle;
	public String efairydevice_name;
	public String efairyuser_headimg_url;
	public String efairyuser_nickname;
}
