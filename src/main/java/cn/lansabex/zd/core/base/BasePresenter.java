package cn.lansabex.zd.core.base;

public class BasePresenter<V> {

    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    /**
     * Called when the screen is destroyed, so late callbacks find no view.
     */
    public void detachView() {
        view = null;
    }
}
