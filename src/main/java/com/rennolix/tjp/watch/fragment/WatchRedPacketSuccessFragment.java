/*
 * Displays the outcome of a red-packet claim and reports the confirm tap to the host through
 * SuccessListener. showResult chooses between an empty-packet message and the claimed amount with
 * its unit.
 */
package com.rennolix.tjp.watch.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.watch.bean.RedPacketResult;

public class WatchRedPacketSuccessFragment extends BaseFragment {

    private TextView moneyView, unitView, tipsView;
    private Button sureButton;

    private SuccessListener listener;

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        moneyView = view.findViewById(R.id.moneyTv);
        unitView = view.findViewById(R.id.unitTv);
        tipsView = view.findViewById(R.id.tips);
        sureButton = view.findViewById(R.id.sureBtn);
    }

    @Override
    public void initParams() {
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSureClicked();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @SuppressLint("SetTextI18n")
    public void showResult(RedPacketResult result) {
        // Only null or empty, "0" and "0.00" count as empty. A value such as "0.0" takes the other
        // branch and is shown as an amount.
        if (TextUtils.isEmpty(result.getMoney()) || result.getMoney().equals("0") || result.getMoney().equals("0.00")) {
            // The empty case puts the unit before the fixed all-claimed text and hides the unit
            // and tip views.
            moneyView.setText(result.getUnit() + "已领完");
            unitView.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
        } else {
            // Makes the unit and tip views visible again, in case a previous empty result hid
            // them.
            unitView.setVisibility(View.VISIBLE);
            moneyView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.VISIBLE);
            moneyView.setText(result.getMoney());
            unitView.setText(result.getUnit());
            tipsView.setText("恭喜您成功领取到" + result.getUnit() + "!");
        }
    }

    @Override
    public void handleEvent(Object event) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.watch_red_packet_success_fragment;
    }

    @Override
    public void initListeners() {

    }

    public void setListener(SuccessListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    /**
     * Implemented by the host. onSureClicked fires from the confirm button; if no listener is set,
     * the tap does nothing.
     */
    public interface SuccessListener {
        void onSureClicked();
    }
}
