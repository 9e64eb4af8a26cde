/*
 * Fetches the channel list from ApiClient and maps the outcome onto the view. A non-empty list
 * dismisses the loading state and is shown; an empty or missing list shows the no-data state. A
 * request error shows the no-network state plus a toast of the status string. start performs the
 * first load, and load can be called again to retry.
 */
package cn.jiguang.junion.ui.channel;

import cn.jiguang.junion.api.ApiClient;
import cn.jiguang.junion.data.callback.Callback;
import cn.jiguang.junion.data.model.ChannelList;
import cn.jiguang.junion.uibase.ui.widget.LoadingView;

public class ChannelPresenter implements ChannelContract.Presenter {

    private ChannelContract.View2 view;

    public ChannelPresenter(ChannelContract.View2 view){
        this.view = view;
    }


    @Override
    public void start() {
        load();
    }

    @Override
    public void load() {
        ApiClient.requestChannels(new Callback<ChannelList>(){

            @Override
            public void onSuccess(ChannelList channels) {

                if (channels != null && channels.getChannels() != null && channels.getChannels().size() > 0) {
                    view.showState(LoadingView.LoadingState.DISMISS);
                    view.showChannels(channels.getChannels());
                } else {
                    view.showState(LoadingView.LoadingState.NODATA);
                }
            }

            @Override
            public void onError(int code, String message, String status) {
                view.showState(LoadingView.LoadingState.NONET);
                view.showToast(status);
            }
        });
    }
}
