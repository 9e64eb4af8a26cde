// Stand-in for the content SDK (cn.jiguang.junion): the page of one channel (plain stand-in: it shows the channel name only).
package cn.jiguang.junion.ui.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jiguang.junion.R;
import cn.jiguang.junion.common.ui.mvp.MvpFragment;

public class ChannelPageFragment extends MvpFragment {
    static ChannelPageFragment newInstance(String name) {
        ChannelPageFragment fragment = new ChannelPageFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View inflateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.jg_fragment_channel_page, null);
    }

    @Override
    public void initView(View view) {
        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString("name"));
    }
}
