/*
 * Shows the "me" tab: a title bar with a message button, plus the avatar, nickname and company
 * verification state. All of these come from one profile POST request, which lazyLoad,
 * pull-to-refresh, two activity results and a push event of type "2" each run again. The success
 * handler stores password and card flags in preferences and posts the unread-message state and
 * certification on EventBus. It also keeps the wallet, certification, share and pay-password
 * values in fields, which the click handler passes on to other screens. Tapping the avatar opens a
 * picture chooser; the chosen photo is uploaded, its url sent to the server, and then shown.
 */
package cn.lansabex.zd.shipowner.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lansabex.zd.core.activity.me.CompanyVerifyActivity;
import cn.lansabex.zd.core.activity.me.MyMessage;
import cn.lansabex.zd.core.activity.me.SettingActivity;
import cn.lansabex.zd.core.activity.me.WalletActivity;
import cn.lansabex.zd.core.base.BaseFragment;
import cn.lansabex.zd.core.base.BasePresenter;
import cn.lansabex.zd.core.callback.ApiCallback;
import cn.lansabex.zd.core.model.BankCardModel;
import cn.lansabex.zd.core.model.CertificationModel;
import cn.lansabex.zd.core.model.PushEventBusModel;
import cn.lansabex.zd.core.model.RefreshMessageEventBusModel;
import cn.lansabex.zd.core.util.DensityUtil;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.core.util.QiniuUploader;
import cn.lansabex.zd.core.util.ToastUtils;
import cn.lansabex.zd.core.util.ValidateUtils;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.model.MyInfoModel;
import cn.lansabex.zd.shipowner.ui.me.ShareInviteActivity;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.title_textview)
    TextView titleTextview;
    @BindView(R.id.title_left_rl)
    RelativeLayout titleLeftRl;
    @BindView(R.id.title_right_button)
    ImageView titleRightButton;
    @BindView(R.id.title_right_rl)
    RelativeLayout titleRightRl;
    @BindView(R.id.fragment_me_head)
    RoundedImageView fragment_me_head;
    @BindView(R.id.nick_name)
    TextView nick_name;
    @BindView(R.id.auth_state_tv)
    TextView auth_state_tv;
    @BindView(R.id.me_refresh)
    SmartRefreshLayout mSwipeRefresh;
    /**
     * Null until a response carries one. When present it is posted on EventBus and passed to the
     * verification screen.
     */
    CertificationModel certification;
    /**
     * -1 means no profile has loaded yet, 1 means a deal password exists and 2 means none. The
     * settings tap refuses to open while the value is -1.
     */
    int payPwdState = -1;
    /**
     * The share fields are empty until a profile loads, and the share tap refuses to open while
     * shareUrl is empty.
     */
    String shareUrl = "";
    String shareTitle = "";
    String shareContent = "";
    /**
     * account, bankCardInfo and hasAccountCard come from the last response and are used only by
     * the wallet tap.
     */
    private double account;
    private BankCardModel bankCardInfo;
    private boolean hasAccountCard;

    public static MeFragment newInstance() {
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binds the @BindView fields to the inflated view. The views stay usable until
        // onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void lazyLoad() {
        // The first load takes the same path as pull-to-refresh.
        loadUserInfo();
    }

    @Override
    protected void initData() {
        titleTextview.setText("我的");
        titleLeftRl.setVisibility(View.GONE);

        // Receives RefreshMessageEventBusModel and PushEventBusModel events. The unregister call
        // in onDestroyView matches this one.
        EventBus.getDefault().register(this);

        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setImageResource(R.mipmap.icon_me_message);

        mSwipeRefresh.setEnabled(true);
        // Only pull-down refresh is enabled; it reloads the profile.
        mSwipeRefresh.setEnableLoadMore(false);
        mSwipeRefresh.setEnableRefresh(true);

        mSwipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                loadUserInfo();
            }
        });
    }


    private void loadUserInfo() {
        // The fragment is used as the request tag.
        PostRequest<MyInfoModel> request = OkGo.<MyInfoModel>post("http://203.0.113.10:1041/owner/my/info")
                .tag(this);

        request.execute(new ApiCallback<MyInfoModel>(getContext(), false) {
            @Override
            public void onStart(Request<MyInfoModel, ? extends Request> request) {
                super.onStart(request);
                // onStart and onFinish wrap every request in the progress indicator, whether it
                // succeeds or fails.
                onProgressStart();
            }

            @Override
            public void onError(Response<MyInfoModel> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<MyInfoModel> response) {
                // The same flag is stored twice: as a boolean under "has_deal" and as the string
                // "1" or "0" under "is_password". payPwdState mirrors it as 1 or 2.
                PrefsHelper.putValue(MeFragment.this.context, "has_deal", response.body().isHasDealPasswd());
                if(response.body().isHasDealPasswd()){
                    payPwdState = 1;
                    PrefsHelper.putValue(MeFragment.this.context, "is_password", "1");
                }else{
                    payPwdState = 2;
                    PrefsHelper.putValue(MeFragment.this.context, "is_password", "0");
                }

                shareUrl = response.body().getH5SysDownload();
                shareTitle = response.body().getShareTitle();
                shareContent = response.body().getShareContent();
                PrefsHelper.putValue(MeFragment.this.context, "has_account_card", response.body().isHasAccountCard());
                // An empty portrait url falls back to the default head image.
                if (!ValidateUtils.isEmpty(response.body().getPortrait())) {
                    Glide.with(MeFragment.this.context)
                            .load(response.body().getPortrait())
                            .into(fragment_me_head);
                } else {
                    Glide.with(MeFragment.this.context)
                            .load(R.mipmap.icon_default_head_me)
                            .into(fragment_me_head);
                }

                if (response.body().isHasNewMsg()) {
                    //有红点
                    EventBus.getDefault().post(new RefreshMessageEventBusModel(true));
                    titleRightButton.setImageResource(R.mipmap.icon_me_message_dot);
                } else {
                    //没红点
                    EventBus.getDefault().post(new RefreshMessageEventBusModel(false));
                    titleRightButton.setImageResource(R.mipmap.icon_me_message);
                }

                account = response.body().getAccount();
                certification = response.body().getEpAuth();

                // Certification is posted only when the response has one, so subscribers never
                // receive null.
                if (certification != null) {
                    EventBus.getDefault().post(certification);
                }
                bankCardInfo = response.body().getAccountCardInfo();
                hasAccountCard = response.body().isHasAccountCard();

                nick_name.setText(response.body().getNickname());
                // setCompoundDrawables draws with the bounds already set, so each drawable gets
                // bounds here. left is dp2px(0), which is 0, and the right and bottom edges are
                // the minimum width and height.
                Drawable unverified = getResources().getDrawable(R.mipmap.icon_me_unverified);
                Drawable verified = getResources().getDrawable(R.mipmap.icon_me_verified);
                unverified.setBounds(DensityUtil.dp2px(MeFragment.this.context, 0), 0, unverified.getMinimumWidth(), unverified.getMinimumHeight());
                verified.setBounds(DensityUtil.dp2px(MeFragment.this.context, 0), 0, verified.getMinimumWidth(), verified.getMinimumHeight());

                // Without hasEpAuth the label reads unverified. Otherwise the state maps as: "0"
                // unverified, "1" in progress, "2" verified (the only case with the verified icon)
                // and "3" failed. Any other state leaves the label unchanged.
                if (!response.body().hasEpAuth) {
                    auth_state_tv.setCompoundDrawables(unverified, null, null, null);
                    auth_state_tv.setText("未认证");
                } else {
                    if (certification.getState().equals("0")) {
                        auth_state_tv.setCompoundDrawables(unverified, null, null, null);
                        auth_state_tv.setText("未认证");
                    } else if (certification.getState().equals("1")) {
                        auth_state_tv.setCompoundDrawables(unverified, null, null, null);
                        auth_state_tv.setText("认证中");
                    } else if (certification.getState().equals("2")) {
                        auth_state_tv.setCompoundDrawables(verified, null, null, null);
                        auth_state_tv.setText("已认证");
                    } else if (certification.getState().equals("3")) {
                        auth_state_tv.setCompoundDrawables(unverified, null, null, null);
                        auth_state_tv.setText("认证失败");
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onProgressEnd();
                // The request can finish after onDestroyView has unbound the views, so the null
                // check prevents touching a cleared field.
                if (mSwipeRefresh != null) {
                    // A delay of 0 ends the refresh animation at once.
                    mSwipeRefresh.finishRefresh(0);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so later callbacks see them as null.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches taps on the listed views by their id. An id without a matching case does nothing.
     */
    @OnClick({2131296767, 2131296806, 2131296851, 2131296827, 2131296789, 2131296811, 2131296452, 2131296766})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_wallet_me:
                intent = new Intent(getActivity(), WalletActivity.class);
                // The bank card goes along only when the profile reported one, while the balance
                // is always sent.
                if(hasAccountCard){
                    intent.putExtra("bank_card_info", bankCardInfo);
                }
                intent.putExtra("account", account);

                // Wallet and verification share request code 17. Either one returning RESULT_OK
                // reloads the profile.
                startActivityForResult(intent, 17);

                break;
            case R.id.tv_identity_me:
                intent = new Intent(getActivity(), CompanyVerifyActivity.class);
                if (certification != null) {
                    intent.putExtra("certification_info", certification);
                }
                startActivityForResult(intent, 17);
                break;

            case R.id.tv_contact_me:
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;

            case R.id.tv_more_setting_me:
                // While payPwdState is still -1, the user is asked to refresh and the settings
                // screen is not opened.
                if(payPwdState == -1){
                    ToastUtils.showThrottledToast(context, "请刷新数据后重试");
                    return;
                }
                intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("is_pay_pwd", payPwdState);
                startActivity(intent);
                break;

            case R.id.tv_share_me:
                // An empty share url means no profile has loaded yet, so the user is asked to
                // refresh.
                if(ValidateUtils.isEmpty(shareUrl)){
                    ToastUtils.showThrottledToast(context, "请刷新数据后重试");
                    return;
                }
                // The share values travel as one bundle under the "share_info" extra, with the
                // keys share_url, share_title and share_des.
                Bundle share_info = new Bundle();
                share_info.putString("share_url", shareUrl);
                share_info.putString("share_title", shareTitle);
                share_info.putString("share_des", shareContent);
                startActivity(new Intent(getActivity(), ShareInviteActivity.class).putExtra("share_info", share_info));
                break;

            case R.id.title_right_button:
                intent = new Intent(getActivity(), MyMessage.class);
                // Code 48 reloads the profile on RESULT_OK, which updates the unread dot after
                // messages are viewed.
                startActivityForResult(intent, 48);
                break;

            case R.id.fragment_me_head:
                showPicChooser(true);
                break;
        }
    }

    @Override
    protected void onPhotoTaken(File file) {
        super.onPhotoTaken(file);

        // 图片上传到后台
        QiniuUploader.getInstance().upload(context, file, "UPDATE_HEAD_IMG", new QiniuUploader.UploadCallback() {
            @Override
            public void onUploadSuccess(String url) {
                // 上传到后台
                PostRequest<String> request = OkGo.<String>post("http://203.0.113.10:1041/owner/my/updateIcon")
                        .params("portrait", url);

                request.execute(new ApiCallback<String>(context) {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        // After the server accepts the url, the local file is shown directly
                        // without reloading the profile.
                        Glide.with(MeFragment.this.context)
                                .load(file)
                                .into(fragment_me_head);
                    }
                });
            }

            @Override
            public void onUploadFailure(String error) {
                ToastUtils.showThrottledToast(context, "头像上传失败，请重试");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 17 and 48 do the same thing. Results that are not RESULT_OK, and any other codes,
        // are ignored.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            loadUserInfo();
        }
        if (requestCode == 48 && resultCode == Activity.RESULT_OK) {
            loadUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshMessageEventBusModel event) {
        // Runs on the main thread for any poster, loadUserInfo included, and only swaps the
        // message icon.
        if (event.isHasDot()) {
            titleRightButton.setImageResource(R.mipmap.icon_me_message_dot);
        } else {
            titleRightButton.setImageResource(R.mipmap.icon_me_message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PushEventBusModel event) {
        // Only push events of type "2" reload the profile; other types are ignored.
        if (event.getType().equals("2")) {
            loadUserInfo();
        }
    }
}
