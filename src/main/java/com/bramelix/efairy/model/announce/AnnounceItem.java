/*
 * An announcement as listed from the server; it adds id, publish time, publisher and read flag to
 * the uploadable fields.
 */
package com.bramelix.efairy.model.announce;

import java.io.Serializable;

/**
 * 公告列表model
 */
public class AnnounceItem extends UpLoadAnnounceItem implements Serializable{
    /**
     * Value of efairyuserhasannouncement_is_read that means read.
     */
    public static final int IS_READ = 1;
    public long efairyannouncement_id;
    public String efairyannouncement_add_time;//发布时间
    public String efairyannouncement_publisher_id;
    public String efairyannouncement_publisher_nickname;
    public int efairyuserhasannouncement_is_read;//是否已读，默认0为未读
}
