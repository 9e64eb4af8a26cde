/*
 * Holds an OrdersTypeView so a parent list can use it as a sticky tab bar. The parent hands in the
 * tab listener and asks for a tab to be selected. Both setTypeListener and selectType use the view
 * found in bindView, so they may only be called after bindView has run.
 */
package com.rennolix.tjp.fragment.order;

import android.os.Bundle;
import android.view.View;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.view.order.OrdersTypeView;

public class OrderTypeViewFragment extends BaseFragment {
	
	private OrdersTypeView ordersTypeView;
	private OrdersTypeView.OnOrderTypeSelectListener typeListener ;

	@Override
	public void bindView(View root, Bundle savedInstanceState) {
		ordersTypeView = root.findViewById(R.id.ordersTypeView);
		
	}

	/**
	 * The listener is kept in a field and attached straight to the view. Calling this again
	 * replaces the earlier listener.
	 */
	public void setTypeListener(OrdersTypeView.OnOrderTypeSelectListener typeListener) {
		this.typeListener = typeListener;
		ordersTypeView.setOnTypeSelectListener(this.typeListener);
	}

	@Override
	protected boolean isAnimEnabled() {
		return false;
	}

	/**
	 * isPdd is passed on to OrdersTypeView unchanged.
	 */
	public void selectType(int type,boolean isPdd) {
		ordersTypeView.selectType(type, isPdd);
	}


	@Override
	protected boolean isLazyLoad() {
		return false;
	}

	@Override
	public void initData() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.order_type_view_fragment;
	}

	@Override
	public void initParams() {

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void handleEvent(Object data) {

	}

}
