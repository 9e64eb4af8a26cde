/*
 * Search results screen built on SearchMainActivity. The search type and keyword arrive as extras
 * "0" and "1", the search box shows the keyword only for type 1, and a GoodsMallFragment receives
 * both.
 */
package com.rennolix.tjp.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rennolix.tjp.fragment.goods.GoodsMallFragment;

public class GoodsListBySearchActivity extends SearchMainActivity {
	private GoodsMallFragment searchFragment;
	private final Bundle args = new Bundle();
	
	private String keyword;
	private int searchType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		searchType = getIntent().getIntExtra("0", 1);
		keyword = getIntent().getStringExtra("1");
		
		super.onCreate(savedInstanceState);
		if (searchType == 1) {
			setSearchText(keyword);
		}
	}
	
	@Override
	protected Fragment createFragment() {
		searchFragment = new GoodsMallFragment();
		args.putInt("0", searchType);
		args.putString("1", keyword);
		searchFragment.setArguments(args);
		
		return searchFragment;
	}
	
	@Override
	protected void onSearch(int type, String newKeyword) {
		setSearching(true);
		// Only a changed keyword reaches the fragment; repeating the current one just sets the
		// searching state.
		if (!newKeyword.equals(keyword)) {
			keyword = newKeyword;
			searchFragment.setKeyword(keyword);
		}
	}
	
	@Override
	public String getKeyword() {
		return keyword.trim();
	}
	
	@Override
	public void clearKeyword() {
		// Only this field is emptied; the fragment keeps the keyword it was given.
		keyword = "";
	}
	
	@Override
	protected boolean hasSearchHistory() {
		return false;
	}
}
