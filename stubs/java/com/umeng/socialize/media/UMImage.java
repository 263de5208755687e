// Stand-in for the share service's UMImage (the share service can't be had here): an image
// resource to go with a shared link.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
