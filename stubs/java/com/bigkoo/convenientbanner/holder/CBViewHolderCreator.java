// Replacement of ConvenientBanner's holder creator for this project: getLayoutId() is the page
// layout, createHolder(View) makes the Holder for an inflated page.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
