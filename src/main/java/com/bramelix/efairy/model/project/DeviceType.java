package com.bramelix.efairy.model.project;

import com.bramelix.efairy.model.dev.DeviceItem;

import java.util.List;

/**
 * Wraps a list of DeviceItem entries in a single public field named list.
 */
public class DeviceType {
    public List<DeviceItem> list;
}
