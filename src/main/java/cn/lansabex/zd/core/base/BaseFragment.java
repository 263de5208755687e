/*
 * Base of the fragments. onViewCreated creates the presenter and runs initData, then tryLazyLoad
 * calls lazyLoad once the view is ready and the page is visible. The viewReady and loaded flags
 * limit lazyLoad to once per visible period and reset it when the view is rebuilt. The class also
 * reuses BaseActivity's broadcast registration and SelectPicActivity's picture pick, handing the
 * copied file to onPhotoTaken.
 */
package cn.lansabex.zd.core.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.lansabex.zd.core.activity.SelectPicActivity;

import java.io.File;

/**
 * Subclasses inflate and bind their own view. initData runs once the view exists, lazyLoad each
 * time the page becomes visible with its view ready.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected BasePresenter presenter;
    private BroadcastReceiver actionReceiver;
    private boolean viewReady;
    private boolean loaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        initData();
        viewReady = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page clears loaded, so the next time it is shown lazyLoad runs again. Showing
        // it leaves loaded unchanged. Example: loaded true, hint false gives false; loaded true,
        // hint true stays true.
        loaded &= isVisibleToUser;
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        // The visibility hint can arrive before the view exists. viewReady defers the load until
        // onViewCreated has run initData.
        if (viewReady && !loaded && getUserVisibleHint()) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        // Both flags reset, so a rebuilt view gets initData and lazyLoad again.
        loaded = false;
    }

    protected abstract BasePresenter createPresenter();

    protected abstract void initData();

    protected abstract void lazyLoad();

    /**
     * Listens for global broadcasts of these actions until the fragment is destroyed.
     */
    public void registerActions(String[] actions) {
        actionReceiver = BaseActivity.registerActions(context, actions, this::onActionReceived);
    }

    protected void onActionReceived(Context context, Intent intent) {
    }

    /**
     * Picks a picture from the system picker; it arrives in onPhotoTaken. No crop step.
     */
    protected void showPicChooser(boolean crop) {
        startActivityForResult(SelectPicActivity.pickIntent(), SelectPicActivity.REQUEST_PICK_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses a fixed 2048 KB limit, the same as SelectPicActivity's default getMaxSizeKb.
        File file = SelectPicActivity.pickedFile(context, requestCode, resultCode, data, 2048);
        if (file != null) {
            onPhotoTaken(file);
        }
    }

    protected void onPhotoTaken(File file) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            // Unregisters through the context stored in onAttach, the same one registerActions
            // used.
            context.unregisterReceiver(actionReceiver);
        }
    }
}
