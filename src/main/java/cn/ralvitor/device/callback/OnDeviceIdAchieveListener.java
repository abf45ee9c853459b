package cn.ralvitor.device.callback;

/**
 * Called once the device fingerprint id is known.
 */
public interface OnDeviceIdAchieveListener {
    /**
     * The argument is the fingerprint id itself.
     */
    void onDeviceIdAchieved(String deviceId);
}
