// Stand-in for the push service's JCommonService (the push service can't be had here): an empty
// Service the app subclasses and declares.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
