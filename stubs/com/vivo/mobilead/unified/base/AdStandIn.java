package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * Stand-in for the vivo ad SDK, which is not served; the ad service is not rebuilt.
 * What every stand-in ad shares: how a load answers, and the placeholder that a loaded ad shows.
 */
public class AdStandIn<L> {
    protected final Activity mActivity;
    protected final AdParams mParams;
    protected final L mListener;

    protected AdStandIn(Activity activity, AdParams params, L listener) {
        mActivity = activity;
        mParams = params;
        mListener = listener;
    }

    /**
     * Answers on the main thread: ready, or failed when the position id is empty.
     */
    protected void load(Runnable onReady, Consumer<VivoAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mParams.getPositionId())) {
                onFailed.accept(new VivoAdError("empty position id"));
            } else {
                onReady.run();
            }
        });
    }

    /**
     * A solid block with the word "广告": the first time it is shown it reports the show, a tap is
     * a click and a long press closes it.
     */
    protected View placeholder(int color, Runnable onShow, Runnable onClick, Runnable onClose) {
        TextView view = new TextView(mActivity) {
            private boolean mShown = false;

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                reportShow();
            }

            @Override
            protected void onVisibilityChanged(View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                reportShow();
            }

            private void reportShow() {
                if (isAttachedToWindow() && isShown() && !mShown) {
                    mShown = true;
                    onShow.run();
                }
            }
        };
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setMinHeight((int) (50 * mActivity.getResources().getDisplayMetrics().density));
        view.setOnClickListener(v -> onClick.run());
        view.setOnLongClickListener(v -> {
            onClose.run();
            return true;
        });
        return view;
    }
}
