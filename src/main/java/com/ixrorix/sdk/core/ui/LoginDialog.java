/*
 * Shows the login form and sends the user name and password to ZYApiCore.login when both are
 * non-empty after trimming. The button is disabled while a request is in flight and re-enabled
 * when a reply or error arrives. A reply carrying user data stores it in SDKCore and reports a
 * successful 546 with a LoginModel built from its openid and token. Other outcomes report a failed
 * 546 with a text reason. Both fields get the same two input filters.
 */
package com.ixrorix.sdk.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.core.ZYApiCore;
import com.ixrorix.sdk.libx.GsonX;
import com.ixrorix.sdk.libx.HttpX;
import com.ixrorix.sdk.libx.ResourceX;
import com.ixrorix.sdk.model.ApiResult;
import com.ixrorix.sdk.model.LoginModel;
import com.ixrorix.sdk.model.UserInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginDialog extends Dialog {
    public LoginDialog(@NonNull Context context) {
        // The theme, layout and view ids are looked up by name through ResourceX, so they must
        // exist in the host's resources under these names.
        super(context, ResourceX.getStyle(context, "ZYDialogTheme"));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        setContentView(ResourceX.getLayoutId(context, "base_sdk_login"));

        // Back and outside touches cannot close it. Only a successful login dismisses it. A
        // refused login and onError leave it open so the user can retry.
        setCancelable(false);

        final EditText editText = findViewById(ResourceX.getId(context, "et_user_name"));
        final EditText editPass = findViewById(ResourceX.getId(context, "et_user_pass"));

        setEditTextInhibitInputSpaChat(editText);
        setEditTextInhibitInputSpaChat(editPass);

        //登录
        final Button loginButton = findViewById(ResourceX.getId(context, "btn_login"));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, a field holding only spaces counts as empty and shows the
                // toast instead of sending a request.
                final String userName = editText.getText().toString().trim();
                final String userPass = editPass.getText().toString().trim();
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPass)) {
                    // Disabling the button keeps a second tap from starting a parallel login while
                    // this one is pending.
                    loginButton.setEnabled(false);
                    ZYApiCore.login(userName, userPass, new HttpX.IPlainTextResult() {
                        @Override
                        public void onResult(String json) {
                            // Only a reply with the user's data dismisses the dialog; any other
                            // reply is reported as a failed 546 and leaves it open, as onError does.
                            ApiResult<UserInfo> resp = GsonX.fromJson(json, new TypeToken<ApiResult<UserInfo>>() {}.getType());
                            if (resp != null && resp.data != null) {
                                LoginDialog.this.dismiss();
                                final UserInfo userInfo = resp.data;
                                SDKCore.get().setUserInfo(userInfo);
                                SDKCore.get().getCallback().onResult(546, true, new LoginModel(userInfo.openid, userInfo.token));
                            } else {
                                // With no parseable reply the raw json is the reason; otherwise
                                // the reason is the code and message joined by a comma, e.g. code
                                // 5 and message "x" give "5,x".
                                SDKCore.get().getCallback().onResult(546, false, resp == null ? json : resp.code + "," + resp.message);
                            }
                            // This also runs on success, after the dialog has been dismissed.
                            loginButton.setEnabled(true);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            loginButton.setEnabled(true);
                            SDKCore.get().getCallback().onResult(546, false, code + "," + msg);
                        }
                    });
                } else {
                    Toast.makeText(getContext(), "账号和密码不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 设置EditText输入框不能输入空格、特殊字符
     */
    private void setEditTextInhibitInputSpaChat(EditText editText) {
        //判断是不是空格
        InputFilter filter_space = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Returning "" drops the inserted text and null keeps it. The test compares the
                // whole inserted text, so only an insertion of exactly one space is dropped; a
                // longer chunk containing spaces passes this filter.
                if (source.equals(" "))
                    return "";
                return null;
            }
        };
        //判断特殊字符
        InputFilter filter_speChat = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence charSequence, int start,
                                       int end, Spanned spanned, int dstart, int dend) {
                String speChat = "[`~!@#_$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）— +|{}【】‘；：”“’。，、？]";//要过滤掉的字符
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(charSequence.toString());
                // find() succeeds if any one character of the inserted text is in the class, and
                // then the whole insertion is dropped, not just that character: typing "a" passes,
                // but pasting "ab!" inserts nothing.
                if (matcher.find())
                    return "";
                return null;
            }
        };
        // setFilters replaces any filters set from the layout, such as a length limit, with these
        // two.
        editText.setFilters(new InputFilter[]{filter_space, filter_speChat});
    }

    /**
     * Builds a new dialog on each call; the caller still has to show it.
     */
    public static LoginDialog make(Activity activity) {
        return new LoginDialog(activity);
    }
}
