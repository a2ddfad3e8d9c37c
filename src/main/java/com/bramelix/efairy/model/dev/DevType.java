/*
 * Device category model with a hard-coded catalogue for system 10. getDevTypes builds the
 * selectable list, getDevTypeNameById maps an id back to the same names, and needInputSecondId
 * says whether the user must type a secondary id for a chosen type. The list and the switch hold
 * the same ten ids and names, so a new type has to be added in both places to stay consistent.
 */
package com.bramelix.efairy.model.dev;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//设备类型model
public class DevType implements Serializable {
    public long systemId;//系统id
    public long id;//设备分类id
    public String name;//分类名称

    /**
     * Arguments come in the order systemId, id, name, while the fields are assigned in a different
     * order.
     */
    public DevType(long systemId, long id, String name) {
        this.id = id;
        this.name = name;
        this.systemId = systemId;
    }


    //获取设备列表
    public static List<DevType> getDevTypes() {
        // Builds a new list on every call, so a caller may modify it without affecting other
        // callers.
        List<DevType> devTypeList = new ArrayList<>();
        devTypeList.add(new DevType(10, 1, "DDH5116控制器"));
        devTypeList.add(new DevType(10, 2, "DDH5118控制器"));
        devTypeList.add(new DevType(10, 7, "4通道测温式探测器"));
        devTypeList.add(new DevType(10, 8, "智慧安全用电监控探测器(DDH5266W)"));
        devTypeList.add(new DevType(10, 9, "12通道组合探测器(DDH5268S)"));
        devTypeList.add(new DevType(10, 10, "2通道组合探测器(DDH5205)"));
        devTypeList.add(new DevType(10, 11, "1通道电流探测器(DDH5201S)"));
        devTypeList.add(new DevType(10, 12, "3通道组合探测器(DDH5206)"));
        devTypeList.add(new DevType(10, 13, "8通道组合探测器(DDH5266)"));
        devTypeList.add(new DevType(10, 14, "16通道组合探测器(DDH5268W)"));
        return devTypeList;
    }

    /**
     * 是否需要用户输入设备二级id
     * @param devType
     * @return
     */
    public static boolean needInputSecondId(DevType devType){
        // Null, meaning no type has been chosen, is treated as needing input.
        if(devType == null)
            return true;
        // Only ids 8, 10 and 14 skip the input; for example, id 9 returns true.
        if(devType.id == 8 || devType.id == 10 ||devType.id == 14 ){//8 10 14 无需用户输入二级id
            return false;
        }else{
            return true;
        }
    }

    /**
     * Returns an empty string for any system other than 10 or for an unknown id; for example, (10,
     * 3) gives "".
     */
    public static String getDevTypeNameById(int systemId , int id) {
        String devName = "";
        if(systemId == 10){
            switch(id) {
            case 1:
                devName = "DDH5116控制器";
                break;
            case 2:
                devName = "DDH5118控制器";
                break;
            case 7:
                devName = "4通道测温式探测器";
                break;
            case 8:
                devName = "智慧安全用电监控探测器(DDH5266W)";
                break;
            case 9:
                devName = "12通道组合探测器(DDH5268S)";
                break;
            case 10:
                devName = "2通道组合探测器(DDH5205)";
                break;
            case 11:
                devName = "1通道电流探测器(DDH5201S)";
                break;
            case 12:
                devName = "3通道组合探测器(DDH5206)";
                break;
            case 13:
                devName = "8通道组合探测器(DDH5266)";
                break;
            case 14:
                devName = "16通道组合探测器(DDH5268W)";
                break;
            default:
                break;
            }
        }
        return devName;
    }
}
