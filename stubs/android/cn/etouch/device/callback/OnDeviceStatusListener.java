// Stand-in for the device-id service's status listener (not served).
package cn.etouch.device.callback;

public interface OnDeviceStatusListener {
    void onCheckStatusResult(int status);

    void onCheckStatusError(String error);
}
