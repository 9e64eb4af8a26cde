// Stand-in for the content SDK (cn.jiguang.junion): the short-video player page (plain stand-in: it plays nothing and shows the title of the video it would play).
package cn.jiguang.junion.ui.little;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class JGLittleVideoFragment extends Fragment {
    private static JGLittleVideoFragment withTitle(String title) {
        JGLittleVideoFragment fragment = new JGLittleVideoFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public static JGLittleVideoFragment newInstance(LittleVideoParams params) {
        boolean any = params.mediaList != null && !params.mediaList.isEmpty();
        return withTitle(any ? params.mediaList.get(0).getTitle() : "");
    }

    public static JGLittleVideoFragment newInstance(LittlePageConfig config) {
        if (config != null && config.videos != null && config.position < config.videos.size()) {
            return withTitle(config.videos.get(config.position).getTitle());
        } else if (config != null && config.feeds != null && !config.feeds.isEmpty()) {
            return withTitle(config.feeds.get(0).getTitle());
        }
        return withTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setId(cn.jiguang.junion.R.id.title);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFFFFFF);
        view.setText(getArguments().getString("title"));
        return view;
    }
}
