/*
 * Binds HomeRecyclerData items into grid cells: the title text, an image loaded with Glide, and
 * margins worked out from the screen width so that two 180dp cells sit evenly across the row.
 */
package cn.lansabex.zd.shipowner.ui.main.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.lansabex.zd.core.util.DensityUtil;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.model.HomeRecyclerData;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeRecyclerAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The adapter is raw, so each item is cast here; an item of any other type throws
        // ClassCastException.
        fillItem(helper, (HomeRecyclerData) item);
    }

    public HomeRecyclerAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void fillItem(BaseViewHolder helper, HomeRecyclerData item) {
        helper.setText(R.id.item_tv_title, item.getTitle());

        Glide.with(mContext)
                .load(item.getImgRes())
                .into((ImageView) helper.getView(R.id.item_img_bg));

        int width = DensityUtil.getScreenWidth(mContext);
        int space = DensityUtil.dp2px(mContext, 20.0F);
        int itemWidth = DensityUtil.dp2px(mContext, 180.0F);

        // The space left after 20dp and two cells is split into four side margins. For example, at
        // a width of 1080px and density 2: (1080 - 40 - 720) / 4 = 80px each.
        int margin = (width - space - itemWidth * 2) / 4;

        RecyclerView.LayoutParams lp= (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();

        lp.rightMargin = margin;
        lp.leftMargin = margin;
        // Top and bottom are 5px smaller than the side margins, so 75px in the example above.
        lp.bottomMargin = lp.topMargin = (margin - 5);

        helper.itemView.setLayoutParams(lp);
    }

}
