/*
 * update() only logs the stored request; unlike the update library, it downloads nothing and shows
 * no dialog.
 */
package update;

import android.util.Log;

import model.UiConfig;
import model.UpdateConfig;

/** Stand-in for the app update library, whose download and dialog can't run here: keeps the request and logs it. */
public class UpdateAppUtils {
    private String mApkUrl, mTitle, mContent;
    private UiConfig mUiConfig;
    private UpdateConfig mUpdateConfig;

    public static UpdateAppUtils getInstance() { return new UpdateAppUtils(); }

    public UpdateAppUtils apkUrl(String apkUrl) { mApkUrl = apkUrl; return this; }

    public UpdateAppUtils updateTitle(String title) { mTitle = title; return this; }

    public UpdateAppUtils updateContent(String content) { mContent = content; return this; }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) { mUiConfig = uiConfig; return this; }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) { mUpdateConfig = updateConfig; return this; }

    public void update() {
        Log.i("UpdateAppUtils", "update " + mApkUrl + " title=" + mTitle + " content=" + mContent + " force=" + mUpdateConfig.force
                + " logo=" + mUiConfig.updateLogoImgRes + " button=" + mUiConfig.updateBtnBgRes + " notify=" + mUpdateConfig.notifyImgRes);
    }
}
