/*
 * Shows a paged order list fetched through BynOrderApi and acts as its own request callback.
 * initListeners and every tab change call loadOrders. loadOrders resets page to 1 and reaches
 * requestOrders through setTabAndLoad. Answers arrive in onSuccess or onEmpty, and showOrders
 * parses them: the first page replaces the list and later pages are appended. Two OrdersTypeView
 * instances pick the tab: one in the child OrderTypeViewFragment inside headerLin, and one
 * inflated as the list header. Both share typeListener. The scroll listener shows headerLin as a
 * sticky copy once the list header scrolls away, and shows the top button after half a screen of
 * scrolling.
 */
package com.rennolix.tjp.fragment.order;

import com.wrapper.recycler.adapter.HeaderWrapperAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.adapter.order.OrderAdapter;
import com.rennolix.tjp.adapter.decoration.SpacingItemDecoration;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.base.BaseToolbarFragment;
import com.rennolix.tjp.biyingniao.api.BynRequestCallback;
import com.rennolix.tjp.biyingniao.api.order.BynOrderApi;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.order.BynOrderData;
import com.rennolix.tjp.biyingniao.model.order.BynOrderModel;
import com.rennolix.tjp.fragment.empty.DataEmptyFragment;
import com.rennolix.tjp.view.order.OrdersTypeView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Paged order list for one platform and status tab. Subclasses override requestOrders and
 * getPlatformName to choose the query and label.
 */
public class OrderListFragment extends BaseFragment implements BynRequestCallback {

	private float screenHeight;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private DisplayMetrics displayMetrics;
	private TwinklingRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private DataEmptyFragment emptyFragment;
	private OrderAdapter orderAdapter;
	private List<BynOrderModel> orders;
	private OrderTypeViewFragment typeFragment;
	private LinearLayout headerLayout;
	OrdersTypeView headerTypeView;
	View headerView;
	private ImageButton topButton;
	private int firstVisiblePos;
	private int itemHeight = 0, headerHeight = 0;

	/**
	 * Pages start at 1. onLoadMore raises page before it asks for the next page, and onError and
	 * onFailure lower it again, so a failed load-more retries the same page.
	 */
	protected int page = 1;
	/**
	 * The tab index is sent as the status argument of queryOrders. Only 0–3 produce a request.
	 */
	protected int tabIndex = 0;

	private Type orderDataType = new TypeToken<BynOrderData>() {
	}.getType();

	@Override
	public void initData() {
		displayMetrics = getResources().getDisplayMetrics();
		screenHeight = displayMetrics.heightPixels;
	}

	@Override
	public void bindView(View root, Bundle savedInstanceState) {
		headerLayout = root.findViewById(R.id.headerLin);
		fragmentManager = getChildFragmentManager();
		typeFragment = (OrderTypeViewFragment) fragmentManager.findFragmentById(R.id.orderTypeViewFragment);
		// The child fragment must be declared in this layout, because its listener is set right
		// away.
		assert typeFragment != null;
		typeFragment.setTypeListener(typeListener);
		refreshLayout = root.findViewById(R.id.twinklingRefreshLayout);
		ProgressLayout header = new ProgressLayout(getContext());
		header.setColorSchemeColors(androidx.core.content.ContextCompat.getColor(Objects.requireNonNull(getContext()),
			R.color.text_color_6));
		refreshLayout.setHeaderView(header);
		recyclerView = root.findViewById(R.id.recyclerView);
		layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));
		topButton = root.findViewById(R.id.topBtn);
	}

	@Override
	public void initParams() {
		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				super.onRefresh(refreshLayout);
				// A pull-to-refresh reloads page 1. The indicator is closed as soon as the request
				// is sent, not when the answer arrives.
				loadOrders(false);
				refreshLayout.finishRefreshing();
			}

			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
				super.onLoadMore(refreshLayout);
				// Load-more keeps the current tab and asks for the next page.
				page++;
				setTabAndLoad(tabIndex);
				refreshLayout.finishLoadmore();
			}
		});
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
				super.onScrollStateChanged(recyclerView, scrollState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx,
							   int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The top button appears at half the screen height. For example, on a 1920 px
				// screen it shows once 960 px have been scrolled.
				int distance = getScrolledDistance();
				if (distance >= (int) screenHeight / 2) {
					topButton.setVisibility(View.VISIBLE);
				} else {
					topButton.setVisibility(View.GONE);
				}
				// getScrolledDistance has just refreshed firstVisiblePos, itemHeight and
				// headerHeight, and the checks below use those values. Take itemHeight 400 and
				// headerHeight 100. Scrolling down shows the header between 300 and 500 px, or at
				// any point past the first item. Scrolling up hides it at 300 px or less while
				// position 0 is still visible.
				if (dy > 0) {
					if ((distance >= itemHeight - headerHeight && distance <= itemHeight + headerHeight) || firstVisiblePos > 0) {
						showHeader();
					}
				} else {
					if (distance <= (itemHeight - headerHeight) && firstVisiblePos == 0) {
						hideHeader();
					}
				}
			}
		});
	}

	private void showHeader() {
		if (headerLayout.getVisibility() == View.GONE) {
			headerLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideHeader() {
		if (headerLayout.getVisibility() == View.VISIBLE) {
			headerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListeners() {
		// The first load runs without the loading dialog.
		loadOrders(false);
	}

	@Override
	protected boolean isLazyLoad() {
		return false;
	}

	/**
	 * Every call restarts at page 1. When isShow is true, a dialog is shown, and onFinish closes
	 * it.
	 */
	protected void loadOrders(boolean isShow) {
		if (isShow) {
			showLoading("加载中...");
		}
		page = 1;
		setTabAndLoad(tabIndex);
	}

	/**
	 * tabIndex must be stored before requestOrders reads it.
	 */
	private void setTabAndLoad(int tab) {
		tabIndex = tab;
		requestOrders();
	}

	/**
	 * The base query uses platform code 1. Subclasses override this to change the code, and each
	 * keeps the same four tabs.
	 */
	public void requestOrders() {
		switch (tabIndex) {
			case 0:
				BynOrderApi.getInstance(getContext())
					.queryOrders(1, 0,page,this);
				break;
			case 1:
				BynOrderApi.getInstance(getContext())
					.queryOrders(1,
						1,page,this);	
				break;
			case 2:
				BynOrderApi.getInstance(getContext())
					.queryOrders(1,
						2,page,this);
				break;
			case 3:
				BynOrderApi.getInstance(getContext())
					.queryOrders(1,
						3,page,this);
				break;
		}
	}

	@Override
	public void onSuccess(String code, BynBaseModel baseModel) {
		// The payload's data field arrives as a JSON string and is parsed in showOrders.
		showOrders(baseModel.data);
	}

	/**
	 * The request layer reports a page with no orders here rather than through onSuccess.
	 */
	@Override
	public void onEmpty(String msg) {
		// An empty data array takes the same path as a real page. On page 1 this shows the empty
		// view; on later pages nothing is added.
		showOrders("{\"data\":[]}");
	}

	@Override
	public void onError(int code, String msg) {
		// This undoes the increment from onLoadMore. Page 1 is never lowered.
		if (page > 1) {
			page--;
		}
		showToast(msg);
	}

	@Override
	public void onFailure(String msg) {
		// This rolls back the page the same way as onError, but shows no toast.
		if (page > 1) {
			page--;
		}
	}

	@Override
	public void onRetry() {
		handleRetry();
	}

	@Override
	public void onMessage(String msg) {

	}

	@Override
	public void onFinish() {
		hideLoading();
	}

	protected List<BynOrderModel> parseOrders(String json) {
		// gson comes from the base class. A missing data field gives an empty list, so callers
		// never receive null from this method.
		BynOrderData orderData = gson
			.fromJson(json, orderDataType);
		return orderData.getData()==null?new ArrayList<>():orderData.getData();
	}

	private void showOrders(String json) {
		orders = parseOrders(json);
		transaction = fragmentManager.beginTransaction();
		if (page == 1) {//第一页
			// When page 1 is empty, the empty fragment is added to the error frame only if it is
			// not already there, and the error view is shown.
			if (orders == null || orders.size() == 0) {
				if (!getEmptyFragment().isAdded()) {
					transaction.add(getErrorFrame().getId(), getEmptyFragment());
					transaction.commit();
					setErrorViewVisibility(View.VISIBLE);
				}
			} else {
				transaction.remove(getEmptyFragment());
				transaction.commit();
				setErrorViewVisibility(View.GONE);
			}
		} else {//加载更多的时候
			transaction.remove(getEmptyFragment());
			transaction.commit();
			setErrorViewVisibility(View.GONE);
		}
		// The first answer creates the adapter, wrapped so the type header sits at position 0.
		// Later answers append for page > 1 or replace the data on a new page 1.
		if (orderAdapter == null) {
			orderAdapter = new OrderAdapter(getContext(), orders,getPlatformName(),null);
			HeaderWrapperAdapter adapter = new HeaderWrapperAdapter(orderAdapter);
	        adapter.addHeaderView(getHeaderView());
			recyclerView.setAdapter(adapter);
		} else {
			if (page > 1) {// 加载更多的时候，把新获取的数据add进去
				for (BynOrderModel order : orders) {
					orderAdapter.addItem(order);
				}
			} else {
				orderAdapter.setData(orders);
			}
			orderAdapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("SetTextI18n")
	protected View getHeaderView() {
		// The header is inflated once and reused. Its type view gets the same typeListener as the
		// child fragment, so tapping either one reloads the list.
		if (headerView == null) {
			headerView = LinearLayout.inflate(getContext(),
				getHeaderLayoutId(), null);
			headerView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
			headerTypeView = headerView
				.findViewById(R.id.ordersTypeView);
			bindTypeListener();
		}
		return headerView;
	}

	private void bindTypeListener() {
		headerTypeView.setOnTypeSelectListener(typeListener);
	}

	/**
	 * Keeps both type views on the same tab. isPdd only reaches the child fragment; the list
	 * header always gets false.
	 */
	public void selectTab(int tab,boolean isPdd) {
		if (headerTypeView != null)
			headerTypeView.selectType(tab,false);
		if (typeFragment != null)
			typeFragment.selectType(tab,isPdd);
	}

	/**
	 * A tap in either type view syncs both views, stores the tab, and reloads page 1 without the
	 * dialog.
	 */
	private OrdersTypeView.OnOrderTypeSelectListener typeListener = new OrdersTypeView.OnOrderTypeSelectListener() {
		@Override
		public void onTypeSelected(int tab) {
			selectTab(tab,false);
			tabIndex = tab;
			loadOrders(false);
		}
	};

	protected int getHeaderLayoutId() {
		return R.layout.order_type_header_view;
	}

	/**
	 * A tap on the empty view reloads page 1 and shows the loading dialog.
	 */
	private DataEmptyFragment.EmptyClickListener emptyListener = new DataEmptyFragment.EmptyClickListener() {
		@Override
		public void onEmptyClick() {
			page = 1;
			loadOrders(true);
		}
	};

	/**
	 * 获取可见区域顶部itemView的偏移量高度
	 */
	private int getScrolledDistance() {
		// The scroll offset is estimated as firstVisiblePos times the height of the first visible
		// row, minus its top. For example, position 2 with a 300 px row and top −50 gives 650.
		// headerHeight is the height of a headerLin inside that row, or 0 if there is none. Any
		// exception is logged and gives 0.
		try {
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
				.getLayoutManager();
			if (layoutManager != null) {
				firstVisiblePos = layoutManager
					.findFirstVisibleItemPosition();
				View v = layoutManager.findViewByPosition(firstVisiblePos);
				if (v != null) {
					itemHeight = v.getHeight();
					headerHeight = 0;
					LinearLayout headerTypeView = v
						.findViewById(R.id.headerLin);
					if (headerTypeView != null) {
						headerHeight = headerTypeView.getHeight();
					}
					return firstVisiblePos * itemHeight - v.getTop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int getLayoutId() {
		return R.layout.order_type_fragment;
	}

	/**
	 * The empty fragment is built lazily, once. It gets the image under key "0", the message under
	 * key "1", and the click listener that reloads the list.
	 */
	private BaseToolbarFragment getEmptyFragment() {
		if (emptyFragment == null) {
			emptyFragment = new DataEmptyFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("0", R.drawable.data_null);
			bundle.putString("1", "还没有订单噢～");
			emptyFragment.setArguments(bundle);
			emptyFragment.setEmptyClickListener(emptyListener);
		}
		return emptyFragment;
	}

	@Override
	public void handleEvent(Object data) {

	}

	@Override
	public boolean hasErrorView() {
		return true;
	}

	@Override
	protected boolean isAnimEnabled() {
		return false;
	}

	/**
	 * This label is passed to OrderAdapter when the adapter is created. Subclasses return their
	 * platform name.
	 */
	public String getPlatformName(){
		return "";
	}

	/**
	 * Asks for the first page of the current tab again, showing the loading dialog.
	 */
	protected void handleRetry() {
		loadOrders(true);
	}

}
