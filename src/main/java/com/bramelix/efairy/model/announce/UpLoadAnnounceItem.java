/*
 * Announcement fields sent on upload: title, content and images. AnnounceItem extends it for
 * listed announcements.
 */
package com.bramelix.efairy.model.announce;

import java.io.Serializable;
import java.util.List;

public class UpLoadAnnounceItem implements Serializable{
    public String efairyannouncement_title;//标题
    public String efairyannouncement_content;//内容
    /**
     * /公告图片list
     */
    public List<AnnounceImageItem> efairyannouncement_image_list;


    /**
     * One image entry, Serializable so that the whole announcement serializes.
     */
    public static class AnnounceImageItem implements Serializable {
        public int efairyannounceimage_id;
        public String efairyannouncementimage_imgurl;
    }
}
