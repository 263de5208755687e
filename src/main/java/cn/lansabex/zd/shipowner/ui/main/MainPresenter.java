/*
 * Presenter typed to MainView; its constructor only passes the view to BasePresenter.
 */
package cn.lansabex.zd.shipowner.ui.main;

import cn.lansabex.zd.core.base.BasePresenter;

public class MainPresenter extends BasePresenter<MainView> {

    public MainPresenter(MainView view) {
        super (view);
    }

}
