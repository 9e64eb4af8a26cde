// Stand-in for the content SDK (cn.jiguang.junion): the channel pager.
package cn.jiguang.junion.uibase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
