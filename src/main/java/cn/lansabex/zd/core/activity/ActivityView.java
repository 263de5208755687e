/*
 * Screen callbacks for a presenter: loading, content, empty, code-sent, and a result with
 * clickability, text and seconds.
 */
package cn.lansabex.zd.core.activity;

import cn.lansabex.zd.core.base.BaseView;

public interface ActivityView extends BaseView {
    void showLoading();

    void hideLoading();

    void showContent();

    void showResult(boolean clickable, String text, int seconds);

    void onCodeSent();

    void showEmpty();
}
