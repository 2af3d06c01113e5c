/*
 * Lets a user write a question, pick a subject and, when that subject has several classes, a
 * class, attach up to six images, and publish it. The image tiles are driven by the images list,
 * which holds local paths plus one empty entry marking the add tile. Picked paths are inserted
 * before that entry, and addOrRemoveAddImg keeps the entry only while the list is below the cap.
 * Subject and class choices come back through onActivityResult into subjectBean, classList and
 * qaSubject, which the publish button reads. Publishing checks the text and choices, uploads any
 * images into the description, and posts the question once the uploader reports it has finished.
 */
package net.sytavex.qa.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allen.library.SuperTextView;
import com.bilibili.basicbean.event.QuizEvent;
import com.bilibili.basicbean.file.VImage;
import com.bilibili.basicbean.img.ImageBean;
import com.bilibili.basicbean.upload.UploadedImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.network.upload.FileType;
import com.luojilab.component.basiclib.network.upload.builder.MultiUploaderBuilder;
import com.luojilab.component.basiclib.network.upload.dialog.DefaultUploadProgressListener;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;
import com.luojilab.component.basiclib.utils.util.ScreenUtils;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.qa.R;
import net.sytavex.qa.api.QaApiConstant;
import net.sytavex.qa.bean.Description;
import net.sytavex.qa.bean.QaQuizPublsh;
import net.sytavex.qa.bean.QaSubjectBean;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 提问
 */
@Route(path = "/qa/quiz")
public class QuizActivity extends BaseActivity{

    private TopBar mTopbar;
    private AppCompatEditText mEditQa;
    private TagFlowLayout flow;
    private TagAdapter<String> tagAdapter;
    /**
     * Request codes that tell the image picker, subject chooser and class chooser results apart in
     * onActivityResult.
     */
    private static final int REQUEST_CHOOSE_QA_IMAGE = 1;
    private static final int CHOOSE_SUBJECT = 110;
    private static final int CHOOSE_CLASS = 111;
    /**
     * Cap on attached images; once it is reached the add tile is removed, so the picker can no
     * longer be opened.
     */
    private static final int MAX_IMG_COUNT = 6;
    private static final String TAG = "QuizActivity";

    /**
     * Backing list of the tile adapter: local image paths in pick order, followed by an empty
     * string for the add tile while fewer than MAX_IMG_COUNT images are attached.
     */
    private List<String> images;

    @Override
    protected int getLayoutResId() {
        return R.layout.qa_quiz_act;
    }

    @Override
    protected void initView() {
        findView();
        initTopView();
        initEditTextScroll();
        initImages();
        initFlowLayout();
    }

    private SuperTextView st_subject;
    private SuperTextView st_class;

    /**
     * subjectBean and classList come from the subject chooser, and qaSubject from the class
     * chooser; qaSubject is reset whenever a new subject arrives, so it always belongs to the
     * current subject.
     */
    private QaSubjectBean subjectBean;
    private QaSubjectBean qaSubject;
    private ArrayList<QaSubjectBean> classList;

    private void findView() {
        mTopbar = (TopBar) findViewById(R.id.topbar);

        mEditQa = (AppCompatEditText) findViewById(R.id.edit_qa);

        flow = (TagFlowLayout) findViewById(R.id.flow);

        st_subject = (SuperTextView)findViewById(R.id.st_subject);
        st_class = (SuperTextView)findViewById(R.id.st_class);

        st_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuizActivity.this, ChooseSubjectActivity.class);
                startActivityForResult(intent,CHOOSE_SUBJECT);
            }
        });
        st_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuizActivity.this, ChooseSubjectActivity.class);
                intent.putExtra("type", 2);
                // The class chooser gets the current subject's classes only when there are any;
                // otherwise it is started with just the type flag.
                if (classList!= null && classList.size() > 0) {
                    intent.putExtra("classList", classList);
                }
                startActivityForResult(intent,CHOOSE_CLASS);
            }
        });
    }

    private void initImages() {
        images = new ArrayList<>();
        // Seeds the list with the empty marker, so the flow layout starts out showing only the add
        // tile.
        images.add("");
    }

    private void initTopView() {

        mTopbar.setCenterText(getSafeString(R.string.quiz));
        mTopbar.setRightText(getSafeString(R.string.publsh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strQa = mEditQa.getText().toString().trim();
                // Text is trimmed first, so input made only of spaces counts as empty and is
                // refused.
                if(TextUtils.isEmpty(strQa)){
                    ToastUtils.showShort(getSafeString(R.string.please_input_qa));
                    return;
                }

                QaQuizPublsh qaQuizPublsh = new QaQuizPublsh();

                Description description = new Description();
                description.setImages(new ArrayList<>());
                description.setText(strQa);

                // A subject with more than one class requires an explicit class choice, and the
                // class id then comes from qaSubject; with zero or one class the subject's own
                // clsid is used. No subject at all stops publishing.
                if (subjectBean != null && classList != null && classList.size() > 1) {
                    if(qaSubject == null){
                        ToastUtils.showShort(getSafeString(R.string.qa_please_choose_class));
                        return;
                    }
                    // The class id is held as a string in the bean and is parsed to an int for the
                    // request body.
                    qaQuizPublsh.setClsid(Integer.parseInt(qaSubject.getClsid()));
                    qaQuizPublsh.setSubject(subjectBean.getSubject());
                }else if (subjectBean != null){
                    qaQuizPublsh.setClsid(Integer.parseInt(subjectBean.getClsid()));
                    qaQuizPublsh.setSubject(subjectBean.getSubject());
                }else {
                    ToastUtils.showShort(getSafeString(R.string.qa_please_choose_subject));
                    return;
                }
                qaQuizPublsh.setDescription(description);

                // The description is attached with an empty image list; the upload step fills it
                // before the question is posted.
                FillDescAndUploadImage(qaQuizPublsh);

            }
        });
        mTopbar.setRightTextColor(getResources().getColor(R.color.app_main_color));
    }

    private void initEditTextScroll() {
        mEditQa.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the box holds more text than it shows, the parent is asked not to
                // intercept touches, so a drag scrolls the text rather than the outer screen. The
                // parent regains control on ACTION_UP, and returning false leaves normal EditText
                // touch handling in place.
                if (view.getId() == R.id.edit_qa) {
                    if (canVerticalScroll(mEditQa)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Compares the laid-out text height with the visible height inside the compound paddings. For
     * example, text 900 px tall in a 400 px view with 20 px padding on top and bottom gives an
     * extent of 360 and a difference of 540.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // Text exactly filling the box leaves nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }
        // With the 540 difference, scrollY 0 gives 0 < 539, which is true, and scrollY 540 passes
        // scrollY > 0. When the text is shorter than the box the difference is negative and both
        // tests fail at scrollY 0.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }


    private void initFlowLayout() {
      // Builds one tile per entry of images, reading the list directly, so every change to it must
      // be followed by notifyDataChanged.
      tagAdapter = new TagAdapter<String>(images) {
            @Override
            public View getView(FlowLayout parent, int position, String url) {

                View itemView;
                // The empty marker renders as the add tile; any other entry renders as a thumbnail
                // with a delete button.
                if(TextUtils.isEmpty(url)){
                    itemView = LayoutInflater.from(QuizActivity.this).inflate(R.layout.qa_item_add,parent,false);
                }else {
                    itemView = LayoutInflater.from(QuizActivity.this).inflate(R.layout.qa_item_delete_image,parent,false);
                    ImageView image = itemView.findViewById(R.id.image);
                    View iv_delete = itemView.findViewById(R.id.iv_delete);
                    ImageLoadUtils.display(image,url);
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the path and then lets addOrRemoveAddImg restore the add
                            // tile. For example, six images with no marker drop to five, and an
                            // empty entry is appended again.
                            images.remove(url);
                            addOrRemoveAddImg();
                            tagAdapter.notifyDataChanged();
                        }
                    });
                }
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                // Three square tiles share the screen width minus twice the px68 dimension. For
                // example, a 1080 px screen with a 60 px dimension gives (1080 - 120) / 3 = 320 px
                // per side.
                float itemSize = (ScreenUtils.getScreenWidth() - (2 * getResources().getDimensionPixelSize(R.dimen.px68))) /3;
                layoutParams.width = (int)itemSize;
                layoutParams.height = (int) itemSize;
                itemView.setLayoutParams(layoutParams);
                return itemView;
            }
        };

        flow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Any tile but the add tile opens the gallery. The position matches the getSelectImage
                // index only because the empty entry can sit only at the end.
                if (!TextUtils.isEmpty(images.get(position))) {
                    Navigate.Companion.gotoImageGalleryActivity(position, getSelectImage());
                } else {
                    Navigate.Companion.gotoImagePickActivity(QuizActivity.this,0,REQUEST_CHOOSE_QA_IMAGE);
                }

                return false;
            }
        });

        flow.setAdapter(tagAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CHOOSE_QA_IMAGE && resultCode == RESULT_OK && data != null){

            // The picker returns the cropped image under cutImageUri; a result without it adds
            // nothing.
            Uri cutImageUri = data.getParcelableExtra("cutImageUri");
            if(cutImageUri == null){
                return;
            }
            Timber.d(cutImageUri.getPath());
            //选择图片只能先获取图片路径，上传的时候再获取宽高。
            images.add(images.size() - 1, cutImageUri.getPath());
            addOrRemoveAddImg();
            tagAdapter.notifyDataChanged();
        }else if(requestCode == CHOOSE_SUBJECT && resultCode == RESULT_OK && data != null){
            // A new subject clears the earlier class choice and its label, because that class may
            // not belong to the new subject.
            subjectBean = data.getParcelableExtra("subjectBean");
            classList = data.getParcelableArrayListExtra("classList");
            qaSubject = null;
            st_class.setRightString("");
            String subject = subjectBean.getSubject();
            st_subject.setRightString(subject);
            // The class row is shown only when the subject has more than one class, which matches
            // the check the publish button makes.
            if (classList != null && classList.size() > 1) {
                st_class.setVisibility(View.VISIBLE);
            } else {
                st_class.setVisibility(View.GONE);
            }
        }else if(requestCode == CHOOSE_CLASS && resultCode == RESULT_OK && data != null){
            qaSubject = data.getParcelableExtra("qaSubjectBean");
            st_class.setRightString(qaSubject.getClassname());
        }
    }


    /**
     *
     * FEATURE 问题图片达到限制，删除添加图标，减少后，添加上添加按钮作为终止
     */
    public void addOrRemoveAddImg(){
        // Restores the marker invariant after a single add or delete. An empty list is left
        // untouched.
        if(images.size() == 0){return;}
        // Adding the sixth image gives seven entries, [a..f, ""]; the trailing marker is dropped,
        // which hides the add tile.
        if(images.size() > MAX_IMG_COUNT){
            images.remove(images.size() - 1);
        }else{
            // Below the cap, a marker is appended only if the last entry is a real path, so the
            // list never gains a second one.
            if(!TextUtils.isEmpty(images.get(images.size() - 1))){
                images.add("");
            }
        }
    }

    /**
     *
     * FEATURE 获取预览图片列表
     */
    private List<ImageBean> getSelectImage(){
        // Returns only real paths, wrapped as ImageBean, so gallery indices line up with the tile
        // positions that come before the add tile.
        if(images == null || images.size() == 0){
            return new ArrayList<>();
        }
        List<ImageBean> imageBeans = new ArrayList<>();
        for(String path : images){
            if( !TextUtils.isEmpty(path)){
                imageBeans.add(new ImageBean(path));
            }
        }
        return imageBeans;
    }

    /**
     * Same filtering as getSelectImage, but it yields plain paths for the uploader; with a null or
     * empty list it returns that list itself.
     */
    private List<String> getMultiUploaderSelectImage(){
        if(images == null || images.size() == 0){
            return images;
        }
        List<String> imageBeans = new ArrayList<>();
        for(String path : images){
            if( !TextUtils.isEmpty(path)){
                imageBeans.add(path);
            }
        }
        return imageBeans;
    }

    /**
     *
     * @param qaQuizPublsh
     * FEATURE 上传问题图片(附加在description节点下)，然后发布问答
     */
    private void FillDescAndUploadImage(final QaQuizPublsh qaQuizPublsh){
        List<String> filePathList = getMultiUploaderSelectImage();
        // With no real images attached, nothing is uploaded and the question is posted straight
        // away.
        if(filePathList.size() > 0){
            new MultiUploaderBuilder()
                    .setFilePathList(filePathList)
                    .setAllFileType(FileType.JPG)
                    .setSignatureUrl(QaApiConstant.QA_IMAGES_SIGNATURE)
                    .setOnUploadListener(new DefaultUploadProgressListener(this){
                        @Override
                        public void onUploadSingleFinish(int tag, FileType fileType, String response) {
                            super.onUploadSingleFinish(tag, fileType, response);
                            Timber.d(response);
                            Gson gson = new Gson();
                            // Each per-file response is parsed as a BaseResponse wrapping an
                            // UploadedImage, whose file id arrives as a string and is parsed to an
                            // int.
                            BaseResponse<UploadedImage> ossResponse = gson.fromJson(response, new TypeToken<BaseResponse<UploadedImage>>(){}.getType());
                            UploadedImage uploadedImage = ossResponse.getData();
                            VImage vImage = new VImage.Builder().setFileid(Integer.parseInt(uploadedImage.getFileid()))
                                    .setHeigth(uploadedImage.getHeight()).setUrl(uploadedImage.getPath()).setWidth(uploadedImage.getWidth()).setFileid(Integer.parseInt(uploadedImage.getFileid())).bulider();
                            // Images are appended to the description in the order the per-file
                            // callbacks arrive.
                            qaQuizPublsh.getDescription().getImages().add(vImage);
                        }

                        @Override
                        public void onUploadFinish() {
                            super.onUploadFinish();
                            // Posting waits for onUploadFinish, so the request carries the images
                            // the per-file callbacks have appended.
                            publishQuiz(qaQuizPublsh);
                        }
                    })
                    .build()
                    .upload();

        }else{
            publishQuiz(qaQuizPublsh);
        }
    }

    @Override
    protected void reLoginSuccess() {
        super.reLoginSuccess();

    }

    /**
     *
     * FEATURE  发布问答
     */
    private void publishQuiz(QaQuizPublsh qaQuizPublsh){
        // On success the user gets a confirmation toast, a QuizEvent is posted on EventBus, and
        // the screen closes.
        DefaultSubscriber baseObserver = new DefaultSubscriber<BaseResponse>(this,true) {
            @Override
            public void onSafeNext(BaseResponse msgResponse) {

                Timber.d(msgResponse.getMsg());
                ToastUtils.showShort(getSafeString(R.string.qa_publish_succd));
                EventBus.getDefault().post(new QuizEvent());
                finish();
            }
        };
        // The observer is registered through addDisposableObserver before the request subscribes
        // to it.
        addDisposableObserver(baseObserver);

        // Sends the whole QaQuizPublsh, with text, subject, class id and uploaded images, as a
        // JSON body; the response is only parsed as a bare BaseResponse.
        Rx2AndroidNetworking.post(QaApiConstant.API_CREATE_QUESTION_QA)
                .addApplicationJsonBody(qaQuizPublsh)
                .build()
                .getParseObservable(new TypeToken<BaseResponse>(){})
                .compose(RxSchedulers.io_main())
                .subscribe(baseObserver);

    }

}
