package com.rennolix.tjp.activity.college;

import com.rennolix.tjp.base.WebHostActivity;

/**
 * @description 内容详情
 */
public class EssayInfoActivity extends WebHostActivity {

}
