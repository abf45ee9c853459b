/*
 * Sets up Umeng analytics and push in two phases: UMengPreInit configures the ACCS push client and
 * pre-initializes Umeng, and UMengManualInit later does the full init, push registration and game
 * agent setup. Push registration reports a device token asynchronously, while the user id comes
 * from game sign-in through SetPushUid. The two static flags record which of these has arrived,
 * and TrySetAlias binds the alias only when both are present, whichever arrives last.
 */
package cn.lannenia.supersdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 友盟SDK工具类
 */
public class UMengTool {

    /**
     * These flags are set but never cleared, so once both are true, each new token or uid sets the
     * alias again.
     */
    private static boolean isUidGot = false;
    private static boolean isTokenGot = false;
    private static String userId = "";

    //region 初始化

    public static void UMengPreInit(){
        Log.i(AppConstant.LOGTAG, "UMengPreInit");
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // The ACCS client wants the app key with an "umeng:" prefix, unlike the raw key passed
            // to UMConfigure.
            builder.setAppKey("umeng:" + AppConstant.UM_APP_KEY);
            builder.setAppSecret(AppConstant.UM_MESSAGE_SECRET);
            builder.setTag("default");
            // If the ACCS setup throws, the exception is only printed and preInit below still
            // runs.
            ACCSClient.init(CustomApplication.sharedInstanceContext, builder.build());
            TaobaoRegister.setAccsConfigTag(CustomApplication.sharedInstanceContext, "default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //友盟预加载初始化
        UMConfigure.preInit(CustomApplication.sharedInstanceContext, AppConstant.UM_APP_KEY, CustomApplication.App_CHANNEL);
    }

    public static void UMengManualInit(){
        Log.i(AppConstant.LOGTAG, "UMengManualInit");
        // Umeng must be fully initialized before the push agent registers, so this order must be
        // kept.
        InitUmeng();
        InitPushSDK();
        UMGameAgent.init(CustomApplication.sharedInstanceContext);
    }
    //endregion 初始化

    private static void InitUmeng(){
        //友盟其他组件初始化
        UMConfigure.init(CustomApplication.sharedInstanceContext, AppConstant.UM_APP_KEY, CustomApplication.App_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, AppConstant.UM_MESSAGE_SECRET);

        // 关闭Logcat输出
        UMConfigure.setLogEnabled(false);
        // 选用MANUAL页面采集模式,手动埋点
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        // Lets Umeng collect events from child processes as well as the main one.
        UMConfigure.setProcessEvent(true);
    }

    private static void InitPushSDK() {
        Log.i(AppConstant.LOGTAG, "InitPushSDK");
        PushAgent mPushAgent = PushAgent.getInstance(CustomApplication.sharedInstanceContext);

        //初始化高级功能
        pushAdvancedFunction(CustomApplication.sharedInstanceContext);

        // 应用在前台时不展示通知
        mPushAgent.setNotificationOnForeground(false);

        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i(AppConstant.LOGTAG, "deviceToken --> " + deviceToken);
                // The token is kept in CustomApplication for other code; this callback can run
                // again on each register call.
                CustomApplication.UMPushToken = deviceToken;

                isTokenGot = true;
                // May run before or after SetPushUid; TrySetAlias proceeds only once both are
                // present.
                TrySetAlias();
            }

            @Override
            public void onFailure(String s, String s1) {
                // Only logged; isTokenGot stays false, so no alias will be set until a later
                // registration succeeds.
                Log.i(AppConstant.LOGTAG, "register failure：--> " + "code:" + s + ",desc:" + s1);
            }
        });

        // Vendor channels are registered after the main Umeng registration has started, and only
        // for flags enabled in AppConstant.
        registerDeviceChannel(CustomApplication.sharedInstanceContext);
    }

    private static void registerDeviceChannel(Context aContext) {
        // 小米通道
        if (AppConstant.UM_IsOpen_MI) {
            MiPushRegistar.register(aContext, AppConstant.UM_MI_ID, AppConstant.UM_MI_KEY);
        }

        // 华为通道
        if (AppConstant.UM_IsOpen_HuaWei) {
            // HuaWeiRegister needs an Application, which the application context is at runtime.
            HuaWeiRegister.register((Application) (aContext.getApplicationContext()));
        }
    }

    private static void pushAdvancedFunction(Context aContext) {
        PushAgent mPushAgent = PushAgent.getInstance(aContext);

        //设置通知打开角标数量
        mPushAgent.setDisplayNotificationNumber(0);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 处理推送消息
             */
            @Override
            public void dealWithNotificationMessage(Context ctx, UMessage msg) {
                super.dealWithNotificationMessage(ctx, msg);
                //调用super则会走通知展示流程，不调用super则不展示通知
                Log.i(AppConstant.LOGTAG, "notification receiver:" + msg.getRaw().toString());
            }

            /**
             * 处理自定义消息
             */
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                Log.i(AppConstant.LOGTAG, "custom receiver:" + msg.getRaw().toString());
            }

        };
        // Each override below calls super first, so default display and click handling stay as
        // they are and these overrides only add logging.
        mPushAgent.setMessageHandler(messageHandler);


        /**
         * 通知点击行为
         */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            /**
             * 自定义打开Activity
             */
            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                Log.i(AppConstant.LOGTAG, "click openActivity: " + msg.getRaw().toString());
            }

            /**
             * 自定义app打开行为
             */
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Log.i(AppConstant.LOGTAG, "click launchApp: " + msg.getRaw().toString());
            }

            /**
             * 通知删除的行为
             */
            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                Log.i(AppConstant.LOGTAG, "click dismissNotification: " + msg.getRaw().toString());
            }
        };

        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    public static void SetPushUid(String aUid) {
        // Each call replaces the stored id, so the latest sign-in wins and is sent as the alias if
        // a token is already known.
        isUidGot = true;
        userId = aUid;
        TrySetAlias();
    }

    private static void TrySetAlias() {
        // Example: if the token arrives first, isUidGot is still false and nothing happens; the
        // later SetPushUid call then finds both flags set and binds the alias.
        if (isUidGot && isTokenGot) {
            // The alias type is the fixed string "uid"; the result is only logged, so a failed
            // alias is not retried.
            PushAgent.getInstance(CustomApplication.sharedInstanceContext).setAlias(userId, "uid", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean aIsSuccess, String aMessage) {
                    Log.i(AppConstant.LOGTAG, "setAlias " + aIsSuccess + " msg:" + aMessage);
                }
            });
        }
    }
}
