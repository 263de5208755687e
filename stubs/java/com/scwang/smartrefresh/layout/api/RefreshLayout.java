// Replacement of SmartRefreshLayout's RefreshLayout for this project: what the listeners are
// handed; setNoMoreData(noMoreData) marks that there is nothing more to load.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void setNoMoreData(boolean noMoreData);
}
