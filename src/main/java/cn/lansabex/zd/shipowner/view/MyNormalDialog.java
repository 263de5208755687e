/*
 * A platform Dialog that shows one of two layouts from the same resource. One is a photo-upload
 * prompt with an add, preview and delete picture slot; the other is a plain text tip. Both forward
 * confirm and cancel to an OnDialogClickListener. The picture slot keeps the current image path in
 * path for callers to read through getPath. Every show centres the window at 80% of screen width
 * on a transparent background.
 */
package cn.lansabex.zd.shipowner.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.zd.core.activity.BigPicActivity;
import cn.lansabex.zd.core.util.DensityUtil;
import cn.lansabex.zd.core.util.ValidateUtils;
import cn.lansabex.zd.shipowner.R;

import com.bumptech.glide.Glide;

public class MyNormalDialog extends Dialog {

    OnDialogClickListener listener;

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public MyNormalDialog(Context context) {
        super(context);
        // A window feature must be requested before content is set, so it is done in the
        // constructor.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    }

    private String path = "";

    public String getPath() {
        return path;
    }

    /**
     * Needs a content view with the picture slot, as set by showPicDialog. An empty path shows the
     * add icon, and a tap asks the listener to choose a picture. Otherwise it shows the image and
     * a delete button, and a tap opens the full-size viewer.
     */
    public void setUpdatePicDialog(final String pic) {
        path = pic;
        TextView tvDelPic = (TextView) findViewById(R.id.tv_del_pic);
        ImageView ivAddPic = (ImageView) findViewById(R.id.iv_add_pic);
        if (ValidateUtils.isEmpty(pic)) {
            tvDelPic.setVisibility(View.GONE);
            Glide.with(getContext()).load(R.mipmap.order_detail_add_pic).into(ivAddPic);
            ivAddPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.choosePic();
                }
            });
        } else {
            Glide.with(getContext()).load(pic).into(ivAddPic);
            tvDelPic.setVisibility(View.VISIBLE);
            tvDelPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deleting re-runs this method with an empty path, which also clears path and
                    // restores the add icon.
                    setUpdatePicDialog("");
                }
            });
            ivAddPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), BigPicActivity.class);
                    intent.putExtra("pic", pic);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Confirm does not dismiss here; the listener has to close the dialog.
     */
    public void showPicDialog() {
        View view = View.inflate(getContext(), R.layout.distribute_dialog_tips, null);
        view.findViewById(R.id.tv_content).setVisibility(View.GONE);
        view.findViewById(R.id.cl_add_pic).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("请上传签收单照片");
        setContentView(view);
        setCancelable(false);
        // Always opens with an empty slot.
        setUpdatePicDialog("");

        findViewById(R.id.tv_distribute_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.confirm();
            }
        });
        findViewById(R.id.iv_distribute_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.cancel();
            }
        });
        show();
    }

    /**
     * Unlike the picture dialog, confirm calls the listener and then dismisses, while cancel
     * dismisses first and then calls the listener.
     */
    public void showTipDialog(String tip) {
        View view = View.inflate(getContext(), R.layout.distribute_dialog_tips, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.tv_content)).setText(tip);
        setCancelable(false);
        show();

        findViewById(R.id.tv_distribute_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.confirm();
                dismiss();
            }
        });
        findViewById(R.id.iv_distribute_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) listener.cancel();
            }
        });
    }

    /**
     * The window settings come after super.show so they apply to the shown window. For example, a
     * 1080px screen gives a width of 864px.
     */
    @Override
    public void show() {
        super.show();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (0.8 * DensityUtil.getScreenWidth(getContext()));
        //设置全屏模式
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Adds a 10px inset on every side of the decor view.
        getWindow().getDecorView().setPadding(10, 10, 10, 10);
        getWindow().setAttributes(params);
    }

    public interface OnDialogClickListener {
        void confirm();

        void cancel();

        void choosePic();
    }

}
