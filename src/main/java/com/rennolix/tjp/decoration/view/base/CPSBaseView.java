/*
 * Gives decoration component views shared helpers: dp-to-pixel conversion, styling setters that
 * skip empty or non-positive input, readers that turn untyped settings into Gson JSON with empty
 * fallbacks, and a builder for tappable image items. Taps reach the listener set through
 * setCpsCallback and do nothing while none is set.
 */
package com.rennolix.tjp.decoration.view.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rennolix.tjp.decoration.listener.DecorationActionListener;

/**
 * Base of the decoration component views: the styling helpers they share, the page background
 * colour a component reports when it comes first, and the listener its taps go to.
 */
public class CPSBaseView extends FrameLayout {
    protected final Gson gson = new Gson();
    protected DecorationActionListener cpsCallback;
    /**
     * Stays white unless setFirstBg gets a non-empty value, so it is never empty.
     */
    private String firstBg = "#FFFFFF";

    public CPSBaseView(Context context) {
        super(context);
    }

    public CPSBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CPSBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CPSBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int dip2px(Context context, int dp) {
        // Rounds to the nearest pixel: 44 dp at density 2.75 gives 121, and 120 dp at 1.5 gives
        // 180.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public void setBaseBackgroundColor(View view, String color) {
        // An empty colour keeps the current background; a string Color.parseColor does not
        // recognise throws IllegalArgumentException.
        if (!TextUtils.isEmpty(color)) {
            view.setBackgroundColor(Color.parseColor(color));
        }
    }

    public void setFirstBg(String firstBg) {
        if (!TextUtils.isEmpty(firstBg)) {
            this.firstBg = firstBg;
        }
    }

    public String getFirstBg() {
        return firstBg;
    }

    public void setBaseVisibility(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBaseTextSize(TextView view, int sp) {
        // Zero or negative keeps the view's current size.
        if (sp > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    public void setBaseTextColor(TextView view, String color) {
        if (!TextUtils.isEmpty(color)) {
            view.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * "center" and "right" align the text so; any other value aligns it left.
     */
    public void setBaseTextGravity(TextView view, String align) {
        int gravity = "center".equals(align) ? Gravity.CENTER_HORIZONTAL
                : "right".equals(align) ? Gravity.END : Gravity.START;
        // Vertical centring is always added; for example "right" yields END | CENTER_VERTICAL.
        view.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    public void setBaseTypeface(TextView view, String style) {
        // A null typeface with a style uses the default family; any value other than "bold" sets
        // normal weight.
        view.setTypeface(null, "bold".equals(style) ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setCpsCallback(DecorationActionListener cpsCallback) {
        // May be null; taps read this field when they happen, so setting it after items are built
        // still works.
        this.cpsCallback = cpsCallback;
    }

    /**
     * The component settings as JSON; an absent object reads as empty.
     */
    protected JsonObject toJson(Object remoteData) {
        // Round-trips through Gson so untyped settings, such as a map, can be read with JsonObject
        // calls; settings that serialise to an array or primitive make getAsJsonObject throw.
        return remoteData == null ? new JsonObject() : gson.toJsonTree(remoteData).getAsJsonObject();
    }

    protected String getString(JsonObject json, String key) {
        // A missing key or JSON null yields an empty string; a number comes back as its text, e.g.
        // 12 as "12".
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    /**
     * The component's "list" array; absent reads as empty.
     */
    protected JsonArray getList(JsonObject json) {
        // Also empty when "list" exists but is not an array.
        return json.has("list") && json.get("list").isJsonArray() ? json.getAsJsonArray("list") : new JsonArray();
    }

    /**
     * An image (and, when showTitle, its title below) whose tap opens its in-app target.
     */
    protected View createTargetItem(final int position, JsonObject item, boolean showTitle) {
        LinearLayout itemView = new LinearLayout(getContext());
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        final String image = getString(item, "image");
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is 44 dp tall when a title follows and 120 dp otherwise.
        itemView.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(getContext(), showTitle ? 44 : 120)));
        // With no image URL the view stays blank but keeps its height.
        if (!TextUtils.isEmpty(image)) {
            Glide.with(getContext()).load(image).into(imageView);
        }
        if (showTitle) {
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(getString(item, "title"));
            itemView.addView(title);
        }
        // Gson returns null for a missing or JSON-null app_data, and a tap then does nothing.
        final TargetAppData app = gson.fromJson(item.get("app_data"), TargetAppData.class);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run at tap time; position goes back unchanged so the listener knows
                // which item was tapped.
                if (cpsCallback != null && app != null) {
                    cpsCallback.onTargetClick(position, image, app.getTarget_type(), app.getNeed_login(), app.getTarget());
                }
            }
        });
        return itemView;
    }
}
