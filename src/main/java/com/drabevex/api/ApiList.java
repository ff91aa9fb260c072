/*
 * Holds the web service addresses the app calls, as public static strings grouped by service:
 * promotion ID binding, platform tools, wallet, login pages, tokens and profiles, mobile charging
 * and payment, free-coin events, account registration and ads. Entries containing %s are templates
 * that callers fill positionally in the style of String.format, while entries without placeholders
 * are complete addresses used as they stand. The first block is final and the rest are plain
 * static fields, so any class can reassign the later ones at runtime and every later reader sees
 * the new value. No code here builds, encodes or checks a URL.
 */
package com.drabevex.api;

/**
 * Carries no instance state, so all use goes through the static fields by class name.
 */
public class ApiList {
    /**
     * Final String fields set to constant expressions are inlined by the Java compiler into each
     * class that reads them, so changing one of these values means recompiling those readers,
     * unlike the non-final fields further down.
     */
    public static final String PROMOTE_ID_CHECK_BEFORE_BINDING = "http://api.platform.example/PromoteID/doPostCheckValidBeforeBinding";
    /**
     * Takes two values in order, GuestUID then AppID: String.format(PROMOTE_ID_BUTTON_CHECK, "g1",
     * "77") ends in ?GuestUID=g1&AppID=77. Values are inserted raw, so anything containing &, = or
     * spaces must be URL-encoded by the caller first.
     */
    public static final String PROMOTE_ID_BUTTON_CHECK = "http://api.platform.example/PromoteID/doGetCheckButton?GuestUID=%s&AppID=%s";
    public static final String PROMOTE_ID_BINDING = "http://api.platform.example/PromoteID/doPostBindingID";

    public static final String apiAddDeviceForNotification = "http://api.platform.example//platform/DataCenter.svc/DevicetokenV2/PostAdd";
    public static final String apiGetUnixTime = "http://api.platform.example/WCF_Platform_Tool/WCF_Platform_Tool.svc/getUNIXTimeNow";
    public static final String apigetUserCountry = "http://api.platform.example/WCF_Platform_Tool/WCF_Platform_Tool.svc/getUserCountry";
    public static final String apiGetIPAddress = "http://api.platform.example/WCF_Platform_Tool/WCF_Platform_Tool.svc/getUserIP";
    public static final String apiGetMo = "http://api.platform.example/WCF_Platform_Tool/WCF_Platform_Tool.svc/getUserIP";
    /**
     * The wallet group targets the paymentapi host rather than the api host, and none of the three
     * has a slot, so no request data can come from formatting these strings.
     */
    public static final String apiDeductCoin = "http://paymentapi.platform.example/wallet/WalletService.svc/Wallet/DeductCoinByAppAPI";
    public static final String apiGetBalanceCoin = "http://paymentapi.platform.example/wallet/WalletService.svc/Wallet/GetCoinBalanceAPI";
    public static final String apiGetDeductCoinResult = "http://paymentapi.platform.example/wallet/WalletService.svc/Wallet/GetDeductCoinResult ";

    /**
     * Takes seven values in this order: app id, redirect URI, GTlogin value, FBlogin value, device
     * id, timestamp and hash. The redirect URI sits inside a query string, so it must be
     * URL-encoded or its own ? and & would split into extra parameters.
     */
    public static String urlAuthenCenter = "http://auth.platform.example/authenticate_v3/Auth_Full/login.aspx?appid=%s&redirectURI=%s&GTlogin=%s&FBlogin=%s&GTdeviceid=%s&GTtimestamp=%s&GThashvalue=%s";
    /**
     * Same seven-slot order as urlAuthenCenter but on the Auth_Lite page, so one argument list
     * works for either page.
     */
    public static String urlAuthenLite = "http://auth.platform.example/authenticate_V3/Auth_Lite/Login.aspx?appid=%s&redirectURI=%s&GTlogin=%s&FBlogin=%s&GTdeviceid=%s&GTtimestamp=%s&GThashvalue=%s";

    public static String urlAuthenCenter_tesr = "https://auth.platform.example/MH_authenticate_v2/login.aspx?appid=%s&redirectURI=%s&GTlogin=%s&FBlogin=%s&GTdeviceid=%s&GTtimestamp=%s&GThashvalue=%s";
    public static String urlAuthenCenterforhttps = "http://auth.platform.example/authenticate_v2/login.aspx?appid=%s&redirectURI=%s&GTlogin=%s&FBlogin=%s&GTdeviceid=%s&GTtimestamp=%s&GThashvalue=%s";

    /**
     * Five slots: username, MD5 of the password, email, target app id and user IP, in that order.
     */
    public static String apiAuthentication = "https://api.platform.example/WCF_Platform_V2_Authentication/WCF_Platform_V2_Authentication.svc/json?username=%s&passwordMD5=%s&email=%s&toappID=%s&userIP=%s";

    public static String apiCheckSSL = "http://api.platform.example/WCF_Platform_V2_ISAC/WCF_Platform_V2_ISAC.svc/ISAC";
    /**
     * Three slots: app code, app id and app secret. apiGetToken_v2 keeps app code and app id
     * first, then takes UUID, Unix timestamp and hash value, five in all.
     */
    public static String apiGetToken = "http://api.platform.example/platform/DataCenter.svc/token?app_code=%s&app_id=%s&app_secret=%s";
    public static String apiGetToken_v2 = "http://api.platform.example/platform/datacenter.svc/token4client?app_code=%s&app_id=%s&UUID=%s&UnixTimeStamp=%s&hashvalue=%s";

    /**
     * The full and lite profile templates share the slot order app_id, scope, token, so the same
     * arguments fit either.
     */
    public static String apiGetFullProfile = "http://api.platform.example/platform/datacenter.svc/getuserprofile_v2?app_id=%s&scope=%s&token=%s";
    public static String apiGetLiteProfile = "http://api.platform.example/platform/datacenter.svc/getuserprofile_v2_lite?app_id=%s&scope=%s&token=%s";
    /**
     * Seven slots: UID, AppID, FBID, FBACTK, FBACexpire, ClientIP and HashValue.
     */
    public static String ApiFacebookAccessToken = "http://api.platform.example/Platform/DataCenter.svc/AddFacebookAccessToken?UID=%s&AppID=%s&FBID=%s&FBACTK=%s&FBACexpire=%s&ClientIP=%s&HashValue=%s";
    public static String TestPublicProfile = "http://api.platform.example/WCF_Platform_V2_PublicProfile2/WCF_Platform_V2_PublicProfile.svc/get_PublicProfile_by_UID?UID=%s";




    public static String apiDisplayShow = "http://api.platform.example/WCF_ACDC/Display_Show_List?AppID=%s&UserIP=%s";
    public static String apiChangePass = "http://api.platform.example/PlatformAccount_beta/MobileChangePass";
    /**
     * Only ZoneID is a slot because AppOS is fixed to android in the string:
     * String.format(apiBannerZone, "5") gives ...?AppOS=android&ZoneID=5.
     */
    public static String apiBannerZone = "http://api.platform.example/platform/datacenter.svc/bannernewsbyzoneid?AppOS=android&ZoneID=%s";

    /**
     * This mobile charging trio uses the devpayment hosts. The Pro trio below uses the payment
     * hosts with the same paths, except that the web view page is PostToTDCMx.aspx instead of
     * PostToTDCM.aspx.
     */
    public static String apiGetMobile = "http://devpaymentapi.platform.example/MobileChargingService.svc/MobileCharging/SetMobileChargingByGame";
    public static String mobilewebview = "http://devpayment.platform.example/mobile_charging/PostToTDCM.aspx";
    public static String closemobilewebview = "http://devpaymentapi.platform.example/MobileChargingService.svc/MobileCharging/CheckMobileChargingResultByGame";


    public static String apiGetMobilePro = "http://paymentapi.platform.example/MobileChargingService.svc/MobileCharging/SetMobileChargingByGame";
    public static String mobilewebviewPro = "http://payment.platform.example/mobile_charging/PostToTDCMx.aspx";
    public static String closemobilewebviewPro = "http://paymentapi.platform.example/MobileChargingService.svc/MobileCharging/CheckMobileChargingResultByGame";


    /**
     * apiBuyCoin and apiBuyCoinforDEV differ only in host, payment versus devpayment.
     */
    public static String apiBuyCoin = "http://payment.platform.example/payment_gateway/paymentservice/paymentviaapp.aspx";
    public static String apiBuyCoinforDEV = "http://devpayment.platform.example/payment_gateway/paymentservice/paymentviaapp.aspx";
    public static String apiuserprofile = "http://api.platform.example/WCF_Platform_V2_PublicProfile/WCF_Platform_V2_PublicProfile.svc/get_PublicProfile_by_UID?UID=%s";

    /**
     * Three slots: TOKEN, AppID and HashValue.
     */
    public static String apigetPoint = "http://api.platform.example/PointWalletAPI/PointServiceAPI.svc/PointWallet_UserGetBalance?TOKEN=%s&AppID=%s&HashValue=%s";

    public static String apiCheckToken = "http://api.platform.example/platform/DataCenter.svc/Validate_TOKEN?app_id=%s&token=%s";
    /**
     * Five slots in order: TOKEN, AppID, ClientIP, RenewBy and HashValue.
     */
    public static String apiReNewsToken = "\thttp://api.platform.example/Platform/DataCenter.svc/RenewTOKEN?TOKEN=%s&AppID=%s&ClientIP=%s&RenewBy=%s&HashValue=%s";
    /**
     * Three slots: Token, GameID and ReturnURI. The ReturnURI value needs URL-encoding for the
     * same reason as the redirect URI in the login templates.
     */
    public static String apiEdiProfile = "http://auth.platform.example/authenticate_v3/profilegateway.aspx?Token=%s&GameID=%s&ReturnURI=%s";

    public static String apiNotification = "http://api.platform.example/platform/datacenter.svc/DevicetokenV2/PostAdd";
    public static String apiNotification2a = "http://api.platform.example//platform/DataCenter.svc/DevicetokenV2A/PostAdd";
    /**
     * Eleven slots from app_id to hash_value. apiPaymentTransID below has the same order but names
     * the fifth parameter payment_code instead of payment.
     */
    public static String apiPayment = "http://payment.platform.example/payment_gateway/paymentservice/RequestPaymentTransID.ashx?app_id=%s&item_name=%s&price=%s&currency=%s&payment=%s&device_id=%s&app_user_id=%s&reference_id=%s&timestamp=%s&other=%s&hash_value=%s";
    public static String apiDeGenerateFBATCode = "http://api.platform.example/platform/datacenter.svc/deGenerateFBATCode4Client?FBATCode=%s&app_id=%s&UUID=%s&UnixTimeStamp=%s&hashvalue=%s";

    public static String apiGetOperator = "http://api.platform.example/WCF_Platform_Tool/WCF_Platform_Tool.svc/get_TelCoMap_by_Header?Header=%s";

    public static String apiCheckIP = "http://api.platform.example/WCF_Platform_Tool/WCF_Platform_Tool.svc/getUserCountry";

    /**
     * The two literals joined by + form one compile-time string. The first ends with &, so the
     * join reads ...payment_code=%s&device_id=%s. A format call with fewer than the eleven
     * arguments throws MissingFormatArgumentException, and extra arguments are ignored.
     */
    public static String apiPaymentTransID="http://payment.platform.example/payment_gateway/paymentservice/RequestPaymentTransID.ashx?app_id=%s&item_name=%s&price=%s&currency=%s&payment_code=%s&" +
            "device_id=%s&app_user_id=%s&reference_id=%s&timestamp=%s&other=%s&hash_value=%s";
    public static String apiPayment_Information="http://payment.platform.example/payment_gateway/paymentservice/RequestPayment.aspx ";
    /**
     * Four slots: app id, transaction id, timestamp and hash value.
     */
    public static String apiclose_Payment_Information="http://payment.platform.example/payment_gateway/paymentservice/RequestPaymentResult.ashx?app_id=%s&transaction_id=%s&timestamp=%s&hash_value=%s";

    /**
     * Dev-host counterparts of the three payment templates above, with identical slot orders, so
     * the same argument lists apply.
     */
    public static String apiPaymentTransIDdev = "http://devpayment.platform.example/payment_gateway/paymentservice/RequestPaymentTransID.ashx?app_id=%s&item_name=%s&price=%s&currency=%s&payment_code=%s&" +
            "device_id=%s&app_user_id=%s&reference_id=%s&timestamp=%s&other=%s&hash_value=%s";
    public static String apiPayment_Informationdev = "http://devpayment.platform.example/payment_gateway/paymentservice/RequestPayment.aspx ";
    public static String apiclose_Payment_Informationdev = "http://devpayment.platform.example/payment_gateway/paymentservice/RequestPaymentResult.ashx?app_id=%s&transaction_id=%s&timestamp=%s&hash_value=%s";



    /**
     * Four slots: TOKEN, ClientIP, ExpireBy and HashValue.
     */
    public static String apiForce_Token = "http://api.platform.example/Platform/DataCenter.svc/ForcePlatformTOKENexpire?TOKEN=%s&ClientIP=%s&ExpireBy=%s&HashValue=%s";
    /**
     * A fixed HTML page on the file host with no slots. The detail page below is the same.
     */
    public static String apiList_FreeCoin = "http://fileplatform.platform.example/file/mobile/freecoinlistall_android.html";
    public static String apiList_FreeCoin_detail = "http://fileplatform.platform.example/file/mobile/freecoindetail_android.html";
    /**
     * Seven slots: uid, device id, event index, event type, IP address, Unix time and hash.
     */
    public static String apiList_FreeCoin_R1 = "http://api.platform.example/api_Platform_CCMS/api_Platform_CCMS.svc/ws_ccms_event_get_list_by_uid_deviceid_eventidx_eventtype_ipaddress?input_uid=%s&input_deviceid=%s&event_idx=%s&event_type=%s&ip_address=%s&unixtime=%s&hash=%s";

    /**
     * Eight slots, with device_type fifth. apigetOneEven_free takes the same order, so one
     * argument list serves both the list and single-event calls.
     */
    public static String apigetList_free = "http://api.platform.example/api_Platform_CCMS/api_Platform_CCMS.svc/API_CCMS_getListEvent?input_uid=%s&input_deviceid=%s&event_idx=%s&event_type=%s&device_type=%s&ip_address=%s&unixtime=%s&hash=%s";
    public static String apigetOneEven_free = "http://api.platform.example/api_Platform_CCMS/api_Platform_CCMS.svc/API_CCMS_getEvent?input_uid=%s&input_deviceid=%s&event_idx=%s&event_type=%s&device_type=%s&ip_address=%s&unixtime=%s&hash=%s";
    /**
     * Same eight-slot layout as the event getters, except that interval_cnt takes the fifth place
     * held there by device_type.
     */
    public static String apiActionInsert = "http://api.platform.example/api_Platform_CCMS/api_Platform_CCMS.svc/API_CCMS_insertAction?input_uid=%s&input_deviceid=%s&event_idx=%s&event_type=%s&interval_cnt=%s&ip_address=%s&unixtime=%s&hash=%s";
    /**
     * Six slots: uid, device id, event index, IP address, Unix time and hash. There is no event
     * type or interval count.
     */
    public static String apiActionInsertVideo = "http://api.platform.example/api_Platform_CCMS/api_Platform_CCMS.svc/API_CCMS_insertActionVideo?input_uid=%s&input_deviceid=%s&event_idx=%s&ip_address=%s&unixtime=%s&hash=%s";
    /**
     * Seven slots, with package_name and action_status third and fourth between the device id and
     * the IP address.
     */
    public static String apiActionUpdate = "http://api.platform.example/api_Platform_CCMS/api_Platform_CCMS.svc/API_CCMS_updateAction?input_uid=%s&input_deviceid=%s&package_name=%s&action_status=%s&ip_address=%s&unixtime=%s&hash=%s";
    /**
     * Seven slots, with video_idx and time_video third and fourth.
     */
    public static String apiActionUpdateVideo = "http://api.platform.example/api_Platform_CCMS/api_Platform_CCMS.svc/API_CCMS_updateActionVideo?input_uid=%s&input_deviceid=%s&video_idx=%s&time_video=%s&ip_address=%s&unixtime=%s&hash=%s";

    /***************************************************  Authen Register PROJECT  *****************************************************************/
    //API เช็คชื่อผู้ใช้
    public static String apiAuthun_Register_Available_Username_Checking =" http://api.platform.example/PlatformAccount_beta/CheckUsername?Username=%s";
    //API เช็คชื่อหมายเลขโทรศัพท์
    public static String apiAuthun_Register_Available_Mobile_Number_Checking= "http://api.platform.example/PlatformAccount_beta/CheckMobileNo?MobileNo=%s";
    //API  สมัครสมาชิก
    public static String apiAuthun_Register_Mobile_Activation_Register= "http://api.platform.example/PlatformAccount_beta/NativeRegister";
    //API ขอรหัส OTP
    public static String apiAuthun_Register_Mobile_Activation_Request= "http://api.platform.example/PlatformAccount_beta/MobileActiveRequest";
    //API ขอรหัส OTP ใหม่
    public static String apiAuthun_Register_Mobile_OTP_Activation= "http://api.platform.example/PlatformAccount_beta/MobileActiveOTP";
    //API เช็คสถานการขอที่ รีเซตรหัสผ่าน
    public static String apiAuthun_Register_Forgot_Password_Request_Checking= "http://api.platform.example/PlatformAccount_beta/MobileForgotPassCheck";
    //API ขอ รีเซตรหัสผ่น
    public static String apiAuthun_Register_Forgot_Password_Request= "http://api.platform.example/PlatformAccount_beta/MobileForgotPassRequest";
    //API ลืมรหัสผ่านผ่าน email
    public static String apiAuthen_Register_Forgot_Password_Email="http://api.platform.example/PlatformAccount_beta/EmailForgotPassRequest";
    //API รีีเซตรหัสผ่าน
    public static String apiAuthun_Register_Forgot_Password_Reset= "http://api.platform.example/PlatformAccount_beta/MobileForgotPassReset";
    /**
     * Twelve slots in order: guest uid, guest username, username, password MD5, email, mobile
     * number, channel, country code, creating IP, app id, Unix time and hash value. Miscounting
     * any one of them shifts every later value into the wrong parameter.
     */
    public static String api_Authen_doPostRegisterPromoteID = "http://api.platform.example/PromoteID/doPostRegisterPromoteID?strGuest_uid=%s&strGuest_username=%s&strUsername=%s&strPasswordMD5=%s&strEmail=%s&strMobileNo=%s&strChannel=%s&strCountryCode=%s&strCreateIP=%s&strAppID=%s&strUnixTime=%s&strHashValue=%s";

    /***************************************************  Authen Register PROJECT  *****************************************************************/

    public static String apiFullScreenAds="http://api.platform.example/PlatformAppToolsAPI/API_FullScreenAds/API_FullScreenAds.svc/API_ads_Get_FullScreenAds?" +
            "input_uid=%s&device_id=%s&user_id=%s&device_platform=%s&app_id=%s&ipaddress=%s&country_code=%s&unixtime=%s&hash=%s";

    /**
     * Six slots: input_uid, device_id, app_id, ip_address, unixtime and hash. apiAdsNetworkReward
     * below uses the same order.
     */
    public static String apiListAdsNetwork = "http://api.platform.example/PlatformAppToolsAPI/API_Ads_Network.svc/ws_get_DT_List_Ads_Network?input_uid=%s&device_id=%s&app_id=%s&ip_address=%s&unixtime=%s&hash=%s";

    /**
     * Two slots, app_id then slot.
     */
    public static String apislopDetech = "http://api.platform.example/PlatformAppToolsAPI/API_Platform_CCMS.svc/API_getAdsControlSlot?app_id=%s&slot=%s";

    /**
     * Two slots, app_id then ads_idx.
     */
    public static String apiGetAppIdAdsNetWork = "http://api.platform.example/PlatformAppToolsAPI/API_Ads_Network.svc/ws_get_DT_List_Ads_Network_Info_By_AppID?app_id=%s&ads_idx=%s";

    public static String apiAdsNetworkReward = "http://api.platform.example/PlatformAppToolsAPI/API_Ads_Network.svc/ws_get_DT_List_Ads_Network_Reward?input_uid=%s&device_id=%s&app_id=%s&ip_address=%s&unixtime=%s&hash=%s";

}
