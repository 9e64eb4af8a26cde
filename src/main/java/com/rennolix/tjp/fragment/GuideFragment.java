/*
 * Displays one page of a multi-page guide. The page index from the arguments picks a drawable from
 * the guideItems resource array as the image background, and the button appears only on the last
 * page. Pressing that button opens the main activity and finishes the current one.
 */
package com.rennolix.tjp.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.base.BaseFragment;

public class GuideFragment extends BaseFragment {

    private Button nextButton;

    private int position;

    private TypedArray guideItems;

    @Override
    public void initData() {
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        // The base binds the view before initData, so the page is read here.
        assert getArguments() != null;
        Bundle arguments = getArguments();
        // Key "0" carries the page index; if it is absent, getInt yields 0, the first page.
        position = arguments.getInt("0");
        guideItems = getResources().obtainTypedArray(R.array.guideItems);
        ImageView guideImage = view.findViewById(R.id.guideIv);
        nextButton = view.findViewById(R.id.guideBtn);
        // start_bg is used when the array entry at this index is not a resource.
        guideImage.setBackgroundResource(guideItems.getResourceId(position, R.drawable.start_bg));
        // With three entries, only position 2 shows the button.
        if (position == guideItems.length() - 1) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }
        // Recycled only after the length and the id are read, since a recycled TypedArray must not
        // be used.
        guideItems.recycle();
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivityAndFinish(getMainActivityClass());
            }
        });
    }

    @Override
    public void handleEvent(Object obj) {

    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.guide_page_fragment;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

}
