// Replacement of ConvenientBanner's Holder for this project: one page view; initView(View) finds
// its views (called from the constructor), updateUI(data) shows one item.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {

    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
