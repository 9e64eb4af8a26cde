// Stand-in for the content SDK (cn.jiguang.junion): the footer under a paged list (no more data / no network).
package cn.jiguang.junion.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.jiguang.junion.R;

public class LoadMoreFooter extends TextView {
    public enum State {
        NO_DATA, NO_NET
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setState(State state) {
        setText(state == State.NO_DATA ? R.string.jg_no_more : R.string.jg_no_net);
    }
}
