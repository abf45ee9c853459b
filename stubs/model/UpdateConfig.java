package model;

/** Stand-in for the update library's settings: keeps what it is given. */
public class UpdateConfig {
    public boolean checkWifi, debug, force, alwaysShow, thisTimeShow, showNotification;
    public int notifyImgRes;
    public String apkSaveName;

    public void setCheckWifi(boolean checkWifi) { this.checkWifi = checkWifi; }

    public void setDebug(boolean debug) { this.debug = debug; }

    public void setNotifyImgRes(int res) { notifyImgRes = res; }

    public void setApkSaveName(String name) { apkSaveName = name; }

    public void setForce(boolean force) { this.force = force; }

    public void setAlwaysShow(boolean alwaysShow) { this.alwaysShow = alwaysShow; }

    public void setThisTimeShow(boolean thisTimeShow) { this.thisTimeShow = thisTimeShow; }

    public void setShowNotification(boolean show) { showNotification = show; }
}
