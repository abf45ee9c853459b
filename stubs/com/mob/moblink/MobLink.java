package com.mob.moblink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** Stand-in for MobLink, a link service that can't be reached here: restores the scene from the intent's URI. */
public class MobLink {
    public static void updateNewIntent(Intent intent, Activity activity) {
        Uri uri = intent.getData();
        Log.i("MobLink", "updateNewIntent " + uri);
        if (uri == null || !(activity instanceof SceneRestorable)) return;
        Scene scene = new Scene();
        scene.path = uri.getPath();
        for (String name : uri.getQueryParameterNames()) scene.params.put(name, uri.getQueryParameter(name));
        ((SceneRestorable) activity).onReturnSceneData(scene);
    }
}
