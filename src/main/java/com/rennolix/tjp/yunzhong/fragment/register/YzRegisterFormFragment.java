/*
 * Drives a phone registration screen inside LoginActivity. It first loads a register-page
 * configuration, then shows a vertical list whose header holds the phone, SMS code, password and
 * invite code inputs plus four config-driven field sections, and whose footer holds the agreement
 * box and the register button. Field views report picker and image clicks through one shared
 * callback, and each picker answers in onActivityResult, by request code, into the TextView
 * remembered at click time. Registering checks the inputs, reads each field view's key and value,
 * submits them, stores the returned token, then may save a second form before logging in with the
 * new member id.
 */
package com.rennolix.tjp.yunzhong.fragment.register;

import top.zibin.luban.OnCompressListener;
import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import com.wrapper.recycler.adapter.HeaderWrapperAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.activity.cancellation.ImageCaptchaActivity;
import com.rennolix.tjp.activity.login.AreaCodeDialogActivity;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.util.DateUtils;
import com.rennolix.tjp.util.EventBusHelper;
import com.rennolix.tjp.util.PhotoUtils;
import com.rennolix.tjp.util.UriUtils;
import com.rennolix.tjp.provider.MyProvider;
import com.rennolix.tjp.yunzhong.activity.YzAddressActivity;
import com.rennolix.tjp.yunzhong.activity.YzCheckBoxActivity;
import com.rennolix.tjp.yunzhong.activity.YzComboBoxActivity;
import com.rennolix.tjp.yunzhong.activity.YzDateActivity;
import com.rennolix.tjp.yunzhong.activity.YzRadioBoxActivity;
import com.rennolix.tjp.yunzhong.adapter.PendingImageItem;
import com.rennolix.tjp.yunzhong.adapter.register.RegisterFormAdapter;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.client.MemberApi;
import com.rennolix.tjp.yunzhong.api.register.RegisterApi;
import com.rennolix.tjp.yunzhong.api.upload.UploadApi;
import com.rennolix.tjp.yunzhong.widget.DiyFormFieldView;
import com.rennolix.tjp.yunzhong.widget.ImageFormFieldView;
import com.rennolix.tjp.yunzhong.widget.ComboBoxFormFieldView;
import com.rennolix.tjp.yunzhong.widget.TextareaFormFieldView;
import com.rennolix.tjp.yunzhong.widget.DateFormFieldView;
import com.rennolix.tjp.yunzhong.widget.RadioFormFieldView;
import com.rennolix.tjp.yunzhong.widget.CheckBoxFormFieldView;
import com.rennolix.tjp.yunzhong.widget.AddressFormFieldView;
import com.rennolix.tjp.yunzhong.widget.TextFormFieldView;
import com.rennolix.tjp.yunzhong.widget.FixedFieldView;
import com.rennolix.tjp.yunzhong.widget.NameFieldView;
import com.rennolix.tjp.yunzhong.widget.GenderFieldView;
import com.rennolix.tjp.yunzhong.widget.AddressFieldView;
import com.rennolix.tjp.yunzhong.widget.BirthdayFieldView;
import com.rennolix.tjp.yunzhong.widget.RegisterBaseViewCallback;
import com.rennolix.tjp.yunzhong.widget.RegisterFieldView;
import com.rennolix.tjp.yunzhong.model.UpImageModel;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.address.AddressModel;
import com.rennolix.tjp.yunzhong.model.login.AreaCodeModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;
import com.rennolix.tjp.yunzhong.model.register.FormType;
import com.rennolix.tjp.yunzhong.model.register.RegisterMapModel;
import com.rennolix.tjp.yunzhong.model.register.YzRegisterPageModel;
import com.rennolix.tjp.yunzhong.model.register.fixedfiyfield.FixedDiyField;
import com.rennolix.tjp.yunzhong.model.register.fiyfield.DiyFieldForm;
import com.rennolix.tjp.yunzhong.model.register.registerbasicinfo.RegisterBasicInfo;
import com.rennolix.tjp.yunzhong.model.user.CaptchaDataModel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YzRegisterFormFragment extends BaseFragment {

    /**
     * Host activity, cast once in initParams. The fragment uses it to switch screens and, after
     * registering, to log in with the new member id. Hosting this fragment in any other activity
     * makes that cast throw ClassCastException.
     */
    protected LoginActivity loginActivity;
    @Override
    public void initParams() {
        loginActivity = (LoginActivity) getActivity();
    }

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Inner adapter, null until the first page load. It is built from an empty list and wrapped,
     * so the header and footer views carry the whole form.
     */
    private RegisterFormAdapter headerAdapter;

    private View headerView;
    private LinearLayout mainView;
    private TextView tipsText;
    private ConstraintLayout areaCodeLayout;
    private TextView areaCodeText;
    private LinearLayout phoneLayout;
    private TextView phoneMustText;
    private EditText phoneEdit;
    private TextView smsCodeTimeText;
    private LinearLayout smsCodeLayout;
    private TextView smsCodeMustText;
    private EditText smsCodeEdit;
    private LinearLayout passwordLayout;
    private TextView passwordMustText;
    private EditText passwordEdit;
    private LinearLayout captchaLayout;
    private TextView captchaMustText;
    private EditText captchaEdit;
    private ImageView captchaImage;
    private LinearLayout inviteLayout;
    private TextView inviteMustText;
    private EditText inviteCodeEdit;
    private LinearLayout basicInfoLayout;
    private LinearLayout fixedFieldLayout;
    private LinearLayout diyFieldLayout;
    private LinearLayout diyFormLayout;

    private View footerView;
    private Button registerButton;
    private TextView agreementText;
    private CheckBox agreementCheckBox;

    /**
     * Taken from get_register_diy_form().getStatus() when the page loads. A value of 1 sends a
     * successful registration on to submitDiyForm before login; any other value logs in directly.
     */
    private int registerStatus;
    /**
     * Uid returned by a successful registration. It is sent as member_id in the second form and
     * handed to loginWithPhone.
     */
    private String memberId;

    private YzRegisterPageModel registerPageModel;
    /**
     * The TypeToken keeps the full generic type so gson can build YzRegisterPageModel from the
     * response data string.
     */
    private Type registerPageType = new TypeToken<YzRegisterPageModel>(){}.getType();

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yz_register_form_fragment;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected boolean isAnimEnabled() {
        return true;
    }

    @Override
    public void initTitle() {
        setLeftButton(R.drawable.icon_back_black, this::onBackClick);
        // When getLoginTypeSms returns 0, the right title text gets a listener that does nothing.
        // Any other value makes a tap switch the host to its SMS fragment.
        if (yzDataStore.getLoginTypeSms() == 0) {
            setRightText("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            setRightText("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginActivity.showSmsFragment();
                }
            });
        }
    }

    /**
     * Back always returns to the host's main fragment.
     */
    private void onBackClick(View view) {
        loginActivity.showMainFragment();
    }

    @SuppressLint("")
    @Override
    public void initData() {
        // All form building waits on this request, so no header, footer or field exists until it
        // succeeds.
        requestRegisterPage();
    }

    // 获取注册页配置
    private void requestRegisterPage() {
        // The loading indicator is hidden in onFinish, so it clears on success and on failure
        // alike.
        showLoading("");
        RegisterApi.getInstance(getContext()).getRegisterPage(new ApiCallback() {
            @Override
            public void onSuccess(String msg, YzBaseModel baseModel) {
                System.out.println(msg);
                // The parsed model is kept for the whole screen, and validation and parameter
                // building later read this same object. getGet_register_diy_form() is dereferenced
                // without a check, so the response is expected to carry it.
                registerPageModel = gson.fromJson(baseModel.data, registerPageType);
                registerStatus = registerPageModel.getGet_register_diy_form().getStatus();
                // Builds or refreshes the list only after both the model and registerStatus are
                // set.
                showRegisterPage();
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onError(String err) {

            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * 解析注册数据
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showRegisterPage() {
        // 初始适配器
        List<String> contentList = new ArrayList<>();
        // On the first load the header and footer are created and attached once. On later loads
        // they are already in place, so only refreshFormViews runs and the adapter is told to
        // redraw.
        if (headerAdapter == null) {
            headerAdapter = new RegisterFormAdapter(getContext(), contentList, null);
            // 添加头部和底部视图
            HeaderWrapperAdapter wrapper = new HeaderWrapperAdapter(headerAdapter);
            // createHeaderView itself calls refreshFormViews, so the config-driven sections are
            // filled while the header is built. This depends on registerPageModel already being
            // set.
            wrapper.addHeaderView(createHeaderView());
            wrapper.addFootView(createFooterView());
            recyclerView.setAdapter(wrapper);
        } else {
            refreshFormViews();
            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Bus handler for an area code choice. The code fills the area field, which requestSmsCode,
     * submitRegister and both network calls read. The name is kept so the next opening of the area
     * dialog receives it.
     */
    @Subscribe
    public void onClickArea(AreaCodeModel areaCodeModel) {
        areaCodeText.setText(areaCodeModel.getCode());
        areaName = areaCodeModel.getName();
    }

    /**
     * Read from yzDataStore when the header is built. A value of 1 shows the area code row and
     * makes it mandatory before sending an SMS code or registering; any other value hides the row
     * and skips both checks.
     */
    private int areaCodeRequired;
    /**
     * Name of the last chosen area. It is null until the first area event arrives and is passed to
     * the area dialog under "areaCodeDialog".
     */
    private String areaName;

    @SuppressLint("")
    private View createHeaderView() {
        try {
            // The header is inflated and bound only once. Repeated calls reuse the same views and
            // only refresh the sections.
            if (headerView == null) {
                headerView = LinearLayout.inflate(getContext(), R.layout.register_header_view, null);
                // Inflating with a null parent leaves the root without layout parameters, so full
                // width and wrapped height are set here.
                headerView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // 绑定控件
                mainView = headerView.findViewById(R.id.mainView);
                tipsText = headerView.findViewById(R.id.tips2);
                tipsText.setText("" + getResources().getString(com.chaohuicai.tjp.R.string.app_name));
                phoneLayout = mainView.findViewById(R.id.phoneEdLin);
                phoneMustText = mainView.findViewById(R.id.phoneEdMust);
                phoneEdit = mainView.findViewById(R.id.phoneEd);
                smsCodeTimeText = mainView.findViewById(R.id.smsCodeTime);
                areaCodeLayout = mainView.findViewById(R.id.clAreaCode);
                areaCodeText = mainView.findViewById(R.id.etAreaCode);
                areaCodeRequired = yzDataStore.getAreaCode();
                areaCodeLayout.setVisibility(areaCodeRequired == 1 ? View.VISIBLE : View.GONE);
                smsCodeLayout = mainView.findViewById(R.id.msmCodeEdLin);
                smsCodeMustText = mainView.findViewById(R.id.msmCodeMust);
                smsCodeEdit = mainView.findViewById(R.id.msmCodeEd);
                passwordLayout = mainView.findViewById(R.id.passwordLin);
                passwordMustText = mainView.findViewById(R.id.passwordMust);
                passwordEdit = mainView.findViewById(R.id.passwordEd);
                captchaLayout = mainView.findViewById(R.id.captchaLin);
                captchaMustText = mainView.findViewById(R.id.captchaMust);
                captchaEdit = mainView.findViewById(R.id.captchaEd);
                captchaImage = mainView.findViewById(R.id.captchaIv);
                inviteLayout = mainView.findViewById(R.id.inviteLin);
                inviteMustText = mainView.findViewById(R.id.inviteMust);
                inviteCodeEdit = mainView.findViewById(R.id.inviteCodeEd);
                basicInfoLayout = mainView.findViewById(R.id.info2);
                fixedFieldLayout = mainView.findViewById(R.id.info3);
                diyFieldLayout = mainView.findViewById(R.id.info4);
                diyFormLayout = mainView.findViewById(R.id.info5);
                // The countdown text doubles as the send button, and onSmsCodeSent disables it
                // while the timer runs.
                smsCodeTimeText.setOnClickListener(this::onSmsCodeClick);
                areaCodeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AreaCodeDialogActivity.class);
                        intent.putExtra("areaCodeDialog", areaName);
                        launchActivityWithIntent(intent);
                    }
                });
            }
            // 刷新界面
            refreshFormViews();
        } catch (Exception e) {
            // Any exception here, such as a missing view id, is only printed. The header is still
            // returned, possibly partly bound, and it is null if inflation itself failed.
            e.printStackTrace();
        }
        return headerView;
    }

    /**
     * 发送验证码
     */
    private void onSmsCodeClick(View view) {
        requestSmsCode();
    }

    private View createFooterView() {
        // Inflated once. Its checkbox is read later by submitRegister.
        if (footerView == null) {
            footerView = LinearLayout.inflate(getContext(), R.layout.register_footer_view, null);
            // As with the header, the null-parent inflate needs explicit full-width, wrap-height
            // parameters.
            footerView.setLayoutParams(new Constraints.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 绑定控件
            agreementCheckBox = footerView.findViewById(R.id.checkBox);
            agreementText = footerView.findViewById(R.id.tips3);
            registerButton = footerView.findViewById(R.id.registerBtn);
            // 设置点击
            registerButton.setOnClickListener(this::onRegisterClick);
            agreementText.setOnClickListener(YzRegisterFormFragment::onTipsClick);
        }
        return footerView;
    }

    private void onRegisterClick(View view) {
        submitRegister();
    }

    private static void onTipsClick(View view) {

    }



    /**
     * Shared by every field view that accepts a callback. Each picker handler remembers the target
     * TextView in a field, packs the title under "0", the options under "1" and the current value
     * under "2", then starts a picker whose request code matches a case in onActivityResult. Only
     * the most recently clicked field of each kind is remembered, so a result always lands in that
     * field.
     */
    private final RegisterBaseViewCallback formCallback = new RegisterBaseViewCallback() {
        @Override
        public void onCheckBoxClick(String key, List<String> values, String title, TextView textView) {
            // Case 3000 in onActivityResult writes the chosen text back into this view.
            checkBoxTextView = textView;
            Map<String, Object> map = new HashMap<>();
            map.put("0", title);
            map.put("1", values);
            map.put("2", textView.getText().toString().trim());
            launchActivityForResultWithExtras(3000, YzCheckBoxActivity.class, map);
        }

        @Override
        public void onComboBoxClick(String key, List<String> values, String title, TextView textView) {
            // Case 2000 in onActivityResult writes the chosen text back into this view.
            comboTextView = textView;
            Map<String, Object> map = new HashMap<>();
            map.put("0", title);
            map.put("1", values);
            map.put("2", textView.getText().toString().trim());
            launchActivityForResultWithExtras(2000, YzComboBoxActivity.class, map);
        }

        @Override
        public void onDateClick(String key, String title, boolean timeCompareTo, TextView textView) {
            dateTextView = textView;
            Map<String, Object> map = new HashMap<>();
            map.put("0", title);
            // Only a field that already shows a date sends it back: DateUtils parses it, it goes
            // under "time", and isShowTagTime is set to true. An empty field sends neither extra.
            if (!TextUtils.isEmpty(textView.getText().toString().trim())) {
                map.put("time", DateUtils.parseDate(textView.getText().toString().trim()));
                map.put("isShowTagTime", true);
            }
            map.put("timeCompareTo", timeCompareTo);
            launchActivityForResultWithExtras(1000, YzDateActivity.class, map);
        }

        @Override
        public void onAddressClick(String key, String title, int showDetailed, TextView textView) {
            // Filled by case 5000, which also stores an AddressModel in this view's tag.
            addressTextView = textView;
            Map<String, Object> map = new HashMap<>();
            map.put("0", title);
            map.put("1", showDetailed);
            // The tag holds the AddressModel from an earlier pick. On the first pick it is null
            // and no "2" extra is sent. A tag of any other type would make this cast throw
            // ClassCastException.
            AddressModel model = (AddressModel) textView.getTag();
            if (model != null) {
                map.put("2", model);
            }
            launchActivityForResultWithExtras(5000, YzAddressActivity.class, map);
        }

        @Override
        public void onRadioClick(String key, List<String> values, String title, TextView textView) {
            // Case 4000 in onActivityResult writes the chosen text back into this view.
            radioTextView = textView;
            Map<String, Object> map = new HashMap<>();
            map.put("0", title);
            map.put("1", values);
            map.put("2", textView.getText().toString().trim());
            launchActivityForResultWithExtras(4000, YzRadioBoxActivity.class, map);
        }

        @Override
        public void onTextFieldClick(String key, String title) {

        }

        @Override
        public void onTakePhotoClick(String key, PendingImageItem item) {
            // The uploaded image's URL is later written into this item. It is the only pending
            // slot, so the latest image click wins.
            pendingImageItem = item;
            // 100 opens the camera and 200 the gallery; the same numbers are the request codes
            // checked in onActivityResult.
            pickImage(100);
        }

        @Override
        public void onPickImageClick(String key, PendingImageItem item) {
            pendingImageItem = item;
            pickImage(200);
        }
    };

    /* ******************************** 注册表单 ********************************* */

    private void refreshFormViews() {
        // Until the page config has loaded there is nothing to build.
        if (registerPageModel == null) {
            return;
        }
        // The password row appears only when is_password is 1, and submitRegister and
        // buildRegisterParams use the same test.
        passwordLayout.setVisibility(registerPageModel.getIs_password() == 1 ? View.VISIBLE : View.GONE);
        // 邀请码
        if (registerPageModel.getGetInviteCode() != null && registerPageModel.getGetInviteCode().getJson().getStatus() == 1) {
            inviteLayout.setVisibility(View.VISIBLE);
            inviteMustText.setVisibility(registerPageModel.getGetInviteCode().getJson().getRequired() == 1 ? View.VISIBLE : View.INVISIBLE);
            inviteCodeEdit.setText(registerPageModel.getGetInviteCode().getJson().getDefault_invite());
        } else {
            inviteLayout.setVisibility(View.GONE);
        }

        // 注册基础信息
        if (registerPageModel.getRegister_basic_info() != null && registerPageModel.getRegister_basic_info().size() != 0) {
            basicInfoLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < registerPageModel.getRegister_basic_info().size(); i++) {
                View basicInfoView = createBasicInfoView(registerPageModel.getRegister_basic_info().get(i), i);
                if (basicInfoView != null && registerPageModel.getRegister_basic_info().get(i).isShow()) {
                    basicInfoLayout.addView(basicInfoView);
                }
            }
        } else {
            basicInfoLayout.setVisibility(View.GONE);
        }

        // 注册固定自定义表单
        if (registerPageModel.getFixed_diy_field() != null && registerPageModel.getFixed_diy_field().size() != 0) {
            fixedFieldLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < registerPageModel.getFixed_diy_field().size(); i++) {
                View fixedFieldView = createFixedFieldView(registerPageModel.getFixed_diy_field().get(i), i);
                if (fixedFieldView != null) {
                    fixedFieldLayout.addView(fixedFieldView);
                }
            }
        } else {
            fixedFieldLayout.setVisibility(View.GONE);
        }

        // 注册自定义表单
        if (registerPageModel.getDiy_field() != null && registerPageModel.getDiy_field().getForm() != null && registerPageModel.getDiy_field().getForm().size() != 0) {
            diyFieldLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < registerPageModel.getDiy_field().getForm().size(); i++) {
                View diyFieldView = createDiyFormView(registerPageModel.getDiy_field().getForm().get(i),
                        registerPageModel.getDiy_field().getForm_open(), registerPageModel.getDiy_field().getForm_edit(),
                        i);
                if (diyFieldView != null) {
                    diyFieldLayout.addView(diyFieldView);
                }
            }
        } else {
            diyFieldLayout.setVisibility(View.GONE);
        }

        // 注册表单
        if (registerPageModel.getDiy_form() != null && registerPageModel.getDiy_form().getForm_type() != null && registerPageModel.getDiy_form().getForm_type().size() != 0) {
            diyFormLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < registerPageModel.getDiy_form().getForm_type().size(); i++) {
                View formTypeView = createFormTypeView(registerPageModel.getDiy_form().getForm_type().get(i),
                        i);
                if (formTypeView != null) {
                    diyFormLayout.addView(formTypeView);
                }
            }
        } else {
            diyFormLayout.setVisibility(View.GONE);
        }
    }


    // 注册基础信息
    private View createBasicInfoView(RegisterBasicInfo data, int basicIndex) {
        // Only "name", "gender", "address" and "birthday" produce a view, and any other field
        // returns null. A null field name makes this String switch throw NullPointerException.
        String registerKey = data.getField();
        switch (registerKey) {
            case "name":
                NameFieldView nameFieldView = new NameFieldView(getContext());
                nameFieldView.setData(data);
                nameFieldView.setRegisterBaseViewCallback(formCallback);
                return nameFieldView;

            case "gender":
                GenderFieldView genderFieldView = new GenderFieldView(getContext());
                genderFieldView.setData(data);
                genderFieldView.setRegisterBaseViewCallback(formCallback);
                return genderFieldView;

            case "address":
                AddressFieldView addressFieldView = new AddressFieldView(getContext());
                addressFieldView.setData(data);
                addressFieldView.setRegisterBaseViewCallback(formCallback);
                return addressFieldView;

            case "birthday":
                BirthdayFieldView birthdayFieldView = new BirthdayFieldView(getContext());
                birthdayFieldView.setData(data);
                birthdayFieldView.setRegisterBaseViewCallback(formCallback);
                return birthdayFieldView;

            default:
                return null;
        }
    }

    // 注册固定自定义表单
    private View createFixedFieldView(FixedDiyField fixedDiyFieldList, int basicIndex) {
        // Fixed fields get no callback, so they never reach the pickers.
        FixedFieldView fixedFieldView = new FixedFieldView(getContext());
        fixedFieldView.setData(fixedDiyFieldList);
        return fixedFieldView;
    }

    // 注册自定义表单
    private View createDiyFormView(DiyFieldForm diyFieldForm, int form_open, int form_edit, int diyFieldIndex) {
        // These setters change the passed model itself, so the flags stay on the config entry
        // after the view is built.
        diyFieldForm.setForm_open(form_open);
        diyFieldForm.setForm_edit(form_edit);
        DiyFormFieldView diyFormFieldView = new DiyFormFieldView(getContext());
        diyFormFieldView.setData(diyFieldForm);
        return diyFormFieldView;
    }

    // 注册表单
    private View createFormTypeView(FormType typeList, int formTypeIndex) {
        // Maps data_type codes to views: "0" text, "1" textarea, "2" combo box, "3" check boxes,
        // "4" radio, "5" date, "7" address and "9" image. Each of these gets formCallback.
        switch (typeList.getData_type()) {
            case "0":
                TextFormFieldView textFormFieldView = new TextFormFieldView(getContext());
                textFormFieldView.setData(typeList);
                textFormFieldView.setRegisterBaseViewCallback(formCallback);
                return textFormFieldView;

            case "1":
                TextareaFormFieldView textareaFormFieldView = new TextareaFormFieldView(getContext());
                textareaFormFieldView.setData(typeList);
                textareaFormFieldView.setRegisterBaseViewCallback(formCallback);
                return textareaFormFieldView;

            case "2":
                ComboBoxFormFieldView comboBoxFormFieldView = new ComboBoxFormFieldView(getContext());
                comboBoxFormFieldView.setData(typeList);
                comboBoxFormFieldView.setRegisterBaseViewCallback(formCallback);
                return comboBoxFormFieldView;

            case "3":
                CheckBoxFormFieldView checkBoxFormFieldView = new CheckBoxFormFieldView(getContext());
                checkBoxFormFieldView.setData(typeList);
                checkBoxFormFieldView.setRegisterBaseViewCallback(formCallback);
                return checkBoxFormFieldView;

            case "4":
                RadioFormFieldView radioFormFieldView = new RadioFormFieldView(getContext());
                radioFormFieldView.setData(typeList);
                radioFormFieldView.setRegisterBaseViewCallback(formCallback);
                return radioFormFieldView;

            case "5":
                DateFormFieldView dateFormFieldView = new DateFormFieldView(getContext());
                dateFormFieldView.setData(typeList);
                dateFormFieldView.setRegisterBaseViewCallback(formCallback);
                return dateFormFieldView;

            case "7":
                AddressFormFieldView addressFormFieldView = new AddressFormFieldView(getContext());
                addressFormFieldView.setData(typeList);
                addressFormFieldView.setRegisterBaseViewCallback(formCallback);
                return addressFormFieldView;

            case "9":
                ImageFormFieldView pictureFormFieldView = new ImageFormFieldView(getContext());
                pictureFormFieldView.setData(typeList);
                pictureFormFieldView.setRegisterBaseViewCallback(formCallback);
                return pictureFormFieldView;

            case "6":
            case "8":
            default:
                return null;
        }


    }

    /* ************************************** 图片 ******************************************* */

    private TextView dateTextView;
    /**
     * TextViews remembered by formCallback for the pickers. Each one holds only the last field of
     * its kind and is written by the matching result case.
     */
    private TextView comboTextView;
    private TextView checkBoxTextView;
    private TextView radioTextView;
    private TextView addressTextView;
    private PendingImageItem pendingImageItem;

    private void pickImage(int requestCode) {
        // When getImageDir returns an empty value, neither the camera nor the gallery starts, and
        // the user sees nothing.
        if (TextUtils.isEmpty(getImageDir())) {
            return;
        }
        switch (requestCode) {
            case 100:
                takePhoto();
                break;
            case 200:
                pickPhoto();
                break;
        }
    }

    private void takePhoto() {
        // The camera writes the full picture to this URI through EXTRA_OUTPUT, so case 100 reads
        // the path from imageUri rather than from the returned intent.
        imageUri = PhotoUtils.getCameraUri(getContext());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Lets the receiving camera app read the URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 100);
    }

    private Uri imageUri;

    /**
     * 从相册中获取
     */
    private void pickPhoto() {
        imageUri = createImageUri(200);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }

    /**
     * Returns null when the storage check fails, when the file cannot be created, or for a type
     * other than 100 or 200.
     */
    private Uri createImageUri(int type) {
        // 检查存储权限
        if (!checkStoragePermission()) {
            return null;
        }
        Uri imageUri = null;
        File file = null;
        try {
            file = createImageFile();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("照片生成失败");
        }
        if (file != null) {
            switch (type) {
                case 100:
                    // The FileProvider authority is the package name plus ".fileProvider" and must
                    // match a provider declared for the app, or getUriForFile throws
                    // IllegalArgumentException.
                    imageUri = FileProvider.getUriForFile(requireContext(),
                            getContext().getPackageName() + ".fileProvider", file);
                    break;
                case 200:
                    // Type 200 goes through MyProvider.fromFile instead of a FileProvider content
                    // URI.
                    imageUri = MyProvider.fromFile(file);
                    break;
            }
        }
        return imageUri;
    }

    /**
     * The name comes from the current millisecond time, so two files made in the same millisecond
     * would share a name.
     */
    private File createImageFile() {
        // 创建图片文件
        String imageName = System.currentTimeMillis() + ".jpg";
        String imageDir = getImageDir();
        return new File(imageDir, imageName);
    }

    @SuppressLint("")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker leaves every remembered field as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    String path = imageUri + "";
                    if (path.contains("content")) {
                        path = PhotoUtils.getPath(requireContext(), imageUri);
                    } else if (path.contains("file:///")) {
                        path = path.substring(7);
                    } else {
                        path = data == null || data.getData() == null ? "" : data.getData().toString();
                    }
                    uploadImageFile(path);
                    break;
                case 200:
                    // data is read without a null check here. A path that cannot be resolved shows
                    // a toast. A resolved path whose file is missing returns early, which also
                    // skips the super call at the end.
                    path = UriUtils.getPath(getActivity(), data.getData());
                    if (path != null && !TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (!file.exists()) {
                            showToast("");
                            return;
                        }
                        uploadImageFile(file.getPath());
                    } else {
                        showToast("图片生成失败");
                    }
                    break;
                // The date, combo, check box and radio pickers all return their text under "0". A
                // missing intent or a null target leaves the field unchanged.
                case 1000:
                    if (data != null) {
                        String picked = data.getStringExtra("0");
                        if (dateTextView != null) {
                            dateTextView.setText(picked);
                        }
                    }
                    break;
                case 2000:
                    if (data != null) {
                        String picked = data.getStringExtra("0");
                        if (comboTextView != null) {
                            comboTextView.setText(picked);
                        }
                    }
                    break;
                case 3000:
                    if (data != null) {
                        String picked = data.getStringExtra("0");
                        if (checkBoxTextView != null) {
                            checkBoxTextView.setText(picked);
                        }
                    }
                    break;
                case 4000:
                    if (data != null) {
                        String picked = data.getStringExtra("0");
                        if (radioTextView != null) {
                            radioTextView.setText(picked);
                        }
                    }
                    break;
                case 5000:
                    if (data != null) {
                        // Names come back under "0" to "2" and ids under "3" to "5", with each id
                        // -1 when absent. The text reads province-city-area and drops the area
                        // part when it is empty, so "A", "B", "" shows "A-B". The model goes into
                        // the tag for the next opening of the picker.
                        String province = data.getStringExtra("0");
                        String city = data.getStringExtra("1");
                        String area = data.getStringExtra("2");
                        int provinceId = data.getIntExtra("3", -1);
                        int cityId = data.getIntExtra("4", -1);
                        int areaId = data.getIntExtra("5", -1);
                        AddressModel addressModel = new AddressModel();
                        addressModel.setProvince(provinceId);
                        addressModel.setProvince_name(province);
                        addressModel.setCity(cityId);
                        addressModel.setCity_name(city);
                        addressModel.setArea(areaId);
                        addressModel.setArea_name(area);
                        if (addressTextView != null) {
                            addressTextView.setText(province + "-" + city + (TextUtils.isEmpty(area) ? "" : "-" + area));
                            addressTextView.setTag(addressModel);
                        }
                    }
                    break;
                // The captcha answer comes back as two keys kept in resultKey0 and resultKey1. An
                // empty first key stops here and skips the super call. With a null intent the
                // previous keys are sent again.
                case 6000:
                    // 图片验证码结果
                    if (data != null) {
                        resultKey0 = data.getStringExtra("0");
                        resultKey1 = data.getStringExtra("1");
                        if (TextUtils.isEmpty(resultKey0)) {
                            showToast("");
                            return;
                        }
                    }
                    // Sending the SMS code resumes here once the image captcha is solved.
                    login(resultKey0, resultKey1);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 压缩并上传图片
     *
     * @param path 图片路径
     */
    private void uploadImageFile(String path) {
        // An empty path, for example from a failed camera path lookup, stops before compression.
        if (TextUtils.isEmpty(path)) {
            showToast("照片生成失败");
            return;
        }
        String compressPath;
        // Replaces an "external_files" segment with the external storage root, or with
        // "storage/emulated/0" when storage is not mounted. With a root of /storage/emulated/0,
        // "/external_files/DCIM/a.jpg" becomes "/storage/emulated/0/DCIM/a.jpg".
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            compressPath = path.replace("external_files", Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            compressPath = path.replace("external_files", "storage/emulated/0");
        }
        File file = new File(compressPath);
        // 这个是保存图片的地方
        String rootPath = Environment.getExternalStorageDirectory() + "/yunZhong/img";
        // Compressed copies go into a folder under external storage, created on demand; the result
        // of mkdirs is not checked.
        File fileDir = new File(rootPath);
        if (!fileDir.exists() || !fileDir.isDirectory()) {
            fileDir.mkdirs();
        }
        // ignoreBy(100) leaves files under 100 KB uncompressed, and compressed output is written
        // into the folder above.
        Luban.with(getActivity()).load(compressPath).ignoreBy(100).setTargetDir(fileDir.getAbsolutePath()).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // Declines empty paths and GIF files, judged by a case-insensitive ".gif" suffix.
                return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(File file) {
                hideLoading();
                onImagePicked(file.getAbsolutePath());
            }

            @Override
            public void onError(Throwable e) {
                // If compression fails, the upload takes the path as received, before the
                // external_files replacement.
                hideLoading();
                // 压缩失败时上传原图
                onImagePicked(path);
            }
        }).launch();
    }

    /**
     * 上传图片
     *
     * @param path 图片路径
     */
    private void onImagePicked(String path) {
        // Normalises the path to an absolute one before upload.
        uploadImage(new File(path).getAbsolutePath());
    }

    private void uploadImage(String path) {
        setCancelableFlag(false);
        showLoading("");
        UploadApi.getInstance(getContext()).uploadImage(path, new ApiCallback() {
            @Override
            public void onSuccess(String msg, YzBaseModel baseModel) {
                showToast(baseModel.msg);
                UpImageModel imageModel = gson.fromJson(baseModel.data, UpImageModel.class);
                // The URL goes to whichever image item was clicked last. With none pending, the
                // upload result is only toasted.
                if (pendingImageItem != null) {
                    pendingImageItem.setImageUrl(imageModel.getImg_url());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                showToast("");
                Log.d("YzRegisterFormFragment", "==========" + msg);
            }

            @Override
            public void onError(String err) {

            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /********************************** 获取验证码*****************************************/

    /**
     * 获取验证码
     */
    private void requestSmsCode() {
        // Checks run in order: area code when required, then phone. When the config has a captcha
        // with status "1", an image captcha is solved first and case 6000 sends the code;
        // otherwise the code is sent at once with the current captcha keys.
        if (areaCodeRequired == 1 && TextUtils.isEmpty(areaCodeText.getText().toString().trim())) {
            showToast("请输入国家区号");
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        CaptchaDataModel captcha = registerPageModel.getGet_captcha();
        // A missing level at any depth, or a status other than "1", counts as no captcha.
        if (captcha == null || captcha.getCaptcha() == null || captcha.getCaptcha().getStatus() == null || !captcha.getCaptcha().getStatus().equals("1")) {
            // 直接发送短信验证码
            login(resultKey0, resultKey1);
            return;
        }
        // 图片验证码
        requestImageCaptcha();
    }


    /**
     * Captcha keys from case 6000. They start empty and are kept between sends.
     */
    private String resultKey0 = "";
    private String resultKey1 = "";

    /**
     * 发送短信验证码
     */
    protected void login(String key0, String key1) {
        // Requests an SMS code through MemberApi.sendCode with the area code, phone and captcha
        // keys. Success starts the countdown, and failure shows the message and resets the button.
        showLoading("");
        MemberApi.getInstance(getContext()).sendCode(
                areaCodeText.getText().toString().trim(),
                getPhone(), key0, key1,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String msg, YzBaseModel baseModel) {
                        onSmsCodeSent();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                        onSmsCodeFailed();
                    }

                    @Override
                    public void onError(String err) {

                    }
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * 获取输入的手机号
     */
    public String getPhone() {
        // The trimmed phone is what sendCode receives; registration reads the same field with the
        // same trim.
        return phoneEdit.getText().toString().trim();
    }

    // 验证码计时器
    private int smsCountdown = 60;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment.
     */
    private final Handler countdownHandler = new Handler();
    /**
     * Each run takes one second off. While time remains, it reposts itself after 1000 ms and shows
     * the seconds left; at zero it stops and re-enables the button. Starting from 60, the first
     * run shows 59, and about 59 seconds later the button is usable again.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @SuppressLint("")
        @Override
        public void run() {
            smsCountdown--;
            if (smsCountdown > 0) {
                countdownHandler.postDelayed(countdownRunnable, 1000);
                smsCodeTimeText.setText(smsCountdown+"");
            } else {
                stopCountdown();
                smsCodeTimeText.setText("");
                smsCodeTimeText.setEnabled(true);
            }
        }
    };

    // 发送验证码成功
    @SuppressLint("")
    public void onSmsCodeSent() {
        // Disabling the text stops taps from sending another code during the countdown.
        smsCodeTimeText.setEnabled(false);
        smsCountdown = 60;
        smsCodeTimeText.setText("");
        startCountdown();
    }

    // 发送验证码失败
    public void onSmsCodeFailed() {
        // Removes any queued tick so a failed send leaves the button usable at once.
        stopCountdown();
        smsCodeTimeText.setText("");
        smsCodeTimeText.setEnabled(true);
    }

    private void startCountdown() {
        // Clearing first keeps a single tick chain queued. Two chains would count down twice as
        // fast.
        stopCountdown();
        countdownHandler.post(countdownRunnable);
    }

    private void stopCountdown() {
        countdownHandler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the queued tick here keeps the runnable from touching views after the fragment
        // is destroyed.
        stopCountdown();
    }

    /**************************************************提交注册******************************************************/

    /**
     * 请求注册
     */
    private void submitRegister() {
        // Checks stop at the first failure with a toast, in this order: area code, phone, SMS
        // code, password when enabled, invite code when enabled and required, each field section's
        // error message, then the agreement box.
        if (areaCodeRequired == 1 && TextUtils.isEmpty(areaCodeText.getText().toString().trim())) {
            showToast("请输入国家区号");
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim())) {
            showToast("");
            return;
        }
        // The password is required only when is_password is 1, the same test that shows its row.
        if (registerPageModel.getIs_password() == 1 && TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
            showToast("");
            return;
        }
        // This is the test that decides the invite row's visibility, plus the required flag.
        if (registerPageModel.getGetInviteCode() != null && registerPageModel.getGetInviteCode().getJson().getStatus() == 1
                && registerPageModel.getGetInviteCode().getJson().getRequired() == 1
                && TextUtils.isEmpty(inviteCodeEdit.getText().toString().trim())) {
            showToast("");
            return;
        }

        // 验证注册基础信息
        if (registerPageModel.getRegister_basic_info() != null && registerPageModel.getRegister_basic_info().size() > 0) {
            for (int i = 0; i < registerPageModel.getRegister_basic_info().size(); i++) {
                // Children are read by config index. A position without a RegisterFieldView,
                // including one beyond the child count, is skipped, so a field blocks submission
                // only if its view reports a non-empty message.
                View view = basicInfoLayout.getChildAt(i);
                if (view instanceof RegisterFieldView) {
                    RegisterFieldView fieldView = (RegisterFieldView) view;
                    String msg = fieldView.getErrorMessage();
                    if (!TextUtils.isEmpty(msg)) {
                        showToast(msg);
                        return;
                    }
                }
            }
        }

        // 验证注册固定自定义表单
        if (registerPageModel.getFixed_diy_field() != null && registerPageModel.getFixed_diy_field().size() > 0) {
            for (int i = 0; i < registerPageModel.getFixed_diy_field().size(); i++) {
                View view = fixedFieldLayout.getChildAt(i);
                if (view instanceof RegisterFieldView) {
                    RegisterFieldView fieldView = (RegisterFieldView) view;
                    String msg = fieldView.getErrorMessage();
                    if (!TextUtils.isEmpty(msg)) {
                        showToast(msg);
                        return;
                    }
                }
            }
        }

        // 验证注册自定义表单
        if (registerPageModel.getDiy_field() != null && registerPageModel.getDiy_field().getForm() != null && registerPageModel.getDiy_field().getForm().size() > 0) {
            for (int i = 0; i < registerPageModel.getDiy_field().getForm().size(); i++) {
                View view = diyFieldLayout.getChildAt(i);
                if (view instanceof RegisterFieldView) {
                    RegisterFieldView fieldView = (RegisterFieldView) view;
                    String msg = fieldView.getErrorMessage();
                    if (!TextUtils.isEmpty(msg)) {
                        showToast(msg);
                        return;
                    }
                }
            }
        }

        // 注册表单
        if (registerPageModel.getDiy_form() != null && registerPageModel.getDiy_form().getForm_type() != null && registerPageModel.getDiy_form().getForm_type().size() > 0) {
            for (int i = 0; i < registerPageModel.getDiy_form().getForm_type().size(); i++) {
                View view = diyFormLayout.getChildAt(i);
                if (view instanceof RegisterFieldView) {
                    RegisterFieldView fieldView = (RegisterFieldView) view;
                    String msg = fieldView.getErrorMessage();
                    if (!TextUtils.isEmpty(msg)) {
                        showToast(msg);
                        return;
                    }
                }
            }
        }

        // The agreement box is checked only after every field check passes.
        if (!agreementCheckBox.isChecked()) {
            showToast("");
            return;
        }

        showLoading("");
        // The area code is sent alongside the parameter map built from the current views.
        RegisterApi.getInstance(getContext())
                .submitRegister(areaCodeText.getText().toString().trim(),buildRegisterParams(), new ApiCallback() {
                    @Override
                    public void onSuccess(String msg, YzBaseModel baseModel) {
                        // The token and ratio fields are stored before either follow-up step, so
                        // they persist even if the second form save then fails.
                        YzTokenModel model = gson.fromJson(baseModel.data, YzTokenModel.class);
                        memberId = model.getUid();
                        yzDataStore.setToken(model.getToken());
                        yzDataStore.setRatio(model.getRatio());
                        yzDataStore.setRatioType(model.getRatio_type());
                        yzDataStore.setRatioName(model.getRatio_name());
                        yzDataStore.setAgentRatio(model.getAgent_ratio());
                        yzDataStore.setDownloadUrl(model.getDownload_url());
                        // Status 1 means a second form must be saved before login.
                        if (registerStatus == 1) {
                            submitDiyForm();
                        } else {
                            // Without the second form, login proceeds straight away with the new
                            // uid.
                            loginActivity.loginWithPhone(memberId);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onError(String err) {

                    }
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * 构建注册参数
     */
    private Map<String, Object> buildRegisterParams() {
        // Holds mobile and code, password when enabled, invite_code whenever the invite row is
        // enabled (even if empty), each basic and fixed field under its own key, and the custom
        // field values nested under "customDatas".
        Map<String, Object> paramsMap = new HashMap<>();
        // Any exception stops building, and whatever was collected so far is still returned and
        // submitted.
        try {
            paramsMap.put("mobile", phoneEdit.getText().toString().trim());
            paramsMap.put("code", smsCodeEdit.getText().toString().trim());

            if (registerPageModel.getIs_password() == 1) {
                paramsMap.put("password", passwordEdit.getText().toString().trim());
            }
            if (registerPageModel.getGetInviteCode() != null && registerPageModel.getGetInviteCode().getJson().getStatus() == 1) {
                paramsMap.put("invite_code", inviteCodeEdit.getText().toString().trim());
            }

            if (registerPageModel.getRegister_basic_info() != null && registerPageModel.getRegister_basic_info().size() > 0) {
                for (int i = 0; i < registerPageModel.getRegister_basic_info().size(); i++) {
                    View view = basicInfoLayout.getChildAt(i);
                    if (view instanceof RegisterFieldView) {
                        RegisterFieldView fieldView = (RegisterFieldView) view;
                        RegisterMapModel registerMapModel = fieldView.getMapModel();
                        // Each value is run through toJsonObject and read back by key, so an
                        // AddressModel arrives as a JSONObject, a list as a JSONArray, and other
                        // values unchanged. A null value leaves the key out of the JSONObject; get
                        // then throws JSONException, and the catch below ends the loop.
                        JSONObject jsonObject = toJsonObject(registerMapModel);
                        Object value = jsonObject.get(registerMapModel.getKey());
                        paramsMap.put(registerMapModel.getKey(), value);
                    }
                }
            }

            // Fixed field values sit at the top level of the map, keyed by each view's own key.
            if (registerPageModel.getFixed_diy_field() != null
                    && registerPageModel.getFixed_diy_field().size() >= 0) {
                for (int i = 0; i < registerPageModel.getFixed_diy_field().size(); i++) {
                    View view = fixedFieldLayout.getChildAt(i);
                    if (view instanceof RegisterFieldView) {
                        RegisterFieldView fieldView = (RegisterFieldView) view;
                        RegisterMapModel registerMapModel = fieldView.getMapModel();
                        JSONObject jsonObject = toJsonObject(registerMapModel);
                        Object value = jsonObject.get(registerMapModel.getKey());
                        paramsMap.put(registerMapModel.getKey(), value);
                    }
                }
            }

            if (registerPageModel.getDiy_field() != null && registerPageModel.getDiy_field().getForm() != null && registerPageModel.getDiy_field().getForm().size() > 0) {
                // Custom field values are gathered separately and added as one JSONObject under
                // "customDatas".
                Map<String, Object> customFormDataMap = new HashMap<>();
                for (int i = 0; i < registerPageModel.getDiy_field().getForm().size(); i++) {
                    View view = diyFieldLayout.getChildAt(i);
                    if (view instanceof RegisterFieldView) {
                        RegisterFieldView fieldView = (RegisterFieldView) view;
                        RegisterMapModel registerMapModel = fieldView.getMapModel();
                        JSONObject jsonObject = toJsonObject(registerMapModel);
                        // Values go into the nested map rather than the top level, so their keys
                        // cannot overwrite mobile, code or the basic fields.
                        Object value = jsonObject.get(registerMapModel.getKey());
                        customFormDataMap.put(registerMapModel.getKey(), value);
                    }
                }
                paramsMap.put("customDatas", toJsonObject(customFormDataMap));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsMap;
    }

    /**
     * 构建注册表单提交参数
     */
    private Map<String, Object> buildDiyFormParams() {
        // Carries member_id, form_type "register", form_id when the form config exists, and
        // form_data as a JSON array.
        Map<String, Object> paramsMap = new HashMap<>();

        // 对象列表
        List<Object> formDataList = new ArrayList<>();

        try {
            if (registerPageModel.getDiy_form() != null && registerPageModel.getDiy_form().getForm_type() != null && registerPageModel.getDiy_form().getForm_type().size() > 0) {
                Map<String, Object> formDataMap = new HashMap<>();
                for (int typeIndex = 0; typeIndex < registerPageModel.getDiy_form().getForm_type().size(); typeIndex++){
                    View formTypeView = diyFormLayout.getChildAt(typeIndex);
                    if (formTypeView instanceof RegisterFieldView) {
                        RegisterFieldView registerFormFieldView = (RegisterFieldView) formTypeView;
                        RegisterMapModel registerMapModel = registerFormFieldView.getMapModel();
                        JSONObject jsonObject = toJsonObject(registerMapModel);
                        Object value = jsonObject.get(registerMapModel.getKey());
                        formDataMap.put(registerMapModel.getKey(), value);
                    }
                }
                // All form type values become one object, so with form types configured the array
                // holds a single element; otherwise it stays empty.
                formDataList.add(toJsonObject(formDataMap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // memberId is set by the registration success handler, which is the only place
        // submitDiyForm is called from.
        paramsMap.put("member_id", memberId);
        // The list holds JSONObject values, so the array nests them directly.
        paramsMap.put("form_data", new JSONArray(formDataList));
        if (registerPageModel.getDiy_form() != null) {
            paramsMap.put("form_id", registerPageModel.getDiy_form().getId());
        }
        paramsMap.put("form_type", "register");
        return paramsMap;
    }

    /**
     * Converts each entry like the single-model version: an AddressModel goes through gson to a
     * JSONObject, a list through gson to a JSONArray, and anything else is kept as is. A
     * JSONException ends the loop and returns what was built.
     */
    private JSONObject toJsonObject(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        try {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                if (map.get(key) instanceof AddressModel) {
                    jsonObject.put(key, new JSONObject(gson.toJson(map.get(key))));
                } else if (map.get(key) instanceof List || map.get(key) instanceof ArrayList) {
                    jsonObject.put(key, new JSONArray(gson.toJson(map.get(key))));
                } else {
                    jsonObject.put(key, map.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null model gives an empty object. A value that is neither an AddressModel nor a list is
     * stored directly, and a null value leaves the key absent.
     */
    private JSONObject toJsonObject(RegisterMapModel registerMapModel) {
        JSONObject jsonObject = new JSONObject();
        if (registerMapModel != null) {
            try {
                if (registerMapModel.getValue() instanceof AddressModel) {
                    jsonObject.put(registerMapModel.getKey(), new JSONObject(gson.toJson(registerMapModel.getValue())));
                } else if (registerMapModel.getValue() instanceof List || registerMapModel.getValue() instanceof ArrayList) {
                    jsonObject.put(registerMapModel.getKey(), new JSONArray(gson.toJson(registerMapModel.getValue())));
                } else {
                    jsonObject.put(registerMapModel.getKey(), registerMapModel.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Runs only after registration succeeded with registerStatus 1. Failure only shows the
     * message, leaving the stored token in place and the user on this screen.
     */
    private void submitDiyForm() {
        showLoading("");
        RegisterApi.getInstance(getContext()).saveDiyForm(buildDiyFormParams(),
                new ApiCallback() {
                    @Override
                    public void onSuccess(String msg, YzBaseModel baseModel) {
                        // Login uses the member id from registration, not anything returned by
                        // this call.
                        loginActivity.loginWithPhone(memberId);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onError(String err) {

                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * 获取图片验证码
     */
    private void requestImageCaptcha() {
        // Fetches captcha data, and its result leads to ImageCaptchaActivity under request code
        // 6000, whose answer case 6000 uses to send the SMS code.
        showLoading("");
        MemberApi.getInstance(getContext()).getCaptcha(new ApiCallback() {
            @Override
            public void onSuccess(String msg, YzBaseModel baseModel) {
                CaptchaDataModel dataModel = gson.fromJson(baseModel.data, CaptchaDataModel.class);
                Map<String, Object> map = new HashMap<>();
                // Only the captcha part of the response is passed, under "0".
                map.put("0", dataModel.getCaptcha());
                launchActivityForResultWithExtras(6000, ImageCaptchaActivity.class, map);
            }

            @Override
            public void onFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onError(String err) {

            }
            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    @Override
    public void handleEvent(Object event) {

    }
}
