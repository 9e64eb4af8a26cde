/*
 * Gathers what the registration page needs from one reply: a password switch, the invite-code and
 * DIY-form switches, the captcha, three sets of fields (basic info, fixed DIY fields, DIY member
 * fields) and the DIY form itself. Each part is its own model class, and all are read-only here.
 */
package com.rennolix.tjp.yunzhong.model.register;

import com.rennolix.tjp.yunzhong.model.register.fixedfiyfield.FixedDiyField;
import com.rennolix.tjp.yunzhong.model.register.fiyfield.DiyField;
import com.rennolix.tjp.yunzhong.model.register.registerbasicinfo.RegisterBasicInfo;
import com.rennolix.tjp.yunzhong.model.user.CaptchaDataModel;
import java.util.List;

/**
 * The registration page settings (register-page).
 */
public class YzRegisterPageModel {
    private int is_password;
    /**
     * The field name getInviteCode makes its getter getGetInviteCode; get_register_diy_form and
     * get_captcha likewise give doubled get prefixes.
     */
    private InviteCode getInviteCode;
    private RegisterDiyFormSwitch get_register_diy_form;
    private CaptchaDataModel get_captcha;
    private List<RegisterBasicInfo> register_basic_info;
    private List<FixedDiyField> fixed_diy_field;
    private DiyField diy_field;
    private DiyForm diy_form;

    public int getIs_password() {
        return is_password;
    }

    public InviteCode getGetInviteCode() {
        return getInviteCode;
    }

    public RegisterDiyFormSwitch getGet_register_diy_form() {
        return get_register_diy_form;
    }

    public CaptchaDataModel getGet_captcha() {
        return get_captcha;
    }

    public List<RegisterBasicInfo> getRegister_basic_info() {
        return register_basic_info;
    }

    public List<FixedDiyField> getFixed_diy_field() {
        return fixed_diy_field;
    }

    public DiyField getDiy_field() {
        return diy_field;
    }

    public DiyForm getDiy_form() {
        return diy_form;
    }
}
