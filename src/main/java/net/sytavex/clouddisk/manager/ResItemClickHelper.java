/*
 * Opens preview screens for cloud-disk resources. Each public get* method posts the resource id as
 * a JSON body to a preview endpoint, parses the reply into a BaseResponse wrapper, and passes the
 * returned URL to a Navigate route. Video previews read a TeaVFile from the video preview
 * endpoint. MP3, image and document previews read a VFile from the general resource endpoint. A
 * reply whose data is null opens nothing. No state is kept between calls, so each method stands on
 * its own.
 */
package net.sytavex.clouddisk.manager;

import android.app.Activity;

import com.bilibili.basicbean.file.TeaVFile;
import com.bilibili.basicbean.file.VFile;
import com.bilibili.basicbean.img.ImageBean;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import java.util.ArrayList;
import java.util.List;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.clouddisk.api.CloudDiskApiConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class ResItemClickHelper {
    /**
     * Posts {"resid": resid} to the video preview endpoint, then opens the plain full-screen
     * player with the returned URL and the given title.
     */
    public static void getPreviewVideoUrl(Activity mContext,String resid, String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resid", resid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(CloudDiskApiConstant.GET_VIDEO_PREVIEW_URL).addJSONObjectBody(jsonObject).build().getParseObservable(new TypeToken<BaseResponse<TeaVFile>>() {
        }).compose(RxSchedulers.io_main()).subscribe(new DefaultSubscriber<BaseResponse<TeaVFile>>(mContext,true) {
            @Override
            public void onSafeNext(BaseResponse<TeaVFile> baseResponse) {
                TeaVFile data = baseResponse.getData();
                // A null data object ends the call without navigating.
                if (data != null) {
                    String url = data.getUrl();
                    goToFullVideoActivityWithBundle(mContext,url,title);
                }
            }
        });
    }

    /**
     * Sends the same request as getPreviewVideoUrl, but here resid is an int and goes into the
     * body as a JSON number. clsid is not sent; it is only passed on so the recording player
     * receives both ids.
     */
    public static void getStuCloudDiskPreviewVideoUrl(Activity mContext,int clsid,int resid, String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resid", resid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(CloudDiskApiConstant.GET_VIDEO_PREVIEW_URL).addJSONObjectBody(jsonObject).build().getParseObservable(new TypeToken<BaseResponse<TeaVFile>>() {
        }).compose(RxSchedulers.io_main()).subscribe(new DefaultSubscriber<BaseResponse<TeaVFile>>(mContext,true) {
            @Override
            public void onSafeNext(BaseResponse<TeaVFile> baseResponse) {
                TeaVFile data = baseResponse.getData();
                if (data != null) {
                    String url = data.getUrl();
                    goToStuFullVideoWithRecord(mContext,clsid,resid,url,title);
                }
            }
        });
    }
    /**
     * Uses the general resource endpoint and the VFile type, yet opens the URL in the full-screen
     * video player rather than in a separate audio screen.
     */
    public static void getPreviewMP3Url(Activity mContext,String resid, String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resid", resid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(CloudDiskApiConstant.GET_RES_PREVIEW_URL).addJSONObjectBody(jsonObject).build().getParseObservable(new TypeToken<BaseResponse<VFile>>() {
        }).compose(RxSchedulers.io_main()).subscribe(new DefaultSubscriber<BaseResponse<VFile>>(mContext,true) {
            @Override
            public void onSafeNext(BaseResponse<VFile> baseResponse) {
                VFile data = baseResponse.getData();
                if (data != null) {
                    String url = data.getUrl();
                    goToFullVideoActivityWithBundle(mContext,url,title);
                }
            }
        });
    }
    public static void getPreviewImgUrl(Activity mContext,String resid, String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resid", resid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(CloudDiskApiConstant.GET_RES_PREVIEW_URL).addJSONObjectBody(jsonObject).build().getParseObservable(new TypeToken<BaseResponse<VFile>>() {
        }).compose(RxSchedulers.io_main()).subscribe(new DefaultSubscriber<BaseResponse<VFile>>(mContext,true) {
            @Override
            public void onSafeNext(BaseResponse<VFile> baseResponse) {
                VFile data = baseResponse.getData();
                if (data != null) {
                    String url = data.getUrl();
                    // Wraps the single returned URL in a one-element list, so 0 is the only valid
                    // start index for the gallery.
                    List<ImageBean> imgs = new ArrayList<>();
                    imgs.add(new ImageBean(url));
                    Navigate.Companion.gotoImageGalleryActivity(0,imgs);
                }
            }
        });
    }

    /**
     * Handles documents: the returned URL goes to the PDF viewing screen through
     * goToScanPdfActivityWithBundle.
     */
    public static void getPreviewResourceUrl(Activity mContext,String resid, String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resid", resid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(CloudDiskApiConstant.GET_RES_PREVIEW_URL).addJSONObjectBody(jsonObject).build().getParseObservable(new TypeToken<BaseResponse<VFile>>() {
        }).compose(RxSchedulers.io_main()).subscribe(new DefaultSubscriber<BaseResponse<VFile>>(mContext,true) {
            @Override
            public void onSafeNext(BaseResponse<VFile> baseResponse) {
                VFile data = baseResponse.getData();
                if (data != null) {
                    String url = data.getUrl();
                    goToScanPdfActivityWithBundle(mContext,url,title);
                }
            }
        });
    }

    /**
     * Public, unlike the other two navigation helpers, so it can also be called with a URL
     * obtained elsewhere. The route takes the title first, then the URL.
     */
    public static void goToScanPdfActivityWithBundle(Activity mContext,String url, String title) {
        Navigate.Companion.gotoScanPdfActivity(title,url);
    }


    private static void goToFullVideoActivityWithBundle(Activity mContext,String url, String title) {
        Navigate.Companion.gotoFullScreenVideoPlayActivity(title,url);
    }

    /**
     * The argument order changes here: this route takes the URL before the title, then the class
     * id and the resource id.
     */
    private static void goToStuFullVideoWithRecord(Activity mContext,int clsid,int resid, String url, String title) {
        Navigate.Companion.gotoCloudDiskVideoFullScreenPlayWithRecordActivity(url,title,clsid,resid);
    }
}
