/*
 * Runs the launch screen: a first-run privacy agreement, a short sound, a GIF played exactly once,
 * then a move to the guide, login or main screen. The GIF's length comes from reading Glide's
 * private frame loader and decoder by reflection and summing the frame delays. That sum becomes
 * the delay of a Handler post that calls goNext. Agreeing to the policy stores a flag and sends a
 * broadcast that this activity receives itself, which triggers MyApplication.initLater. The
 * Handler, sound pool and stream id are shared between the load callbacks and the lifecycle
 * methods that stop them.
 */
package cn.lansabex.zd.shipowner.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lansabex.zd.core.OwnerUrls;
import cn.lansabex.zd.core.util.DialogHelper;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.util.ValidateUtils;
import cn.lansabex.zd.core.activity.AppGuideActivity;
import cn.lansabex.zd.core.activity.login.LoginActivity;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.shipowner.MyApplication;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.ui.main.MainActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    /**
     * Target view for the splash GIF, filled in by SplashActivity_ViewBinding.
     */
    @BindView(R.id.show)
    ImageView show;
    /**
     * Created in playSplashSound and null until then, so the lifecycle methods check it first.
     */
    SoundPool soundPool;
    /**
     * Stays 0 until play returns a stream id; that id is used to pause the sound.
     */
    int streamId;
    String userType = "";
    /**
     * Carries the delayed goNext; all of its pending callbacks are removed in onDestroy.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so it is in place ahead of anything the base class does
        // there.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Launched again from the launcher while the app is already running: just close
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a MAIN/LAUNCHER intent closes the extra copy; any other intent that starts this
            // activity on top of a task goes on normally.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null
                    && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
    }

    private void playSplashSound() {
        // Allows up to two simultaneous streams on the music audio stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        Map<Integer, Integer> soundIds = new HashMap<>();
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Loading is asynchronous, so playback waits for the completion listener below; the sample
        // id is kept under key 0.
        soundIds.put(0, soundPool.load(this, R.raw.splash_sound, 1));
        //监听音频是否加载完毕
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays at one tenth volume on both sides, priority 1, loop 0 (once, no repeat)
                // and normal rate 1; the returned id is kept for pausing.
                streamId = soundPool.play(soundIds.get(0), 0.1f, 0.1f, 1, 0, 1);
                Log.i("sound", "onLoadComplete: ---->>" + streamId);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(soundPool != null){
            // Stops the sound when the screen leaves the foreground.
            soundPool.pause(streamId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks drops a pending goNext, so it cannot start another screen after
        // this one is destroyed.
        handler.removeCallbacksAndMessages(null);
        if(soundPool != null){
            soundPool.pause(streamId);
            // Frees the audio resources held by the pool; the pool is not reused afterwards.
            soundPool.release();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        userType = (String) PrefsHelper.getValue(context, "user_type", "0");
        // Registers for the confirmation broadcast that onAgree sends and onActionReceived
        // handles.
        registerActions(new String[]{"cn.lansabex.comfirm"});
        // 首次启动：同意隐私政策后再继续
        if (!(boolean) PrefsHelper.getValue(context, MyApplication.AGREED_PRIVACY_KEY, false)) {
            // While the dialog is open nothing else starts. onAgree saves the flag first, so later
            // launches skip the dialog, then broadcasts, plays the sound and loads the GIF;
            // onCancel closes the activity.
            DialogHelper.showAgreementDialog(context, OwnerUrls.privacyPolicyUrl, new DialogHelper.PolicyCallback() {
                @Override
                public void onAgree() {
                    PrefsHelper.putValue(context, MyApplication.AGREED_PRIVACY_KEY, true);
                    context.sendBroadcast(new Intent("cn.lansabex.comfirm"));
                    playSplashSound();
                    loadSplashImage();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            }, 2);
            // Returning here keeps the sound and GIF from starting until the user agrees.
            return;
        }
        // Agreement already stored: go straight to the sound and GIF.
        playSplashSound();
        loadSplashImage();
    }

    private void loadSplashImage() {
        loadSplashGif(context, R.mipmap.splash, show, new DurationCallback() {
            @Override
            public void onDuration(long duration) {
                // goNext runs after the GIF's single play has lasted its measured duration; a
                // duration of 0 schedules it at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goNext();
                    }
                }, duration);
            }
        });
    }

    @Override
    protected void onActionReceived(Context context, Intent intent) {
        super.onActionReceived(context, intent);
        // This is the only route by which the agreement in initData reaches
        // MyApplication.initLater.
        if (intent.getAction().equals("cn.lansabex.comfirm")) {
            ((MyApplication) getApplication()).initLater();
        }
    }

    private void goNext() {
        // Checks run in order: an unseen guide takes precedence, then an empty token leads to
        // login, and anything else leads to the main screen.
        boolean guide_showed = (boolean) PrefsHelper.getValue(this, "guide_showed", false);
        if (!guide_showed) {
            showGuide();
        } else {
            boolean isTokenEmpty = ValidateUtils.isEmpty((String) PrefsHelper.getValue(context, "token", ""));
            if (isTokenEmpty) {
                goLogin();
            } else {
                goMain();
            }
        }
        // The splash closes itself after starting the next screen, so Back does not return to it.
        finish();
    }

    private void showGuide() {
        // Four guide pages, each with a title, a subtitle, a background colour and an image.
        List<AppGuideActivity.GuideMode> imageList = new ArrayList<>();
        imageList.add(new AppGuideActivity.GuideMode("海量货源", "实时货源信息，在线找货不愁", Color.parseColor("#3C88FF"), R.mipmap.icon_guide_1));
        imageList.add(new AppGuideActivity.GuideMode("结算无忧", "全程平台交易，结款快速无忧", Color.parseColor("#9A89F0"), R.mipmap.icon_guide_2));
        imageList.add(new AppGuideActivity.GuideMode("智能匹配", "智能船货匹配，不再空船返港", Color.parseColor("#F65757"), R.mipmap.icon_guide_3));
        imageList.add(new AppGuideActivity.GuideMode("收入更高", "省时省心省力，创收效率翻倍", Color.parseColor("#FFBE62"), R.mipmap.icon_guide_4));
        Intent intent = new Intent(context, AppGuideActivity.class);
        // The guide gets LoginActivity as the class to open after it; the list is cast so it goes
        // in as a Serializable extra.
        intent.putExtra("toclass", LoginActivity.class);
        intent.putExtra("imagelist", (Serializable) imageList);
        startActivity(intent);
        finish();
    }

    private void goMain() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
    }

    private void goLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Loads the model as a GIF into the view and reports its total play time through the callback,
     * which runs only from onResourceReady and only once a non-null constant state is found.
     */
    private void loadSplashGif(Context context, Object model, ImageView imageView, final DurationCallback callback) {
        Glide
                .with(context)
                .asGif()
                .load(model)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {

                        try {
                            // 设置动画的播放次数为1，默认是一直循环播放。
                            resource.setLoopCount(1);
                            // Without a constant state there is nothing to reach the decoder
                            // through, so the callback is skipped.
                            Drawable.ConstantState state = resource.getConstantState();
                            if (state == null) {
                                return false;
                            }
                            // 获取gif动画播放时长
                            int duration = 0;
                            // The frame loader and its decoder sit in private fields, so they are
                            // fetched by name through getPrivateField; if either lookup finds
                            // nothing, duration stays 0.
                            Object frameLoader = getPrivateField(state, "frameLoader");
                            if (frameLoader != null) {
                                Object gifDecoder = getPrivateField(frameLoader, "gifDecoder");
                                if (gifDecoder != null && gifDecoder instanceof GifDecoder) {
                                    // getDelay gives each frame's delay in milliseconds, so the
                                    // sum is one full play; for example, frames of 40, 40 and 120
                                    // ms give 200 ms before goNext.
                                    for (int i = 0; i < resource.getFrameCount(); i++) {
                                        duration += ((GifDecoder) gifDecoder).getDelay(i);
                                    }
                                }
                            }
                            // This call sits inside the try, so a throw from any earlier step
                            // skips it, because the catch swallows everything.
                            callback.onDuration(duration);
                            Log.e("Glide4.0", "gif播放动画时长duration:" + duration);
                        } catch (Throwable e) {
                        }
                        // Returning false lets Glide go on and set the drawable on the view.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's own handling; no duration
                        // is reported on this path.
                        return false;
                    }
                }).into(imageView);
    }

    /**
     * Walks from the object's runtime class up through its superclasses, stopping before Object,
     * and returns the value of the first declared field with that name. It returns null for a null
     * target, an empty name or no match.
     */
    private Object getPrivateField(Object target, String fieldName) throws Exception {
        if (target == null) {
            return null;
        }
        if (TextUtils.isEmpty(fieldName)) {
            return null;
        }
        Class<?> clazz = target.getClass();
        while (clazz != Object.class) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                // Needed so that private fields can be read.
                field.setAccessible(true);
                return field.get(target);
            } catch (Exception e) {
                // Any failure, not only a missing field, moves the search one class up.
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Lets the GIF loader hand its measured duration, in milliseconds, back to loadSplashImage.
     */
    private interface DurationCallback {
        void onDuration(long duration);
    }
}
