// Stands in for the app's REST backend: the in-memory state, seed data and rules behind BackendServer.
package standin.server;

import com.google.gson.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.ToLongFunction;
import java.util.zip.GZIPOutputStream;

final class Store {

    /** An answer with err_code != 200; the envelope carries code and message with result null. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class User {
        int id, role, sex, lastLoginMethod;
        String phone, password, nickname, headimg = "", company = "", companyAddress = "", email = "";
        String lastLoginTime = "", regTime;
        long belongUserId;
    }

    static final class Project {
        long id, creatorId;
        String name, address, leaderName, leaderPhone, description, uuid;
        double lng, lat;
        int feeType = 1;
        final TreeSet<Integer> gms = new TreeSet<>(Collections.reverseOrder());
        final TreeMap<Integer, Set<Long>> members = new TreeMap<>(Collections.reverseOrder());
    }

    static final class Channel {
        int cid, pt, st, rtv, thv, base;
    }

    static final class Sample {
        long ts;
        int[][] rows; // {cid, pt, st, rtv, thv}; cid 0 = device row (st = heartbeat, rtv = sound on)
    }

    static final class Device {
        long id, projectId;
        String uuid, name, description, installTime, address;
        int typeId, belongSystem = 10, alarmId = 6, online = 1, heartbeat = 60, audioOn = 1;
        double lat, lng;
        List<String> imgs = new ArrayList<>();
        List<Channel> channels = new ArrayList<>();
        final List<Sample> samples = new ArrayList<>();
    }

    static final class Msg {
        long id, deviceId, time;
        String uuid, devName, content, fromId, toId;
        int msgtype, ishandle, category;
    }

    static final class AlarmRec {
        long id, projectId, time;
        int alarmId, isHandle, insite, userId;
        String devName, content;
        List<String> imgs;
        List<Long> msgIds;
    }

    static final class Maint {
        long id, deviceId, projectId, time;
        int type, insite, handle, userId;
        String devName, content;
        List<String> imgs;
    }

    static final class Notice {
        long id, time;
        int publisherId, mode;
        String title, content;
        final JsonArray imgs = new JsonArray(); // {efairyannounceimage_id, efairyannouncementimage_imgurl}
        List<Long> projectIds;
        final Set<Integer> readBy = new HashSet<>();
    }

    static final TimeZone TZ = TimeZone.getTimeZone("GMT+8");
    static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR;

    private final String baseUrl;
    private final Random random = new Random();
    private final TreeMap<Integer, User> users = new TreeMap<>();
    private final TreeMap<Long, Project> projects = new TreeMap<>(Collections.reverseOrder());
    private final TreeMap<Long, Device> devices = new TreeMap<>(Collections.reverseOrder());
    private final TreeMap<Long, Msg> msgs = new TreeMap<>(Collections.reverseOrder());
    private final TreeMap<Long, AlarmRec> alarms = new TreeMap<>(Collections.reverseOrder());
    private final TreeMap<Long, Maint> maints = new TreeMap<>(Collections.reverseOrder());
    private final TreeMap<Long, Notice> notices = new TreeMap<>(Collections.reverseOrder());
    private final List<String> cards = new ArrayList<>(); // IoT card numbers; id = index + 1
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, Integer> accessTokens = new HashMap<>();
    private final Map<String, Integer> rongTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> qiniuTokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int userSeq, imgSeq;
    private long projectSeq, deviceSeq, msgSeq, alarmSeq, maintSeq, noticeSeq;
    private int appCode = 20180528, appForce;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        seed(System.currentTimeMillis());
    }

    // ------------------------------------------------------------------ routing

    /** One /appapi call: api is the path after "/appapi/", p the query params or JSON body. */
    synchronized JsonElement call(String method, String api, JsonObject p) {
        String route = method + " " + api;
        switch (route) {
            case "GET login_checkcode": return checkCode(p);
            case "GET login": return codeLogin(p);
            case "GET login_password": return passwordLogin(p);
            default: break;
        }
        User u = auth(p);
        switch (route) {
            case "GET user_center": return userDetail(u);
            case "PUT user_center": return editUser(u, p);
            case "PUT password": return password(u, p);
            case "GET qiniu_upload_token": return o("upload_token", qiniuToken());
            case "GET android_check_version": return appVersion(i(p, "version_code", 0));
            case "GET project_list": return projectList(u, p, -1);
            case "GET manage_project_list": return projectList(u, p, i(p, "manage_type", 0));
            case "POST project": return saveProject(u, p, false);
            case "PUT project": return saveProject(u, p, true);
            case "GET manage_project": return manageProject(u, p);
            case "GET manage_project_gm_list": return memberList(u, p, true);
            case "POST manage_project_gm": return addMember(u, p, true);
            case "DELETE manage_project_gm": return removeMembers(u, p, true);
            case "GET manage_project_user_list": return memberList(u, p, false);
            case "POST manage_project_user": return addMember(u, p, false);
            case "POST manage_project_user_and_user_device": return addMember(u, p, false);
            case "DELETE manage_project_user": return removeMembers(u, p, false);
            case "GET manage_user_device_list": return memberDevices(u, p);
            case "POST user_add_device": return addMemberDevices(u, p);
            case "GET manage_project_device_list": return projectDeviceList(u, p);
            case "POST manage_project_device": return saveDevice(u, p, false);
            case "PUT manage_project_device": return saveDevice(u, p, true);
            case "DELETE manage_project_device": return deleteDevices(u, p);
            case "GET manage_project_device": return projectDevice(u, p);
            case "GET iotcard_list": return cardList(p);
            case "GET device_list": return deviceList(u, p);
            case "GET device": return deviceDetail(u, p);
            case "GET device_setting": return settings(device(u, l(p, "efairydevice_id", -1)));
            case "POST device_setting": return saveSettings(u, p);
            case "POST device_control": return msgJson(control(u, device(u, l(p, "efairydevice_id", -1)), i(p, "control_order", 0)));
            case "GET device_msglist": return msgList(u, p);
            case "GET device_unhandlemsg_list": return unhandledMsgs(u, p);
            case "GET unhandle_device_list": return unhandledDevices(u, p);
            case "GET alarmrecord_list": return alarmList(u, p);
            case "GET alarmrecord": return alarmByMsg(u, l(p, "efairydevicemsg_id", -1));
            case "POST alarmrecord": return addAlarm(u, p);
            case "GET maintain_record_list": return maintList(u, p, -1);
            case "GET device_maintain_record_list": return maintList(u, p, device(u, l(p, "efairydevice_id", -1)).id);
            case "POST maintain_record": return addMaint(u, p);
            case "GET announcement_list": return noticeList(u, p);
            case "GET announcement": return noticeJson(notice(u, l(p, "efairyannouncement_id", -1)), u);
            case "POST announcement": return addNotice(u, p);
            case "DELETE announcement": return deleteNotices(u, p);
            case "POST announcement_is_read": notice(u, l(p, "efairyannouncement_id", -1)).readBy.add(u.id); return JsonNull.INSTANCE;
            case "POST feedback": return addFeedback(u, p);
            case "GET report": return report(u, p);
            default: throw new ApiError(404, "unknown api: " + route);
        }
    }

    // ------------------------------------------------------------------ login and users

    private JsonElement checkCode(JsonObject p) {
        String phone = str(p, "phonenumber");
        if (phone.isEmpty()) throw new ApiError(10001, "请输入手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return o("check_code", "sent");
    }

    private JsonElement codeLogin(JsonObject p) {
        String phone = str(p, "efairy_phonenumber");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(str(p, "check_code"))) throw new ApiError(10003, "验证码错误");
        smsCodes.remove(phone);
        User u = userByPhone(phone);
        if (u == null) u = addUser(phone, null, "用户" + phone.substring(Math.max(0, phone.length() - 4)), 4);
        return loginResult(u, 1);
    }

    private JsonElement passwordLogin(JsonObject p) {
        User u = userByPhone(str(p, "efairyuser_phonenumber"));
        if (u == null) throw new ApiError(10002, "用户不存在");
        if (u.password == null || !u.password.equals(s(p, "efairyuser_password"))) throw new ApiError(10001, "手机号或密码错误");
        return loginResult(u, 2);
    }

    private JsonElement loginResult(User u, int method) {
        String token = newToken(), rong = newToken();
        accessTokens.put(token, u.id);
        rongTokens.put(rong, u.id);
        u.lastLoginMethod = method; u.lastLoginTime = fmt(System.currentTimeMillis());
        return o("access_token", token, "rongcloud_token", rong, "is_normal_user", u.role == 4 ? 1 : 0, "user_info", userJson(u));
    }

    private User auth(JsonObject p) {
        Integer tokenUser = accessTokens.get(s(p, "access_token"));
        User u = users.get(i(p, "efairyuser_id", -1));
        if (u == null || tokenUser == null || tokenUser != u.id) throw new ApiError(10010, "鉴权失败，请重新登录");
        return u;
    }

    private User addUser(String phone, String password, String nickname, int role) {
        User u = new User();
        u.id = ++userSeq; u.phone = phone; u.password = password; u.nickname = nickname; u.role = role;
        u.regTime = fmt(System.currentTimeMillis());
        users.put(u.id, u);
        return u;
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private JsonObject userJson(User u) {
        return o("efairyuser_id", u.id, "efairyrole_level", u.role, "efairyuser_nickname", u.nickname,
                "efairyuser_headimg_url", u.headimg, "efairyuser_city", "杭州", "efairyuser_coutry", "中国",
                "efairyuser_province", "浙江", "efairyuser_sex", u.sex,
                "efairyuser_last_login_method", u.lastLoginMethod, "efairyuser_last_login_time", u.lastLoginTime);
    }

    private JsonElement userDetail(User u) {
        JsonObject j = userJson(u);
        merge(j, o("efairyuser_belong_user_id", u.belongUserId, "efairyuser_registeration_time", u.regTime,
                "efairyuser_company", u.company, "efairyuser_company_address", u.companyAddress,
                "efairyuser_phonenumber", u.phone, "efairyuser_email", u.email, "efairyuser_introduce", "",
                "efairyuser_district", "", "efairyuser_device_supplier", ""));
        return j;
    }

    private JsonElement editUser(User u, JsonObject p) {
        String nick = s(p, "efairyuser_nickname");
        if (nick != null && !nick.trim().isEmpty()) u.nickname = nick.trim();
        if (s(p, "efairyuser_headimg_url") != null) u.headimg = s(p, "efairyuser_headimg_url");
        if (s(p, "efairyuser_company") != null) u.company = s(p, "efairyuser_company");
        if (s(p, "efairyuser_company_address") != null) u.companyAddress = s(p, "efairyuser_company_address");
        if (s(p, "efairyuser_email") != null) u.email = s(p, "efairyuser_email");
        return JsonNull.INSTANCE;
    }

    private JsonElement password(User u, JsonObject p) {
        String old = u.password == null ? "" : u.password;
        if (!old.equals(str(p, "efairyuser_password_old"))) throw new ApiError(10001, "原密码错误");
        String neu = str(p, "efairyuser_password_new");
        if (neu.length() < 6) throw new ApiError(10001, "新密码至少6位");
        u.password = neu;
        return JsonNull.INSTANCE;
    }

    // ------------------------------------------------------------------ projects and members

    private boolean sees(User u, Project p) {
        return p != null && (u.role == 0 || p.creatorId == u.id || p.gms.contains(u.id) || p.members.containsKey(u.id));
    }

    private boolean manages(User u, Project p) {
        return u.role == 0 || p.creatorId == u.id || p.gms.contains(u.id);
    }

    private boolean owns(User u, Project p) {
        return u.role == 0 || p.creatorId == u.id;
    }

    private Project project(User u, long id) {
        Project p = projects.get(id);
        if (p == null) throw new ApiError(10001, "项目不存在");
        if (!sees(u, p)) throw new ApiError(10013, "没有权限");
        return p;
    }

    private Project managed(User u, long id) {
        Project p = project(u, id);
        if (!manages(u, p)) throw new ApiError(10013, "没有权限");
        return p;
    }

    private List<Device> devicesOf(Project p) {
        List<Device> out = new ArrayList<>();
        for (Device d : devices.values()) if (d.projectId == p.id) out.add(d);
        return out;
    }

    private JsonObject projectJson(Project p, User viewer, int totalRows) {
        int n = 0, online = 0, trouble = 0, ew = 0, fire = 0, abnormal = 0;
        for (Device d : devicesOf(p)) {
            n++;
            online += d.online;
            if (d.alarmId == 3) trouble++;
            if (d.alarmId == 2) ew++;
            if (d.alarmId == 1) fire++;
            if (d.alarmId != 6) abnormal++;
        }
        User leader = userByPhone(p.leaderPhone);
        return o("efairyproject_id", p.id, "efairyproject_name", p.name, "efairyproject_address", p.address,
                "efairyproject_user_name", p.leaderName, "efairyproject_user_phonenumber", p.leaderPhone,
                "efairyproject_location_lng", p.lng, "efairyproject_location_lat", p.lat,
                "efairyproject_creator_id", p.creatorId, "efairyproject_user_id", leader == null ? 0 : leader.id,
                "efairyuserhasproject_project_id", p.id, "efairyproject_state", n == 0 ? 0 : abnormal > 0 ? 2 : 1,
                "efairyproject_total_devices", n, "efairyproject_fee_type", p.feeType,
                "efairyproject_total_users", p.members.size(), "efairyproject_total_gms", p.gms.size(),
                "efairyproject_uuid", p.uuid, "efairyproject_description", p.description,
                "efairyproject_device_online_number", online, "efairyproject_trouble_number", trouble,
                "efairyproject_ew_number", ew, "efairyproject_fire_number", fire,
                "efairyproject_detail_state", manages(viewer, p) ? 1 : 0, "total_rows", totalRows);
    }

    /** manageType -1: every visible project; 0: projects the user manages as GM; 1: projects the user created. */
    private JsonElement projectList(User u, JsonObject p, int manageType) {
        String kw = s(p, "keyword");
        List<Project> found = new ArrayList<>();
        for (Project pr : projects.values()) {
            boolean in = manageType == -1 ? sees(u, pr)
                    : manageType == 1 ? pr.creatorId == u.id : (u.role == 0 || pr.gms.contains(u.id));
            if (in && kw(kw, pr.name, pr.address)) found.add(pr);
        }
        JsonArray list = new JsonArray();
        for (Project pr : found) list.add(projectJson(pr, u, found.size()));
        return o("total_rows", found.size(), "project_list", list);
    }

    private JsonElement saveProject(User u, JsonObject p, boolean edit) {
        Project pr;
        if (edit) {
            pr = project(u, l(p, "efairyproject_id", -1));
            if (!owns(u, pr)) throw new ApiError(10013, "没有权限");
        } else {
            if (u.role > 3) throw new ApiError(10013, "没有权限");
            pr = new Project();
        }
        String name = str(p, "efairyproject_name");
        if (name.isEmpty()) throw new ApiError(10001, "请输入项目名称");
        pr.name = name; pr.address = str(p, "efairyproject_address");
        pr.leaderName = str(p, "efairyproject_user_name"); pr.leaderPhone = str(p, "efairyproject_user_phonenumber");
        pr.description = str(p, "efairyproject_description"); pr.lng = dbl(p, "efairyproject_location_lng");
        pr.lat = dbl(p, "efairyproject_location_lat"); pr.feeType = i(p, "efairyproject_fee_type", 1);
        if (edit) return JsonNull.INSTANCE;
        pr.id = ++projectSeq; pr.creatorId = u.id; pr.uuid = String.format("P%08d", pr.id);
        projects.put(pr.id, pr);
        return new JsonPrimitive(pr.id);
    }

    private JsonElement manageProject(User u, JsonObject p) {
        Project pr = project(u, l(p, "efairyproject_id", -1));
        return o("project_info", projectJson(pr, u, 1),
                "gm_list", members(page(new ArrayList<>(pr.gms), Integer::longValue, 0, 20)),
                "user_list", members(page(new ArrayList<>(pr.members.keySet()), Integer::longValue, 0, 20)),
                "device_list", devItems(page(devicesOf(pr), d -> d.id, 0, 20)));
    }

    private JsonArray members(List<Integer> ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) {
            User m = users.get(id);
            a.add(o("efairyuser_id", m.id, "efairyuser_nickname", m.nickname, "efairyuser_phonenumber", m.phone));
        }
        return a;
    }

    private JsonElement memberList(User u, JsonObject p, boolean gm) {
        Project pr = project(u, l(p, "efairyproject_id", -1));
        String kw = s(p, "keyword");
        List<Integer> found = new ArrayList<>();
        for (int id : gm ? pr.gms : pr.members.keySet()) {
            User m = users.get(id);
            if (kw(kw, m.nickname, m.phone)) found.add(id);
        }
        JsonArray list = members(page(found, Integer::longValue, l(p, "last_id", 0), size(p)));
        return gm ? o("efairyproject_total_gms", found.size(), "gm_list", list)
                : o("efairyproject_total_users", found.size(), "user_list", list);
    }

    /** Adds a GM or member by phone (creating the account if new), with devices for members. */
    private JsonElement addMember(User u, JsonObject p, boolean gm) {
        Project pr = managed(u, l(p, "efairyproject_id", -1));
        if (gm && !owns(u, pr)) throw new ApiError(10013, "没有权限");
        String phone = str(p, "efairyuser_phonenumber");
        if (phone.isEmpty()) throw new ApiError(10001, "请输入手机号");
        List<Long> devs = projectDeviceIds(pr, ids(p, "efairydevice_id_list"));
        User m = userByPhone(phone);
        if (m == null) {
            String nick = str(p, "efairyuser_nickname");
            m = addUser(phone, null, nick.isEmpty() ? "用户" + phone : nick, gm ? 3 : 4);
        }
        if (gm) pr.gms.add(m.id);
        else pr.members.computeIfAbsent(m.id, k -> new HashSet<>()).addAll(devs);
        return new JsonPrimitive(m.id);
    }

    private List<Long> projectDeviceIds(Project pr, List<Long> ids) {
        for (long id : ids) {
            Device d = devices.get(id);
            if (d == null || d.projectId != pr.id) throw new ApiError(10015, "设备不属于该项目: " + id);
        }
        return ids;
    }

    private JsonElement removeMembers(User u, JsonObject p, boolean gm) {
        Project pr = managed(u, l(p, "efairyproject_id", -1));
        if (gm && !owns(u, pr)) throw new ApiError(10013, "没有权限");
        for (long id : ids(p, gm ? "efairyproject_gm_id_list" : "efairyproject_user_id_list")) {
            if (gm) pr.gms.remove((int) id);
            else pr.members.remove((int) id);
        }
        return JsonNull.INSTANCE;
    }

    private JsonElement memberDevices(User u, JsonObject p) {
        Project pr = project(u, l(p, "efairyproject_id", -1));
        Set<Long> ids = pr.members.get(i(p, "efairyproject_user_id", -1));
        List<Device> list = new ArrayList<>();
        for (Device d : devicesOf(pr)) if (ids != null && ids.contains(d.id)) list.add(d);
        return o("total_rows", list.size(), "device_list", devItems(list));
    }

    private JsonElement addMemberDevices(User u, JsonObject p) {
        Project pr = managed(u, l(p, "efairyproject_id", -1));
        Set<Long> ids = pr.members.get((int) l(p, "efairyproject_user_id", -1));
        if (ids == null) throw new ApiError(10001, "该用户不是项目成员");
        ids.addAll(projectDeviceIds(pr, ids(p, "efairydevice_id_list")));
        return JsonNull.INSTANCE;
    }

    // ------------------------------------------------------------------ devices

    private Device device(User u, long id) {
        Device d = devices.get(id);
        if (d == null) throw new ApiError(10015, "获取设备信息失败");
        if (!sees(u, projects.get(d.projectId))) throw new ApiError(10013, "没有权限");
        return d;
    }

    private List<Device> visibleDevices(User u) {
        List<Device> out = new ArrayList<>();
        for (Device d : devices.values()) if (sees(u, projects.get(d.projectId))) out.add(d);
        return out;
    }

    private static int state(int alarmId) {
        return alarmId == 1 ? 2 : alarmId == 2 ? 1 : 0;
    }

    private JsonObject deviceItem(Device d) {
        return o("efairydevice_id", d.id, "efairydevice_name", d.name, "efairydevice_uuid", d.uuid,
                "efairydevice_alarm_id", d.alarmId, "efairydevice_is_online", d.online,
                "efairydevice_version", "2.1", "efairydevice_version_date", "2018-05-20",
                "efairydevice_description", d.description, "efairydevice_address", d.address,
                "efairydevice_state", state(d.alarmId), "efairydevice_location_lat", d.lat,
                "efairydevice_location_lng", d.lng);
    }

    private JsonObject devItem(Device d) {
        return o("efairydevice_id", d.id, "efairydevice_name", d.name, "efairydevice_location_lng", d.lng,
                "efairydevice_location_lat", d.lat, "efairydevice_install_time", d.installTime,
                "efairydevice_imgurl_list", d.imgs, "efairydevice_project_id", d.projectId,
                "efairydevice_description", d.description, "efairydevice_address", d.address,
                "efairydevice_belong_system", d.belongSystem, "efairydevice_uuid", d.uuid,
                "efairydevice_device_type_id", d.typeId);
    }

    private JsonArray devItems(List<Device> list) {
        JsonArray a = new JsonArray();
        for (Device d : list) a.add(devItem(d));
        return a;
    }

    private JsonElement projectDeviceList(User u, JsonObject p) {
        Project pr = project(u, l(p, "efairyproject_id", -1));
        String kw = s(p, "keyword");
        List<Device> found = new ArrayList<>();
        for (Device d : devicesOf(pr)) if (kw(kw, d.name, d.uuid, d.address)) found.add(d);
        return o("efairyproject_total_devices", found.size(),
                "device_list", devItems(page(found, d -> d.id, l(p, "last_id", 0), size(p))));
    }

    private JsonElement saveDevice(User u, JsonObject p, boolean edit) {
        Device d = edit ? device(u, l(p, "efairydevice_id", -1)) : new Device();
        if (edit) managed(u, d.projectId);
        Project pr = managed(u, l(p, "efairydevice_project_id", edit ? d.projectId : -1));
        String uuid = str(p, "efairydevice_uuid"), name = str(p, "efairydevice_name");
        if (uuid.isEmpty() || name.isEmpty()) throw new ApiError(10001, "请输入设备编号和名称");
        for (Device other : devices.values()) {
            if (other == d) continue;
            if (other.uuid.equalsIgnoreCase(uuid)) throw new ApiError(10091, "设备已存在，请勿重复添加");
            if (!mainCode(uuid).isEmpty() && mainCode(other.uuid).equalsIgnoreCase(mainCode(uuid)))
                throw new ApiError(10092, "卡号已被使用");
        }
        int type = i(p, "efairydevice_device_type_id", 7);
        boolean newChannels = !edit || type != d.typeId;
        d.uuid = uuid; d.name = name; d.projectId = pr.id; d.typeId = type;
        d.belongSystem = i(p, "efairydevice_belong_system", 10); d.description = str(p, "efairydevice_description");
        d.installTime = str(p, "efairydevice_install_time"); d.address = str(p, "efairydevice_address");
        d.lat = dbl(p, "efairydevice_location_lat"); d.lng = dbl(p, "efairydevice_location_lng");
        d.imgs = strs(p, "efairydevice_imgurl_list");
        if (newChannels) {
            d.channels = channels(type);
            snapshot(d, System.currentTimeMillis());
        }
        if (edit) return JsonNull.INSTANCE;
        d.id = ++deviceSeq;
        devices.put(d.id, d);
        return new JsonPrimitive(d.id);
    }

    private JsonElement deleteDevices(User u, JsonObject p) {
        Project pr = managed(u, l(p, "efairyproject_id", -1));
        for (long id : projectDeviceIds(pr, ids(p, "efairydevice_id_list"))) {
            devices.remove(id);
            for (Set<Long> s : pr.members.values()) s.remove(id);
        }
        return JsonNull.INSTANCE;
    }

    private JsonElement projectDevice(User u, JsonObject p) {
        Project pr = project(u, l(p, "efairyproject_id", -1));
        Device d = device(u, l(p, "efairydevice_id", -1));
        if (d.projectId != pr.id) throw new ApiError(10015, "设备不属于该项目");
        return merge(devItem(d), o("efairydevicde_project_name", pr.name, "efairydevice_alarm_id", d.alarmId,
                "efairydevice_is_online", d.online, "efairydevice_state", state(d.alarmId)));
    }

    private JsonElement cardList(JsonObject p) {
        String kw = s(p, "efairyiotcard_number");
        Set<String> used = new HashSet<>();
        for (Device d : devices.values()) used.add(mainCode(d.uuid).toUpperCase());
        List<Long> found = new ArrayList<>();
        for (int k = cards.size(); k > 0; k--) if (kw(kw, cards.get(k - 1))) found.add((long) k);
        JsonArray a = new JsonArray();
        for (long id : page(found, Long::longValue, l(p, "last_id", 0), size(p))) {
            String number = cards.get((int) id - 1);
            a.add(o("efairyiotcard_id", id, "efairyiotcard_number", number,
                    "efairyiotcard_is_used", used.contains(number.toUpperCase()) ? 1 : 0));
        }
        return o("total_rows", found.size(), "efairyiotcard_list", a);
    }

    private JsonElement deviceList(User u, JsonObject p) {
        String projectId = str(p, "efairyproject_id"), kw = s(p, "keyword");
        List<Device> source = projectId.isEmpty() ? visibleDevices(u) : devicesOf(project(u, l(p, "efairyproject_id", -1)));
        JsonArray a = new JsonArray();
        for (Device d : source) if (kw(kw, d.name, d.uuid, d.address)) a.add(deviceItem(d));
        return o("total_rows", a.size(), "device_list", a);
    }

    private JsonElement deviceDetail(User u, JsonObject p) {
        Device d = device(u, l(p, "efairydevice_id", -1));
        Project pr = projects.get(d.projectId);
        long lastDay = parseDay(str(p, "start_time"));
        int days = Math.max(1, Math.min(7, i(p, "days", 2)));
        Set<Integer> people = new LinkedHashSet<>(Collections.singletonList((int) pr.creatorId));
        people.addAll(pr.gms);
        people.addAll(pr.members.keySet());
        List<Integer> devUsers = new ArrayList<>();
        for (Map.Entry<Integer, Set<Long>> e : pr.members.entrySet()) if (e.getValue().contains(d.id)) devUsers.add(e.getKey());
        JsonObject info = merge(deviceItem(d), o("efairydevice_project_name", pr.name,
                "efairyproject_user_info_list", members(new ArrayList<>(people)),
                "efairydevice_user_info_list", members(devUsers), "efairydevice_device_type_id", d.typeId,
                "efairydevice_install_time", d.installTime, "efairydevice_imgurl_list", d.imgs));
        Sample last = d.samples.get(d.samples.size() - 1);
        List<String> streams = new ArrayList<>();
        for (int k = days - 1; k >= 0; k--) {
            long from = lastDay - k * DAY;
            JsonArray arr = new JsonArray();
            for (int n = d.samples.size() - 1; n >= 0; n--) {
                Sample s = d.samples.get(n);
                if (s.ts >= from && s.ts < from + DAY) arr.add(sampleJson(s));
            }
            streams.add(gzipBase64(arr.toString()));
        }
        return merge(deviceItem(d), o("device_info", info, "realtime_data", sampleJson(last), "data_stream_list", streams));
    }

    private static JsonObject sampleJson(Sample s) {
        JsonArray rows = new JsonArray();
        for (int[] r : s.rows) rows.add(o("cid", r[0], "pt", r[1], "st", r[2], "rtv", r[3], "thv", r[4]));
        return o("ts", s.ts / 1000, "data", rows);
    }

    private JsonElement settings(Device d) {
        JsonArray thv = new JsonArray();
        for (Channel c : d.channels) thv.add(o("cid", c.cid, "pt", c.pt, "thv", c.thv));
        return o("efairydevicesetting_device_id", d.id, "efairydevicesetting_audio_on", d.audioOn,
                "efairydevicesetting_heartbeat_interval", d.heartbeat, "efairydevicesetting_thv_list", thv);
    }

    private JsonElement saveSettings(User u, JsonObject p) {
        Device d = device(u, l(p, "efairydevice_id", -1));
        if (u.role == 4) throw new ApiError(10013, "没有权限");
        int hb = i(p, "efairydevicesetting_heartbeat_interval", d.heartbeat);
        if (hb > 0) d.heartbeat = hb;
        d.audioOn = i(p, "efairydevicesetting_audio_on", d.audioOn) == 0 ? 0 : 1;
        for (JsonElement e : array(p, "efairydevicesetting_thv_list")) {
            JsonObject row = e.getAsJsonObject();
            for (Channel c : d.channels) if (c.cid == i(row, "cid", -1)) c.thv = i(row, "thv", c.thv);
        }
        snapshot(d, System.currentTimeMillis());
        return JsonNull.INSTANCE;
    }

    /** Channels by device type: cid 1 leakage (mA), then temperature (0.1 C) and current (0.1 A) in turn. */
    private static List<Channel> channels(int type) {
        int n = type == 7 ? 4 : type == 9 ? 12 : type == 10 ? 2 : type == 11 ? 1 : type == 12 ? 3 : type == 13 || type == 8 ? 8 : type == 14 ? 16 : 2;
        List<Channel> out = new ArrayList<>();
        for (int cid = 1; cid <= n; cid++) {
            Channel c = new Channel();
            c.cid = cid; c.pt = type == 7 ? 2 : type == 11 ? 11 : cid == 1 ? 15 : cid % 2 == 0 ? 2 : 11;
            c.thv = c.pt == 2 ? 700 : c.pt == 11 ? 400 : 300; c.base = c.pt == 2 ? 250 : c.pt == 11 ? 80 : 30;
            c.rtv = c.base;
            out.add(c);
        }
        return out;
    }

    private static void snapshot(Device d, long ts) {
        Sample s = new Sample();
        s.ts = ts; s.rows = new int[d.channels.size() + 1][];
        s.rows[0] = new int[] {0, 0, d.heartbeat, d.audioOn, 0};
        for (int n = 0; n < d.channels.size(); n++) {
            Channel c = d.channels.get(n);
            s.rows[n + 1] = new int[] {c.cid, c.pt, c.st, c.rtv, c.thv};
        }
        d.samples.add(s);
    }

    // ------------------------------------------------------------------ device messages, events, commands

    private Msg addMsg(Device d, long time, String from, String to, String content, int type, int handled, int category) {
        Msg m = new Msg();
        m.id = ++msgSeq; m.uuid = UUID.randomUUID().toString(); m.deviceId = d.id; m.devName = d.name; m.time = time;
        m.fromId = from; m.toId = to; m.content = content; m.msgtype = type; m.ishandle = handled;
        m.category = category;
        msgs.put(m.id, m);
        return m;
    }

    static JsonObject msgJson(Msg m) {
        return o("efairydevicemsg_id", m.id, "efairydevicemsg_uuid", m.uuid, "efairydevicemsg_time", fmt(m.time),
                "efairydevicemsg_content", m.content, "efairydevicemsg_msgtype", m.msgtype,
                "efairydevicemsg_ishandle", m.ishandle, "efairydevicemsg_from_id", m.fromId,
                "efairydevicemsg_to_id", m.toId, "efairydevice_name", m.devName);
    }

    /** The device reports alarm 1 fire, 2 pre-warning, 3 fault, or 6 back to normal. */
    synchronized JsonObject deviceEvent(long deviceId, int alarmId) {
        Device d = devices.get(deviceId);
        if (d == null) throw new ApiError(10015, "获取设备信息失败");
        if (alarmId != 1 && alarmId != 2 && alarmId != 3 && alarmId != 6) throw new ApiError(10001, "alarm_id must be 1, 2, 3 or 6");
        return msgJson(applyEvent(d, alarmId, System.currentTimeMillis()));
    }

    private Msg applyEvent(Device d, int alarmId, long ts) {
        Channel c = d.channels.get(0);
        for (Channel x : d.channels) if (x.pt == (alarmId == 1 ? 2 : 15)) { c = x; break; }
        if (alarmId == 3) c = d.channels.get(d.channels.size() - 1);
        if (alarmId == 6) {
            reset(d);
        } else {
            c.st = alarmId; c.rtv = alarmId == 1 ? c.thv + c.thv / 5 + 1 : alarmId == 2 ? c.thv * 9 / 10 : 0;
        }
        d.alarmId = alarmId; d.online = 1;
        snapshot(d, ts);
        String label = alarmId == 1 ? "火警" : alarmId == 2 ? "预警" : "故障";
        String text = alarmId == 6 ? "设备恢复正常"
                : alarmId == 3 ? label + "：" + ptName(c.pt) + "通道" + c.cid + " 探测器故障"
                : label + "：" + ptName(c.pt) + "通道" + c.cid + " 实时值" + show(c.pt, c.rtv) + " 阈值" + show(c.pt, c.thv);
        boolean alarm = alarmId != 6;
        return addMsg(d, ts, "device_" + d.id, "project_" + d.projectId, text, alarm ? 1 : 0, alarm ? 0 : 1, alarm ? alarmId : 0);
    }

    /** Every channel back to normal: state 0, value at its base. */
    private static void reset(Device d) {
        for (Channel c : d.channels) { c.st = 0; c.rtv = c.base; }
    }

    private static String ptName(int pt) {
        return pt == 2 ? "温度" : pt == 11 ? "电流" : pt == 15 ? "漏电" : "";
    }

    private static String show(int pt, int v) {
        return pt == 2 ? v / 10.0 + "℃" : pt == 11 ? v / 10.0 + "A" : pt == 15 ? v + "mA" : String.valueOf(v);
    }

    /** 128 reset (alarm state cleared), 129 silence (sound off): the user's command, then the device's reply. */
    private Msg control(User u, Device d, int order) {
        if (order != 128 && order != 129) throw new ApiError(10001, "未知的控制指令");
        long now = System.currentTimeMillis();
        Msg cmd = addMsg(d, now, "user_" + u.id, "device_" + d.id, order == 128 ? "远程复位" : "远程消声", 0, 1, 0);
        if (order == 128) {
            reset(d);
            d.alarmId = 6;
        } else {
            d.audioOn = 0;
        }
        snapshot(d, now);
        addMsg(d, now, "device_" + d.id, "user_" + u.id, order == 128 ? "设备已复位" : "设备已消声", 0, 1, 0);
        return cmd;
    }

    /**
     * The device's messages, newest first, in the chat filter's status (alarm_id 1 normal: no alarm; 2 fault;
     * 3 alarm: fire or pre-warning; any other = all), grouped as the device list groups device states.
     */
    private List<Msg> deviceMsgs(User u, JsonObject p) {
        Device d = device(u, l(p, "efairydevice_id", -1));
        int status = i(p, "alarm_id", -1);
        List<Msg> found = new ArrayList<>();
        for (Msg m : msgs.values()) if (m.deviceId == d.id && inStatus(m.category, status)) found.add(m);
        return found;
    }

    private static boolean inStatus(int category, int status) {
        switch (status) {
            case 1: return category == 0;
            case 2: return category == 3;
            case 3: return category == 1 || category == 2;
            default: return true;
        }
    }

    private JsonElement msgList(User u, JsonObject p) {
        List<Msg> found = deviceMsgs(u, p);
        JsonArray a = new JsonArray();
        for (Msg m : page(found, m -> m.id, l(p, "last_id", 0), size(p))) a.add(msgJson(m));
        return o("total_rows", found.size(), "device_msglist", a);
    }

    private static boolean unhandled(Msg m) {
        return m.msgtype == 1 && m.ishandle == 0;
    }

    private JsonElement unhandledMsgs(User u, JsonObject p) {
        JsonArray a = new JsonArray();
        for (Msg m : deviceMsgs(u, p)) if (unhandled(m)) a.add(m.id);
        return o("total_rows", a.size(), "unhandlemsg_list", a);
    }

    private JsonElement unhandledDevices(User u, JsonObject p) {
        String kw = s(p, "keyword");
        Map<Long, Integer> counts = new HashMap<>();
        for (Msg m : msgs.values()) if (unhandled(m)) counts.merge(m.deviceId, 1, Integer::sum);
        List<Device> found = new ArrayList<>();
        for (Device d : visibleDevices(u)) if (counts.containsKey(d.id) && kw(kw, d.name, d.uuid)) found.add(d);
        JsonArray a = new JsonArray();
        for (Device d : page(found, d -> d.id, l(p, "last_id", 0), size(p)))
            a.add(o("efairydevice_id", d.id, "efairydevice_name", d.name, "unhandle_number", counts.get(d.id)));
        return o("total_rows", found.size(), "unhandle_device_list", a);
    }

    /** RongCloud stand-in: the user id for a rongcloud_token. */
    synchronized String rongConnect(String token) {
        Integer id = rongTokens.get(token);
        if (id == null) throw new ApiError(31004, "token incorrect");
        return String.valueOf(id);
    }

    /** RongCloud stand-in: device messages after seq (= message id) on devices the token's user sees. */
    synchronized JsonArray rongMessages(String token, long after) {
        User u = users.get(Integer.valueOf(rongConnect(token)));
        JsonArray a = new JsonArray();
        for (Msg m : msgs.descendingMap().values()) {
            Device d = devices.get(m.deviceId);
            if (m.id <= after || d == null || !sees(u, projects.get(d.projectId))) continue;
            a.add(o("seq", m.id, "targetId", "device_" + d.id, "title", d.name, "sentTime", m.time,
                    "extra", msgJson(m).toString()));
        }
        return a;
    }

    // ------------------------------------------------------------------ alarm and maintenance records

    private JsonObject alarmJson(AlarmRec r) {
        User a = users.get(r.userId);
        return o("efairyalarmrecord_id", r.id, "efairyalarmrecord_add_time", fmt(r.time),
                "efairyalarmrecord_alarm_id", r.alarmId, "efairyalarmrecord_content", r.content,
                "efairyalarmrecord_imgurl_list", r.imgs, "efairyalarmrecord_is_handle", r.isHandle,
                "efairyalarmrecord_is_insite_handle", r.insite, "efairydevice_name", r.devName,
                "efairyuser_headimg_url", a.headimg, "efairyuser_nickname", a.nickname);
    }

    private JsonElement alarmList(User u, JsonObject p) {
        String kw = s(p, "keyword");
        List<AlarmRec> found = new ArrayList<>();
        for (AlarmRec r : alarms.values())
            if (sees(u, projects.get(r.projectId)) && kw(kw, r.devName, r.content, users.get(r.userId).nickname)) found.add(r);
        JsonArray a = new JsonArray();
        for (AlarmRec r : page(found, r -> r.id, l(p, "last_id", 0), size(p))) a.add(alarmJson(r));
        return o("total_rows", found.size(), "alarmrecord_list", a);
    }

    private JsonElement alarmByMsg(User u, long msgId) {
        for (AlarmRec r : alarms.values())
            if (r.msgIds.contains(msgId) && sees(u, projects.get(r.projectId))) return alarmJson(r);
        throw new ApiError(10001, "该消息没有处理记录");
    }

    private JsonElement addAlarm(User u, JsonObject p) {
        JsonObject info = obj(p, "efairyalarmrecord_info");
        Device d = device(u, l(info, "efairydevice_id", -1));
        List<Long> ids = ids(info, "efairydevicemsg_id_list");
        for (long id : ids) {
            Msg m = msgs.get(id);
            if (m == null || m.deviceId != d.id) throw new ApiError(10001, "消息不属于该设备: " + id);
        }
        for (long id : ids) msgs.get(id).ishandle = 1;
        AlarmRec r = alarmRecord(u, d, i(info, "efairyalarmrecord_alarm_id", 0), str(info, "efairyalarmrecord_content"),
                i(info, "efairyalarmrecord_is_handle", 1), i(info, "efairyalarmrecord_is_insite_handle", 1), ids,
                System.currentTimeMillis());
        r.imgs = strs(info, "efairyalarmrecord_imgurl_list");
        return new JsonPrimitive(r.id);
    }

    private AlarmRec alarmRecord(User u, Device d, int alarmId, String content, int handle, int insite, List<Long> msgIds, long time) {
        AlarmRec r = new AlarmRec();
        r.id = ++alarmSeq; r.projectId = d.projectId; r.devName = d.name; r.userId = u.id;
        r.alarmId = alarmId; r.content = content; r.isHandle = handle; r.insite = insite; r.msgIds = msgIds;
        r.imgs = new ArrayList<>(); r.time = time;
        alarms.put(r.id, r);
        return r;
    }

    private JsonObject maintJson(Maint m) {
        User a = users.get(m.userId);
        return o("efairymtrecord_id", m.id, "efairymtrecord_mt_type_id", m.type, "efairymtrecord_device_id", m.deviceId,
                "efairymtrecord_user_id", m.userId, "efairymtrecord_time", fmt(m.time), "efairydevice_name", m.devName,
                "efairymtrecord_content", m.content, "efairymtrecord_is_insite_handle", m.insite,
                "efairymtreord_mt_handle_id", m.handle, "efairymtrecord_imgurl_list", m.imgs,
                "efairyuser_nickname", a.nickname, "efairyuser_headimg_url", a.headimg);
    }

    private JsonElement maintList(User u, JsonObject p, long deviceId) {
        String kw = s(p, "keyword");
        List<Maint> found = new ArrayList<>();
        for (Maint m : maints.values())
            if ((deviceId < 0 ? sees(u, projects.get(m.projectId)) : m.deviceId == deviceId) && kw(kw, m.devName, m.content, users.get(m.userId).nickname))
                found.add(m);
        JsonArray a = new JsonArray();
        for (Maint m : page(found, m -> m.id, l(p, "last_id", 0), size(p))) a.add(maintJson(m));
        return o("total_rows", found.size(), "mtrecord_list", a);
    }

    private JsonElement addMaint(User u, JsonObject p) {
        JsonObject info = obj(p, "efairymtrecord_info");
        Device d = device(u, l(info, "efairymtrecord_device_id", -1));
        Maint m = maint(u, d, i(info, "efairymtrecord_mt_type_id", 0), str(info, "efairymtrecord_content"),
                i(info, "efairymtrecord_is_insite_handle", 1), i(info, "efairymtreord_mt_handle_id", 0), System.currentTimeMillis());
        m.imgs = strs(info, "efairymtrecord_imgurl_list");
        return new JsonPrimitive(m.id);
    }

    private Maint maint(User u, Device d, int type, String content, int insite, int handle, long time) {
        Maint m = new Maint();
        m.id = ++maintSeq; m.deviceId = d.id; m.projectId = d.projectId; m.devName = d.name; m.userId = u.id;
        m.type = type; m.content = content; m.insite = insite; m.handle = handle;
        m.imgs = new ArrayList<>(); m.time = time;
        maints.put(m.id, m);
        return m;
    }

    // ------------------------------------------------------------------ announcements and feedback

    private boolean seesNotice(User u, Notice n) {
        if (u.role == 0 || n.mode == 0 || n.publisherId == u.id) return true;
        for (long id : n.projectIds) if (sees(u, projects.get(id))) return true;
        return false;
    }

    private Notice notice(User u, long id) {
        Notice n = notices.get(id);
        if (n == null || !seesNotice(u, n)) throw new ApiError(10001, "公告不存在");
        return n;
    }

    private JsonObject noticeJson(Notice n, User u) {
        return o("efairyannouncement_id", n.id, "efairyannouncement_title", n.title, "efairyannouncement_content", n.content,
                "efairyannouncement_image_list", n.imgs, "efairyannouncement_add_time", fmt(n.time),
                "efairyannouncement_publisher_id", String.valueOf(n.publisherId),
                "efairyannouncement_publisher_nickname", users.get(n.publisherId).nickname,
                "efairyuserhasannouncement_is_read", n.readBy.contains(u.id) ? 1 : 0);
    }

    private JsonElement noticeList(User u, JsonObject p) {
        String kw = s(p, "keyword");
        List<Notice> found = new ArrayList<>();
        for (Notice n : notices.values()) if (seesNotice(u, n) && kw(kw, n.title, n.content)) found.add(n);
        JsonArray a = new JsonArray();
        for (Notice n : page(found, n -> n.id, l(p, "last_id", 0), size(p))) a.add(noticeJson(n, u));
        return o("total_rows", found.size(), "announcement_list", a);
    }

    private JsonElement addNotice(User u, JsonObject p) {
        JsonObject info = obj(p, "efairyannouncement_info");
        String title = str(info, "efairyannouncement_title");
        if (title.isEmpty()) throw new ApiError(10001, "请输入标题");
        Notice n = notice(u, title, str(info, "efairyannouncement_content"), i(p, "visibility_mode", 0),
                ids(p, "project_id_list"), System.currentTimeMillis());
        for (String url : strs(info, "efairyannouncement_image_list"))
            n.imgs.add(o("efairyannounceimage_id", ++imgSeq, "efairyannouncementimage_imgurl", url));
        return new JsonPrimitive(n.id);
    }

    private Notice notice(User u, String title, String content, int mode, List<Long> projectIds, long time) {
        Notice n = new Notice();
        n.id = ++noticeSeq; n.publisherId = u.id; n.title = title; n.content = content; n.mode = mode;
        n.projectIds = projectIds; n.time = time;
        n.readBy.add(u.id);
        notices.put(n.id, n);
        return n;
    }

    private JsonElement deleteNotices(User u, JsonObject p) {
        List<Long> ids = ids(p, "announcement_id_list");
        for (long id : ids) if (u.role != 0 && notice(u, id).publisherId != u.id) throw new ApiError(10013, "没有权限");
        for (long id : ids) notices.remove(id);
        return JsonNull.INSTANCE;
    }

    private JsonElement addFeedback(User u, JsonObject p) {
        JsonObject info = obj(p, "efairyfeedback_info");
        if (str(info, "efairyfeedback_content").isEmpty()) throw new ApiError(10001, "请输入反馈内容");
        feedback.add(o("user_id", u.id, "time", fmt(System.currentTimeMillis()),
                "content", str(info, "efairyfeedback_content"), "imgs", strs(info, "efairyfeedback_imgurl_list")));
        return new JsonPrimitive(feedback.size());
    }

    // ------------------------------------------------------------------ report

    /** Alarm onsets (a channel entering a non-zero state) in the project's stored samples within [start_time, end_time]. */
    private JsonElement report(User u, JsonObject p) {
        Project pr = project(u, l(p, "efairyproject_id", -1));
        long from = parseDay(str(p, "start_time")), to = parseDay(str(p, "end_time")) + DAY;
        if (to <= from) throw new ApiError(10001, "结束日期早于开始日期");
        TreeMap<Integer, int[]> byType = new TreeMap<>(); // install, alarmed devices, alarm times
        TreeMap<Integer, TreeMap<Integer, Integer>> ptTimes = new TreeMap<>();
        List<long[]> onsets = new ArrayList<>(); // ts, cid, pt, rtv, st, thv
        int total = 0, alarmed = 0;
        for (Device d : devicesOf(pr)) {
            total++;
            int[] t = byType.computeIfAbsent(d.typeId, k -> new int[3]);
            TreeMap<Integer, Integer> pts = ptTimes.computeIfAbsent(d.typeId, k -> new TreeMap<>());
            for (Channel c : d.channels) pts.putIfAbsent(c.pt, 0);
            t[0]++;
            Map<Integer, Integer> last = new HashMap<>();
            int n = 0;
            for (Sample s : d.samples) {
                for (int[] r : s.rows) {
                    if (r[0] == 0) continue;
                    Integer prev = last.put(r[0], r[2]);
                    if (r[2] != 0 && (prev == null || prev != r[2]) && s.ts >= from && s.ts < to) {
                        n++;
                        pts.merge(r[1], 1, Integer::sum);
                        onsets.add(new long[] {s.ts, r[0], r[1], r[3], r[2], r[4]});
                    }
                }
            }
            if (n > 0) { t[1]++; alarmed++; }
            t[2] += n;
        }
        onsets.sort((a, b) -> Long.compare(a[0], b[0]));
        JsonArray data = new JsonArray();
        for (long[] a : onsets)
            data.add(o("efairydevicefiredata_cid", a[1], "efairydevicefiredata_parameter", a[2], "efairydevicefiredata_rtv", a[3],
                    "efairydevicefiredata_state", a[4], "efairydevicefiredata_thv", a[5], "efairydevicefiredata_time", fmt(a[0])));
        JsonArray overview = new JsonArray(), scales = new JsonArray();
        for (Map.Entry<Integer, int[]> e : byType.entrySet()) {
            int[] t = e.getValue();
            overview.add(o("device_type", e.getKey(), "install_number", t[0], "alarm_number", t[1], "alarm_times", t[2],
                    "alarm_scale", BigDecimal.valueOf(t[1] * 100L).divide(BigDecimal.valueOf(t[0]), 1, RoundingMode.HALF_UP)));
            JsonArray map = new JsonArray();
            for (Map.Entry<Integer, Integer> pt : ptTimes.get(e.getKey()).entrySet())
                map.add(o("alarm_times", pt.getValue(), "pt", pt.getKey()));
            scales.add(o("device_type", e.getKey(), "scale_map_list", map));
        }
        int safe = total == 0 ? 100 : 100 * (total - alarmed) / total;
        return o("overview", o("safely_points", safe, "overview_analyze_list", overview), "alarm_data_list", data,
                "alarm_scale_map_list", scales);
    }

    // ------------------------------------------------------------------ app version, Qiniu, files

    synchronized void setAppVersion(int code, int force) {
        appCode = code;
        appForce = force;
    }

    private JsonElement appVersion(int installed) {
        return o("efairyandroidversion_id", 1, "efairyandroidversion_code", appCode,
                "efairyandroidversion_is_update", appCode > installed ? 1 : 0,
                "efairyandroidversion_update_content", "版本 " + appCode + "：修复已知问题，提升稳定性",
                "efairyandroidversion_update_force", appForce, "efairyandroidversion_update_url", baseUrl + "/download/efairy.apk");
    }

    synchronized byte[] apk() {
        return ("stand-in efairy apk, version code " + appCode + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A Qiniu upload token joins the access key, an HMAC-SHA1 signature and the encoded put policy
     * with colons. Here the middle part is a random string. qiniuPut accepts the token only
     * because it finds it in qiniuTokens, not by checking any signature.
     */
    private String qiniuToken() {
        String policy = o("scope", "efairy", "deadline", System.currentTimeMillis() / 1000 + 3600).toString();
        String token = "standin:" + newToken() + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        qiniuTokens.add(token);
        return token;
    }

    /** Qiniu form upload: checks the token, stores the bytes under the key, answers {key}. */
    synchronized JsonObject qiniuPut(String token, String key, byte[] data) {
        // The deadline written into the policy is never read here, so a token stays valid for as
        // long as the server runs and works for any key. Qiniu refuses an upload once the policy's
        // deadline has passed.
        if (token == null || !qiniuTokens.contains(token)) throw new ApiError(401, "bad token");
        if (data == null) throw new ApiError(400, "file is required");
        // An existing key is silently overwritten here, whereas Qiniu, with a bucket-only scope,
        // refuses to replace a key that holds different content. A request without a key part is
        // stored under a null key, whereas Qiniu names a keyless upload by its content hash.
        files.put(key, data);
        // Qiniu's default reply carries the file's hash as well as its key; this answer holds the
        // key only.
        return o("key", key);
    }

    synchronized byte[] file(String key) {
        return files.get(key);
    }

    synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    // ------------------------------------------------------------------ seed

    private void seed(long now) {
        // Seeded accounts, all with password "123456":
        //   13800000000  超级管理员  role 0  id 1   sees every site
        //   13800000001  总监+       role 1  id 2   creator of site 3
        //   13800000002  总监        role 2  id 3   creator of site 2, GM of sites 1 and 3
        //   13800000003  项目管理员  role 3  id 4   creator of site 1, GM of site 2, member of site 3
        //   13800000004  普通用户    role 4  id 5   member of sites 1 (devices 1, 2) and 2 (device 4)
        String[] names = {"陈总", "张伟", "李娜", "王强", "赵敏"};
        for (int k = 0; k < 5; k++) {
            User u = addUser("1380000000" + k, "123456", names[k], k);
            u.sex = k % 2 + 1; u.company = "安消科技有限公司"; u.email = "user" + k + "@example.com";
            u.belongUserId = k == 0 ? 0 : 1;
        }
        Project p1 = seedProject(4, "滨江花园小区", "杭州市滨江区江南大道100号", "王强", "13800000003", 120.21, 30.21);
        Project p2 = seedProject(3, "城西物流园", "杭州市西湖区文一西路200号", "李娜", "13800000002", 120.08, 30.29);
        Project p3 = seedProject(2, "数据中心机房", "杭州市余杭区五常大道300号", "张伟", "13800000001", 120.02, 30.27);
        p1.gms.add(3);
        p2.gms.add(4);
        p3.gms.add(3);
        for (int k = 1; k <= 12; k++) {
            cards.add(String.format("8986041819%010d", k));
        }
        Object[][] devs = { // project, name, type, address
                {p1, "1号楼配电箱", 7, "1号楼负一层配电间"}, {p1, "2号楼配电箱", 8, "2号楼一层配电间"},
                {p1, "地下车库探测器", 10, "地下车库B区"}, {p2, "食堂电流监测", 11, "食堂后厨"},
                {p2, "仓库组合探测器", 12, "3号仓库"}, {p2, "办公楼8通道", 13, "办公楼二层"},
                {p3, "机房测温", 7, "主机房A列"}, {p3, "宿舍楼探测器", 10, "员工宿舍一层"}};
        for (Object[] row : devs) {
            Project pr = (Project) row[0];
            Device d = new Device();
            d.id = ++deviceSeq; d.projectId = pr.id; d.name = (String) row[1]; d.typeId = (Integer) row[2];
            d.address = (String) row[3]; d.description = d.name + "，" + pr.name;
            d.uuid = cards.get((int) d.id - 1) + String.format("%06X", d.id);
            d.installTime = fmt(now - 30 * DAY).substring(0, 10); d.lat = Math.round((pr.lat + d.id * 0.001) * 1e4) / 1e4;
            d.lng = Math.round((pr.lng + d.id * 0.001) * 1e4) / 1e4; d.channels = channels(d.typeId);
            devices.put(d.id, d);
        }
        p1.members.put(5, new HashSet<>(Arrays.asList(1L, 2L)));
        p2.members.put(5, new HashSet<>(Collections.singletonList(4L)));
        p3.members.put(4, new HashSet<>());

        // Events: device, alarm id, minutes before now, handled (an alarm record links the message).
        long[][] events = {
                {1, 1, 7140, 1}, {1, 6, 7100, 0}, {2, 2, 4320, 1}, {2, 6, 4290, 0}, {2, 1, 120, 0},
                {3, 3, 8640, 1}, {3, 6, 8460, 0}, {3, 3, 1440, 0}, {4, 2, 5760, 1}, {4, 6, 5740, 0},
                {5, 1, 2880, 1}, {5, 6, 2820, 0}, {5, 2, 30, 0}, {7, 3, 2880, 1}, {7, 6, 2760, 0},
                {8, 2, 180, 0}, {8, 6, 160, 0}};
        Arrays.sort(events, (a, b) -> Long.compare(b[2], a[2]));
        Random noise = new Random(42);
        long start = now - 7 * DAY;
        start -= start % (10 * MIN);
        int next = 0;
        for (long t = start; t <= now; t += 10 * MIN) {
            while (next < events.length && now - events[next][2] * MIN <= t) {
                long[] e = events[next++];
                Device d = devices.get(e[0]);
                long ts = now - e[2] * MIN;
                Msg m = applyEvent(d, (int) e[1], ts);
                if (e[3] == 1) {
                    m.ishandle = 1;
                    Project pr = projects.get(d.projectId);
                    alarmRecord(users.get((int) pr.creatorId), d, (int) e[1], "现场确认：" + m.content + "，已排除隐患", 1, 1,
                            Collections.singletonList(m.id), ts + 20 * MIN);
                }
            }
            for (Device d : devices.values()) {
                for (Channel c : d.channels) {
                    if (c.st != 0) continue;
                    double wave = Math.sin(2 * Math.PI * ((t + 8 * HOUR) % DAY) / DAY + c.cid);
                    c.rtv = Math.max(0, c.base + (int) (wave * (c.base / 5 + 1)) + noise.nextInt(c.base / 10 + 2));
                }
                snapshot(d, t);
            }
        }
        devices.get(6L).online = 0;
        User admin = users.get(4);
        maint(admin, devices.get(1L), 0, "月度巡检，各通道温度正常", 1, 2, now - 3 * DAY);
        maint(admin, devices.get(3L), 1, "探测器通讯不稳定，已申请更换", 2, 1, now - 20 * HOUR);
        maint(users.get(3), devices.get(7L), 2, "机房网络中断导致离线，已恢复", 1, 2, now - 2 * DAY + 3 * HOUR);
        notice(users.get(1), "系统维护通知", "本周六凌晨2点至4点系统维护，期间消息推送可能延迟。", 0, Collections.<Long>emptyList(), now - 5 * DAY)
                .readBy.add(4);
        notice(users.get(3), "消防演练安排", "城西物流园将于下周三下午组织消防演练，请各岗位做好准备。", 1,
                Collections.singletonList(p2.id), now - 2 * DAY);
        notice(admin, "配电间检修提醒", "滨江花园小区配电间本月检修，请注意设备告警。", 1,
                Collections.singletonList(p1.id), now - 6 * HOUR);
    }

    private Project seedProject(int creator, String name, String address, String leader, String phone, double lng, double lat) {
        Project p = new Project();
        p.id = ++projectSeq; p.creatorId = creator; p.name = name; p.address = address; p.leaderName = leader;
        p.leaderPhone = phone; p.description = name + "消防物联网监测"; p.lng = lng; p.lat = lat;
        p.uuid = String.format("P%08d", p.id);
        projects.put(p.id, p);
        return p;
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) j.add((String) kv[k], el(kv[k + 1]));
        return j;
    }

    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue());
        return into;
    }

    /** A parameter as text: null when absent or JSON null (a bare query name), arrays and objects as JSON. */
    static String s(JsonObject p, String k) {
        JsonElement e = p.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject p, String k) {
        String v = s(p, k);
        return v == null ? "" : v.trim();
    }

    /** A number given as JSON number or numeric string; def when absent or empty. */
    static long l(JsonObject p, String k, long def) {
        String v = str(p, k);
        return v.isEmpty() ? def : num(v, k).longValue();
    }

    static int i(JsonObject p, String k, int def) {
        return (int) l(p, k, def);
    }

    private static double dbl(JsonObject p, String k) {
        String v = str(p, k);
        return v.isEmpty() ? 0 : num(v, k).doubleValue();
    }

    private static BigDecimal num(String v, String k) {
        try {
            return new BigDecimal(v);
        } catch (NumberFormatException e) {
            throw new ApiError(10001, "参数错误: " + k);
        }
    }

    /** A list of ids: a JSON array in a body, or its JSON text in a query parameter. */
    private static List<Long> ids(JsonObject p, String k) {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : array(p, k)) out.add(num(e.isJsonPrimitive() ? e.getAsString() : "", k).longValue());
        return out;
    }

    private static List<String> strs(JsonObject p, String k) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array(p, k)) if (e.isJsonPrimitive()) out.add(e.getAsString());
        return out;
    }

    private static JsonArray array(JsonObject p, String k) {
        JsonElement e = p.get(k);
        if (e != null && e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) {
            try {
                e = JsonParser.parseString(e.getAsString());
            } catch (JsonParseException ex) {
                throw new ApiError(10001, "参数错误: " + k);
            }
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject obj(JsonObject p, String k) {
        JsonElement e = p.get(k);
        if (e == null || !e.isJsonObject()) throw new ApiError(10001, "参数错误: " + k);
        return e.getAsJsonObject();
    }

    private static int size(JsonObject p) {
        return (int) Math.max(1, Math.min(100, l(p, "size", 20)));
    }

    /** Newest first: items with id < lastId (all when lastId is 0), at most size. */
    private static <T> List<T> page(List<T> desc, ToLongFunction<T> id, long lastId, int size) {
        List<T> out = new ArrayList<>();
        for (T t : desc) {
            if (out.size() == size) break;
            if (lastId <= 0 || id.applyAsLong(t) < lastId) out.add(t);
        }
        return out;
    }

    private static boolean kw(String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        String k = keyword.trim().toLowerCase();
        for (String f : fields) if (f != null && f.toLowerCase().contains(k)) return true;
        return false;
    }

    private static String mainCode(String uuid) {
        return uuid != null && uuid.length() > 6 ? uuid.substring(0, uuid.length() - 6) : "";
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String fmt(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TZ);
        return f.format(ms);
    }

    private static long parseDay(String day) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TZ);
        f.setLenient(false);
        try {
            return f.parse(day).getTime();
        } catch (ParseException e) {
            throw new ApiError(10001, "日期格式应为 yyyy-MM-dd: " + day);
        }
    }

    private static String gzipBase64(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }
}
