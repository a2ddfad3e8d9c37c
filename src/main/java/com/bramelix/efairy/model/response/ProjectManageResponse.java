/*
 * Models a project's management view: the project itself plus its users, gm entries and devices.
 * The nested wrapper classes each pair one of those lists with a count, so a single list can be
 * read on its own. UserItem and DevItem are Serializable and so can go through Java serialization;
 * GmItme is not.
 */
package com.bramelix.efairy.model.response;

import com.bramelix.efairy.model.project.ProjectItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectManageResponse {


    public ProjectItem project_info;

    public List<UserItem> user_list;

    public List<GmItme> gm_list;

    public List<DevItem> device_list;

    /**
     * Pairs a device list with total_rows, while DevItems pairs the same list type with a project
     * device total.
     */
    public static class UserDevItems {

        public int total_rows;

        public List<DevItem> device_list;
    }

    public static class UserItems {

        public int efairyproject_total_users;

        public List<UserItem> user_list;
    }

    public static class GmItems {

        public int efairyproject_total_gms;

        public List<GmItme> gm_list;

    }

    public static class DevItems {

        public int efairyproject_total_devices;

        public List<DevItem> device_list;
    }

    public static class UserItem implements Serializable {

        public long efairyuser_id;

        public String efairyuser_nickname;

        public String efairyuser_phonenumber;

    }

    /**
     * Has the same three fields as UserItem but does not implement Serializable.
     */
    public static class GmItme {

        public long efairyuser_id;

        public String efairyuser_nickname;

        public String efairyuser_phonenumber;
    }

    /**
     * Each device entry carries its location as lng and lat doubles, its image URLs as an
     * ArrayList and its project id.
     */
    public static class DevItem implements Serializable {

        public long efairydevice_id;

        public String efairydevice_name;

        public double efairydevice_location_lng;

        public double efairydevice_location_lat;

        public String efairydevice_install_time;

        public ArrayList<String> efairydevice_imgurl_list;

        public long efairydevice_project_id;

        public String efairydevice_description;

        public String efairydevice_address;

        public long efairydevice_belong_system;

        public String efairydevice_uuid;

        public long efairydevice_device_type_id;

        /**
         * Starts as false; nothing in this class sets it, so any selection state is set by the
         * code that holds the item.
         */
        public boolean isSelected;

    }
}
