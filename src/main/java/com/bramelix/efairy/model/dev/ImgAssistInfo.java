/*
 * Holds a device image URL list; the constructor stores the given list itself, not a copy.
 */
package com.bramelix.efairy.model.dev;

import java.util.ArrayList;

public class ImgAssistInfo{
    public ArrayList<String> efairydevice_imgurl_list;
    public ImgAssistInfo(ArrayList<String> efairydevice_imgurl_list){
        this.efairydevice_imgurl_list = efairydevice_imgurl_list;
    }
}
