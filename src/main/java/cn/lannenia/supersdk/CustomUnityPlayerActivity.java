/*
 * Unity host activity that forwards its lifecycle events to the analytics and push SDKs. It also
 * receives MobLink scene restores and keeps the invite code where ToolsForUnity can read it.
 * onResume and onPause report foreground time for each tracker. onDestroy tells the Umeng agents
 * the process is ending.
 */
package cn.lannenia.supersdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.lannenia.supersdk.mob.MobLinkShare;

import com.bytedance.applog.AppLog;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.message.PushAgent;
import com.unity3d.player.UnityPlayerActivity;

public class CustomUnityPlayerActivity extends UnityPlayerActivity implements SceneRestorable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //统计应用启动
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        UMGameAgent.onResume(this);
        AppLog.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause calls run in the reverse order of the resume calls, except AppLog, which is
        // always last.
        UMGameAgent.onPause(this);
        MobclickAgent.onPause(this);
        AppLog.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UMGameAgent.onKillProcess(this);
        MobclickAgent.onKillProcess(this);
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        Log.e(AppConstant.LOGTAG, "onReturnSceneData ");
        Log.e(AppConstant.LOGTAG, "onReturnSceneData path: " + scene.path);
        Log.e(AppConstant.LOGTAG, "onReturnSceneData params: " + scene.params);
        // The value is cast straight to String, so a non-string value throws here; a missing key
        // stores null, and TryGetRestoreSceneInviteCode then returns null.
        MobLinkShare.getInstance().InviteCode = (String) scene.params.get("inviteCode");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the new one; otherwise MobLink would
        // be handed the intent that first launched the activity.
        setIntent(intent);
        MobLink.updateNewIntent(getIntent(), this);
    }
}
