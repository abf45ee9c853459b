package com.mob.moblink;

/** Stand-in for MobLink's scene callback. */
public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
