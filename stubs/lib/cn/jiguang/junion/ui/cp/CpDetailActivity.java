// Stand-in for the content SDK (cn.jiguang.junion): author (content provider) page (plain stand-in: it shows the author name only).
package cn.jiguang.junion.ui.cp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.jiguang.junion.common.ui.CommonActivity;
import cn.jiguang.junion.data.entity.FeedItem;

public class CpDetailActivity extends CommonActivity {
    public static void start(Context context, FeedItem.Provider provider, int type) {
        Intent intent = new Intent(context, CpDetailActivity.class);
        intent.putExtra("provider", provider);
        intent.putExtra("type", type);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        FeedItem.Provider provider = (FeedItem.Provider) getIntent().getSerializableExtra("provider");
        name.setText(provider == null ? "" : provider.getName());
        setContentView(name);
    }
}
