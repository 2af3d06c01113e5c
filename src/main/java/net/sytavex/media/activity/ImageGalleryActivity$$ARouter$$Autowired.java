/*
 * Fills ImageGalleryActivity's images list and start index from its launching Intent when ARouter
 * inject runs.
 */
package net.sytavex.media.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bilibili.basicbean.img.ImageBean;

import java.util.List;

public class ImageGalleryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ImageGalleryActivity substitute = (ImageGalleryActivity)target;
    // The "images" extra is a serialized string that only a registered SerializationService can
    // turn into a list. The TypeWrapper keeps the generic List<ImageBean> type. Without the
    // service, only an error is logged and images is left unchanged.
    if (null != serializationService) {
      substitute.images = serializationService.parseObject(substitute.getIntent().getStringExtra("images"), new TypeWrapper<List<ImageBean>>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'images' in class 'ImageGalleryActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // Without an "index" extra the field keeps its current value.
    substitute.index = substitute.getIntent().getIntExtra(
        "index", substitute.index);
  }
}
