// Replacement of ConvenientBanner's holder creator for this project: a() is the page layout,
// a(View) makes the Holder for an inflated page.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface a {
    Holder a(View itemView);

    int a();
}
