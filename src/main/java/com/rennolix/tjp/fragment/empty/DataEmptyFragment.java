/*
 * Shows a placeholder view with an icon and a tip text taken from its arguments, and passes taps
 * on the icon to an optional listener. initData reads the arguments, bindView looks up the views,
 * and initListeners applies the values to them, so it needs bindView to have run first.
 */
package com.rennolix.tjp.fragment.empty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;

public class DataEmptyFragment extends BaseFragment {

    private int imageResId = 0;
    private String tipText;
    private EmptyClickListener emptyClickListener;
    private LinearLayout mainLayout;
    private ImageView iconView;
    private TextView tipsView;

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.data_empty_fragment;
    }

    @Override
    public void initData() {
        // A missing Bundle fails here: the assert only fires when assertions are enabled, and
        // otherwise getInt below throws NullPointerException.
        Bundle data = getArguments();
        assert data != null;
        // Key "0" holds a drawable resource id and key "1" the tip. getInt gives 0 when the key is
        // absent.
        imageResId = data.getInt("0");
        tipText = data.getString("1");
    }

    @Override
    public void bindView(View parentView, Bundle savedInstanceState) {
        mainLayout = (LinearLayout)parentView.findViewById(R.id.mainView);
        iconView = (ImageView)parentView.findViewById(com.chaohuicai.tjp.R.id.icon);
        tipsView = (TextView)parentView.findViewById(R.id.tips);
    }

    @Override
    public void initListeners() {

        // A zero id or an empty or null tip keeps what the layout defines.
        if (imageResId > 0)    iconView.setImageResource(imageResId);
        if (!TextUtils.isEmpty(tipText))   tipsView.setText(tipText);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after binding still takes
                // effect; with none set, a tap does nothing.
                if (emptyClickListener != null) {
                    emptyClickListener.onEmptyClick();
                }
            }
        });

    }

    @Override
    public void initParams() {

    }

    public void setEmptyClickListener(EmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    public interface EmptyClickListener {
        void onEmptyClick();
    }

}
