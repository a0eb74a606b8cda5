// Stand-in for Umeng push's alias tracker (its SDK can't be had here): only its callback type.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
