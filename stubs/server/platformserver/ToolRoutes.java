/*
 * Registers the tool, banner, wallet, device-token, stats and full-screen-ad paths, which answer
 * from the request, fixed tables or the setting read by country(), while DEVICE_TOKENS, STATS and
 * DEDUCTIONS hold state in memory for the life of the process. Wallet calls count as signed in
 * only when AccountRoutes.token returns a value for the body's strToken. A GetDeductCoinResult
 * reply reports a refusal only for a reference id that an earlier signed-in DeductCoinByAppAPI
 * call recorded.
 */
package platformserver;

import static platformserver.PlatformServer.envelope;
import static platformserver.PlatformServer.field;
import static platformserver.PlatformServer.q;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in paths of the platform's tool, banner, wallet, device-token, stats and ad services (see PlatformServer).
 * The wallet is a billing service: it answers unpaid (balance 0, every deduction refused).
 * The user's country comes from the setting platform.country (system property, or env PLATFORM_COUNTRY; default TH),
 * since a loopback caller has no place.
 */
class ToolRoutes {

    static final String TOOL = "/WCF_Platform_Tool/WCF_Platform_Tool.svc/";
    static final String WALLET = "/wallet/WalletService.svc/Wallet/";

    /** MCC+MNC of the networks that carrier billing knows. */
    static final Map<String, String> OPERATORS = new HashMap<>();
    static {
        OPERATORS.put("52001", "AIS");
        OPERATORS.put("52003", "AIS");
        OPERATORS.put("52004", "TrueMove H");
        OPERATORS.put("52005", "dtac");
        OPERATORS.put("52018", "dtac");
        OPERATORS.put("45201", "MobiFone");
        OPERATORS.put("45202", "Vinaphone");
        OPERATORS.put("45204", "Viettel");
    }

    /** Device tokens by device id, stats lines received, deductions by reference id (all refused). */
    static final Map<String, String> DEVICE_TOKENS = new ConcurrentHashMap<>();
    static final List<String> STATS = new ArrayList<>();
    static final Set<String> DEDUCTIONS = ConcurrentHashMap.newKeySet();

    static void register() {
        PlatformServer.route(TOOL + "getUserIP", r -> "{\"IP\":" + q(r.remote) + "}");
        PlatformServer.route(TOOL + "getUserCountry", r -> {
            String country = country();
            return "{\"ISO_2_Letter\":" + q(country) + ",\"ISO_3_Letter\":"
                    + q(new Locale("", country).getISO3Country()) + ",\"IP\":" + q(r.remote) + "}";
        });
        PlatformServer.route(TOOL + "getUNIXTimeNow", r -> "{\"UnixTime\":\"" + System.currentTimeMillis() / 1000 + "\"}");
        PlatformServer.route(TOOL + "get_TelCoMap_by_Header", r -> {
            String name = OPERATORS.get(r.param("Header").trim());
            return name == null ? envelope(false, "Unknown mobile operator", "Không rõ nhà mạng", null)
                    : envelope(true, "OK", "OK", "{\"operator\":" + q(name) + ",\"Header\":" + q(r.param("Header")) + "}");
        });
        PlatformServer.route("/platform/datacenter.svc/bannernewsbyzoneid", ToolRoutes::banners);
        PlatformServer.route("/WCF_ACDC/Display_Show_List", r -> r.param("AppID").isEmpty()
                ? envelope(false, "AppID is required", "Thiếu AppID", null)
                : envelope(true, "OK", "OK", "{\"AppID\":" + q(r.param("AppID")) + ",\"isShow\":\"true\"}"));
        PlatformServer.route(WALLET + "GetCoinBalanceAPI", r -> signedOut(r)
                ? envelope(false, "Please sign in", "Vui lòng đăng nhập", null)
                : envelope(true, "OK", "OK", "{\"coin\":\"0\"}"));
        PlatformServer.route(WALLET + "DeductCoinByAppAPI", r -> {
            String ref = field(r.body, "strReferenceID");
            if (signedOut(r)) {
                return envelope(false, "Please sign in", "Vui lòng đăng nhập", null);
            }
            DEDUCTIONS.add(ref);
            return envelope(false, "Deduction refused: not enough coins", "Trừ xu bị từ chối: không đủ xu",
                    "{\"referenceID\":" + q(ref) + ",\"coin\":\"0\"}");
        });
        PlatformServer.route(WALLET + "GetDeductCoinResult", r -> {
            String ref = field(r.body, "strReferenceID");
            return DEDUCTIONS.contains(ref)
                    ? envelope(false, "Deduction refused: not enough coins", "Trừ xu bị từ chối: không đủ xu", "{\"referenceID\":" + q(ref) + ",\"status\":\"refused\"}")
                    : envelope(false, "No such deduction", "Không có giao dịch", null);
        });
        PlatformServer.route("/platform/DataCenter.svc/DevicetokenV2/PostAdd", r -> {
            String device = field(r.body, "strDeviceID");
            String token = field(r.body, "strDeviceToken");
            if (device.isEmpty() || token.isEmpty()) {
                return envelope(false, "Device id and token are required", "Thiếu mã thiết bị", null);
            }
            boolean known = token.equals(DEVICE_TOKENS.put(device, token));
            return envelope(true, known ? "Device token already added" : "Device token added", "Đã thêm", null);
        });
        PlatformServer.route("/PlatformAppToolsAPI/API_Platform_CCMS.svc/API_CCMS_StatInsertLog", r -> {
            for (String name : new String[] {"app_id", "uid", "stat_event_session", "stat_event_log_key", "deviceid"}) {
                if (r.param(name).isEmpty()) {
                    throw new IllegalArgumentException(name + " is required");
                }
            }
            synchronized (STATS) {
                STATS.add(r.param("app_id") + "|" + r.param("uid") + "|" + r.param("stat_event_log_key") + "|" + r.param("stat_event_log_value"));
                return envelope(true, "Logged " + STATS.size(), "OK", null);
            }
        });
        PlatformServer.route("/PlatformAppToolsAPI/API_FullScreenAds/API_FullScreenAds.svc/API_ads_Get_FullScreenAds",
                r -> "<html><body><h1>Ad of app " + r.param("app_id").replace("<", "&lt;") + "</h1><p>Country "
                        + country() + "</p></body></html>");
    }

    /** Zone n holds n banners (up to 3): even ones open a link, odd ones show an app. */
    static String banners(PlatformServer.Request r) {
        int zone;
        try {
            zone = Integer.parseInt(r.param("ZoneID").trim());
        } catch (NumberFormatException e) {
            return envelope(false, "ZoneID must be a number", "ZoneID phải là số", null);
        }
        StringBuilder data = new StringBuilder("[");
        for (int i = 0; i < Math.min(zone, 3); i++) {
            String base = "http://api.platform.example/banner/zone" + zone + "/" + i;
            data.append(i == 0 ? "" : ",").append("{\"image\":").append(q(base + ".png"))
                    .append(",\"bannerType\":").append(q(i % 2 == 0 ? "Link" : "App"))
                    .append(",\"appID\":").append(q(String.valueOf(1000 + zone * 10 + i)))
                    .append(",\"link\":").append(q(base + ".html")).append('}');
        }
        return envelope(true, "OK", "OK", data.append(']').toString());
    }

    /** No token that the account service issued and still honours: nobody is signed in. */
    static boolean signedOut(PlatformServer.Request r) {
        return AccountRoutes.token(field(r.body, "strToken")) == null;
    }

    static String country() {
        String country = System.getProperty("platform.country", System.getenv("PLATFORM_COUNTRY"));
        return country == null || country.isEmpty() ? "TH" : country.toUpperCase(Locale.ROOT);
    }
}
