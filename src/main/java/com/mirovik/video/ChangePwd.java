/*
 * Lets the user change their password using three text fields. The title bar's right button is
 * wired to SaveClickListener and its left button to CloseClickListener. changePassword trims the
 * inputs and checks that each is 6 to 12 characters long and that the new password matches its
 * confirmation. It then sends a ChangePwdRequest, whose outcome goes to PwdUpdateCallback. Each
 * failed check shows a toast and sends nothing.
 */
package com.mirovik.video;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.api.ChangePwdRequest;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;

public class ChangePwd extends Activity {
    /**
     * All three inputs are bound in onCreate, so changePassword must not run before onCreate has
     * finished.
     */
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    Handler handler = new PwdUpdateHandler(this);

    final void changePassword() {
        AppLog.debug("ChangePwd", "changePassword");
        // Trimming happens before the length checks, so "  abc123  " counts as 6 characters and
        // passes.
        String oldPwd = oldPasswordInput.getText().toString().trim();
        String newPwd = newPasswordInput.getText().toString().trim();
        String confPwd = confirmPasswordInput.getText().toString().trim();
        if (oldPwd != null && newPwd != null && confPwd != null) {
            // Both bounds are inclusive: lengths 6 and 12 pass, 5 and 13 fail, and one
            // out-of-range field rejects all three.
            if (oldPwd.length() >= 6 && oldPwd.length() <= 12
                    && newPwd.length() >= 6 && newPwd.length() <= 12
                    && confPwd.length() >= 6 && confPwd.length() <= 12) {
                // Compared after trimming, so a confirmation that differs only in leading or
                // trailing spaces still matches.
                if (!confPwd.equals(newPwd)) {
                    AppLog.debug("ChangePwd", "password mismatch");
                    Toast.makeText(this, R.string.err_passwd_mismatch,
                            Toast.LENGTH_SHORT).show();
                } else {
                    ChangePwdRequest request = new ChangePwdRequest();
                    request.oldPwd = oldPwd;
                    request.newPwd = newPwd;
                    // The request carries the logged-in user's id from UserManager, not an id
                    // typed into the form.
                    request.uid = UserManager.getUserId();
                    TransactionManager.getInstance().execute2(request,
                            new PwdUpdateCallback(this));
                }
            } else {
                Toast
                        .makeText(this, R.string.err_passwd_invalide,
                                Toast.LENGTH_SHORT).show();
            }
        } else {
            AppLog.debug("ChangePwd", "passwd is null");
            Toast.makeText(this, R.string.err_passwd_null, Toast.LENGTH_SHORT).show();
        }
    }

    // =======================life cycle methods=======================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView and setFeatureInt after it, or
        // the custom title bar is not used.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.change_password);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

        TextView tv = (TextView) findViewById(R.id.left_titlebar);
        tv.setText(R.string.lb_setting);
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(new CloseClickListener(this));
        tv = (TextView) findViewById(R.id.right_titlebar);
        tv.setText(R.string.lb_done);
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(new SaveClickListener(this));
        tv = (TextView) findViewById(R.id.mid_titlebar);
        tv.setText(R.string.lb_change_passwd);
        oldPasswordInput = (EditText) findViewById(R.id.et_old);
        newPasswordInput = (EditText) findViewById(R.id.et_new);
        confirmPasswordInput = (EditText) findViewById(R.id.et_conf);
    }
}
