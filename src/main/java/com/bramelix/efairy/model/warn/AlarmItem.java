/*
 * Serializable data holder for one alarm record. It carries the record's time, content and ids, an
 * image URL list, two int handle flags, the device name, and a user's nickname and head image URL.
 */
package com.bramelix.efairy.model.warn;

import java.io.Serializable;
import java.util.List;

public class AlarmItem implements Serializable {
	public String efairyalarmrecord_add_time;
	public int efairyalarmrecord_alarm_id;
	public String efairyalarmrecord_content;
	public long efairyalarmrecord_id;
	public List<String> efairyalarmrecord_imgurl_list;
	public int efairyalarmrecord_is_handle;
	public int   efairyalarmrecord_is_insite_handle;
	public String efairydevice_name;
	public String efairyuser_headimg_url;
	public String efairyuser_nickname;
}
