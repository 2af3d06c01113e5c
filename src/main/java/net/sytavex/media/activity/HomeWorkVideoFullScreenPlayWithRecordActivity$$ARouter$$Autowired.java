/*
 * Copies the launching Intent's extras into the target activity's fields when ARouter inject runs:
 * taskid and resid as ints, title and url as strings.
 */
package net.sytavex.media.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HomeWorkVideoFullScreenPlayWithRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HomeWorkVideoFullScreenPlayWithRecordActivity substitute = (HomeWorkVideoFullScreenPlayWithRecordActivity)target;
    // A missing int extra keeps the field's current value, while a missing string extra sets the
    // field to null.
    substitute.taskid = substitute.getIntent().getIntExtra("taskid", substitute.taskid);
    substitute.resid = substitute.getIntent().getIntExtra("resid", substitute.resid);
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
