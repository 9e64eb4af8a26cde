/*
 * Renders a configurable title block from loosely typed remote data: a padded container with an
 * optional solid color or image background, plus a title and a second title, each with its own
 * visibility, size, color, alignment and typeface. Every constructor inflates the layout and
 * caches the child views through initView. After that, initTitle can be called any number of times
 * to restyle the same views. Styling goes through the setBase* helpers of CPSBaseView, and a
 * failure during a render is caught and printed, not rethrown.
 */
package com.rennolix.tjp.decoration.view.title;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.chaohuicai.tjp.R;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.title.data.RemoteData;

public class CPSTitleView extends CPSBaseView {

    /**
     * Shared by every initTitle call. initView turns off failure on unknown properties, so keys in
     * the incoming data that RemoteData lacks are ignored instead of aborting the conversion.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();
    private ConstraintLayout viewLin;
    private TextView title;
    private TextView secondTitle;
    private ImageView viewImageView;

    public CPSTitleView(Context context) {
        super(context);
        initView();
    }

    public CPSTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CPSTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CPSTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Attaches the inflated layout to this view, which is why the findViewById lookups below
        // find the children.
        LayoutInflater.from(getContext()).inflate(R.layout.cps_title_view, this,true);
        viewLin = findViewById(R.id.viewLin);
        title = findViewById(R.id.title);
        secondTitle = findViewById(R.id.secondTitle);
        viewImageView = findViewById(R.id.viewImageView);
    }

    public void initTitle(Object data){
        try {
            // convertValue maps any shape Jackson can read, such as a Map parsed from JSON, onto
            // RemoteData; a type mismatch throws and lands in the catch.
            RemoteData remoteData = objectMapper.convertValue(data, RemoteData.class);
            // The four padding values pass through dip2px before they reach the container.
            viewLin.setPadding(
                    dip2px(getContext(), remoteData.getPadding_left()),
                    dip2px(getContext(), remoteData.getPadding_top()),
                    dip2px(getContext(), remoteData.getPadding_right()),
                    dip2px(getContext(), remoteData.getPadding_bottom())
            );
            // Only the exact string "1" selects a solid color, and any other value falls to the
            // image branch. A null preview_color throws here, which leaves the padding already
            // applied and the texts untouched.
            if (remoteData.getPreview_color().getIsColor().equals("1")){
                setBaseBackgroundColor(viewLin, remoteData.getPreview_color().getColor());
                setFirstBg(remoteData.getPreview_color().getColor());
            }else {
                // A null or empty image URL leaves the image view as it was.
                if (!TextUtils.isEmpty(remoteData.getPreview_color().getImage())){
                    com.bumptech.glide.Glide.with(getContext()).load(remoteData.getPreview_color().getImage()).into(viewImageView);
                }
            }
            // The title and the second title are styled by the same five steps, each from its own
            // group of fields.
            setBaseVisibility(title, remoteData.isShow_title());
            setBaseTextSize(title, remoteData.getText_size());
            setBaseTextColor(title, remoteData.getText_color());
            setBaseTextGravity(title, remoteData.getText_align());
            setBaseTypeface(title, remoteData.getText_style());
            title.setText(remoteData.getTitle());

            setBaseVisibility(secondTitle, remoteData.isShow_second_title());
            setBaseTextSize(secondTitle, remoteData.getSecond_text_size());
            setBaseTextColor(secondTitle, remoteData.getSecond_text_color());
            setBaseTextGravity(secondTitle, remoteData.getSecond_text_align());
            setBaseTypeface(secondTitle, remoteData.getSecond_text_style());
            secondTitle.setText(remoteData.getSecond_title());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private int getBaseHeight(){
        // Both measure specs are UNSPECIFIED, so the result is the height the content wants with
        // no limit from a parent.
        this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return this.getMeasuredHeight();
    }

    private int getBaseHeightByView(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
