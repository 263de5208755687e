// Stand-in for the share service's UMShareAPI (the share service can't be had here): reports
// onResult to the pending share's listener when the platform's app returns to the activity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public static UMShareAPI get(Activity activity) {
        return INSTANCE;
    }

    void waitFor(SHARE_MEDIA platform, UMShareListener listener) {
        this.platform = platform;
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ShareAction.REQUEST_CODE && listener != null) {
            UMShareListener pending = listener;
            listener = null;
            pending.onResult(platform);
        }
    }
}
