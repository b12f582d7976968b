/*
 * Shows a launch screen and, one second later, either starts the game or, when the privacy prompt
 * is enabled and agreement is still missing, shows a privacy dialog. Accepting stores agreement
 * and marks the first game; the first decline shows a toast and the second finishes the activity.
 * Starting the game runs LUPlugin.initUnion and opens GameActivity only in its completion
 * callback.
 */
package com.lu.plugin.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lu.plugin.LUPlugin;
import com.lu.plugin.R;
import com.lu.plugin.utils.LogUtil;

public class LaunchActivity extends AppCompatActivity {

    private static final String TAG = "LaunchActivity";
    /**
     * Set by the first decline so that the next decline exits.
     */
    private boolean mExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launch_activity);
        LUPlugin.setFullScreen(LaunchActivity.this);
        Handler handler = new Handler();
        // Both branches that skip the dialog still end in startGame, so GameActivity always
        // follows unless the user declines twice or the launch screen closes within the second.
        handler.postDelayed(() -> {
            // The delayed task can fire after the user has left; it does nothing then.
            if (isFinishing() || isDestroyed()) return;
            if (!LUPlugin.isAgreePrivacy()) {
                if (LUPlugin.isPrivacyEnable()) {
                    // 显示隐私协议
                    alertUserAgreement();
                } else {
                    // 直接启动游戏
                    LUPlugin.isFirstGame = true;
                    LUPlugin.setAgreePrivacy(true);
                    startGame();
                }
            } else {
                // 直接启动游戏
                startGame();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so this screen skips the activity's default key
        // handling.
        return false;
    }

    private void alertUserAgreement() {
        View view = View.inflate(LaunchActivity.this, R.layout.privacy_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(LaunchActivity.this);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Not cancelable, so neither back nor an outside touch closes it; only accepting dismisses
        // it.
        dialog.setCancelable(false);
        dialog.show();

        // 对话框上移
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // A negative y moves the dialog up from its default centered position, here by 100 pixels.
        params.y = -100;
        dialog.getWindow().setAttributes(params);

        view.findViewById(R.id.info_btn_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Links come from string resources; an empty string opens nothing.
                showWebView(LUPlugin.res.getString(R.string.user_agreement_url));
            }
        });
        view.findViewById(R.id.info_btn_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebView(LUPlugin.res.getString(R.string.privacy_policy_url));
            }
        });
        view.findViewById(R.id.info_btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same agreement steps as the onCreate branch taken when the privacy prompt is
                // disabled.
                LUPlugin.isFirstGame = true;
                LUPlugin.setAgreePrivacy(true);
                startGame();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.info_btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExit) {
                    // 退出游戏
                    finish();
                } else {
                    LogUtil.showCenterToast(LaunchActivity.this, "需同意才能继续游戏！");
                    mExit = true;
                }
            }
        });
    }

    private void startGame() {
        LUPlugin.initUnion(LaunchActivity.this, new LUPlugin.IInitUnionCallback() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(LaunchActivity.this, GameActivity.class);
                startActivity(intent);
                // Zero animations make the switch to GameActivity immediate, and finishing removes
                // the launch screen from the back stack.
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    public void showWebView(String url) {
        // The URL reaches WebViewActivity in the "url" extra.
        if (url.isEmpty()) return;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
