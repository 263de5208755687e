package cn.lansabex.zd.core.activity;

import android.widget.ImageView;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;

import com.bumptech.glide.Glide;

/**
 * Shows the picture of extra "pic" (an http URL or a local path) full screen; a tap closes it.
 */
public class BigPicActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_pic;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        ImageView image = findViewById(R.id.big_pic);
        Glide.with(this).load(getIntent().getStringExtra("pic")).into(image);
        image.setOnClickListener(v -> finish());
    }
}
