/*
 * Holds one device's settings: its id, an audio switch and a heartbeat interval as ints, and a
 * list of DevSetting entries, each with cid, thv, pt and its own interval value.
 */
package com.bramelix.efairy.model.response;

import java.util.List;

public class DevConfigResponse {


    public long efairydevicesetting_device_id;

    public int efairydevicesetting_audio_on;

    public int efairydevicesetting_heartbeat_interval;

    public List<DevSetting> efairydevicesetting_thv_list;

    public static class DevSetting {

        /**
         * Set to 0 explicitly, the same as the int default; the other fields of an entry stay at
         * their defaults until filled.
         */
        public int localType = 0;

        public int cid;

        public int thv;

        public int pt;

        public int heartbeat_interval_andio;
    }
}
