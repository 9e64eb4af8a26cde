// Stand-in for the content SDK (cn.jiguang.junion): styles tab texts: colour and size (sp) of the selected and the other tabs.
package cn.jiguang.junion.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.jiguang.junion.uibase.jgviewpager.view.indicator.ScrollIndicatorView;

public class TextTransitionListener implements ScrollIndicatorView.OnTransitionListener {
    private int selectedColor;
    private int normalColor;
    private float selectedSize;
    private float normalSize;

    public TextTransitionListener setColor(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        return this;
    }

    public TextTransitionListener setSize(float selectedSize, float normalSize) {
        this.selectedSize = selectedSize;
        this.normalSize = normalSize;
        return this;
    }

    @Override
    public void onTransition(View tab, int position, float selectPercent) {
        if (tab instanceof TextView) {
            TextView text = (TextView) tab;
            text.setTextColor(selectPercent >= 0.5f ? selectedColor : normalColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalSize + (selectedSize - normalSize) * selectPercent);
        }
    }
}
