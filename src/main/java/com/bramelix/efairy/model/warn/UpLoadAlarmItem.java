/*
 * Fields for an alarm record to upload. In place of the record id, time and user fields, it
 * carries a device id and a list of long message ids.
 */
package com.bramelix.efairy.model.warn;

import java.util.List;

public class UpLoadAlarmItem {
	public int efairyalarmrecord_alarm_id;
	public String efairyalarmrecord_content;
	public List<String> efairyalarmrecord_imgurl_list;
	public int  efairyalarmrecord_is_handle;
	public int  efairyalarmrecord_is_insite_handle;
	public long efairydevice_id;
	public List<Long> efairydevicemsg_id_list;
}
