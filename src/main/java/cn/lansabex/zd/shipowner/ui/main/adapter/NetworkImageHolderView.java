/*
 * Holds one banner page: initView finds the image view and sets it to stretch, and updateUI loads
 * the item's ad URL into it through Glide.
 */
package cn.lansabex.zd.shipowner.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.model.BannerModel;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class NetworkImageHolderView extends Holder<BannerModel> {
    private ImageView imageView;
    private Context context;

    public NetworkImageHolderView(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView)itemView.findViewById(R.id.ivPost);
        // FIT_XY fills the whole view and ignores the image's aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void updateUI(BannerModel data) {
        // The default banner image shows while the load is pending and also when it fails.
        // DiskCacheStrategy.ALL caches both the downloaded data and the transformed result.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_default_banner)
                .diskCacheStrategy(DiskCacheStrategy.ALL )
                .error(R.mipmap.icon_default_banner);
        Glide.with(context)
                .load(data.getAdUrl())
                .apply(options)
                .into(imageView);
    }
}
