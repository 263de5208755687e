package cn.lansabex.zd.shipowner;

import android.app.Application;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.lansabex.zd.core.util.CommonUtils;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.util.QiniuUploader;

import com.lzy.okgo.OkGo;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MyApplication extends Application {

    /* 用户同意隐私政策后写入(SplashActivity) */
    public static final String AGREED_PRIVACY_KEY = "agreed_privacy";

    @Override
    public void onCreate() {
        super.onCreate();
        // 船东版
        PrefsHelper.putValue(this, "user_type", "2");
        // System property zd.server (e.g. http://127.0.0.1:18080) sends every request and upload
        // and page to that server instead of the addresses in the code.
        String server = System.getProperty("zd.server");
        if (!TextUtils.isEmpty(server)) {
            final HttpUrl target = HttpUrl.parse(server);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }).build();
            OkGo.getInstance().init(this).setOkHttpClient(client);
            QiniuUploader.setUploadHost(server);
            CommonUtils.server = target;
        }
        if ((boolean) PrefsHelper.getValue(this, AGREED_PRIVACY_KEY, false)) {
            initLater();
        }
    }

    /**
     * Starts the services that may only run once the user has agreed to the privacy policy.
     */
    public void initLater() {
        JPushInterface.init(this);
    }
}
