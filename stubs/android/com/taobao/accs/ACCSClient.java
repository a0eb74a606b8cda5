// Stand-in for Alibaba ACCS's client (its SDK and servers can't be had here): logs its config.
package com.taobao.accs;

import android.content.Context;
import android.util.Log;

public class ACCSClient {
    public static void init(Context context, AccsClientConfig config) {
        Log.i("ACCSClient", "init appKey=" + config.appKey + " tag=" + config.tag);
    }
}
