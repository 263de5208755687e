// Replacement of SmartRefreshLayout's refresh listener for this project: a_(layout) refreshes.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface d {
    void a_(RefreshLayout refreshLayout);
}
