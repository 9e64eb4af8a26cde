/*
 * Hosts the bottom tab menu and one page per tab. The menu fragment is added in initViews and the
 * selected tab is shown from onPostCreate. Selecting a tab hides every page already built, then
 * shows the chosen tab's page; on its first selection, FragmentFactory builds that page and it is
 * kept on its TabMenuModel. The page currently selected is tracked as drawerMenu, which both the
 * back key and the page callback consult.
 */
package com.rennolix.tjp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.base.BaseWebFragment;
import com.rennolix.tjp.fragment.TabMenuFragment;
import com.rennolix.tjp.model.TabMenuModel;
import com.rennolix.tjp.util.FragmentFactory;

public class MainActivity extends BaseActivity {
	private LinearLayout bottomMenu;
	private int selectedIndex;
	
	protected TabMenuFragment tabFragment;
	private BaseWebFragment drawerMenu;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private Bundle savedState;
	
	/**
	 * A login-only tab opens the login screen and reports false when no user is logged in;
	 * selectedIndex is updated even then.
	 */
	protected TabMenuFragment.OnTabSelectListener tabListener = (i, tab) -> {
		selectedIndex = i;
		
		if (tab.isLogin()) {
			if (isLoggedIn()) {
				switchTab(i);
				return true;
			} else {
				launchActivity(getLoginActivityClass());
				return false;
			}
		} else {
			switchTab(i);
			return true;
		}
	};
	
	/**
	 * Page callback: on the first tab with a page whose isFinished is true it triggers the
	 * double-back exit, otherwise it selects the first tab.
	 */
	private final BaseWebFragment.StringCallback drawerListener = (url) -> {
		if (selectedIndex == 0 && drawerMenu != null && drawerMenu.isFinished()) {
			exitOnDoubleBack();
		} else {
			tabFragment.onTabClicked(0);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		savedState = savedInstanceState;
		
		setupEmpty();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// initTab reads the tabs of tabFragment, which it builds in its initData once it has been
		// added (during onStart), so the first tab is shown here.
		initTab();
	}
	
	@Override
	public void initData() {
		setContentView(R.layout.main_activity);
	}
	
	@SuppressLint("CommitTransaction")
	@Override
	public void initViews() {
		bottomMenu = (LinearLayout) findViewById(R.id.menuLin);
		fragmentManager = getSupportFragmentManager();
		// A restored instance builds its tab pages again (each needs the factory's extra and
		// listener), so the pages restored with it go.
		removeRestoredFragments(R.id.mainView);
		transaction = fragmentManager.beginTransaction();
		
		// Only on a fresh start; commitNow adds the menu synchronously rather than queuing the
		// transaction.
		if (savedState == null) {
			transaction.replace(R.id.menuLin, createTabMenuFragment());
			transaction.commitNow();
		}
	}
	
	public TabMenuFragment createTabMenuFragment() {
		tabFragment = new TabMenuFragment();
		tabFragment.setOnTabSelectListener(tabListener);
		return tabFragment;
	}
	
	protected void initTab() {
		switchTab(tabFragment.getSelectedTab().getId());
	}
	
	private void switchTab(int index) {
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		
		// index serves as the list position and is also compared with that tab's id, so a page is
		// shown only when they match; otherwise every page stays hidden. Example: getTabs().get(2)
		// with id 2 is shown.
		TabMenuModel tab = tabFragment.getTabs().get(index);
		bottomMenu.setVisibility(tab.isShowBottomMenu() ? View.VISIBLE : View.GONE);
		
		if (tab.getId() == index) {
			if (tab.getFragment() == null) {
				BaseWebFragment fragment = FragmentFactory.getInstanceWithListener(this, drawerListener)
					.createFragment(tab.getTabType(), tab.getName(), tab.getUrl());
				tab.setFragment(fragment);
				
				// A tab type that the factory does not know has no page, so nothing is shown.
				if (fragment != null)
					transaction.add(R.id.mainView, tab.getFragment());
				setDrawerMenu(tab.getFragment());
			} else {
				setDrawerMenu(tab.getFragment());
				transaction.show(tab.getFragment());
				
				// A re-shown page gets onResume called directly, pairing with the onPause that
				// hideFragments called on it.
				if (tab.getFragment().isAdded()) {
					tab.getFragment().onResume();
				}
			}
		}
		
		transaction.commit();
	}
	
	private void hideFragments(FragmentTransaction transaction) {
		for (TabMenuModel tab : tabFragment.getTabs()) {
			if (tab.getFragment() != null) {
				// Each built page is paused and hidden, so after the commit at most the selected
				// one is visible.
				tab.getFragment().onPause();
				transaction.hide(tab.getFragment());
			}
		}
	}
	
	public BaseWebFragment getDrawerMenu() {
		return drawerMenu;
	}
	
	public void setDrawerMenu(BaseWebFragment drawerMenu) {
		this.drawerMenu = drawerMenu;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the current page when its isFinished is true and to the double-back exit
		// otherwise. super.onKeyDown is skipped for back, so the default finish never runs here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (drawerMenu != null && drawerMenu.isFinished()) {
				drawerMenu.onKeyDownDelegate(keyCode, event);
			} else {
				//exit app
				exitOnDoubleBack();
			}
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private void setupEmpty() {
	}
	
	@Override
	public void initListeners() {
	}
	
	@Override
	protected boolean isFullScreen() {
		return false;
	}
	
	@Override
	protected boolean isLoadDataEnabled() {
		return false;
	}
	
	@Override
	protected boolean isAnimEnabled() {
		return false;
	}
}
