// Replacement of SmartRefreshLayout's refresh-and-load-more listener for this project.
package com.scwang.smartrefresh.layout.b;

public interface e extends b, d {
}
