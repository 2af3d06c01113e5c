/*
 * Bottom-anchored dialog in which a text answer with picked image attachments is written and
 * submitted for one question. On submit, onClick builds a QaQuizPublsh. With a nonzero question id
 * and attachments, every file is uploaded first. Each finished JPG upload is parsed by
 * ResponseData into a VImage and appended to the description's images. The publish request goes
 * out only from onUploadFinish, so qaQuizPublsh must be set before the upload starts. A successful
 * publish posts a WiriteAnswerEvent and dismisses the dialog. Every request observer is kept in an
 * ObserverReporter, which is disposed in onDestroy.
 */
package net.sytavex.qa.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.basicbean.event.WiriteAnswerEvent;
import com.bilibili.basicbean.file.IMedia;
import com.bilibili.basicbean.file.MediaLocalPic;
import com.bilibili.basicbean.file.VImage;
import com.bilibili.basicbean.img.ImageBean;
import com.bilibili.basicbean.upload.UploadedImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.ObserverReporter;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.network.upload.FileType;
import com.luojilab.component.basiclib.network.upload.builder.MixUploaderBuilder;
import com.luojilab.component.basiclib.network.upload.dialog.DefaultUploadProgressListener;
import com.luojilab.component.basiclib.network.upload.upload.IUpload;
import com.luojilab.component.basiclib.utils.util.BaseUtils;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.observers.DisposableObserver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.qa.R;
import net.sytavex.qa.adapter.AnswerMediaChooseAdapter;
import net.sytavex.qa.api.QaApiConstant;
import net.sytavex.qa.bean.Description;
import net.sytavex.qa.bean.QaQuizPublsh;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Description : 写回答
 */
public class WriteAnswerFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = WriteAnswerFragment.class.getSimpleName();
    /**
     * Created on first use by addDisposableObserver; stays null if no request was ever made.
     */
    private ObserverReporter observerReporter;
    private AppCompatTextView mTvClose;
    private AppCompatEditText mEtWriteAnswer;
    private RecyclerView mRvFile;
    private AppCompatTextView mTvSubmit;
    /**
     * Read from the "tag_id" argument; 0 when it is absent, and onClick treats 0 specially.
     */
    int questionId;
    /**
     * The request code that onActivityResult accepts for a returned picked image.
     */
    private static final int REQUEST_CHOOSE_QA_IMAGE = 0x01;
    /**
     * Passed to the adapter as its attachment limit.
     */
    private static final int MAXCOUNT = 5;
    private AnswerMediaChooseAdapter answerMediaChooseAdapter;
    /**
     * The single list behind the adapter; the upload arrays are built from it index by index.
     */
    private List<IMedia> mediaList = new ArrayList<>();
    /**
     * Built anew on each submit and then filled in by the upload callbacks before publishing.
     */
    private QaQuizPublsh qaQuizPublsh;

    public static WriteAnswerFragment newInstance(int questionId) {
        WriteAnswerFragment fragment = new WriteAnswerFragment();
        Bundle args = new Bundle();
        args.putInt("tag_id", questionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart because the dialog window exists by then; requireNonNull throws if the
        // fragment has no dialog.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        //设置背景色透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qa_write_answer_act, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is created, for the style to apply.
        setStyle(STYLE_NORMAL, R.style.dialog_fragment_warp_content);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            questionId = arguments.getInt("tag_id", 0);
        }
        // Views are bound before the adapter is attached, because initRecyclerView uses mRvFile.
        findView(view);
        initRecyclerView();
    }

    private void findView(View view) {
        mTvClose = view.findViewById(R.id.tv_close);
        mEtWriteAnswer = view.findViewById(R.id.et_write_answer);
        mRvFile = view.findViewById(R.id.rv_file);
        mTvSubmit = view.findViewById(R.id.tv_submit);
        mTvClose.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    private void initRecyclerView() {
        answerMediaChooseAdapter = new AnswerMediaChooseAdapter(mediaList, getActivity(), MAXCOUNT);
        answerMediaChooseAdapter.setOnItemClickListener(new AnswerMediaChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (answerMediaChooseAdapter.getItemViewType(position)) {
                    // 0: media item, 1: add button
                    case 0:
                        // For media rows, the adapter position is used directly as the mediaList
                        // index.
                        IMedia iMedia = mediaList.get(position);
                        openImage(iMedia);
                        break;
                    case 1:
                        addFile();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemDelete(View view, int position) {
                // The whole list is rebound, so later positions shift down by one without per-item
                // animation.
                mediaList.remove(position);
                answerMediaChooseAdapter.notifyDataSetChanged();
            }
        });
        mRvFile.setAdapter(answerMediaChooseAdapter);
        mRvFile.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }
    /**
     * 打开图片
     */
    private void openImage(IMedia media) {
        // 首先找出所有的图片,用下标索引
        ArrayList<IMedia> list = new ArrayList<>();

        // Only pictures are collected, so the gallery index is counted among pictures. If the
        // tapped item were not a picture, indexOf would give -1.
        for (int i = 0; i < mediaList.size(); i++) {
            IMedia iMedia = mediaList.get(i);
            if (BaseUtils.isPic(iMedia)) {
                list.add(iMedia);
            }
        }

        // Nothing opens when no attachment is a picture.
        if (list.size() > 0) {
            Navigate.Companion.gotoImageGalleryActivity(list.indexOf(media), getImages(list));
        }
    }
    /**
     * Wraps each media URL in an ImageBean for the gallery; null or empty input gives an empty
     * list.
     */
    private List<ImageBean> getImages(List<IMedia> images) {
        List<ImageBean> list = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                list.add(new ImageBean(images.get(i).getUrl()));
            }
        }
        return list;
    }
    private void addFile() {
        Navigate.Companion.gotoImagePickActivity(requireActivity(), 0, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only for the matching request code, RESULT_OK and non-null data.
        if (requestCode == REQUEST_CHOOSE_QA_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            Uri cutImageUri = data.getParcelableExtra("cutImageUri");
            // The returned image path is stored as type "04", which getFileTypeArr maps to JPG and
            // getSignArr to the image signature.
            MediaLocalPic localPic = new MediaLocalPic();
            localPic.setUrl(cutImageUri.getPath());
            localPic.setType("04");
            mediaList.add(localPic);
            answerMediaChooseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_submit) {
            // The text is trimmed, so an answer of only whitespace counts as empty.
            String content = mEtWriteAnswer.getText().toString().trim();
            // Submission is refused only when both the text and the attachment list are empty.
            if (TextUtils.isEmpty(content) && (mediaList == null || mediaList.size() == 0)) {
                ToastUtils.showShort(getString(R.string.please_input_answer));
                return;
            }
            qaQuizPublsh = new QaQuizPublsh();
            Description description = new Description();
            // The images list starts empty so that ResponseData can append to it while uploads
            // finish.
            description.setImages(new ArrayList<>());
            description.setText(content);
            qaQuizPublsh.setQuestionid(questionId);
            qaQuizPublsh.setDescription(description);
            // A question id of 0 publishes at once, so any attachments are not uploaded.
            if (questionId == 0) {
                publishQuiz(qaQuizPublsh);
            } else if (questionId != 0 && mediaList != null && mediaList.size() > 0) {
                // Publishing is deferred to the listener's onUploadFinish.
                this.upload(new uploadListener(getActivity()));
            } else {
                this.publishQuiz(qaQuizPublsh);
            }
        }
    }

    /**
     * 发布问题
     */
    private void publishQuiz(QaQuizPublsh qaQuizPublsh) {
        DefaultSubscriber<BaseResponse> observer = new DefaultSubscriber<BaseResponse>(getActivity(), true) {
            @Override
            public void onSafeNext(BaseResponse baseResponse) {
                // Logs the server message, confirms with a toast, notifies EventBus subscribers
                // through a WiriteAnswerEvent, then closes the dialog.
                Timber.d(baseResponse.getMsg());
                ToastUtils.showShort(getString(R.string.qa_publish_succd));
                EventBus.getDefault().post(new WiriteAnswerEvent());
                dismiss();
            }
        };
        // Tracked so that onDestroy can dispose it if the request is still running.
        addDisposableObserver(observer);
        // The QaQuizPublsh, including any uploaded images, is serialized as the JSON body.
        Rx2AndroidNetworking.post(QaApiConstant.STU_QUESTION_SUBMIT)
                .addApplicationJsonBody(qaQuizPublsh)
                .build()
                .getParseObservable(new TypeToken<BaseResponse>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    /**
     * Lazily creates the reporter so observers can be collected before the first dispose.
     */
    public void addDisposableObserver(DisposableObserver observer) {
        if (observerReporter == null) {
            observerReporter = new ObserverReporter();
        }
        observerReporter.addDisposableObserver(observer);
    }

    /**
     * Connects the uploader's callbacks to this fragment's shared qaQuizPublsh.
     */
    private class uploadListener extends DefaultUploadProgressListener {

        public uploadListener(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void onUploadSingleFinish(int index, FileType fileType, String result) {
            super.onUploadSingleFinish(index, fileType, result);
            // Each file's server response is handled as soon as that file finishes.
            ResponseData(fileType, result);
        }

        @Override
        public void onUploadFinish() {
            super.onUploadFinish();
            // Runs after the uploads, so the images already appended by ResponseData are sent in
            // the order their uploads finished.
            publishQuiz(qaQuizPublsh);
        }
    }

    /**
     * 处理返回值
     */
    private void ResponseData(FileType fileType, String s) {
        // Only JPG results become VImages; responses for other file types are ignored.
        if (fileType == FileType.JPG) {
            Type type = new TypeToken<BaseResponse<UploadedImage>>() {
            }.getType();
            BaseResponse<UploadedImage> baseResponse = new Gson().fromJson(s, type);
            UploadedImage uploadedImage = baseResponse.getData();
            // The string file id is parsed with Integer.parseInt, which throws
            // NumberFormatException on non-numeric ids.
            VImage vImage = new VImage.Builder()
                    .setFileid(Integer.parseInt(uploadedImage.getFileid()))
                    .setHeigth(uploadedImage.getHeight())
                    .setUrl(uploadedImage.getPath())
                    .setWidth(uploadedImage.getWidth())
                    .setFileid(Integer.parseInt(uploadedImage.getFileid()))
                    .bulider();
            qaQuizPublsh.getDescription().getImages().add(vImage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (observerReporter != null) {
            // Cancels any pending publish request so its callbacks cannot act on a destroyed
            // fragment.
            observerReporter.dispose();
        }
    }

    /**
     * 通用上传
     */
    private void upload(IUpload.OnUploadListener uploadListener) {
        // The three arrays share indexes, so entry i of each describes mediaList item i.
        String[] filePathArr = getFilePathArr();
        String[] signArr = getSignArr();
        FileType[] fileTypeArr = getFileTypeArr();
        MixUploaderBuilder mixUploaderBuilder = new MixUploaderBuilder();
        mixUploaderBuilder.setFilePathArr(filePathArr)
                .setFileTypeArr(fileTypeArr)
                .setSignatureUrlArr(signArr)
                .setOnUploadListener(uploadListener)
                .build()
                .upload();
    }

    private String[] getFilePathArr() {
        String[] filePathArr = new String[mediaList.size()];
        for (int i = 0; i < mediaList.size(); i++) {
            IMedia iMedia = mediaList.get(i);
            filePathArr[i] = iMedia.getUrl();
        }
        return filePathArr;
    }

    private String[] getSignArr() {
        String[] signArr = new String[mediaList.size()];
        for (int i = 0; i < mediaList.size(); i++) {
            IMedia iMedia = mediaList.get(i);
            // Picks the upload signature URL from the media type code.
            switch (iMedia.getType()) {
                case "04":
                    signArr[i] = QaApiConstant.TEA_ANSWER_IMAGES_SIGNATURE;
                    break;
                case "05":
                    signArr[i] = QaApiConstant.TEA_ANSWER_VIDEO_SIGNATURE;
                    break;
                case "06":
                    signArr[i] = QaApiConstant.TEA_ANSWER_ADUIO_SIGNATURE;
                    break;
            }

        }
        // Type codes other than "04", "05" and "06" leave their slot null.
        return signArr;
    }

    private FileType[] getFileTypeArr() {

        FileType[] fileTypeArr = new FileType[mediaList.size()];
        for (int i = 0; i < mediaList.size(); i++) {
            IMedia iMedia = mediaList.get(i);
            switch (iMedia.getType()) {
                case "04":
                    fileTypeArr[i] = FileType.JPG;
                    break;
                case "05":
                    fileTypeArr[i] = FileType.VIDEO;
                    break;
                case "06":
                    fileTypeArr[i] = FileType.AUDIO;
                    break;
                default:
                    // Type codes that are not recognised are uploaded as plain files.
                    fileTypeArr[i] = FileType.FILE;
                    break;
            }
        }
        return fileTypeArr;
    }

}
