/*
 * Looks up a preview URL for a resource id on the server and opens a matching viewer screen with
 * it. Each public get method posts a JSON body holding only the resid. It parses the reply into a
 * BaseResponse, does the work on an IO thread and handles the result on the main thread through
 * RxSchedulers.io_main, then hands the URL to Navigate. The video lookup uses its own endpoint and
 * TeaVFile payload. The image, MP3 and resource lookups share one endpoint and the VFile payload,
 * and differ only in the screen they open: image gallery, full-screen player or PDF screen. The
 * methods share no state and may be called in any order.
 */
package net.sytavex.mine.manager;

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
import net.sytavex.mine.api.MineApiConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class ResItemClickHelper {

    public static void getPreviewVideoUrl(Activity mContext, String resid, String title) {
        JSONObject jsonObject = new JSONObject();
        try {

            // The key is a literal, so only the value matters; with Android's org.json a null
            // resid removes the mapping and the body is sent as an empty object.
            jsonObject.put("resid", resid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(MineApiConstant.GET_VIDEO_PREVIEW_URL)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<TeaVFile>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(new DefaultSubscriber<BaseResponse<TeaVFile>>(mContext, true) {
                    @Override
                    public void onSafeNext(BaseResponse<TeaVFile> baseResponse) {
                        TeaVFile data = baseResponse.getData();
                        // A reply without data ends the flow quietly: nothing is opened and this
                        // code shows no message.
                        if (null == data) {
                            return;
                        }
                        String url = data.getUrl();
                        // The title given by the caller is carried through unchanged to the player
                        // screen.
                        goToFullVideoActivityWithBundle(mContext, url, title);
                    }
                });
    }

    public static void getPreviewImgUrl(Activity mContext, String resid, String title) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("resid", resid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(MineApiConstant.GET_RES_PREVIEW_URL)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<VFile>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(new DefaultSubscriber<BaseResponse<VFile>>(mContext, true) {
                    @Override
                    public void onSafeNext(BaseResponse<VFile> baseResponse) {
                        VFile data = baseResponse.getData();
                        if (null == data) {
                            return;
                        }
                        String url = data.getUrl();
                        // The gallery takes a list, so the single returned URL is wrapped in a
                        // one-item list, and index 0 selects that image.
                        List<ImageBean> imgs = new ArrayList<>();
                        ImageBean imageBean = new ImageBean(url);
                        imgs.add(imageBean);
                        Navigate.Companion.gotoImageGalleryActivity(0, imgs);
                    }
                });
    }

    public static void getPreviewMP3Url(Activity mContext, String resid, String title) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("resid", resid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(MineApiConstant.GET_RES_PREVIEW_URL)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<VFile>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(new DefaultSubscriber<BaseResponse<VFile>>(mContext, true) {
                    @Override
                    public void onSafeNext(BaseResponse<VFile> baseResponse) {
                        VFile data = baseResponse.getData();
                        if (null == data) {
                            return;
                        }
                        String url = data.getUrl();
                        // An MP3 preview reuses the full-screen video player rather than a
                        // separate audio screen.
                        goToFullVideoActivityWithBundle(mContext, url, title);

                    }
                });
    }
    public static void getPreviewResourceUrl(Activity mContext, String resid, String title) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("resid", resid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(MineApiConstant.GET_RES_PREVIEW_URL)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<VFile>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(new DefaultSubscriber<BaseResponse<VFile>>(mContext, true) {
                    @Override
                    public void onSafeNext(BaseResponse<VFile> baseResponse) {
                        VFile data = baseResponse.getData();
                        if (null == data) {
                            return;
                        }
                        String url = data.getUrl();
                        // A generic resource preview is opened as a PDF using the same VFile URL.
                        goToScanPdfActivityWithBundle( mContext, url,title);

                    }
                });
    }

    /**
     * Navigate takes the title first and the URL second, the reverse of this method's parameter
     * order.
     */
    public static void goToScanPdfActivityWithBundle(Activity mContext, String pdfView,String title) {
        Navigate.Companion.gotoScanPdfActivity(title, pdfView);
    }

    /**
     * As with the PDF helper, the order is swapped when calling Navigate: title first, then URL.
     */
    private static void goToFullVideoActivityWithBundle(Activity mContext, String url, String title) {
        Navigate.Companion.gotoFullScreenVideoPlayActivity(title, url);
    }

}
