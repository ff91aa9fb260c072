/*
 * Stand-in for the platform's account services (sign-in, tokens, profile, points, register, OTP, forgot password,
 * guest promotion, web login pages, profile gateway, buy-coin page, mobile charging). Not the real service:
 * accounts, codes and tokens live in memory. SMS and e-mail are not sent: they go to an outbox that a test reads
 * at /stand-in/outbox?to=<mobile or e-mail>. Carrier billing is a billing service: it answers unpaid.
 * Sign-in with Facebook is a stand-in too: the login page's Facebook button signs in a Facebook id typed there.
 */
package platformserver;

import static platformserver.PlatformServer.envelope;
import static platformserver.PlatformServer.field;
import static platformserver.PlatformServer.md5;
import static platformserver.PlatformServer.q;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

class AccountRoutes {

    static class Account {
        String uid, username, passwordMD5, email = "", mobile = "", type, codeName;
        String mergedInto; // a guest id merged into an account signs in to that account
        boolean active = true;
    }

    static class Token {
        String token, uid;
        long issued = System.currentTimeMillis();
        boolean expired;
    }

    static final long EXPIRE_MINUTES = 60;
    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>(); // by user name (lower case, no @sso)
    static final Map<String, String> CODES = new ConcurrentHashMap<>(); // code -> uid, used once
    static final Map<String, String> FB_CODES = new ConcurrentHashMap<>(); // FBATcode -> Facebook access token
    static final Map<String, Token> TOKENS = new ConcurrentHashMap<>();
    static final Map<String, String[]> OTPS = new ConcurrentHashMap<>(); // uid -> {refcode, otp, mobile, time sent}
    static final Map<String, String[]> FORGOT = new ConcurrentHashMap<>(); // idx -> {uid, refcode, otp}
    static final Map<String, List<String>> OUTBOX = new ConcurrentHashMap<>();
    static final Map<String, String[]> CHARGES = new ConcurrentHashMap<>(); // transaction id -> {reference id, item, price}
    static final Random RANDOM = new Random();
    static int nextUid = 100001;

    static void register() {
        PlatformServer.route("/WCF_Platform_V2_Authentication/WCF_Platform_V2_Authentication.svc/json", AccountRoutes::login);
        PlatformServer.route("/platform/datacenter.svc/token4client", AccountRoutes::token4client);
        PlatformServer.route("/platform/datacenter.svc/getuserprofile_v2", r -> profile(r, true));
        PlatformServer.route("/platform/datacenter.svc/getuserprofile_v2_lite", r -> profile(r, false));
        PlatformServer.route("/WCF_Platform_V2_PublicProfile/WCF_Platform_V2_PublicProfile.svc/get_PublicProfile_by_UID", r -> {
            Account a = byUid(r.param("UID"));
            return a == null ? envelope(false, "No such user", "Không có người dùng", null)
                    : envelope(true, "OK", "OK", "{\"UID\":" + q(a.uid) + ",\"codeName\":" + q(a.codeName) + ",\"AvartarURL\":"
                            + q(avatar(a)) + ",\"AccountType\":" + q(a.type) + "}");
        });
        PlatformServer.route("/platform/DataCenter.svc/Validate_TOKEN", r -> {
            Token t = token(r.param("token"));
            long remain = t == null ? 0 : Math.max(0, EXPIRE_MINUTES - (System.currentTimeMillis() - t.issued) / 60000);
            return envelope(true, "OK", "OK", "{\"isvalid\":\"" + (t != null) + "\",\"ExpireMinute\":\"" + EXPIRE_MINUTES
                    + "\",\"RemainMinute\":\"" + remain + "\"}");
        });
        PlatformServer.route("/Platform/DataCenter.svc/RenewTOKEN", r -> {
            Token t = token(r.param("TOKEN"));
            if (t == null || !t.uid.equals(r.param("RenewBy").trim())) {
                return "{\"result\":\"false\",\"message\":\"Token is not valid\"}";
            }
            t.expired = true;
            return "{\"result\":\"true\",\"data\":{\"token\":" + q(issueToken(t.uid)) + "}}";
        });
        PlatformServer.route("/Platform/DataCenter.svc/ForcePlatformTOKENexpire", r -> {
            Token t = token(r.param("TOKEN"));
            if (t == null || !t.uid.equals(r.param("ExpireBy").trim())) {
                return envelope(false, "Token is not valid", "Token không hợp lệ", null);
            }
            t.expired = true;
            return envelope(true, "Signed out", "Đã đăng xuất", null);
        });
        PlatformServer.route("/platform/datacenter.svc/deGenerateFBATCode4Client", r -> {
            String fbToken = FB_CODES.remove(r.param("FBATCode"));
            return fbToken == null ? envelope(false, "Facebook code is not valid", "Mã Facebook không hợp lệ", null)
                    : envelope(true, "OK", "OK", "{\"FBAccessToken\":" + q(fbToken) + "}");
        });
        PlatformServer.route("/PointWalletAPI/PointServiceAPI.svc/PointWallet_UserGetBalance", r -> token(r.param("TOKEN")) == null
                ? envelope(false, "Please sign in", "Vui lòng đăng nhập", null) : envelope(true, "OK", "OK", "{\"point\":\"0\"}"));
        PlatformServer.route("/PlatformAccount_beta/MobileChangePass", AccountRoutes::changePass);
        PlatformServer.route("/PlatformAccount_beta/CheckUsername", r -> available(!ACCOUNTS.containsKey(key(r.param("Username"))),
                r.param("Username").trim().length() >= 4, "Username"));
        PlatformServer.route("/PlatformAccount_beta/CheckMobileNo", r -> available(byMobile(r.param("MobileNo")) == null,
                r.param("MobileNo").trim().matches("[0-9]{8,15}"), "Mobile number"));
        PlatformServer.route("/PlatformAccount_beta/NativeRegister", AccountRoutes::nativeRegister);
        PlatformServer.route("/PlatformAccount_beta/MobileActiveRequest", AccountRoutes::otpRequest);
        PlatformServer.route("/PlatformAccount_beta/MobileActiveOTP", AccountRoutes::otpActive);
        PlatformServer.route("/PlatformAccount_beta/MobileForgotPassRequest", AccountRoutes::forgotRequest);
        PlatformServer.route("/PlatformAccount_beta/MobileForgotPassCheck", AccountRoutes::forgotCheck);
        PlatformServer.route("/PlatformAccount_beta/MobileForgotPassReset", AccountRoutes::forgotReset);
        PlatformServer.route("/PlatformAccount_beta/EmailForgotPassRequest", AccountRoutes::forgotEmail);
        PlatformServer.route("/PromoteID/doGetCheckButton", r -> {
            Account a = byUid(r.param("GuestUID"));
            return a == null ? envelope(false, "No such user", "Không có người dùng", null)
                    : envelope(true, "OK", "OK", "{\"isShow\":\"" + "@gt".equals(a.type) + "\"}");
        });
        PlatformServer.route("/PromoteID/doPostCheckValidBeforeBinding", AccountRoutes::checkBeforeBinding);
        PlatformServer.route("/PromoteID/doPostBindingID", AccountRoutes::binding);
        PlatformServer.route("/PromoteID/doPostRegisterPromoteID", AccountRoutes::registerPromote);
        for (String page : new String[] {"/authenticate_v3/Auth_Full/login.aspx", "/authenticate_V3/Auth_Lite/Login.aspx"}) {
            PlatformServer.route(page, AccountRoutes::loginPage);
        }
        for (String page : new String[] {"/authenticate_v2/TheEnd.aspx", "/Authenticate_V3/TheEnd.aspx"}) {
            PlatformServer.route(page, r -> "<html><body><p>Signed in.</p></body></html>");
        }
        PlatformServer.route("/authenticate_v3/profilegateway.aspx", AccountRoutes::profileGateway);
        PlatformServer.route("/payment_gateway/paymentservice/paymentviaapp.aspx", AccountRoutes::buyCoinPage);
        PlatformServer.route("/MobileChargingService.svc/MobileCharging/SetMobileChargingByGame", AccountRoutes::setCharge);
        for (String page : new String[] {"/mobile_charging/PostToTDCMx.aspx", "/mobile_charging/PostToTDCM.aspx"}) {
            PlatformServer.route(page, r -> {
                String[] c = CHARGES.get(r.param("TranID"));
                return "<html><body>" + (c == null ? "<p>No such transaction</p>" : "<h1>" + html(c[1]) + "</h1><p>Price " + html(c[2])
                        + "</p><p>Charged to your mobile bill by your operator.</p>") + "</body></html>";
            });
        }
        PlatformServer.route("/MobileChargingService.svc/MobileCharging/CheckMobileChargingResultByGame", r -> {
            String ref = field(r.body, "strReferenceID");
            for (String[] c : CHARGES.values()) {
                if (c[0].equals(ref)) {
                    return envelope(false, "Payment not completed", "Chưa thanh toán", "{\"referenceID\":" + q(ref) + ",\"status\":\"unpaid\"}");
                }
            }
            return envelope(false, "No such transaction", "Không có giao dịch", null);
        });
        PlatformServer.route("/stand-in/outbox", r -> {
            List<String> box = OUTBOX.get(r.param("to"));
            return box == null || box.isEmpty() ? "" : box.get(box.size() - 1);
        });
    }

    /* ------------------------------ helpers ------------------------------ */

    /** User names are kept without the "@sso" that some screens add, case-insensitively. */
    static String key(String username) {
        String name = username.trim().toLowerCase(Locale.ROOT);
        return name.endsWith("@sso") ? name.substring(0, name.length() - 4) : name;
    }

    static Account byUid(String uid) {
        for (Account a : ACCOUNTS.values()) {
            if (a.uid.equals(uid.trim())) {
                return a;
            }
        }
        return null;
    }

    static Account byMobile(String mobile) {
        for (Account a : ACCOUNTS.values()) {
            if (!a.mobile.isEmpty() && a.mobile.equals(mobile.trim())) {
                return a;
            }
        }
        return null;
    }

    static synchronized Account create(String username, String passwordMD5, String type) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.username = username;
        a.passwordMD5 = passwordMD5;
        a.type = type;
        a.codeName = "@gt".equals(type) ? "Guest" + a.uid : username;
        ACCOUNTS.put(key(username), a);
        return a;
    }

    static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(RANDOM.nextInt(10));
        }
        return s.toString();
    }

    static String issueCode(String uid) {
        String code = "C" + digits(12);
        CODES.put(code, uid);
        return code;
    }

    static String issueToken(String uid) {
        Token t = new Token();
        t.token = "T" + digits(20);
        t.uid = uid;
        TOKENS.put(t.token, t);
        return t.token;
    }

    /** A token that was issued, has not been ended, and is within its time. */
    static Token token(String token) {
        Token t = TOKENS.get(token.trim());
        return t == null || t.expired || System.currentTimeMillis() - t.issued > EXPIRE_MINUTES * 60000 ? null : t;
    }

    static void send(String to, String message) {
        OUTBOX.computeIfAbsent(to, k -> new ArrayList<>()).add(message);
    }

    static String avatar(Account a) {
        return "http://fileplatform.platform.example/avatar/" + a.uid + ".png";
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** The account a user name and password sign in to; guests ("<device>@gt") are made on first use. */
    static Account signIn(String username, String passwordMD5) {
        Account a = ACCOUNTS.get(key(username));
        if (a == null && key(username).endsWith("@gt") && key(username).length() > 3) {
            a = create(key(username), passwordMD5, "@gt");
        } else if (a != null && "@gt".equals(a.type) && a.passwordMD5.isEmpty()) {
            a.passwordMD5 = passwordMD5.trim(); // a guest first made by the web login
        }
        if (a == null || a.passwordMD5.isEmpty() || !a.passwordMD5.equalsIgnoreCase(passwordMD5.trim())) {
            return null;
        }
        return a.mergedInto == null ? a : byUid(a.mergedInto);
    }

    /* ------------------------------ sign-in ------------------------------ */

    static String login(PlatformServer.Request r) {
        if (r.param("toappID").isEmpty()) {
            return envelope(false, "AppID is required", "Thiếu AppID", null);
        }
        Account a = signIn(r.param("username"), r.param("passwordMD5"));
        if (a == null) {
            return envelope(false, "Wrong username or password", "Sai tên đăng nhập hoặc mật khẩu", null);
        }
        if (!a.active) {
            return envelope(false, "Please activate your account with the OTP sent to your phone", "Vui lòng kích hoạt tài khoản bằng OTP", null);
        }
        return envelope(true, "OK", "OK", "{\"code\":" + q(issueCode(a.uid)) + ",\"uid\":" + q(a.uid) + "}");
    }

    static String token4client(PlatformServer.Request r) {
        String uid = CODES.remove(r.param("app_code"));
        Account a = uid == null ? null : byUid(uid);
        if (a == null) {
            return envelope(false, "Code is not valid", "Mã không hợp lệ", null);
        }
        return envelope(true, "OK", "OK", "{\"token\":" + q(issueToken(a.uid)) + ",\"UID\":" + q(a.uid) + ",\"RefID\":" + q(a.username)
                + ",\"RefName\":" + q("@gt".equals(a.type) ? "Guest" : "@fb".equals(a.type) ? "Facebook" : "Passport") + "}");
    }

    static String profile(PlatformServer.Request r, boolean full) {
        Token t = token(r.param("token"));
        Account a = t == null ? null : byUid(t.uid);
        if (a == null) {
            return envelope(false, "Token is not valid", "Token không hợp lệ", null);
        }
        return envelope(true, "OK", "OK", "{\"UID\":" + q(a.uid) + ",\"codeName\":" + q(a.codeName) + ",\"UserName\":" + q(a.username)
                + ",\"AccountType\":" + q(a.type) + (full ? ",\"AvartarURL\":" + q(avatar(a)) + ",\"ProfileURL\":"
                + q("http://auth.platform.example/profile/" + a.uid) + ",\"Email\":" + q(a.email) : "") + "}");
    }

    static String changePass(PlatformServer.Request r) {
        Token t = token(field(r.body, "strToken"));
        Account a = t == null ? null : byUid(t.uid);
        if (a == null) {
            return envelope(false, "Please sign in", "Vui lòng đăng nhập", null);
        }
        if (!a.passwordMD5.equalsIgnoreCase(field(r.body, "strOldPasswordMD5"))) {
            return envelope(false, "Old password is wrong", "Mật khẩu cũ không đúng", null);
        }
        a.passwordMD5 = field(r.body, "strNewPasswordMD5");
        return envelope(true, "Password changed", "Đã đổi mật khẩu", "{\"uid\":" + q(a.uid) + ",\"username\":" + q(a.username) + "}");
    }

    /* ------------------------------ register, OTP, forgot ------------------------------ */

    static String available(boolean free, boolean wellFormed, String what) {
        String message = !wellFormed ? what + " is not valid" : free ? what + " is available" : what + " is already used";
        return envelope(true, "OK", "OK", "{\"isvalid\":\"" + (free && wellFormed) + "\",\"message\":[{\"en\":" + q(message)
                + ",\"vi\":" + q(message) + "}]}");
    }

    static String nativeRegister(PlatformServer.Request r) {
        String user = key(field(r.body, "strUsername"));
        String channel = field(r.body, "strChannel");
        String mobile = field(r.body, "strMobileNo");
        if (user.length() < 4 || field(r.body, "strPasswordMD5").isEmpty()) {
            return envelope(false, "Username and password are required", "Thiếu tên đăng nhập hoặc mật khẩu", null);
        }
        if (user.length() > 50) {
            throw new IllegalArgumentException("user name longer than the account store's 50 characters"); // HTTP 500
        }
        if (ACCOUNTS.containsKey(user)) {
            return envelope(false, "Username is already used", "Tên đăng nhập đã được dùng", null);
        }
        if ("2".equals(channel) && (!mobile.matches("[0-9]{8,15}") || byMobile(mobile) != null)) {
            return envelope(false, "Mobile number is not valid or already used", "Số điện thoại không hợp lệ", null);
        }
        if ("1".equals(channel) && !field(r.body, "strEmail").contains("@")) {
            return envelope(false, "E-mail is not valid", "E-mail không hợp lệ", null);
        }
        Account a = create(user, field(r.body, "strPasswordMD5"), "@gg");
        a.email = field(r.body, "strEmail");
        a.mobile = mobile;
        a.active = !"2".equals(channel);
        return envelope(true, a.active ? "Registered" : "Registered: please activate with the OTP", "Đã đăng ký",
                "[{\"uid\":" + q(a.uid) + ",\"username\":" + q(a.username) + "}]");
    }

    static String otpRequest(PlatformServer.Request r) {
        Account a = byUid(field(r.body, "strUID"));
        String mobile = field(r.body, "strMobileNo");
        if (a == null || !a.mobile.equals(mobile)) {
            return envelope(false, "No such account with this mobile number", "Không có tài khoản với số này", null);
        }
        if (OTPS.containsKey(a.uid) && System.currentTimeMillis() - Long.parseLong(OTPS.get(a.uid)[3]) < 60000) {
            return envelope(false, "Please wait a minute before asking for another OTP", "Vui lòng đợi một phút", null);
        }
        String[] otp = {"R" + digits(4), digits(6), mobile, String.valueOf(System.currentTimeMillis())};
        OTPS.put(a.uid, otp);
        send(mobile, "OTP " + otp[1] + " (ref " + otp[0] + ")");
        return envelope(true, "OTP sent to " + mobile, "Đã gửi OTP", "[{\"uid\":" + q(a.uid) + ",\"refcode\":" + q(otp[0]) + ",\"otp\":" + q(otp[1]) + "}]");
    }

    static String otpActive(PlatformServer.Request r) {
        String uid = field(r.body, "strUID");
        String[] otp = OTPS.get(uid);
        if (otp == null || !otp[0].equals(field(r.body, "strRefCode")) || !otp[1].equals(field(r.body, "strOTP"))) {
            return envelope(false, "OTP is not valid", "OTP không hợp lệ", null);
        }
        OTPS.remove(uid);
        byUid(uid).active = true;
        return envelope(true, "Account activated", "Đã kích hoạt", "[{\"uid\":" + q(uid) + "}]");
    }

    static String forgotData(String idx, Account a, String[] f) {
        return "[{\"idx\":" + q(idx) + ",\"uid\":" + q(a.uid) + ",\"refcode\":" + q(f[1]) + ",\"otp\":" + q(f[2]) + ",\"mobileno\":"
                + q(a.mobile) + ",\"username\":" + q(a.username) + "}]";
    }

    static String forgotRequest(PlatformServer.Request r) {
        Account a = ACCOUNTS.get(key(field(r.body, "strUsername")));
        if (a == null || a.mobile.isEmpty() || !a.mobile.equals(field(r.body, "strMobileNo"))) {
            return envelope(false, "Username and mobile number do not match", "Tên đăng nhập và số điện thoại không khớp", null);
        }
        String idx = digits(6);
        String[] f = {a.uid, "R" + digits(4), digits(6)};
        FORGOT.put(idx, f);
        send(a.mobile, "OTP " + f[2] + " (ref " + f[1] + ")");
        return envelope(true, "OTP sent to " + a.mobile, "Đã gửi OTP", forgotData(idx, a, f));
    }

    static String forgotCheck(PlatformServer.Request r) {
        Account a = ACCOUNTS.get(key(field(r.body, "strUsername")));
        for (Map.Entry<String, String[]> e : FORGOT.entrySet()) {
            if (a != null && e.getValue()[0].equals(a.uid) && a.mobile.equals(field(r.body, "strMobileNo"))) {
                return envelope(true, "OK", "OK", forgotData(e.getKey(), a, e.getValue()));
            }
        }
        return envelope(false, "No password reset was asked for", "Không có yêu cầu", null);
    }

    static String forgotReset(PlatformServer.Request r) {
        String[] f = FORGOT.get(field(r.body, "strIDX"));
        if (f == null || !f[0].equals(field(r.body, "strUID")) || !f[1].equals(field(r.body, "strRefCode"))
                || !f[2].equals(field(r.body, "strOTP"))) {
            return envelope(false, "OTP is not valid", "OTP không hợp lệ", null);
        }
        FORGOT.remove(field(r.body, "strIDX"));
        Account a = byUid(f[0]);
        String password = digits(8);
        a.passwordMD5 = md5(password);
        send(a.mobile, "New password " + password);
        return envelope(true, "A new password was sent to " + a.mobile, "Mật khẩu mới đã được gửi", null);
    }

    static String forgotEmail(PlatformServer.Request r) {
        Account a = ACCOUNTS.get(key(field(r.body, "strUsername")));
        String email = field(r.body, "strEmail");
        if (a == null || !a.email.equalsIgnoreCase(email)) {
            return envelope(false, "Username and e-mail do not match", "Tên đăng nhập và e-mail không khớp", null);
        }
        send(email, "Reset your password: http://auth.platform.example/authenticate_v3/reset.aspx?uid=" + a.uid + "&code=" + digits(8));
        return envelope(true, "A reset link was sent to " + email, "Đã gửi liên kết", null);
    }

    /* ------------------------------ guest promotion ------------------------------ */

    static String checkBeforeBinding(PlatformServer.Request r) {
        Account guest = byUid(field(r.body, "strGuest_uid"));
        Account a = signIn(field(r.body, "strUsername"), field(r.body, "strPasswordMD5"));
        if (guest == null || !"@gt".equals(guest.type) || guest.mergedInto != null) {
            return envelope(false, "Only a guest id can be promoted", "Chỉ ID khách", null);
        }
        if (a == null) {
            return envelope(false, "Wrong username or password", "Sai tên đăng nhập hoặc mật khẩu", null);
        }
        return envelope(true, "OK", "OK", "{\"isValid\":\"" + !"@gt".equals(a.type) + "\",\"uid\":" + q(a.uid) + "}");
    }

    /** The guest's device signs in to the account from now on. */
    static String binding(PlatformServer.Request r) {
        Account guest = byUid(field(r.body, "strGuest_uid"));
        Account a = byUid(field(r.body, "strMerger_uid"));
        if (guest == null || a == null || !"@gt".equals(guest.type) || !a.passwordMD5.equalsIgnoreCase(field(r.body, "strPasswordMD5"))) {
            return envelope(false, "The ids cannot be merged", "Không thể gộp ID", null);
        }
        guest.mergedInto = a.uid;
        return envelope(true, "Merged", "Đã gộp", "{\"code\":" + q(issueCode(a.uid)) + "}");
    }

    /** The guest id becomes an account of its own, keeping its uid. */
    static String registerPromote(PlatformServer.Request r) {
        Account guest = byUid(field(r.body, "strGuest_uid"));
        String user = key(field(r.body, "strUsername"));
        if (guest == null || !"@gt".equals(guest.type)) {
            return envelope(false, "Only a guest id can be promoted", "Chỉ ID khách", null);
        }
        if (user.length() > 50) {
            throw new IllegalArgumentException("user name longer than the account store's 50 characters"); // HTTP 500
        }
        if (ACCOUNTS.containsKey(user) || user.length() < 4) {
            return envelope(false, "Username is already used", "Tên đăng nhập đã được dùng", null);
        }
        ACCOUNTS.remove(key(guest.username));
        guest.username = user;
        guest.passwordMD5 = field(r.body, "strPasswordMD5");
        guest.email = field(r.body, "strEmail");
        guest.type = "@gg";
        guest.codeName = user;
        ACCOUNTS.put(user, guest);
        return envelope(true, "Registered", "Đã đăng ký", "{\"code\":" + q(issueCode(guest.uid)) + "}");
    }

    /* ------------------------------ pages ------------------------------ */

    static String redirect(String url) {
        return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + html(url) + "\"></head><body><a href=\"" + html(url)
                + "\">Continue</a></body></html>";
    }

    /** The web login: a form; once filled in (user name and password, guest, or Facebook) it goes on to redirectURI?code=... */
    static String loginPage(PlatformServer.Request r) {
        String back = r.param("redirectURI");
        Account a = null;
        String fbCode = null;
        if ("1".equals(r.param("guest")) && "true".equalsIgnoreCase(r.param("GTlogin")) && !r.param("GTdeviceid").isEmpty()) {
            String name = key(r.param("GTdeviceid") + "@gt");
            a = ACCOUNTS.containsKey(name) ? ACCOUNTS.get(name) : create(name, "", "@gt");
        } else if (!r.param("fbid").isEmpty() && "true".equalsIgnoreCase(r.param("FBlogin"))) {
            String name = "fb_" + key(r.param("fbid"));
            a = ACCOUNTS.containsKey(name) ? ACCOUNTS.get(name) : create(name, "", "@fb");
            fbCode = "F" + digits(10);
            FB_CODES.put(fbCode, "EAA" + digits(16));
        } else if (!r.param("username").isEmpty()) {
            a = signIn(r.param("username"), md5(r.param("password")));
        }
        if (a != null && a.active && !back.isEmpty()) {
            return redirect(back + "?code=" + issueCode(a.uid) + (fbCode == null ? "" : "&FBATcode=" + fbCode));
        }
        StringBuilder form = new StringBuilder("<html><body><form method=\"get\">");
        for (String name : new String[] {"appid", "redirectURI", "GTlogin", "FBlogin", "GTdeviceid", "GTtimestamp", "GThashvalue"}) {
            form.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(html(r.param(name))).append("\">");
        }
        form.append(r.param("username").isEmpty() ? "" : "<p>Wrong username or password</p>")
                .append("<input name=\"username\"><input name=\"password\" type=\"password\"><button>Sign in</button>");
        if ("true".equalsIgnoreCase(r.param("GTlogin"))) {
            form.append("<button name=\"guest\" value=\"1\">Guest</button>");
        }
        if ("true".equalsIgnoreCase(r.param("FBlogin"))) {
            form.append("<input name=\"fbid\"><button>Facebook</button>");
        }
        return form.append("</form></body></html>").toString();
    }

    /** Edits the code name of the token's account, then goes back to ReturnURI. */
    static String profileGateway(PlatformServer.Request r) {
        Token t = token(r.param("Token"));
        Account a = t == null ? null : byUid(t.uid);
        if (a == null) {
            return "<html><body><p>Please sign in</p></body></html>";
        }
        if (!r.param("codeName").trim().isEmpty()) {
            a.codeName = r.param("codeName").trim();
            return redirect(r.param("ReturnURI"));
        }
        return "<html><body><form method=\"get\"><input type=\"hidden\" name=\"Token\" value=\"" + html(t.token)
                + "\"><input type=\"hidden\" name=\"ReturnURI\" value=\"" + html(r.param("ReturnURI"))
                + "\"><input name=\"codeName\" value=\"" + html(a.codeName) + "\"><button>Save</button></form></body></html>";
    }

    /** The payment channels of a group: 1 all, 2 scratch card, 3 mobile charging, 4 free point. */
    static String buyCoinPage(PlatformServer.Request r) {
        if (token(r.param("token")) == null) {
            return "<html><body><p>Please sign in</p></body></html>";
        }
        String[] channels = {"Scratch card", "Mobile charging", "Free point"};
        StringBuilder page = new StringBuilder("<html><body><h1>Buy coin</h1><ul>");
        int group;
        try {
            group = Integer.parseInt(r.param("payment_group"));
        } catch (NumberFormatException e) {
            group = 0;
        }
        for (int i = 0; i < channels.length; i++) {
            if (group == 1 || group == i + 2) {
                page.append("<li>").append(channels[i]).append("</li>");
            }
        }
        return page.append(group >= 1 && group <= 4 ? "" : "<li>No such payment group</li>").append("</ul></body></html>").toString();
    }

    static String setCharge(PlatformServer.Request r) {
        String ref = field(r.body, "strReferenceID");
        if (ref.isEmpty() || field(r.body, "strPrice").isEmpty() || field(r.body, "strAppID").isEmpty()) {
            return envelope(false, "Reference id, price and app id are required", "Thiếu thông tin", null);
        }
        String id = "M" + digits(10);
        CHARGES.put(id, new String[] {ref, field(r.body, "strItemName"), field(r.body, "strPrice") + " " + field(r.body, "strCurrency")});
        return envelope(true, "OK", "OK", "{\"transactionID\":" + q(id) + "}");
    }
}
