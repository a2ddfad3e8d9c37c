/*
 * Device list item from the server, with static helpers that split a device code into a main part
 * and a three-byte secondary id. The last six hex characters of a code are the secondary id:
 * getMainCode returns what comes before them, getSecondCode turns them into dash-joined decimal
 * bytes, and bytes2HexString turns that form back into six upper-case hex digits.
 */
package com.bramelix.efairy.model.dev;

import java.io.Serializable;

//设备信息列表返回item
public class DeviceItem implements Serializable {
    public long efairydevice_id;//设备id
    public String efairydevice_name;
    public String efairydevice_uuid;
    public int efairydevice_alarm_id;//设备警报Id(0：无警报)
    public int efairydevice_is_online;//设备是否在线,0为离线/1为在线
    public String efairydevice_version = "";//设备版本
    public String efairydevice_version_date = "";//设备版本时间
    public String efairydevice_description;//描述
    /**
     * 设备地址
     */
    public String efairydevice_address;
    /**
     * 设备状态 0 为正常 1 为 预警 2 为报警
     */
    public int efairydevice_state;
    /**
     * 设备位置纬度
     */
    public float efairydevice_location_lat;
    /**
     * 设备位置经度
     */
    public float efairydevice_location_lng;

    public static String getMainCode(String mainCode) {
        String code = "";
        // A null code, or one of six characters or fewer, gives ""; for example, "ABCD0A1BFF"
        // gives "ABCD".
        if(mainCode != null && mainCode.length()>6){
            code = mainCode.substring(0,mainCode.length()-6);
        }
        return code;
    }

    /**
     * 获取二级id
     * @param mainCode
     * @return
     */
    public static String getSecondCode(String mainCode) {
        String hs = "";

        if(mainCode != null && mainCode.length()>6){
            // For example, "ABCD0A1BFF" takes "0A1BFF", which toStringHex turns into "10-27-255".
            hs =   mainCode.substring(mainCode.length() - 6, mainCode.length());
            hs = toStringHex(hs);
        }
        return hs;
    }

    public static String toStringHex(String s)
    {
        // Reads pairs of hex digits, so an odd trailing character is ignored; a pair that fails to
        // parse is skipped with a stack trace, which drops both its value and its dash.
        byte[] bytes = new byte[s.length()/2];
        int[] tmpId = new int[s.length()/2];
        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < bytes.length; i++)
        {
            try
            {
                int st = i*2;
                int end = i*2+2;
                tmpId[i] = Integer.parseInt(s.substring(st,end), 16);
                sb.append(tmpId[i]);
                if(i!= bytes.length-1){
                    sb.append("-");
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }
    /**
     * Reverses getSecondCode: "10-27-255" gives "0A1BFF".
     */
    public static String bytes2HexString(String secondId) {
        byte[] b = string2Bytes(secondId);
        StringBuffer hexString = new StringBuffer();
        for(int i = 0;i<b.length;i++){
            // Masking with 0xFF gives the unsigned value, so a byte cast from 255 prints as ff
            // rather than a negative number; single digits get a leading zero, so 10 becomes 0a
            // and then 0A.
            String hex = Integer.toHexString(b[i]&0xFF);
            if(hex.length() ==1){
                hex = '0'+hex;
            }
            hexString.append(hex.toUpperCase());
        }

        return hexString.toString();
    }


    // 各段为 0-255 的无符号值，按字节截取
    private static byte[] string2Bytes(String secondId) {
        String[] parts = secondId.split("-");
        // Needs at least three dash-separated decimal parts: fewer throws an index exception,
        // extra parts are ignored, and non-numbers throw NumberFormatException; a value above 255
        // keeps only its low byte, so 256 becomes 00.
        byte[] b = new byte[]{(byte) Integer.parseInt(parts[0]), (byte) Integer.parseInt(parts[1]), (byte) Integer.parseInt(parts[2])};
        return b;
    }
}
