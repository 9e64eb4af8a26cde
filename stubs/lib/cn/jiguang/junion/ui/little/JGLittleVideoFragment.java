// Stand-in for the content SDK (cn.jiguang.junion): the short-video player page (plain stand-in: it plays nothing and shows the title of the video it would play).
package cn.jiguang.junion.ui.little;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class JGLittleVideoFragment extends Fragment {
    private String title = "";

    public static JGLittleVideoFragment newInstance(LittleVideoParams params) {
        JGLittleVideoFragment fragment = new JGLittleVideoFragment();
        if (params.mediaList != null && !params.mediaList.isEmpty()) {
            fragment.title = params.mediaList.get(0).getTitle();
        }
        return fragment;
    }

    public static JGLittleVideoFragment newInstance(LittlePageConfig config) {
        JGLittleVideoFragment fragment = new JGLittleVideoFragment();
        if (config == null) {
            return fragment;
        }
        if (config.videos != null && config.position < config.videos.size()) {
            fragment.title = config.videos.get(config.position).getTitle();
        } else if (config.feeds != null && !config.feeds.isEmpty()) {
            fragment.title = config.feeds.get(0).getTitle();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setId(cn.jiguang.junion.R.id.title);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFFFFFF);
        view.setText(title);
        return view;
    }
}
