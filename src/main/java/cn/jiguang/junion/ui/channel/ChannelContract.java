/*
 * MVP contract for the channel screen. The presenter loads the channels, and the view shows the
 * channels, a loading state or a toast.
 */
package cn.jiguang.junion.ui.channel;

import cn.jiguang.junion.data.model.Channel;
import cn.jiguang.junion.uibase.ui.widget.LoadingView;

import java.util.List;

public interface ChannelContract {
	interface Presenter extends cn.jiguang.junion.mvp.IPresenter {
		void load();
	}

	interface View2 {
		void showToast(String message);
		void showChannels(List<Channel> channels);
		void showState(LoadingView.LoadingState state);
	}

}
