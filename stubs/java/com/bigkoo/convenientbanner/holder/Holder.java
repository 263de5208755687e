// Replacement of ConvenientBanner's Holder for this project: one page view; a(View) finds its
// views (called from the constructor), a(data) shows one item.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {

    public Holder(View itemView) {
        a(itemView);
    }

    protected abstract void a(View itemView);

    public abstract void a(T data);
}
