package net.sytavex.media.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

import net.sytavex.aroutenavigate.ConstantUrl;
import net.sytavex.media.helper.BaseVideoPlayRecordHepler;
import net.sytavex.media.helper.CloudDiskVideoPlayRecordHepler;

/**
 * A class cloud-disk video in full screen; plays are reported for the class and resource. The
 * fields are filled from the route's extras by the $$ARouter$$Autowired injector.
 */
@Route(path = ConstantUrl.MEDIA_CLOUDDISKVIDEOFULLSCREEN)
public class CloudDiskVideoFullScreenPlayWithRecordActivity extends BaseVideoFullScreenPlayWithRecordActivity {
    int clsid;
    int resid;
    String title;
    String url;

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected String getVideoTitle() {
        return title;
    }

    @Override
    protected BaseVideoPlayRecordHepler getVideoPlayRecordHepler() {
        return new CloudDiskVideoPlayRecordHepler(clsid, resid);
    }
}
