// Stand-in for Umeng's oaid listener (its SDK can't be had here).
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
