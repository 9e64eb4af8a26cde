// Stand-in for the content SDK (cn.jiguang.junion): the special channel page (id "-99"; plain stand-in: it shows its title only).
package cn.jiguang.junion.ui.special;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jiguang.junion.R;
import cn.jiguang.junion.common.ui.mvp.MvpFragment;

public class SpecialChannelFragment extends MvpFragment {
    private int option;

    /** The look the host chose for this page (UiConfig). */
    public void setOption(int option) {
        this.option = option;
    }

    @Override
    public View inflateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.jg_fragment_channel_page, null);
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.title)).setText(R.string.jg_special_channel);
    }
}
