/*
 * Compile-time switches and SDK keys shared by the Unity bridge, the push setup and the analytics
 * code. Both push vendor channels and the alias flow read these values through UMengTool, and
 * every log call in these classes tags its output with LOGTAG.
 */
package cn.lannenia.supersdk;

/**
 * 定义App 常用常量
 */
public class AppConstant {

    /**
     * These switches decide which vendor push channels UMengTool registers. Only the MI and HuaWei
     * flags are read.
     */
    public static final boolean UM_IsOpen_HuaWei = true;

    public static final boolean UM_IsOpen_VIVO = false;

    public static final boolean UM_IsOpen_OPPO = false;

    public static final boolean UM_IsOpen_MI = true;

    public static final boolean UM_IsOpen_MEI_ZU = false;

    public static final boolean UM_IS_ACTIVE_PUSH = true;

    /**
     * Every Log call in the supersdk classes shown uses this tag, so filtering logcat on it shows
     * all bridge output.
     */
    public static final String LOGTAG = "unity_with_android";
    /**
     * UMeng
     */
    public static final String UM_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    /**
     * Sent raw to UMConfigure, but prefixed with "umeng:" when it is handed to the ACCS client in
     * UMengTool.UMengPreInit.
     */
    public static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String UM_APP_MASTER_SECRET = "YOUR_UMENG_MASTER_SECRET";
    public static final String UM_OPPO_KEY = "YOUR_OPPO_KEY";
    public static final String UM_OPPO_SECRET = "YOUR_OPPO_SECRET";
    /**
     * The MI id and key reach MiPushRegistar only while UM_IsOpen_MI is true.
     */
    public static final String UM_MI_ID = "YOUR_MI_APP_ID";
    public static final String UM_MI_KEY = "YOUR_MI_APP_KEY";
    public static final String UM_MEI_ZU_ID = "YOUR_MEIZU_APP_ID";
    public static final String UM_MEI_ZU_KEY = "YOUR_MEIZU_APP_KEY";

    /**
     * Gromore
     */
    public static final String Gromore_APP_ID = "YOUR_GROMORE_APP_ID";
    public static final String Gromore_APP_NAME = "人生重开模拟器之恋爱版android";

    public static final String Rangers_APP_ID = "YOUR_RANGERS_APP_ID";
}
