/*
 * Shows an invite link as a QR code with the app icon drawn over its centre, and lets the user
 * share the same link as a web card to QQ, WeChat or the WEIXIN_CIRCLE target. initData reads the
 * link, title and description from the launching intent, builds the QR bitmap through
 * createQrCode, toBitmap and overlayLogo, then wires the three share buttons to one shared UMWeb
 * object. The button fields must already be bound by the view-binding class before initData runs.
 * onActivityResult passes results back to the share SDK so it can report on shares that open
 * another app.
 */
package cn.lansabex.zd.shipowner.ui.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.util.ActivityHelper;
import cn.lansabex.zd.core.util.DebouncedClickListener;
import cn.lansabex.zd.core.util.DensityUtil;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.shipowner.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

public class ShareInviteActivity extends BaseActivity {
    @BindView(R.id.share_qq)
    ImageView qq;
    @BindView(R.id.share_wx)
    ImageView wx;
    @BindView(R.id.share_pyq)
    ImageView pyq;

    /**
     * Start empty and are replaced by the values in the "share_info" bundle during initData.
     */
    String shareUrl = "";
    String shareTitle = "";
    String shareDesc = "";

    /**
     * QR code without the logo; null if encoding failed, in which case overlayLogo also returns
     * null and the image view shows nothing.
     */
    Bitmap qrBitmap;

    private ImageView qrCodeView;


    @Override
    public void initData() {
        showLeftText("返回");
        ActivityHelper.setupActivity(context);
        // Expects the launching intent to carry a "share_info" bundle with the keys "share_url",
        // "share_title" and "share_des".
        Bundle bundle = getIntent().getBundleExtra("share_info");
        shareUrl = bundle.getString("share_url");
        shareTitle = bundle.getString("share_title");
        shareDesc = bundle.getString("share_des");
        // The size is converted to pixels before encoding, so the QR matrix is generated at its
        // final resolution rather than scaled later.
        int size = DensityUtil.dp2px(context, 200);
        qrBitmap = createQrCode(shareUrl, size, size);
        qrCodeView = findViewById(R.id.QRCode);
        // The launcher icon becomes the centre logo; with factor 0.28 it covers 28% of the code's
        // width, which the H error-correction level set in createQrCode must make up for.
        Bitmap overlay = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
        qrCodeView.setImageBitmap(overlayLogo(qrBitmap, overlay, 0.28));
        // One UMWeb card is built here and reused by all three click listeners, so each share
        // sends the same link, title, description and icon thumbnail.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);//标题
        web.setDescription(shareDesc);//描述
        web.setThumb(new UMImage(context, R.mipmap.ic_launcher));
        RxPermissions rxPermissions = RxPermissions.getInstance(this);
        qq.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Only the QQ path asks for storage permissions first, and it shares only once
                // both are granted.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(granted -> shareQq(web, granted));

            }

            private void shareQq(UMWeb web, Boolean granted) {
                // A refused permission ends the click silently, with no share and no message.
                if (!granted) {
                    return;
                }
                new ShareAction(((Activity) context)).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(web)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {

                            }

                            // Only a failed QQ share is shown to the user; start, result and
                            // cancel are ignored.
                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                ToastUtils.showThrottledToast(context, throwable.getMessage());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }

                        })
                        .share();
            }
        });
        // The WeChat and WEIXIN_CIRCLE shares set no callback and request no permissions, so their
        // outcomes are not reported.
        wx.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                new ShareAction(((Activity) context)).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                        .share();
            }
        });
        pyq.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                new ShareAction(((Activity) context)).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                        .share();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.share_invite_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is needed for the share SDK to get results back from the QQ or WeChat screens
        // it opens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);//回调
    }


    /**
     * 生成二维码
     *
     * @return 生成的二维码的Bitmap, 编码失败时返回null
     */
    public static Bitmap createQrCode(String str, int width, int height) {
        // Margin 1 keeps the quiet border around the code to a single module; level H lets about
        // 30% of the code be covered, which is what makes the logo overlay possible.
        try {
            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1); //设置边框

            // 容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(str,
                    BarcodeFormat.QR_CODE,
                    width,
                    height,
                    hints);
            // A WriterException falls through to return null instead of being thrown to the
            // caller.
            return toBitmap(matrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns each set module into an opaque black pixel and each clear one into white, using
     * row-major indexing y * width + x.
     */
    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                } else
                    pixels[y * width + x] = 0xffffffff;
            }
        }
        // RGB_565 has no alpha channel, which is fine because every pixel written is fully opaque.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 为二维码图片设置logo
     *
     * @param QR     已经生成的没有logo的二维码图片
     * @param logo   要放在二维码图片上的logo图片
     * @param factor 比例因子,范围 ;[0.0 到 1.0], 其中1.0是最大值, 0.0是最小值.
     *               二维码的容错级别设置为最高的时候, 可以允许30%的图片被遮挡,
     *               但是实际上 图片的比例不能太大，否则影响二维码识别
     * @return 返回已经添加好logo的二维码图片
     */
    private Bitmap overlayLogo(Bitmap QR, Bitmap logo, double factor) {
        // A null QR gives null; a missing or empty logo gives the plain QR back unchanged.
        if (QR == null) {
            return null;
        }

        if (logo == null) {
            return QR;
        }

        // 获得图片的宽高
        int qrWidth = QR.getWidth();
        int qrHeight = QR.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (qrWidth == 0 || qrHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return QR;
        }

        // 计算缩放比例
        //scaleWidth : logoWidth = w * factor
        float scale = (float) ((qrWidth * factor) / logoWidth);

        // 开始合成图案
        Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(QR, 0, 0, null);
            // Scaling around the centre makes the logo, drawn at centred unscaled coordinates, end
            // up centred at factor times the QR width; for example, a 600-pixel-wide QR with a
            // 192-pixel logo and factor 0.28 gives scale 0.875 and a logo 168 pixels wide.
            canvas.scale(scale, scale, qrWidth / 2, qrHeight / 2);
            canvas.drawBitmap(logo,
                    (qrWidth - logoWidth) / 2,
                    (qrHeight - logoHeight) / 2,
                    null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

}
