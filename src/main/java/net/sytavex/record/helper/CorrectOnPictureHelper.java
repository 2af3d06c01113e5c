/*
 * Collects local media files, uploads them in one batch, and then rewrites a page's JSON so that
 * local paths become uploaded URLs. Files are added to or removed from one list by path. upload
 * turns that list into three index-aligned arrays of paths, signature URLs and file types.
 * updateUrlAndFileIdByIndex fills in each entry's URL and file id by that same index.
 * replaceLocalPathToNetUrl and getFileIdList read those values back, so they only give results for
 * entries that were already updated.
 */
package net.sytavex.record.helper;

import android.text.TextUtils;

import com.luojilab.component.basiclib.network.upload.FileType;
import com.luojilab.component.basiclib.network.upload.builder.MixUploaderBuilder;
import com.luojilab.component.basiclib.network.upload.upload.IUpload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sytavex.record.api.RecordApiConstant;
import net.sytavex.record.bean.FileElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * @Desc：点评阅卷中的多媒体文件辅助处理类
 */
public class CorrectOnPictureHelper {

    private static final String TAG = "CorrectOnPictureHelper";
    /**
     * Order matters: an entry's position here is the index used in the upload arrays and by
     * updateUrlAndFileIdByIndex.
     */
    private List<FileElement> elements = new ArrayList<>();


    public void add(int type, String path) {
        if (elements == null) {
            return;
        }
        // New entries start with an empty URL, and getTargetUrl returns it unchanged until an
        // update fills it in.
        this.elements.add(new FileElement(type, path, ""));
    }


    public void remove (String path) {
        if (elements == null || TextUtils.isEmpty(path)) {
            return;
        }
        // Removes every entry with this path, not just the first. Removing through the iterator
        // avoids a ConcurrentModificationException during the loop.
        Iterator<FileElement> iterator = elements.iterator();
        while (iterator.hasNext()) {
            FileElement fileElement = iterator.next();
            if (path.equals(fileElement.getPath())) {
                iterator.remove();
            }
        }
    }


    public boolean hasFileToUpload() {
        return elements != null && elements.size() > 0;
    }

    /**
     * 上传所有待上传的文件
     * @param onUploadListener
     */
    public void upload(IUpload.OnUploadListener onUploadListener) {
        if (elements == null || elements.size() == 0) {
            return;
        }

        // The three arrays share indices, so element i is uploaded from filePathArr[i] with
        // signArr[i] and fileTypeArr[i].
        String [] filePathArr = getFilePathArr();
        String [] signArr = getSignArr();
        FileType [] fileTypeArr = getFileTypeArr();
        MixUploaderBuilder mixUploaderBuilder = new MixUploaderBuilder();
        mixUploaderBuilder.setFilePathArr(filePathArr)
                .setFileTypeArr(fileTypeArr)
                .setSignatureUrlArr(signArr)
                .setOnUploadListener(onUploadListener)
                .build().upload();
    }

    /**
     * 将本地的路径改为上传到网盘后的URL地址
     * @return 替换后的json字符串
     */
    public String replaceLocalPathToNetUrl(String currentPageJson, String netImgUrl) throws JSONException {
        JSONObject currentPageObj = new JSONObject(currentPageJson);
        // Only the first page is rewritten. A missing pages, vvtags or elements key makes get
        // throw JSONException.
        JSONObject zeroPage = (JSONObject) ((JSONArray) currentPageObj.get("pages")).get(0);


        /**
         *  先从vvtags中循环处理——target字段
         */
        if ( elements != null && elements.size() > 0) {
            JSONArray vvtags = (JSONArray) zeroPage.get("vvtags");
            if (vvtags.length() > 0) {
                for (int i = 0; i < vvtags.length(); i++) {
                    JSONObject tag = (JSONObject) vvtags.get(i);
                    int type = (int) tag.get("type");

                    // Tags of type 702001 or 702002 get their target replaced by the uploaded URL
                    // of the file with the same local path. If no file matches, or that file's URL
                    // is still empty, the target stays as it was.
                    if (type ==  702001 || type == 702002) {
                        String target = (String) tag.get("target");
                        if (!TextUtils.isEmpty(target)) {
                            String targetUrl = getTargetUrl(target);
                            if (!TextUtils.isEmpty(targetUrl)) {
                                tag.put("target", targetUrl);
                            }

                        }
                    }

                }
            }
        }

        /**
         * 处理elements中的imgpath（即试卷图片）
         */
        JSONArray elements = (JSONArray) zeroPage.get("elements");
        // This local array shadows the file list field. Entries of type 300001 with filetype 1 get
        // the single netImgUrl and filetype 2, so a second call leaves them untouched. Unlike the
        // tag loop, this block runs even when no files were added.
        if ( elements != null && elements.length() > 0) {
            for (int i = 0; i < elements.length(); i++) {
                JSONObject ele = (JSONObject) elements.get(i);
                int type = (int) ele.get("type");
                if (type == 300001) {
                    int filetype = (int) ele.get("filetype");
                    if (filetype == 1) {
                        ele.put("file", netImgUrl);
                        ele.put("filetype", 2);
                    }
                }

            }
        }

        return currentPageObj.toString();
    }

    /**
     * 根据原本的路径，获取更新后的URL
     * @param target
     * @return
     */
    private String getTargetUrl(String target) {
        if (elements == null || elements.size() == 0) {
            return "";
        }
        // Returns the URL of the first entry whose path equals target, or an empty string when
        // none does.
        for (int i = 0; i < elements.size(); i++) {
            FileElement fileElement = elements.get(i);
            if (target.equals(fileElement.getPath())) {
                return fileElement.getUrl();
            }
        }
        return "";
    }


    /**
     * 获得signArr数组
     */
    private String [] getSignArr() {
        String [] arr = new String[elements.size()];
        for (int i = 0; i < elements.size(); i++) {
            FileElement fileElement = elements.get(i);
            // Types other than 0 and 1 leave a null signature. For example, entries of types 0 and
            // 2 give an audio signature and then null.
            switch (fileElement.getType()) {
                case 0:// 音频
                    arr[i] = RecordApiConstant.RECORD_AUDIO_UPLOAD_SIGNATURE;
                    break;
                case 1: //视频
                    arr[i] = RecordApiConstant.RECORD_VIDEO_UPLOAD_SIGNATURE;
                    break;
                default:
                    break;

            }

        }
        return arr;
    }


    private FileType[] getFileTypeArr() {
        FileType[] arr = new FileType[elements.size()];
        for (int i = 0; i < elements.size(); i++) {
            FileElement fileElement = elements.get(i);
            switch (fileElement.getType()) {
                case 0:// 音频
                    arr[i] = FileType.AUDIO;
                    break;
                case 1: //视频
                    arr[i] = FileType.VIDEO;
                    break;
                // Type 2 and any unknown type are both uploaded as FileType.FILE.
                case 2:     // 其他文件
                default:
                    arr[i] = FileType.FILE;

            }

        }
        return arr;
    }


    private String [] getFilePathArr() {
        String [] arr = new String[elements.size()];
        for (int i = 0; i < elements.size(); i++) {
            FileElement fileElement = elements.get(i);
            arr[i] = fileElement.getPath();

        }
        return arr;
    }


    /**
     * 根据下标更新URL和fileid
     * @param index
     * @param url
     * @param fileId
     */
    public void updateUrlAndFileIdByIndex(int index, String url, String fileId) {

        // index must lie within the list, or get throws IndexOutOfBoundsException. The null check
        // only catches a null entry stored in the list.
        FileElement fileElement = elements.get(index);
        if (fileElement == null) {
            return;
        }
        fileElement.setUrl(url);
        fileElement.setFileid(fileId);

    }


    /**
     * 获得fileId集合
     * @return
     */
    public List<Integer> getFileIdList() {
        if (elements == null || elements.size() == 0) {
            // Returns null, not an empty list, when no files were added.
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            FileElement fileElement = elements.get(i);
            // Entries without a file id are skipped, so file ids "12", "" and "7" give [12, 7]. A
            // non-numeric id makes Integer.valueOf throw NumberFormatException.
            if (TextUtils.isEmpty(fileElement.getFileid())) {
                Timber.d("第" + i + "个文件的fileid为空");
                continue;
            }
            list.add(Integer.valueOf(fileElement.getFileid()));
        }
        return list;
    }

}
