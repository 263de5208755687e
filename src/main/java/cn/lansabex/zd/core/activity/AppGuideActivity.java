/*
 * Builds a swipeable guide from a GuideMode list passed as a serialized intent extra. An inline
 * PagerAdapter inflates each page when it is needed and fills it from one GuideMode. Only the last
 * page shows a start button. That button stores a preference flag, starts the class passed as a
 * second extra, and finishes this screen. No presenter is created.
 */
package cn.lansabex.zd.core.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.base.BaseActivity;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.util.PrefsHelper;

import java.io.Serializable;
import java.util.List;

/**
 * First-start guide: the pages of extra "imagelist"; the last page's button remembers that the
 * guide was shown and opens the Class of extra "toclass".
 */
public class AppGuideActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_guide;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        // The caller must supply this list. It is read once, and every adapter method below shares
        // it.
        final List<GuideMode> pages = (List<GuideMode>) getIntent().getSerializableExtra("imagelist");
        ViewPager pager = findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object is the page view itself, because instantiateItem returns the
                // inflated view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated with attachToRoot false and added to the container explicitly below, so
                // the page is attached only once.
                View page = LayoutInflater.from(context).inflate(R.layout.item_app_guide, container, false);
                GuideMode mode = pages.get(position);
                page.setBackgroundColor(mode.bgColor);
                ((TextView) page.findViewById(R.id.guide_title)).setText(mode.title);
                ((TextView) page.findViewById(R.id.guide_subtitle)).setText(mode.subtitle);
                ((ImageView) page.findViewById(R.id.guide_image)).setImageResource(mode.imageRes);
                View start = page.findViewById(R.id.guide_start);
                // With 3 pages, only position 2 shows the button. Every other page hides it with
                // GONE.
                start.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
                start.setOnClickListener(v -> {
                    // guide_showed is stored as true before the next screen starts.
                    PrefsHelper.putValue(context, "guide_showed", true);
                    startActivity(new Intent(context, (Class<?>) getIntent().getSerializableExtra("toclass")));
                    // Finishing removes the guide, so Back from the next screen does not return to
                    // it.
                    finish();
                });
                // The pager requires the page to be in the container before it is returned as the
                // key.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added for this position.
                container.removeView((View) object);
            }
        });
    }

    /**
     * Serializable so a list of these can travel as the "imagelist" extra. bgColor is a color int,
     * and imageRes is a drawable resource id passed to setImageResource.
     */
    public static class GuideMode implements Serializable {
        String title;
        String subtitle;
        int bgColor;
        int imageRes;

        public GuideMode(String title, String subtitle, int bgColor, int imageRes) {
            this.title = title;
            this.subtitle = subtitle;
            this.bgColor = bgColor;
            this.imageRes = imageRes;
        }
    }
}
