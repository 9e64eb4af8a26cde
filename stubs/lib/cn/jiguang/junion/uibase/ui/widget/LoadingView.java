// Stand-in for the content SDK (cn.jiguang.junion): the loading / no data / no network panel with a retry tap.
package cn.jiguang.junion.uibase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.jiguang.junion.R;

public class LoadingView extends TextView {
    public enum LoadingState {
        LOADING, NODATA, NONET, DISMISS
    }

    public interface RetryListener {
        default void onRetry() {
        }
    }

    private LoadingState state = LoadingState.DISMISS;
    private RetryListener retryListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == LoadingState.NONET && retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    public void showLoading() {
        setState(LoadingState.LOADING);
    }

    public void hide() {
        setState(LoadingState.DISMISS);
    }

    public void setState(LoadingState state) {
        this.state = state;
        switch (state) {
            case LOADING:
                setText(R.string.jg_loading);
                break;
            case NODATA:
                setText(R.string.jg_no_data);
                break;
            case NONET:
                setText(R.string.jg_no_net);
                break;
            default:
                setText("");
        }
        setVisibility(state == LoadingState.DISMISS ? GONE : VISIBLE);
    }

    public LoadingState getState() {
        return state;
    }

    public void setOnRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }
}
