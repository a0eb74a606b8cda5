/*
 * Callback the game passes in to receive the result of a device validity check: a status code, or
 * an error message when the check fails.
 */
package cn.lannenia.supersdk.device;

/**
 * @desc 设备合法性校验结果回调，由游戏传入
 */
public interface IDeviceValidCallback {
    void onCheckStatusResult(int status);

    void onCheckStatusError(String error);
}
