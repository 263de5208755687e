// Replacement of SmartRefreshLayout's load-more listener for this project: a(layout) loads more.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface b {
    void a(RefreshLayout refreshLayout);
}
