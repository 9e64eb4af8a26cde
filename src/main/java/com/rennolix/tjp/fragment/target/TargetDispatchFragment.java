/*
 * Turns the serialized target in argument key "1" into a TargetType2 and rewrites the arguments
 * before GoodsInfoFragment's own initData reads them. For that reason, super.initData() must stay
 * last.
 */
package com.rennolix.tjp.fragment.target;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.rennolix.tjp.biyingniao.model.target.TargetType2;
import com.rennolix.tjp.fragment.goods.GoodsInfoFragment;

public class TargetDispatchFragment extends GoodsInfoFragment {
    private Object rawTarget;
    private TargetType2 targetInfo;

    @Override
    public void initData() {
        rawTarget = getArguments().getSerializable("1");
        targetInfo = new ObjectMapper().convertValue(rawTarget, TargetType2.class);
        // copy the target's fields into the arguments read by the goods page
        switch (targetInfo.getType()) {
            case 1:
                getArguments().putInt("0", 1);
                break;
            case 2:
                getArguments().putInt("0", 2);
                break;
            case 3:
                getArguments().putInt("0", 3);
                break;
            default:
                break;
        }
        // Key "1" is overwritten with the item id, replacing the serialized target that was
        // already read above.
        getArguments().putString("1", targetInfo.getItem_id());
        getArguments().putString("2", targetInfo.getActivity_id());
        super.initData();
    }
}
