// Stand-in for Alibaba agoo's register (its SDK can't be had here): logs the ACCS config tag.
package com.taobao.agoo;

import android.content.Context;
import android.util.Log;

public class TaobaoRegister {
    public static void setAccsConfigTag(Context context, String tag) {
        Log.i("TaobaoRegister", "setAccsConfigTag " + tag);
    }
}
