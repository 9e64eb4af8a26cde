package com.rennolix.tjp.watch.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WatchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WatchActivity substitute = (WatchActivity)target;
    // Copies extra "0" into roomId, keeping the field's current value of 0 when the extra is
    // missing. The route passes it as a String (TargetActivity's withString), so it is parsed.
    String roomId = substitute.getIntent().getStringExtra("0");
    substitute.roomId = roomId == null ? substitute.roomId : Integer.parseInt(roomId);
  }
}
