package com.rennolix.tjp.yunzhong.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennolix.tjp.yunzhong.model.register.RegisterMapModel;

import java.util.List;

/**
 * One row of the registration form: a label and an input or a picker. The screen reads
 * getErrorMessage() before submitting and getMapModel() to build the request.
 */
public abstract class RegisterFieldView extends LinearLayout {
    protected RegisterBaseViewCallback callback;
    protected final TextView titleView;
    protected String key = "";
    protected String title = "";
    protected boolean required;

    public RegisterFieldView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setRegisterBaseViewCallback(RegisterBaseViewCallback callback) {
        this.callback = callback;
    }

    protected void setField(String key, String title, int required) {
        this.key = key == null ? "" : key;
        this.title = title == null ? "" : title;
        this.required = required == 1;
        titleView.setText(this.required ? "*" + this.title : this.title);
    }

    /** A text input filling the rest of the row. */
    protected EditText addInput(boolean multiLine) {
        EditText editText = new EditText(getContext());
        editText.setHint(title);
        if (multiLine) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setMinLines(3);
        }
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        return editText;
    }

    /** A text the user taps to open a picker; the picker writes its answer into it. */
    protected TextView addPicker(OnClickListener listener) {
        TextView textView = new TextView(getContext());
        textView.setHint("请选择" + title);
        textView.setOnClickListener(listener);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        return textView;
    }

    /** The value sent to the server: a String, a List of Strings or an AddressModel. */
    protected abstract Object getValue();

    public String getErrorMessage() {
        if (!required || getVisibility() != View.VISIBLE) {
            return null;
        }
        Object value = getValue();
        if (value == null || (value instanceof List && ((List<?>) value).isEmpty())
                || TextUtils.isEmpty(value.toString().trim())) {
            return "请填写" + title;
        }
        return null;
    }

    public RegisterMapModel getMapModel() {
        // An unfilled field sends "": a null value leaves its key out of the form's JSON, and the
        // screen's get(key) then throws and drops the fields after it.
        Object value = getValue();
        return new RegisterMapModel(key, value == null ? "" : value);
    }
}
