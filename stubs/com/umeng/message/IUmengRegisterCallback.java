package com.umeng.message;

/** Stand-in for UMeng push's register callback. */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}
