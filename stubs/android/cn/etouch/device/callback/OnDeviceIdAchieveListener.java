// Stand-in for the device-id service's listener (not served): receives the device id.
package cn.etouch.device.callback;

public interface OnDeviceIdAchieveListener {
    void onDeviceIdAchieved(String deviceId);
}
