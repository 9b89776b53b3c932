/*
 * Stand-in for the app's REST backend (paths tenmaxapi/tenmaxapi/api/* and sdkapi/sdkapi/api/*):
 * the endpoint logic behind StubServer, with all state in memory. Accounts with SMS codes and
 * tokens, profiles, home lists with distances, follows, black list, note names, feedback,
 * dynamics with likes and comments, reports, notifications, certification records, and pay
 * orders that stay unpaid. Replies are {"code":0|1|998,"msg":...} plus the bean fields at top
 * level; 998 means the token is unknown or expired.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Answers the app's account, profile, home-list, social, certification and order calls from
 * in-memory maps and lists, one call at a time under the object's lock. call sends sdkapi names
 * and the four login-free tenmaxapi names straight to their handlers. Every other tenmaxapi name
 * runs only if it is in KNOWN and its token resolves through sessions to a user; that user's
 * activity time and position are refreshed first. Handlers read request fields through str, intv
 * and bool, change the shared state, and answer through reply, or through pageReply for lists.
 * Nothing is written to storage, so all accounts, sessions and content are gone when the object
 * is.
 */
final class Backend {

    static final int OK = 0;
    static final int FAIL = 1;
    static final int RELOGIN = 998;

    private static final long TOKEN_LIFE_MS = 30L * 24 * 3600 * 1000;
    private static final long SMS_LIFE_MS = 10L * 60 * 1000;
    private static final String LATEST_VERSION = "1.0.0";
    /** Where StubServer serves updatePackage(); checkAppVersion's url is this path on the caller's host. */
    static final String DOWNLOAD_PATH = "/download/teltevel-" + LATEST_VERSION + ".apk";
    /** certificationType 1 car, 2 real person, 3 VIP; each has a monthly and a yearly price. */
    private static final int[][] PRICES = {{1, 1, 30}, {1, 12, 298}, {2, 1, 20}, {2, 12, 198}, {3, 1, 68}, {3, 12, 588}};

    private static final class Cert {
        final int type;
        int cfstate = -1;      // -1 none, 0 under review, 1 approved, 2 rejected
        int topupstate;        // 0 unpaid, 1 paid
        String[] images = new String[0];

        Cert(int type) {
            this.type = type;
        }
    }

    private static final class User {
        int uid;
        String phone, pwd, nickname, photo = "", mainphoto = "", mainphotoWidth = "", mainphotoHeight = "";
        String birthday = "", height = "", weight = "", signature = "", like = "未知", city = "", province = "";
        String latitude = "", longitude = "", hxUserName, hxpwd;
        long createTime, updateTime, lastActive;
        final Cert[] certs = {new Cert(1), new Cert(2), new Cert(3)};
        final Set<Integer> follows = new LinkedHashSet<>();
        final Set<Integer> blacklist = new LinkedHashSet<>();
        final Map<Integer, String> noteNames = new HashMap<>();
        final List<JsonObject> notices = new ArrayList<>();
    }

    private static final class Dynamic {
        int id, uid;
        String content, imgs, imgwidth, imgheight;
        long createtime;
        final Set<Integer> likes = new LinkedHashSet<>();
        final List<JsonObject> comments = new ArrayList<>();
    }

    private final QiniuStore qiniu;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, Object[]> sessions = new HashMap<>();      // token -> {uid, expiry}
    private final Map<String, Object[]> smsCodes = new HashMap<>();      // phone -> {code, sentAt}
    private final Map<String, String> lastSms = new HashMap<>();
    private final Map<Integer, Dynamic> dynamics = new LinkedHashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> refunds = new ArrayList<>();
    private int nextUid = 10001;
    private int nextDynamicId = 1;
    private int nextCommentId = 1;
    private int nextOrder = 1;

    Backend(QiniuStore qiniu) {
        this.qiniu = qiniu;
    }

    synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** The last report taken by api/tellOn, as stored (the body plus uid and time), or null. */
    synchronized String lastReport() {
        return reports.isEmpty() ? null : reports.get(reports.size() - 1).toString();
    }

    /**
     * Runs one call. root is "sdkapi" or "tenmaxapi", name the last path segment; token comes from
     * the "token" header or a "token" body field, and the latitude/longitude headers (sent with
     * every logged-in call) update the caller's position. Null for a path not served here.
     */
    synchronized JsonObject call(String root, String name, String host, String headerToken, String headerLat,
                                 String headerLng, JsonObject body) {
        if ("sdkapi".equals(root)) {
            switch (name) {
                case "checkAndSendSms": return checkAndSendSms(body);
                case "sendSms0": return sendSms0(body);
                case "checkAppVersion": return checkAppVersion(body, host);
                default: return null;
            }
        }
        if (!"tenmaxapi".equals(root)) {
            return null;
        }
        switch (name) {
            case "newRegister": return newRegister(body);
            case "newLogin": return newLogin(body);
            case "smsLogin": return smsLogin(body);
            case "resetPwd": return resetPwd(body);
            default: break;
        }
        String token = headerToken != null && !headerToken.isEmpty() ? headerToken : str(body, "token");
        User me = session(token);
        boolean known = KNOWN.contains(name);
        if (!known) {
            return null;
        }
        if (me == null) {
            return reply(RELOGIN, "登录已失效，请重新登录");
        }
        me.lastActive = System.currentTimeMillis();
        updateLocation(me, headerLat, headerLng);
        switch (name) {
            case "tokenLogin": return tokenLogin(me, token, body);
            case "logout": sessions.remove(token); return reply(OK, "退出成功");
            case "updateUserBaseInfo": return updateUserBaseInfo(me, body);
            case "otherPeopleInfo": return otherPeopleInfo(me, body);
            case "mainImg": return mainImg(me);
            case "uploadMainImg": return uploadMainImg(me, body);
            case "index": return index(me, body);
            case "nearIndex": return nearIndex(me, body);
            case "addfocus": return addFocus(me, body);
            case "removefocus": return removeFocus(me, body);
            case "focuslist": return relationList(me, me.follows, body);
            case "addBlacklist": return addBlacklist(me, body);
            case "removeBlacklist": return removeBlacklist(me, body);
            case "blacklist": return relationList(me, me.blacklist, body);
            case "noteName": return noteName(me, body);
            case "feedback": return feedback(me, body);
            case "createDynamic": return createDynamic(me, body);
            case "parkingLotDynamiclist": return dynamicList(me, null, body);
            case "peopleDynamiclist": return peopleDynamicList(me, body);
            case "delDynamic": return delDynamic(me, body);
            case "likeDynamic": return likeDynamic(me, body, true);
            case "removeLikeDynamic": return likeDynamic(me, body, false);
            case "createComments": return createComments(me, body);
            case "commentsList": return commentsList(me, body);
            case "tellOn": return tellOn(me, body);
            case "infomationlist": return infomationList(me, body);
            case "getUserIMBasceInfo": return imBaseInfo(me, body);
            case "certificationAmountConf": return certificationAmountConf();
            case "addCertificationCardImg": return addCertificationCardImg(me, body);
            case "addCertificationPeopleViode": return addCertificationPeopleViode(me, body);
            case "compay": return compay(me, body);
            case "refund": return refund(me, body);
            default: return null;
        }
    }

    private static final Set<String> KNOWN = new LinkedHashSet<>(java.util.Arrays.asList(
            "tokenLogin", "logout", "updateUserBaseInfo", "otherPeopleInfo", "mainImg", "uploadMainImg",
            "index", "nearIndex", "addfocus", "removefocus", "focuslist", "addBlacklist", "removeBlacklist",
            "blacklist", "noteName", "feedback", "createDynamic", "parkingLotDynamiclist", "peopleDynamiclist",
            "delDynamic", "likeDynamic", "removeLikeDynamic", "createComments", "commentsList", "tellOn",
            "infomationlist", "getUserIMBasceInfo", "certificationAmountConf", "addCertificationCardImg",
            "addCertificationPeopleViode", "compay", "refund"));

    // ---------------------------------------------------------------- accounts

    private JsonObject checkAndSendSms(JsonObject body) {
        String phone = str(body, "phone");
        if (!validPhone(phone)) {
            return reply(2, "请输入正确的手机号");
        }
        if (byPhone.containsKey(phone)) {
            return reply(1, "该手机号已注册，请直接登录");
        }
        sendCode(phone);
        return reply(OK, "验证码已发送");
    }

    private JsonObject sendSms0(JsonObject body) {
        String phone = str(body, "phone");
        if (!validPhone(phone)) {
            return reply(2, "请输入正确的手机号");
        }
        if (!byPhone.containsKey(phone)) {
            return reply(FAIL, "该手机号尚未注册");
        }
        sendCode(phone);
        return reply(OK, "验证码已发送");
    }

    /**
     * The code is only printed to standard output and kept in lastSms for lastSmsCode. No text
     * message is sent, unlike a backend behind an SMS gateway.
     */
    private void sendCode(String phone) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, new Object[]{code, System.currentTimeMillis()});
        lastSms.put(phone, code);
        System.out.println("[stubserver] SMS to " + phone + ": 验证码 " + code);
    }

    /** Null when the code matches the last one sent to phone and has not expired; it is then used up. */
    private String useCode(String phone, String code) {
        Object[] sent = smsCodes.get(phone);
        if (code == null || code.isEmpty()) {
            return "请输入验证码";
        }
        if (sent == null || System.currentTimeMillis() - (Long) sent[1] > SMS_LIFE_MS) {
            return "验证码已失效，请重新获取";
        }
        if (!sent[0].equals(code)) {
            return "验证码错误";
        }
        smsCodes.remove(phone);
        return null;
    }

    private JsonObject newRegister(JsonObject body) {
        String phone = str(body, "phone");
        String pwd = str(body, "loginPwd");
        if (!validPhone(phone)) {
            return reply(2, "请输入正确的手机号");
        }
        if (byPhone.containsKey(phone)) {
            return reply(FAIL, "该手机号已注册");
        }
        if (pwd == null || pwd.length() < 6) {
            return reply(FAIL, "密码至少6位");
        }
        String codeError = useCode(phone, str(body, "validateNum"));
        if (codeError != null) {
            return reply(FAIL, codeError);
        }
        User u = new User();
        u.uid = nextUid++;
        u.phone = phone;
        u.pwd = pwd;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.hxUserName = "tt" + u.uid;
        u.hxpwd = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        // The backend opens the user's IM account (here: the IM stand-in's) under the name and password it hands out.
        com.hyphenate.chat.EMStandInServer.createAccount(u.hxUserName, u.hxpwd);
        u.createTime = u.updateTime = u.lastActive = System.currentTimeMillis();
        users.put(u.uid, u);
        byPhone.put(phone, u);
        notice(u, "注册成功", "欢迎加入，完善资料和认证后可以认识更多的人。");
        JsonObject r = reply(OK, "注册成功");
        r.addProperty("uid", u.uid);
        return r;
    }

    private JsonObject newLogin(JsonObject body) {
        User u = byPhone.get(str(body, "phone"));
        if (u == null) {
            return reply(FAIL, "该手机号尚未注册");
        }
        if (!u.pwd.equals(str(body, "loginPwd"))) {
            return reply(FAIL, "密码错误");
        }
        return loginReply(u, newSession(u), "登录成功");
    }

    private JsonObject smsLogin(JsonObject body) {
        String phone = str(body, "phone");
        User u = byPhone.get(phone);
        if (u == null) {
            return reply(FAIL, "该手机号尚未注册");
        }
        String codeError = useCode(phone, str(body, "validateNum"));
        if (codeError != null) {
            return reply(FAIL, codeError);
        }
        return loginReply(u, newSession(u), "登录成功");
    }

    private JsonObject tokenLogin(User me, String token, JsonObject body) {
        if (bool(body, "norefresh")) {
            return loginReply(me, token, "ok");
        }
        sessions.remove(token);
        return loginReply(me, newSession(me), "ok");
    }

    private JsonObject resetPwd(JsonObject body) {
        String phone = str(body, "phone");
        String pwd = str(body, "loginPwd");
        User u = byPhone.get(phone);
        if (u == null) {
            return reply(FAIL, "该手机号尚未注册");
        }
        if (pwd == null || pwd.length() < 6) {
            return reply(FAIL, "密码至少6位");
        }
        String codeError = useCode(phone, str(body, "validateNum"));
        if (codeError != null) {
            return reply(FAIL, codeError);
        }
        u.pwd = pwd;
        u.updateTime = System.currentTimeMillis();
        return reply(OK, "密码修改成功");
    }

    private String newSession(User u) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        sessions.put(token.toString(), new Object[]{u.uid, System.currentTimeMillis() + TOKEN_LIFE_MS});
        u.lastActive = System.currentTimeMillis();
        return token.toString();
    }

    private User session(String token) {
        Object[] s = token == null ? null : sessions.get(token);
        if (s == null) {
            return null;
        }
        if ((Long) s[1] < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return users.get((Integer) s[0]);
    }

    private JsonObject loginReply(User u, String token, String msg) {
        JsonObject r = reply(OK, msg);
        r.addProperty("uid", u.uid);
        r.addProperty("token", token);
        r.addProperty("expire", (Long) sessions.get(token)[1]);
        r.addProperty("phone", u.phone);
        r.addProperty("nickname", u.nickname);
        r.addProperty("photo", u.photo);
        r.addProperty("mainphoto", u.mainphoto);
        r.addProperty("hasMainPoto", !u.mainphoto.isEmpty());
        r.addProperty("birthday", u.birthday);
        r.addProperty("height", u.height);
        r.addProperty("weight", u.weight);
        r.addProperty("signature", u.signature);
        r.addProperty("like", u.like);
        r.addProperty("city", u.city);
        r.addProperty("province", u.province);
        r.addProperty("latitude", u.latitude);
        r.addProperty("longitude", u.longitude);
        r.addProperty("createTime", time(u.createTime));
        r.addProperty("updateTime", time(u.updateTime));
        r.addProperty("hxUserName", u.hxUserName);
        r.addProperty("hxpwd", u.hxpwd);
        r.addProperty("qiniutoken", qiniu.issueToken(24 * 3600));
        int paidCount = 0;
        int paidAmount = 0;
        for (JsonObject order : orders) {
            // Nothing in this stub ever sets an order's status to "paid", so paidAmount stays 0
            // here. A real backend would count orders the payment provider has confirmed.
            if (order.get("uid").getAsInt() == u.uid && "paid".equals(order.get("status").getAsString())) {
                paidAmount += order.get("amount").getAsInt();
            }
        }
        JsonArray certs = new JsonArray();
        for (Cert c : u.certs) {
            JsonObject o = new JsonObject();
            o.addProperty("certificationType", c.type);
            o.addProperty("cfstate", c.cfstate);
            o.addProperty("topupstate", c.topupstate);
            // topuptotal, topupamounttotal and remind are fixed values for every certificate here,
            // not computed from orders.
            o.addProperty("topuptotal", 0);
            o.addProperty("topupamounttotal", 0);
            o.addProperty("remind", false);
            certs.add(o);
            paidCount += c.topupstate;
        }
        r.add("certinfos", certs);
        r.addProperty("topuptotal", paidCount);
        r.addProperty("topupamounttotal", String.valueOf(paidAmount));
        r.addProperty("remind", "0");
        return r;
    }

    /**
     * The file behind DOWNLOAD_PATH: a stand-in for the new version's package, plain text that says
     * so on its first line, then numbered filler lines up to about 200 KB.
     */
    static byte[] updatePackage() {
        // The bytes are plain text, not an Android package, so the system installer cannot install
        // the downloaded file.
        StringBuilder text = new StringBuilder("Stand-in for the teltevel " + LATEST_VERSION
                + " package, made by the backend stand-in (stubs/stubserver); not an installable app.\n");
        for (int i = 1; text.length() < 200_000; i++) {
            text.append("line ").append(i).append('\n');
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** host: the Host header the caller reached this server with (host:port). */
    private JsonObject checkAppVersion(JsonObject body, String host) {
        String version = str(body, "version");
        JsonObject r = reply(OK, "ok");
        boolean older = version != null && !version.isEmpty() && compareVersions(version, LATEST_VERSION) < 0;
        r.addProperty("isUpdate", older ? 1 : 0);
        r.addProperty("version", LATEST_VERSION);
        r.addProperty("describe", older ? "发现新版本 " + LATEST_VERSION : "已是最新版本");
        r.addProperty("url", "https://" + host + DOWNLOAD_PATH);
        r.addProperty("mustDownload", false);
        return r;
    }

    // ---------------------------------------------------------------- profiles

    private JsonObject updateUserBaseInfo(User me, JsonObject body) {
        String nickname = str(body, "nickname");
        if (nickname != null && nickname.trim().isEmpty()) {
            return reply(FAIL, "昵称不能为空");
        }
        me.nickname = keep(me.nickname, nickname);
        me.photo = keep(me.photo, str(body, "photo"));
        me.birthday = keep(me.birthday, str(body, "birthday"));
        me.height = keep(me.height, str(body, "height"));
        me.weight = keep(me.weight, str(body, "weight"));
        me.signature = keep(me.signature, str(body, "signature"));
        me.like = keep(me.like, str(body, "like"));
        me.city = keep(me.city, str(body, "city"));
        me.province = keep(me.province, str(body, "province"));
        me.mainphoto = keep(me.mainphoto, str(body, "mainphoto"));
        me.mainphotoHeight = keep(me.mainphotoHeight, str(body, "mainphotoHeight"));
        me.mainphotoWidth = keep(me.mainphotoWidth, str(body, "mainphotoWidth"));
        me.updateTime = System.currentTimeMillis();
        return reply(OK, "资料已保存");
    }

    private JsonObject otherPeopleInfo(User me, JsonObject body) {
        User other = users.get(intv(body, "buid"));
        if (other == null) {
            return reply(FAIL, "用户不存在");
        }
        JsonObject info = userItem(me, other);
        info.addProperty("age", age(other.birthday));
        info.addProperty("hxUserName", other.hxUserName);
        info.addProperty("focus", me.follows.contains(other.uid) ? "1" : "0");
        JsonObject r = reply(OK, "ok");
        r.add("userInfo", info);
        return r;
    }

    private JsonObject mainImg(User me) {
        JsonObject r = reply(OK, "ok");
        r.addProperty("state", !me.mainphoto.isEmpty());
        return r;
    }

    private JsonObject uploadMainImg(User me, JsonObject body) {
        String url = str(body, "mainImgUrl");
        if (url == null || url.isEmpty()) {
            return reply(FAIL, "请先上传图片");
        }
        me.mainphoto = url;
        me.mainphotoWidth = keep(me.mainphotoWidth, str(body, "width"));
        me.mainphotoHeight = keep(me.mainphotoHeight, str(body, "height"));
        me.updateTime = System.currentTimeMillis();
        return reply(OK, "上传成功");
    }

    // ---------------------------------------------------------------- home lists

    private JsonObject index(User me, JsonObject body) {
        updateLocation(me, body);
        String nickname = str(body, "nickname");
        List<JsonObject> list = new ArrayList<>();
        List<User> all = new ArrayList<>(users.values());
        java.util.Collections.reverse(all); // newest members first
        for (User u : all) {
            if (visible(me, u) && (nickname == null || nickname.isEmpty() || u.nickname.contains(nickname))) {
                list.add(userItem(me, u));
            }
        }
        return pageReply(list, body, 20);
    }

    private JsonObject nearIndex(User me, JsonObject body) {
        updateLocation(me, body);
        List<User> all = new ArrayList<>();
        for (User u : users.values()) {
            if (visible(me, u)) {
                all.add(u);
            }
        }
        all.sort((a, b) -> Double.compare(distanceKm(me, a), distanceKm(me, b)));
        List<JsonObject> list = new ArrayList<>();
        for (User u : all) {
            list.add(userItem(me, u));
        }
        return pageReply(list, body, 30);
    }

    /** One person as the home, search and profile lists show them. */
    private JsonObject userItem(User me, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.uid);
        o.addProperty("nickname", u.nickname);
        o.addProperty("noteName", me.noteNames.get(u.uid));
        o.addProperty("photo", u.photo);
        o.addProperty("mainphoto", u.mainphoto);
        o.addProperty("signature", u.signature);
        o.addProperty("city", u.city);
        o.addProperty("like", u.like);
        o.addProperty("height", u.height);
        o.addProperty("weight", u.weight);
        o.addProperty("juli", distanceText(me, u));
        o.addProperty("sjjl", sinceText(u.lastActive));
        o.addProperty("hxname", u.hxUserName);
        o.addProperty("carname", "");
        o.addProperty("certcar", u.certs[0].cfstate == 1 ? 1 : 0);
        o.addProperty("certpeople", u.certs[1].cfstate == 1 ? 1 : 0);
        o.addProperty("certvip", u.certs[2].cfstate == 1 ? 1 : 0);
        return o;
    }

    private void updateLocation(User me, JsonObject body) {
        updateLocation(me, str(body, "latitude"), str(body, "longitude"));
    }

    private void updateLocation(User me, String lat, String lng) {
        if (parse(lat) != null && parse(lng) != null) {
            me.latitude = lat;
            me.longitude = lng;
        }
    }

    // ---------------------------------------------------------------- follows, black list, notes

    private JsonObject addFocus(User me, JsonObject body) {
        User other = users.get(intv(body, "buid"));
        if (other == null) {
            return reply(FAIL, "用户不存在");
        }
        if (other == me) {
            return reply(FAIL, "不能关注自己");
        }
        if (other.blacklist.contains(me.uid)) {
            return reply(FAIL, "对方已将你拉黑，无法关注");
        }
        if (!me.follows.add(other.uid)) {
            return reply(FAIL, "已经关注过了");
        }
        return reply(OK, "关注成功");
    }

    private JsonObject removeFocus(User me, JsonObject body) {
        if (!me.follows.remove(intv(body, "buid"))) {
            return reply(FAIL, "尚未关注该用户");
        }
        return reply(OK, "已取消关注");
    }

    private JsonObject addBlacklist(User me, JsonObject body) {
        User other = users.get(intv(body, "buid"));
        if (other == null) {
            return reply(FAIL, "用户不存在");
        }
        if (other == me) {
            return reply(FAIL, "不能拉黑自己");
        }
        if (!me.blacklist.add(other.uid)) {
            return reply(FAIL, "已在黑名单中");
        }
        me.follows.remove(other.uid);
        other.follows.remove(me.uid);
        return reply(OK, "已加入黑名单");
    }

    private JsonObject removeBlacklist(User me, JsonObject body) {
        if (!me.blacklist.remove(intv(body, "buid"))) {
            return reply(FAIL, "该用户不在黑名单中");
        }
        return reply(OK, "已移出黑名单");
    }

    /** Follow list or black list: newest first, in pages of 10 unless a pageSize is sent (the app sends none). */
    private JsonObject relationList(User me, Set<Integer> ids, JsonObject body) {
        List<Integer> order = new ArrayList<>(ids);
        java.util.Collections.reverse(order);
        List<JsonObject> list = new ArrayList<>();
        for (Integer id : order) {
            User u = users.get(id);
            JsonObject o = new JsonObject();
            o.addProperty("buid", u.uid);
            o.addProperty("userId", u.uid);
            o.addProperty("nickname", u.nickname);
            o.addProperty("noteName", me.noteNames.get(u.uid));
            o.addProperty("photo", u.photo);
            o.addProperty("signature", u.signature);
            list.add(o);
        }
        return pageReply(list, body, 10);
    }

    private JsonObject noteName(User me, JsonObject body) {
        User other = users.get(intv(body, "buid"));
        if (other == null) {
            return reply(FAIL, "用户不存在");
        }
        String note = str(body, "notename");
        if (note == null || note.trim().isEmpty()) {
            me.noteNames.remove(other.uid);
            return reply(OK, "备注已清除");
        }
        me.noteNames.put(other.uid, note.trim());
        return reply(OK, "备注成功");
    }

    private JsonObject feedback(User me, JsonObject body) {
        String content = str(body, "content");
        if (content == null || content.trim().isEmpty()) {
            return reply(FAIL, "反馈内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("uid", me.uid);
        f.addProperty("content", content);
        f.addProperty("imgs", str(body, "imgs"));
        f.addProperty("time", time(System.currentTimeMillis()));
        feedbacks.add(f);
        notice(me, "意见反馈", "我们已收到你的反馈，感谢你的支持。");
        return reply(OK, "反馈成功，感谢你的意见");
    }

    // ---------------------------------------------------------------- dynamics, likes, comments

    private JsonObject createDynamic(User me, JsonObject body) {
        String content = str(body, "content");
        String imgs = str(body, "imgs");
        if ((content == null || content.trim().isEmpty()) && (imgs == null || imgs.isEmpty())) {
            return reply(FAIL, "内容不能为空");
        }
        Dynamic d = new Dynamic();
        d.id = nextDynamicId++;
        d.uid = me.uid;
        d.content = content == null ? "" : content;
        d.imgs = imgs == null ? "" : imgs;
        d.imgwidth = positive(str(body, "imgwidth"));
        d.imgheight = positive(str(body, "imgheight"));
        d.createtime = System.currentTimeMillis();
        dynamics.put(d.id, d);
        JsonObject r = reply(OK, "发布成功");
        r.addProperty("id", d.id);
        return r;
    }

    private JsonObject peopleDynamicList(User me, JsonObject body) {
        User other = users.get(intv(body, "buid"));
        if (other == null) {
            return reply(FAIL, "用户不存在");
        }
        JsonObject r = dynamicList(me, other, body);
        JsonObject info = userItem(me, other);
        info.addProperty("age", age(other.birthday));
        info.addProperty("hxUserName", other.hxUserName);
        info.addProperty("focus", me.follows.contains(other.uid) ? "1" : "0");
        r.add("userInfo", info);
        return r;
    }

    /** All visible dynamics (author null) or one author's, newest first. */
    private JsonObject dynamicList(User me, User author, JsonObject body) {
        List<Dynamic> all = new ArrayList<>(dynamics.values());
        java.util.Collections.reverse(all);
        List<JsonObject> list = new ArrayList<>();
        for (Dynamic d : all) {
            User u = users.get(d.uid);
            if (author != null ? d.uid != author.uid : !visible(me, u) && u != me) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", d.id);
            o.addProperty("uid", d.uid);
            o.addProperty("nickname", u.nickname);
            o.addProperty("photo", u.photo);
            o.addProperty("content", d.content);
            o.addProperty("imgs", d.imgs);
            o.addProperty("imgwidth", d.imgwidth);
            o.addProperty("imgheight", d.imgheight);
            o.addProperty("fbtime", shortTime(d.createtime));
            o.addProperty("createtime", iso(d.createtime));
            o.addProperty("liketotal", d.likes.size());
            o.addProperty("replytotal", d.comments.size());
            o.addProperty("zan", d.likes.contains(me.uid) ? 1 : 0);
            int n = d.comments.size();
            o.addProperty("near1", n > 0 ? commentLine(d.comments.get(n - 1)) : "");
            o.addProperty("near2", n > 1 ? commentLine(d.comments.get(n - 2)) : "");
            list.add(o);
        }
        return pageReply(list, body, 10);
    }

    private JsonObject delDynamic(User me, JsonObject body) {
        Dynamic d = dynamics.get(intv(body, "id"));
        if (d == null) {
            return reply(FAIL, "动态不存在");
        }
        if (d.uid != me.uid) {
            return reply(FAIL, "只能删除自己的动态");
        }
        dynamics.remove(d.id);
        return reply(OK, "删除成功");
    }

    private JsonObject likeDynamic(User me, JsonObject body, boolean like) {
        Dynamic d = dynamics.get(intv(body, "dynamicid"));
        if (d == null) {
            return reply(FAIL, "动态不存在");
        }
        if (like) {
            return d.likes.add(me.uid) ? reply(OK, "点赞成功") : reply(FAIL, "已经赞过了");
        }
        return d.likes.remove(me.uid) ? reply(OK, "已取消点赞") : reply(FAIL, "还没有点赞");
    }

    private JsonObject createComments(User me, JsonObject body) {
        Dynamic d = dynamics.get(intv(body, "dynamicid"));
        if (d == null) {
            return reply(FAIL, "动态不存在");
        }
        String content = str(body, "content");
        if (content == null || content.trim().isEmpty()) {
            return reply(FAIL, "留言不能为空");
        }
        User to = users.get(intv(body, "buid"));
        JsonObject c = new JsonObject();
        c.addProperty("id", nextCommentId++);
        c.addProperty("dynamicid", d.id);
        c.addProperty("uid", me.uid);
        c.addProperty("nickname", me.nickname);
        c.addProperty("photo", me.photo);
        c.addProperty("buid", to == null ? d.uid : to.uid);
        c.addProperty("bnickname", to == null ? users.get(d.uid).nickname : to.nickname);
        c.addProperty("content", content.trim());
        c.addProperty("fbtime", shortTime(System.currentTimeMillis()));
        c.addProperty("createtime", iso(System.currentTimeMillis()));
        d.comments.add(c);
        return reply(OK, "留言成功");
    }

    private JsonObject commentsList(User me, JsonObject body) {
        Dynamic d = dynamics.get(intv(body, "dynamicid"));
        if (d == null) {
            return reply(FAIL, "动态不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (int i = d.comments.size() - 1; i >= 0; i--) {
            list.add(d.comments.get(i));
        }
        return pageReply(list, body, 10);
    }

    private String commentLine(JsonObject comment) {
        return comment.get("nickname").getAsString() + "：" + comment.get("content").getAsString();
    }

    private JsonObject tellOn(User me, JsonObject body) {
        User other = users.get(intv(body, "buid"));
        if (other == null) {
            return reply(FAIL, "被举报的用户不存在");
        }
        if (other == me) {
            return reply(FAIL, "不能举报自己");
        }
        int dynamicId = intv(body, "dynamicid");
        if (dynamicId > 0 && !dynamics.containsKey(dynamicId)) {
            return reply(FAIL, "动态不存在");
        }
        String why = str(body, "why");
        String content = str(body, "content");
        if ((why == null || why.isEmpty()) && (content == null || content.isEmpty())) {
            return reply(FAIL, "请选择举报原因");
        }
        JsonObject report = body.deepCopy();
        report.addProperty("uid", me.uid);
        report.addProperty("time", time(System.currentTimeMillis()));
        reports.add(report);
        notice(me, "举报受理", "你对“" + other.nickname + "”的举报已收到，我们会尽快核实处理。");
        return reply(OK, "举报成功");
    }

    // ---------------------------------------------------------------- notifications, IM users

    private void notice(User u, String title, String info) {
        JsonObject n = new JsonObject();
        n.addProperty("title", title);
        n.addProperty("info", info);
        n.addProperty("updatetime", iso(System.currentTimeMillis()));
        u.notices.add(n);
    }

    private JsonObject infomationList(User me, JsonObject body) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = me.notices.size() - 1; i >= 0; i--) {
            list.add(me.notices.get(i));
        }
        return pageReply(list, body, 10);
    }

    private JsonObject imBaseInfo(User me, JsonObject body) {
        String names = str(body, "hxUserNames");
        JsonArray list = new JsonArray();
        if (names != null) {
            for (String name : names.split(",")) {
                for (User u : users.values()) {
                    if (u.hxUserName.equals(name.trim())) {
                        JsonObject o = new JsonObject();
                        o.addProperty("uid", u.uid);
                        o.addProperty("hxUserName", u.hxUserName);
                        o.addProperty("nickname", u.nickname);
                        o.addProperty("noteName", me.noteNames.get(u.uid));
                        o.addProperty("photo", u.photo);
                        list.add(o);
                    }
                }
            }
        }
        JsonObject r = reply(OK, "ok");
        r.add("list", list);
        return r;
    }

    // ---------------------------------------------------------------- certification and orders

    private JsonObject certificationAmountConf() {
        JsonArray conf = new JsonArray();
        for (int[] p : PRICES) {
            JsonObject o = new JsonObject();
            o.addProperty("certificationtype", p[0]);
            o.addProperty("months", p[1]);
            o.addProperty("amount", String.valueOf(p[2]));
            conf.add(o);
        }
        JsonObject r = reply(OK, "ok");
        r.add("conf", conf);
        return r;
    }

    private JsonObject addCertificationCardImg(User me, JsonObject body) {
        String card = str(body, "imgcard");
        String drive1 = str(body, "imgdrive1");
        String drive2 = str(body, "imgdrive2");
        if (empty(card) || empty(drive1) || empty(drive2)) {
            return reply(FAIL, "请上传汽车照和驾驶证正反面照");
        }
        Cert c = me.certs[0];
        c.images = new String[]{card, drive1, drive2};
        // Submissions stay at cfstate 0, under review. Nothing in this stub approves or rejects
        // them, so certcar, certpeople and certvip in userItem stay 0.
        c.cfstate = 0;
        notice(me, "车辆认证", "你的车辆认证资料已提交，请等待审核。");
        return reply(OK, "提交成功，请等待审核");
    }

    private JsonObject addCertificationPeopleViode(User me, JsonObject body) {
        String photo = str(body, "imgphoto");
        String video = str(body, "videourl");
        if (empty(photo) || empty(video)) {
            return reply(FAIL, "请上传头像和认证视频");
        }
        Cert c = me.certs[1];
        c.images = new String[]{photo, video};
        // Like the car submission, this stays under review. Nothing in this stub moves it to
        // approved or rejected.
        c.cfstate = 0;
        me.photo = photo;
        notice(me, "真人认证", "你的真人认证资料已提交，请等待审核。");
        return reply(OK, "提交成功，请等待审核");
    }

    private JsonObject compay(User me, JsonObject body) {
        int type = intv(body, "certificationType");
        int month = intv(body, "month");
        String channel = str(body, "channelId");
        int amount = -1;
        for (int[] p : PRICES) {
            if (p[0] == type && p[1] == month) {
                amount = p[2];
            }
        }
        if (amount < 0) {
            return reply(FAIL, "没有这个认证套餐");
        }
        if (!"ALIPAY_MOBILE".equals(channel) && !"WX_APP".equals(channel)) {
            return reply(FAIL, "不支持的支付方式");
        }
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", nextOrder++);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("uid", me.uid);
        order.addProperty("certificationType", type);
        order.addProperty("month", month);
        order.addProperty("amount", amount);
        order.addProperty("channelId", channel);
        order.addProperty("device", str(body, "device"));
        // Every order is created unpaid and stays that way: the stub has no payment callback that
        // could mark it paid or set a certificate's topupstate.
        order.addProperty("status", "unpaid");
        orders.add(order);

        JsonObject info = new JsonObject();
        info.addProperty("orderNo", orderNo);
        if ("WX_APP".equals(channel)) {
            JsonObject pay = new JsonObject();
            long ts = System.currentTimeMillis() / 1000;
            // appid and partnerid are fixed values. The sign is the String hashCode of orderNo
            // plus timestamp, not the keyed signature WeChat Pay checks, so the WeChat SDK cannot
            // complete a real payment with these parameters.
            pay.addProperty("appid", "wx-stub-app");
            pay.addProperty("partnerid", "stub-partner");
            pay.addProperty("prepayid", "wx" + orderNo);
            pay.addProperty("packages", "Sign=WXPay");
            pay.addProperty("noncestr", Long.toHexString(random.nextLong() & Long.MAX_VALUE));
            pay.addProperty("timestamp", String.valueOf(ts));
            pay.addProperty("sign", Integer.toHexString((orderNo + ts).hashCode()).toUpperCase(Locale.US));
            info.add("payParams", pay);
        } else {
            // The Alipay order string has no sign or sign_type field, which Alipay's app payment
            // requires. The Alipay SDK cannot start a real payment from it.
            info.addProperty("zfbParams", "app_id=stub-alipay-app&method=alipay.trade.app.pay&out_trade_no="
                    + orderNo + "&total_amount=" + amount + ".00&subject=cert" + type + "-" + month + "m");
        }
        JsonObject r = reply(OK, "下单成功");
        r.add("orderInfo", info);
        return r;
    }

    private JsonObject refund(User me, JsonObject body) {
        int type = intv(body, "certificationtype");
        if (type < 1 || type > 3) {
            return reply(FAIL, "请选择认证类型");
        }
        for (String field : new String[]{"zfbno", "name", "phone", "cardno"}) {
            if (empty(str(body, field))) {
                return reply(FAIL, "请填写完整的退款信息");
            }
        }
        // No code in this stub sets topupstate to 1, so every refund that passes the field checks
        // stops here with FAIL.
        if (me.certs[type - 1].topupstate != 1) {
            return reply(FAIL, "没有可退还的认证金");
        }
        JsonObject refund = body.deepCopy();
        refund.addProperty("uid", me.uid);
        refund.addProperty("time", time(System.currentTimeMillis()));
        refunds.add(refund);
        return reply(OK, "退款申请已提交");
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject reply(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    /**
     * {"page":{currPage,pageSize,totalCount,totalPage,list}} for one page of list. totalPage is
     * one past the last page's number, as the app's list presenters read it: they load page n
     * while n < totalPage (seeding 2 before the first reply, so that page 1 loads).
     */
    private static JsonObject pageReply(List<JsonObject> all, JsonObject body, int defaultSize) {
        int size = intv(body, "pageSize");
        if (size <= 0) {
            size = defaultSize;
        }
        int curr = Math.max(1, intv(body, "currPage"));
        JsonArray list = new JsonArray();
        for (int i = (curr - 1) * size; i < Math.min(all.size(), curr * size); i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("currPage", curr);
        page.addProperty("pageSize", size);
        page.addProperty("totalCount", all.size());
        page.addProperty("totalPage", (all.size() + size - 1) / size + 1);
        page.add("list", list);
        JsonObject r = reply(OK, "ok");
        r.add("page", page);
        return r;
    }

    private static boolean visible(User me, User u) {
        return u != me && !me.blacklist.contains(u.uid) && !u.blacklist.contains(me.uid);
    }

    private static double distanceKm(User a, User b) {
        Double lat1 = parse(a.latitude), lng1 = parse(a.longitude), lat2 = parse(b.latitude), lng2 = parse(b.longitude);
        if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) {
            return Double.MAX_VALUE;
        }
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static String distanceText(User me, User u) {
        double km = distanceKm(me, u);
        if (km == Double.MAX_VALUE) {
            return "";
        }
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.US, "%.2fkm", km);
    }

    private static String sinceText(long when) {
        long minutes = (System.currentTimeMillis() - when) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }

    /** Whole years since a birthday written as yyyy-MM-dd (or starting with yyyy); "" if unknown. */
    private static String age(String birthday) {
        if (birthday == null || birthday.length() < 4) {
            return "";
        }
        try {
            String[] parts = birthday.split("[^0-9]+");
            int year = Integer.parseInt(parts[0]);
            int month = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
            int day = parts.length > 2 ? Integer.parseInt(parts[2]) : 1;
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            int nowMonth = now.get(Calendar.MONTH) + 1;
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            return age >= 0 ? String.valueOf(age) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int xi = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int yi = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (xi != yi) {
                return Integer.compare(xi, yi);
            }
        }
        return 0;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static String shortTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    /** For the beans' java.util.Date fields: Gson reads ISO 8601 whatever date format it is given. */
    private static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1[0-9]{10}");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The new value, unless it is absent or empty (the app sends "" for fields it does not edit). */
    private static String keep(String old, String value) {
        return value == null || value.isEmpty() ? old : value;
    }

    private static String positive(String number) {
        Double d = parse(number);
        return d == null || d <= 0 ? null : String.valueOf(d.intValue());
    }

    private static Double parse(String number) {
        try {
            return number == null || number.isEmpty() ? null : Double.valueOf(number);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String str(JsonObject body, String key) {
        JsonElement e = body == null ? null : body.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static int intv(JsonObject body, String key) {
        Double d = parse(str(body, key));
        return d == null ? 0 : d.intValue();
    }

    static boolean bool(JsonObject body, String key) {
        JsonElement e = body == null ? null : body.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : "true".equalsIgnoreCase(p.getAsString()) || "1".equals(p.getAsString());
    }
}
