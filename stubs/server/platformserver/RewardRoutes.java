/*
 * Registers the reward-center paths on PlatformServer's route table, and each handler builds its
 * JSON from the fixed tables above plus the in-memory ACTIONS, VIDEOS and CREDITS, where a user is
 * the string "uid|device". signer finds the app by trying every secret against the request's hash.
 * A user joins an event through insertAction, then claims it through insertActionVideo and
 * updateActionVideo (event type 1) or updateAction (type 3), and each claim moves the action's
 * status from 1 to 2. ws_ads_network_reward adds credits, which quota counts per day and the
 * reward list marks shown once listed. ACTIONS and VIDEOS are only touched under the ACTIONS lock,
 * and CREDITS under its own.
 */
package platformserver;

import static platformserver.PlatformServer.envelope;
import static platformserver.PlatformServer.md5;
import static platformserver.PlatformServer.q;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in paths of the platform's reward center (see PlatformServer): the ad networks of an app with the
 * user's quotas, the screen's slots, the rewards the ad network credited, and the free-coin events with the
 * actions users take on them. Not the real service: two registered apps with their catalogue below, and the
 * users' actions and rewards kept in memory. Signed requests are checked against the app's secret key.
 * The ad network's own server is not rebuilt; the path it would call when an ad was watched
 * (ws_ads_network_reward, with the custom id the app signed) credits the reward.
 */
class RewardRoutes {

    static final String ADS = "/PlatformAppToolsAPI/API_Ads_Network.svc/";
    static final String CCMS = "/api_Platform_CCMS/api_Platform_CCMS.svc/";
    static final String FILES = "http://fileplatform.platform.example/file/mobile/";

    /** Registered apps: app id -> secret key. */
    static final Map<String, String> SECRETS = Map.of("1001", "reward-secret-1001", "1002", "reward-secret-1002");
    /** The app's Chartboost app id and signature (ads_idx 1). */
    static final Map<String, String[]> CHARTBOOST = Map.of("1001", new String[] {"cb-app-1001", "cb-sig-1001"},
            "1002", new String[] {"cb-app-1002", "cb-sig-1002"});
    /** Ad types an app offers: ads_type_idx, name, ads_order, reward_value, reward_currency, max_qouta (a day). */
    static final Map<String, String[][]> AD_TYPES = Map.of(
            "1001", new String[][] {{"1", "Watch & Earn", "2", "20", "Coin", "3"}, {"3", "Install & Run", "3", "50", "Coin", "1"},
                    {"4", "Touch & Earn", "1", "10", "Coin", "5"}},
            "1002", new String[][] {{"4", "Touch & Earn", "1", "10", "Coin", "5"}});
    /** The banner slot's link; an app without one shows the banner disabled. */
    static final Map<String, String> BANNER_LINKS = Map.of("1001", "http://www.platform.example/reward/promo1001.html");

    /** Free-coin events: app, idx, event_type, name, next_url_1, next_url_2, reward_display, interval_cnt, minimum_action_sec. */
    static final String[][] EVENTS = {
            {"1001", "11", "1", "Bakery trailer", FILES + "bakery_trailer.mp4", "", "20 Coin", "1", "15"},
            {"1001", "31", "3", "Cake Town", "market://details?id=com.example.caketown", "com.example.caketown", "50 Coin", "1", "0"},
            {"1001", "32", "3", "Donut Run", "market://details?id=com.example.donutrun", "com.example.donutrun", "30 Coin", "1", "0"}};

    static class Action {
        int idx;
        String user, status = "1";
        String[] event;
    }

    static class Credit {
        String app, user, type, display, time;
        LocalDate day = LocalDate.now();
        boolean shown;
    }

    static final List<Action> ACTIONS = new ArrayList<>();
    /** Video views: video idx -> the action of the video event. */
    static final Map<Integer, Action> VIDEOS = new HashMap<>();
    static final List<Credit> CREDITS = new ArrayList<>();

    static void register() {
        PlatformServer.route(ADS + "ws_get_DT_List_Ads_Network_Info_By_AppID", r -> {
            String[] cb = CHARTBOOST.get(r.param("app_id"));
            return cb == null || !r.param("ads_idx").equals("1") ? envelope(false, "No such ad network for this app", "Không có", null)
                    : envelope(true, "OK", "OK", "[{\"ads_idx\":\"1\",\"ads_name\":\"Chartboost\",\"ads_app_id\":" + q(cb[0])
                            + ",\"ads_app_signature\":" + q(cb[1]) + "}]");
        });
        PlatformServer.route(ADS + "ws_get_DT_List_Ads_Network", r -> {
            String app = r.param("app_id");
            if (!app.equals(signer(r, "input_uid", "device_id", "app_id", "ip_address", "unixtime"))) {
                return envelope(false, "Invalid hash", "Sai mã", null);
            }
            StringBuilder data = new StringBuilder("[");
            for (String[] t : AD_TYPES.get(app)) {
                data.append(data.length() == 1 ? "" : ",").append("{\"idx\":" + q(app + t[0]) + ",\"ads_idx\":\"1\",\"ads_name\":\"Chartboost\""
                        + ",\"ads_type_idx\":" + q(t[0]) + ",\"ads_type_name\":" + q(t[1]) + ",\"ads_order\":" + q(t[2])
                        + ",\"reward_value\":" + q(t[3]) + ",\"reward_currency\":" + q(t[4]) + ",\"max_qouta\":" + q(t[5])
                        + ",\"qouta\":\"" + quota(app, user(r, "device_id"), t) + "\"}");
            }
            return envelope(true, "OK", "OK", data.append(']').toString());
        });
        PlatformServer.route("/PlatformAppToolsAPI/API_Platform_CCMS.svc/API_getAdsControlSlot", r -> {
            String app = r.param("app_id");
            if (!SECRETS.containsKey(app)) {
                return envelope(false, "Unknown app", "Không rõ ứng dụng", null);
            }
            String link = BANNER_LINKS.getOrDefault(app, "");
            String[] status = {link.isEmpty() ? "0" : "1", hasEvent(app, "1"), hasEvent(app, "3"), hasType(app, "4"), hasType(app, "1"), hasType(app, "3")};
            StringBuilder data = new StringBuilder("[");
            for (int n = 1; n <= 6; n++) {
                if (r.param("slot").matches("0?") || r.param("slot").equals(String.valueOf(n))) {
                    data.append(data.length() == 1 ? "" : ",").append("{\"slot\":\"" + n + "\",\"status\":" + q(status[n - 1])
                            + ",\"enable_image_url\":" + q(FILES + "slot" + n + "_on.png") + ",\"disable_image_url\":"
                            + q(FILES + "slot" + n + "_off.png") + ",\"link\":" + q(n == 1 ? link : "") + "}");
                }
            }
            return envelope(true, "OK", "OK", data.append(']').toString());
        });
        PlatformServer.route(ADS + "ws_get_DT_List_Ads_Network_Reward", r -> {
            String app = r.param("app_id");
            if (!app.equals(signer(r, "input_uid", "device_id", "app_id", "ip_address", "unixtime"))) {
                return envelope(false, "Invalid hash", "Sai mã", null);
            }
            StringBuilder data = new StringBuilder("[");
            synchronized (CREDITS) {
                for (Credit c : CREDITS) {
                    if (c.app.equals(app) && c.user.equals(user(r, "device_id"))) {
                        data.append(data.length() == 1 ? "" : ",").append("{\"ads_type_idx\":" + q(c.type) + ",\"reward_display\":" + q(c.display)
                                + ",\"reward_send_data\":\"" + (c.shown ? "3" : "2") + "\",\"data_06\":" + q(c.time) + "}");
                        c.shown = true;
                    }
                }
            }
            return envelope(true, "OK", "OK", data.append(']').toString());
        });
        PlatformServer.route(ADS + "ws_ads_network_reward", RewardRoutes::credit);
        PlatformServer.route(CCMS + "API_CCMS_getEvent", r -> events(r, true));
        PlatformServer.route(CCMS + "API_CCMS_getListEvent", r -> events(r, false));
        PlatformServer.route(CCMS + "API_CCMS_insertAction", RewardRoutes::insertAction);
        PlatformServer.route(CCMS + "API_CCMS_insertActionVideo", r -> {
            String app = signer(r, "input_uid", "input_deviceid", "event_idx", "ip_address", "unixtime");
            synchronized (ACTIONS) {
                Action a = latest(user(r, "input_deviceid"), r.param("event_idx"));
                if (app == null || a == null || !a.event[0].equals(app) || !a.event[2].equals("1") || !a.status.equals("1")) {
                    return envelope(false, "Join the video event first", "Hãy tham gia sự kiện", null);
                }
                int video = VIDEOS.size() + 1;
                VIDEOS.put(video, a);
                return envelope(true, "OK", "OK", "[{\"retcode\":\"" + video + "\"}]");
            }
        });
        PlatformServer.route(CCMS + "API_CCMS_updateActionVideo", r -> {
            String app = signer(r, "input_uid", "input_deviceid", "video_idx", "time_video", "ip_address", "unixtime");
            synchronized (ACTIONS) {
                Action a = r.param("video_idx").matches("\\d+") ? VIDEOS.get(Integer.parseInt(r.param("video_idx"))) : null;
                if (app == null || a == null || !a.user.equals(user(r, "input_deviceid")) || !a.status.equals("1")) {
                    return envelope(false, "No video to reward", "Không có video", null);
                }
                if (!r.param("time_video").matches("\\d+") || Integer.parseInt(r.param("time_video")) < Integer.parseInt(a.event[8])) {
                    return envelope(false, "Watch the video for at least " + a.event[8] + " seconds", "Xem video ít nhất " + a.event[8] + " giây", null);
                }
                a.status = "2";
                return envelope(true, "OK", "OK", "[{\"reward_display\":" + q(a.event[6]) + "}]");
            }
        });
        PlatformServer.route(CCMS + "API_CCMS_updateAction", r -> {
            String app = signer(r, "input_uid", "input_deviceid", "package_name", "action_status", "ip_address", "unixtime");
            synchronized (ACTIONS) {
                for (Action a : ACTIONS) {
                    if (a.event[0].equals(app) && a.user.equals(user(r, "input_deviceid")) && a.event[2].equals("3")
                            && a.event[5].equals(r.param("package_name")) && a.status.equals("1") && r.param("action_status").equals("2")) {
                        a.status = "2";
                        return envelope(true, "OK", "OK", "[{\"reward_display\":" + q(a.event[6]) + "}]");
                    }
                }
            }
            return envelope(false, "No reward to claim for this app", "Không có thưởng", null);
        });
    }

    /** One joinable event of the type (getEvent without idx), the event idx, or every event of the type. */
    static String events(PlatformServer.Request r, boolean one) {
        String app = signer(r, "input_uid", "input_deviceid", "event_idx", "event_type", "device_type", "ip_address", "unixtime");
        if (app == null) {
            return envelope(false, "Invalid hash", "Sai mã", null);
        }
        String user = user(r, "input_deviceid");
        StringBuilder data = new StringBuilder("[");
        synchronized (ACTIONS) {
            for (String[] e : EVENTS) {
                boolean pick = r.param("event_idx").isEmpty() ? !one || joins(user, e) < Integer.parseInt(e[7]) : r.param("event_idx").equals(e[1]);
                if (e[0].equals(app) && e[2].equals(r.param("event_type")) && pick && (!one || data.length() == 1)) {
                    Action a = latest(user, e[1]);
                    data.append(data.length() == 1 ? "" : ",").append("{\"idx\":" + q(e[1]) + ",\"event_type\":" + q(e[2]) + ",\"name\":" + q(e[3])
                            + ",\"next_url_1\":" + q(e[4]) + ",\"next_url_2\":" + q(e[5]) + ",\"reward_display\":" + q(e[6])
                            + ",\"interval_cnt\":" + q(e[7]) + ",\"minimum_action_sec\":" + q(e[8]) + ",\"reward_status\":" + q(a == null ? "0" : a.status)
                            + ",\"display_flag\":\"1\",\"allowappexists\":\"1\",\"thumbnail_img\":" + q(FILES + "event" + e[1] + ".png")
                            + ",\"long_desc\":" + q("<b>" + e[3] + "</b>: earn " + e[6]) + "}");
                }
            }
        }
        return one && data.length() == 1 ? envelope(false, "No event for you now", "Không có sự kiện", null)
                : envelope(true, "OK", "OK", data.append(']').toString());
    }

    /** The user joins an event, as often as its interval_cnt allows; retcode is the action's idx. */
    static String insertAction(PlatformServer.Request r) {
        String app = signer(r, "input_uid", "input_deviceid", "event_idx", "event_type", "interval_cnt", "ip_address", "unixtime");
        String user = user(r, "input_deviceid");
        synchronized (ACTIONS) {
            for (String[] e : EVENTS) {
                if (e[0].equals(app) && e[1].equals(r.param("event_idx")) && e[2].equals(r.param("event_type"))) {
                    if (joins(user, e) >= Integer.parseInt(e[7])) {
                        return envelope(false, "You have joined this event already", "Bạn đã tham gia", null);
                    }
                    Action a = new Action();
                    a.idx = ACTIONS.size() + 1;
                    a.user = user;
                    a.event = e;
                    ACTIONS.add(a);
                    return envelope(true, "OK", "OK", "[{\"retcode\":\"" + a.idx + "\"}]");
                }
            }
        }
        return envelope(false, "No such event", "Không có sự kiện", null);
    }

    /** The ad network's call when a user watched an ad: custom_id = UID|device|app|ads_type|ads_idx|ip|md5(..|secret). */
    static String credit(PlatformServer.Request r) {
        String[] id = r.param("custom_id").split("\\|", -1);
        String secret = id.length == 7 ? SECRETS.get(id[2]) : null;
        if (secret == null || !md5(String.join("|", java.util.Arrays.copyOf(id, 6)) + "|" + secret).equals(id[6])) {
            return envelope(false, "Invalid custom id", "Sai mã", null);
        }
        synchronized (CREDITS) {
            for (String[] t : AD_TYPES.get(id[2])) {
                if (t[0].equals(id[3]) && quota(id[2], id[0] + "|" + id[1], t) > 0) {
                    Credit c = new Credit();
                    c.app = id[2];
                    c.user = id[0] + "|" + id[1];
                    c.type = t[0];
                    c.display = t[3] + " " + t[4];
                    c.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                    CREDITS.add(c);
                    return envelope(true, "OK", "OK", null);
                }
            }
        }
        return envelope(false, "No quota left for this ad type", "Hết lượt", null);
    }

    static int quota(String app, String user, String[] type) {
        int left = Integer.parseInt(type[5]);
        synchronized (CREDITS) {
            for (Credit c : CREDITS) {
                if (c.app.equals(app) && c.user.equals(user) && c.type.equals(type[0]) && c.day.equals(LocalDate.now())) {
                    left--;
                }
            }
        }
        return Math.max(left, 0);
    }

    static String hasType(String app, String type) {
        for (String[] t : AD_TYPES.get(app)) {
            if (t[0].equals(type)) {
                return "1";
            }
        }
        return "-1";
    }

    static String hasEvent(String app, String type) {
        for (String[] e : EVENTS) {
            if (e[0].equals(app) && e[2].equals(type)) {
                return "1";
            }
        }
        return "-1";
    }

    static int joins(String user, String[] event) {
        int n = 0;
        for (Action a : ACTIONS) {
            n += a.user.equals(user) && a.event == event ? 1 : 0;
        }
        return n;
    }

    static Action latest(String user, String eventIdx) {
        Action last = null;
        for (Action a : ACTIONS) {
            last = a.user.equals(user) && a.event[1].equals(eventIdx) ? a : last;
        }
        return last;
    }

    static String user(PlatformServer.Request r, String device) {
        return r.param("input_uid") + "|" + r.param(device);
    }

    /** The app whose secret key makes the request's hash: md5 of the named params, '|'-joined, then the secret. */
    static String signer(PlatformServer.Request r, String... names) {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(r.param(name)).append('|');
        }
        for (Map.Entry<String, String> app : SECRETS.entrySet()) {
            if (md5(text + app.getValue()).equals(r.param("hash"))) {
                return app.getKey();
            }
        }
        return null;
    }
}
