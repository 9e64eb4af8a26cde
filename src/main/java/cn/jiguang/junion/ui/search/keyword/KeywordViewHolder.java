/*
 * Binds a KeywordItem into a row by showing its highlighted text in the text_title view.
 */
package cn.jiguang.junion.ui.search.keyword;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.jiguang.junion.R;
import cn.jiguang.junion.adapter.ItemViewHolder;

public class KeywordViewHolder extends ItemViewHolder<KeywordItem> {
    TextView titleView;

    public KeywordViewHolder(Context context, ViewGroup parent, int layoutRes) {
        super(context, parent, layoutRes);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) itemView.findViewById(R.id.text_title);
    }

    @Override
    public void bind(KeywordItem data, List<KeywordItem> items) {
        // Only the highlight is shown, so an item built with a null highlight, as showKeyword
        // builds it, leaves the title empty.
        titleView.setText(data.getHighlightText());
    }

}
