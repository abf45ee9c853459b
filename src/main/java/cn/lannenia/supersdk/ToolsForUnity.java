/*
 * Static entry points that Unity calls into Android through. Each group hands its work to one
 * backend: WeliTool for custom analytics and device checks, MobclickAgent and UMGameAgent for
 * Umeng statistics, UpdateAppUtils for app updates, UPushNotification for local notifications, and
 * MobLinkShare for invite codes. Several getters read fields in CustomApplication that are filled
 * asynchronously, so they can give empty or stale values early in the app's life. Sign-in calls
 * also feed the push alias logic in UMengTool.
 */
package cn.lannenia.supersdk;

import android.graphics.Color;
import android.util.Log;

import cn.lannenia.analytics.exceptions.InvalidDataException;
import cn.lannenia.supersdk.mob.MobLinkShare;
import cn.lannenia.supersdk.notify.UPushNotification;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;

import model.UiConfig;
import model.UpdateConfig;

import org.json.JSONObject;

import update.UpdateAppUtils;

/**
 * 提供给Unity调用的方法
 */

public class ToolsForUnity {

    //region 精细化埋点

    public static String GetDeviceId() {
        // The MD5 device id is assigned only inside the WeliTool.InitDeviceId callback, so this
        // returns whatever CustomApplication held before the id arrived.
        return CustomApplication.DeviceId_MD5;
    }

    public static String GetChannel() {
        return CustomApplication.App_CHANNEL;
    }

    public static void login(String aId) {
        // Every WeliTool tracking call needs the AnalyticsDataAPI instance, and WeliTool creates
        // that instance only after the device id is known.
        WeliTool.login(aId);
    }

    public static void track(String aEventName) {
        WeliTool.track(aEventName);
    }

    public static void track(String aEventName, JSONObject aProperties) {
        WeliTool.track(aEventName, aProperties);
    }

    public static void trackTimerBegin(String aEventName) {
        WeliTool.trackTimerBegin(aEventName);
    }

    public static void trackTimerEnd(String aEventName) {
        WeliTool.trackTimerEnd(aEventName);
    }

    public static void trackTimerEnd(String aEventName, JSONObject aProperties) {
        WeliTool.trackTimerEnd(aEventName, aProperties);
    }

    public static void trackEvent(String aEventId, String aEventName, JSONObject aProperties) throws InvalidDataException {
        WeliTool.trackEvent(aEventId, aEventName, aProperties);
    }

    public static void flush() {
        WeliTool.flush();
    }
    //endregion 精细化埋点

    //region 设备相关

    /**
     * 传感器三个轴的数值，以;分隔，无数据时返回空字符串
     *
     * @return
     */
    public static String Get3DInfos() {
        // getSensorEvent is called separately for the check and for each axis, giving a string
        // such as "0.12;9.81;-0.05". The detector itself is created in
        // WeliTool.initAnalyticsDataAPI, after the device id arrives.
        return CustomApplication.mAnalyticsData3DDetector.getSensorEvent() != null ?
                        CustomApplication.mAnalyticsData3DDetector.getSensorEvent().values[0] + ";" + CustomApplication.mAnalyticsData3DDetector.getSensorEvent().values[1] + ";" + CustomApplication.mAnalyticsData3DDetector.getSensorEvent().values[2]
                        : "";
    }

    public static boolean IsDeviceRooted() {
        return WeliTool.isDeviceRooted();
    }

    public static int GetSimCardNum() {
        // Returns -1 when READ_PHONE_STATE is not granted, so callers must not read this as a card
        // count without checking.
        return WeliTool.GetSimCardNum();
    }

    public static boolean IsEmulator(){
        // Compares the ro.kernel.qemu property with "1"; an absent property yields "unknown" and
        // therefore false.
        return WeliTool.IsEmulator().equals("1");
    }


    public static boolean IsDevMode(){
        // True when the developer-options setting is greater than 0; it reads 0 when the setting
        // is absent.
        return WeliTool.IsDevMode();
    }

    //endregion

    //region 友盟 统计

    public static void UmengOnPageStart(String aPageName){
        MobclickAgent.onPageStart(aPageName);
    }

    public static void UmengOnPageEnd(String aPageName){
        MobclickAgent.onPageEnd(aPageName);
    }

    public static void UmengOnEvent(String aEventId){
        // Umeng event calls use the application instance as their Context, so they work without an
        // activity in front.
        MobclickAgent.onEvent(CustomApplication.sharedInstance,aEventId);
    }

    public static void UmengOnEvent(String aEventId,String aLabel){
        MobclickAgent.onEvent(CustomApplication.sharedInstance,aEventId,aLabel);
    }

    public static void UmengOnEvent(String aEventId, Map<String, String> aParams){
        MobclickAgent.onEvent(CustomApplication.sharedInstance,aEventId,aParams);
    }

    public static void UmengOnEventObject(String aEventId, Map<String, Object> aParams){
        MobclickAgent.onEventObject(CustomApplication.sharedInstance,aEventId,aParams);
    }

    public static void UmengOnEventValue(String aEventId, Map<String, String> aParams,int aDuration){
        MobclickAgent.onEventValue(CustomApplication.sharedInstance,aEventId,aParams,aDuration);
    }

    public static void UmengStartLevel(String aLevel){
        // The start, finish and fail calls take the same level string, so Umeng can pair a start
        // with its outcome.
        UMGameAgent.startLevel(aLevel);
    }

    public static void UmengFinishLevel(String aLevel){
        UMGameAgent.finishLevel(aLevel);
    }

    public static void UmengFailLevel(String aLevel){
        UMGameAgent.failLevel(aLevel);
    }

    public static void UmengBuy(String aItem,int aNumber,double aPriceInVirtualCurrency){
        UMGameAgent.buy(aItem,aNumber,aPriceInVirtualCurrency);
    }

    public static void UmengPay(double aMoneyAmount, double aCoinAmount, int aPlatform){
        UMGameAgent.pay(aMoneyAmount,aCoinAmount,aPlatform);
    }

    public static void UmengPay(double aMoneyAmount, String aItem, int aNumber, double aPriceInVirtualCurrency, int aPlatform){
        UMGameAgent.pay(aMoneyAmount,aItem,aNumber,aPriceInVirtualCurrency,aPlatform);
    }

    public static void UmengExchange(double aAmount, String aCurrency, double aRealAmount, int aPay_channel, String aOrderId){
        UMGameAgent.exchange(aAmount,aCurrency,aRealAmount,aPay_channel,aOrderId);
    }

    public static void UmengUse(String aItem,int aNumber,double aPriceInVirtualCurrency){
        UMGameAgent.use(aItem,aNumber,aPriceInVirtualCurrency);
    }

    public static void UmengBonus(double aCoinAmount,int aPlatform){
        UMGameAgent.bonus(aCoinAmount,aPlatform);
    }

    public static void UmengBonus(String aItem,int aNumber,double aPriceInVirtualCurrency,int aTrigger){
        UMGameAgent.bonus(aItem,aNumber,aPriceInVirtualCurrency,aTrigger);
    }

    public static void UmengOnProfileSignIn(String aProfileId){
        UMGameAgent.onProfileSignIn(aProfileId);
        // Signing in also hands the profile id to the push alias flow; the alias is set once a
        // push token also exists.
        UMengTool.SetPushUid(aProfileId);
    }

    public static void UmengOnProfileSignIn(String aProvider,String aProfileId){
        UMGameAgent.onProfileSignIn(aProvider,aProfileId);
        // Only the profile id reaches the push alias; the provider goes to the game analytics
        // alone.
        UMengTool.SetPushUid(aProfileId);
    }

    public static void UmengSetPlayerLevel(int aPveLevel){
        UMGameAgent.setPlayerLevel(aPveLevel);
    }
    //endregion 友盟

    //region 应用更新相关
    public static void UpdateApp(String aApkUrl, String aUpdateTitle, String aUpdateContent, int aMustUpdate) {
        // A fixed dialog look for the update prompt: the PLENTIFUL layout, a black 18-size title
        // and green content text.
        UiConfig uiConfig = new UiConfig();
        uiConfig.setUiType("PLENTIFUL");
        uiConfig.setUpdateLogoImgRes(R.drawable.ic_update);
        uiConfig.setUpdateBtnBgRes(R.drawable.bg_btn);
        uiConfig.setTitleTextColor(Color.BLACK);
        uiConfig.setTitleTextSize(18);
        uiConfig.setContentTextColor(Color.parseColor("#30a641"));

        UpdateConfig config = new UpdateConfig();
        config.setCheckWifi(true);
        config.setDebug(true);
        config.setNotifyImgRes(R.drawable.ic_logo);
        // The timestamp suffix gives each call its own file name, so repeated downloads do not
        // collide.
        config.setApkSaveName("hegametech" + System.currentTimeMillis());
        // Only the value 1 forces the update; 0, 2 or any other value leaves it optional.
        config.setForce(aMustUpdate == 1); //强制更新
        config.setAlwaysShow(true);
        config.setThisTimeShow(true);
        config.setShowNotification(true);

        // Uses the shared UpdateAppUtils instance, so the URL and both configs set here replace
        // those from any earlier call before update starts.
        UpdateAppUtils.getInstance().apkUrl(aApkUrl)
                .updateTitle(aUpdateTitle)
                .updateContent(aUpdateContent)
                .uiConfig(uiConfig)
                .updateConfig(config)
                .update();
    }

    //endregion 应用更新相关

    //region 通知相关
    public static void ShowNotify(String aTitle, String aContent, String aDescription) {
        UPushNotification.send(aTitle, aContent, aDescription);
    }

    public static void ShowNotifyOnTime(String aTitle, String aContent, String aDescription, String aTime, String aUnit) {
        // Time and unit are passed on as strings; UPushNotification decides how to parse them.
        UPushNotification.send(aTitle, aContent, aDescription, aTime, aUnit);
    }


    /**
     * 通知栏是否开启
     *
     * @return
     */
    public static boolean IsOpenNotify() {
        return CustomApplication.isNotifyEnabled();
    }

    public static void OpenNotify() {
        CustomApplication.sharedInstance.OpenNotifySetting();
    }
    //endregion 通知相关

    //region 技术服务方Lite版本 - Receiver

    /**
     * 尝试获取恢复场景的邀请码
     * @return
     */
    public static String TryGetRestoreSceneInviteCode(){
        // Stays null until CustomUnityPlayerActivity.onReturnSceneData stores a code from a
        // restored MobLink scene.
        Log.e(AppConstant.LOGTAG, "MobLinkShare.getInstance().InviteCode = " + MobLinkShare.getInstance().InviteCode);
        return MobLinkShare.getInstance().InviteCode;
    }

    //endregion 技术服务方Lite版本 - Receiver

    public static void UmengGameInit(){
        // UMengTool.UMengManualInit also calls UMGameAgent.init, so this is needed only when that
        // path is not taken.
        UMGameAgent.init(CustomApplication.sharedInstanceContext);
    }

    public static void UmengPrivacyOkInit(){
        // Runs the full Umeng setup, including push registration, that UMengTool.UMengPreInit
        // leaves out.
        UMengTool.UMengManualInit();
    }

}
