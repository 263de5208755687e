package cn.lansabex.zd.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import cn.lansabex.zd.core.R;
import cn.lansabex.zd.core.util.Md5Utils;

/**
 * Asks for the 6-digit pay password and hands back its MD5, as the other pay-password calls send.
 */
public class PayPasswordDialog extends Dialog {

    private final CustomPasswordInputView passwordView;
    private pwdInputComplete listener;

    public PayPasswordDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_pwd);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        passwordView = findViewById(R.id.passwordView);
        passwordView.setOnCompleteListener(pwd -> listener.inputStr(Md5Utils.md5Text(pwd), this));
        findViewById(R.id.img_cancle_pay).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_forget_pay_pwd).setOnClickListener(v -> {
            dismiss();
            listener.findPwd(this);
        });
    }

    public void setPwdInputComplete(pwdInputComplete listener) {
        this.listener = listener;
    }

    public void clearPwd() {
        passwordView.setText("");
    }

    public interface pwdInputComplete {
        void inputStr(String str, PayPasswordDialog dialog);

        void findPwd(PayPasswordDialog dialog);
    }
}
