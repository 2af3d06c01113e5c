/*
 * Fetches a playable or viewable URL for a resource and opens the matching screen. Each get method
 * posts a JSON body holding only the resid to one of two preview endpoints, parses the reply as a
 * BaseResponse wrapping TeaVFile or VFile, and runs it through RxSchedulers.io_main(). When the
 * response carries data, its URL goes to a Navigate route. Video lookups use the video endpoint
 * and TeaVFile, while image, audio and document lookups share the resource endpoint and VFile.
 * When data is null nothing opens, and other outcomes are left to DefaultSubscriber.
 */
package net.sytavex.homework.manager;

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
import net.sytavex.homework.api.HomeWorkApiConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class ResItemClickHelper {

    /**
     * Opens the teacher-side video in the full-screen player; title is only passed through to that
     * screen.
     */
    public static void getPreviewVideoUrl(final Activity mContext,String resid,final String title) {
        JSONObject jsonObject = new JSONObject();
        // A JSONException here is only printed, and the request is still sent, in that case with
        // an object that lacks the resid.
        try {
            jsonObject.put("resid", resid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(HomeWorkApiConstant.TEA_API_HOMEWORK_PREVIEWVIDEO)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<TeaVFile>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(new DefaultSubscriber<BaseResponse<TeaVFile>>(mContext,true) {
                    @Override
                    public void onSafeNext(BaseResponse<TeaVFile> baseResponse) {
                        TeaVFile data = baseResponse.getData();
                        // A response without data opens nothing and shows nothing, so the tap has
                        // no visible effect.
                        if (data != null){
                            String url = data.getUrl();
                            goToFullVideoActivityWithBundle(mContext, url,title);
                        }
                    }
                });
    }

    public static void getPreviewImgUrl(final Activity mContext,String resid,final String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resid", resid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(HomeWorkApiConstant.TEA_API_HOMEWORK_PREVIEWRESOURCE)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<VFile>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(new DefaultSubscriber<BaseResponse<VFile>>(mContext,true) {
                    @Override
                    public void onSafeNext(BaseResponse<VFile> baseResponse) {
                        VFile data = baseResponse.getData();
                        if (data != null){
                            String url = data.getUrl();
                            // The gallery route takes a list, so the single URL is wrapped in a
                            // one-item list and shown from index 0.
                            List<ImageBean> data1 = new ArrayList<>();
                            data1.add(new ImageBean(url));
                            Navigate.Companion.gotoImageGalleryActivity(0,data1);
                        }
                    }
                });
    }

    /**
     * The audio URL comes from the resource endpoint but is opened in the same full-screen player
     * route used for video, with request code 111.
     */
    public static void getPreviewMP3Url(final Activity mContext,String resid,final String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resid", resid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(HomeWorkApiConstant.TEA_API_HOMEWORK_PREVIEWRESOURCE)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<VFile>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(new DefaultSubscriber<BaseResponse<VFile>>(mContext,true) {
                    @Override
                    public void onSafeNext(BaseResponse<VFile> baseResponse) {
                        VFile data = baseResponse.getData();
                        if (data != null){
                            String url = data.getUrl();
                            goToFullVideoActivityWithBundle(mContext, url,title);
                        }
                    }
                });
    }

    /**
     * Student-side variant. Because resid is an int here, the body carries a JSON number rather
     * than a string. taskid and resid are also forwarded to the player route.
     */
    public static void getStuHomeWorkPreviewVideoUrl(final Activity mContext,final int taskid,
                                                     final int resid,String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resid", resid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // taskid is not part of the request body; it only travels on to the player screen.
        Rx2AndroidNetworking.post(HomeWorkApiConstant.TEA_API_HOMEWORK_PREVIEWVIDEO)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<TeaVFile>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(new DefaultSubscriber<BaseResponse<TeaVFile>>(mContext,true) {
                    @Override
                    public void onSafeNext(BaseResponse<TeaVFile> baseResponse) {
                        TeaVFile data = baseResponse.getData();
                        if (data != null){
                            String url = data.getUrl();
                            goToStuHomeworkFullVideoActivityWithBundle(mContext, taskid,resid,url,title);
                        }
                    }
                });
    }

    /**
     * Document lookup: the URL from the resource endpoint is opened in the PDF viewer route.
     */
    public static void getPreviewResourceUrl(final Activity mContext,String resid,final String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resid", resid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Rx2AndroidNetworking.post(HomeWorkApiConstant.TEA_API_HOMEWORK_PREVIEWRESOURCE)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<VFile>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(new DefaultSubscriber<BaseResponse<VFile>>(mContext,true) {
                    @Override
                    public void onSafeNext(BaseResponse<VFile> baseResponse) {
                        VFile data = baseResponse.getData();
                        if (data != null){
                            String url = data.getUrl();
                            goToScanPdfActivityWithBundle(mContext, url,title);
                        }
                    }
                });
    }

    /**
     * Public, unlike the two video helpers below, so it can be called directly with a PDF URL
     * already in hand; 112 is the request code passed to the route.
     */
    public static void goToScanPdfActivityWithBundle(Activity mContext, String pdfUrl,String title) {
        Navigate.Companion.gotoScanPdfActivity(mContext,112, title, pdfUrl);
    }

    /**
     * Shared by the video and audio lookups, so both open with request code 111.
     */
    private static void goToFullVideoActivityWithBundle(Activity mContext,String videoUrl,String title) {
        Navigate.Companion.gotoFullScreenVideoPlayActivity(mContext, 111, title, videoUrl);
    }

    /**
     * The argument order differs from the route above: videoUrl comes before title, then taskId
     * and resid follow.
     */
    private static void goToStuHomeworkFullVideoActivityWithBundle(Activity mContext, int taskId, int resid, String videoUrl,String title) {
        Navigate.Companion.gotoHomeWorkVideoFullScreenPlayWithRecordActivity(mContext, 111, videoUrl, title, taskId, resid);
    }
}
