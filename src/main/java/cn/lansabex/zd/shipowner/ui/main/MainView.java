/*
 * Interface adding no methods to BaseView, used as MainPresenter's view type.
 */
package cn.lansabex.zd.shipowner.ui.main;

import cn.lansabex.zd.core.base.BaseView;

public interface MainView extends BaseView {

}
