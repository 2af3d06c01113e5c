/*
 * The settings screen. It shows the current avatar and the total size of the app's local storage,
 * and links to password change, about, privacy, agreement and update checks. Clearing the cache
 * wipes local storage after a confirmation, then measures it again. Logout calls the server, and
 * on success clears the token, posts a LogoutEvent and restarts the task. Changing the avatar is a
 * chain: pick and crop an image, keep its path in a field, upload it, keep the uploaded path in
 * another field, then send that path to the server.
 */
package net.sytavex.setting.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.SuperTextView;
import com.bilibili.basicbean.event.LogoutEvent;
import com.bilibili.basicbean.upload.UploadedImage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseUI.LogoutBridgeActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.baserx.BaseResponse;
import com.luojilab.component.basiclib.baserx.DefaultSubscriber;
import com.luojilab.component.basiclib.baserx.RxSchedulers;
import com.luojilab.component.basiclib.constant.VVConfiguration;
import com.luojilab.component.basiclib.extension.ActivityKt;
import com.luojilab.component.basiclib.manager.UserManager;
import com.luojilab.component.basiclib.network.upload.FileType;
import com.luojilab.component.basiclib.network.upload.builder.MixUploaderBuilder;
import com.luojilab.component.basiclib.network.upload.dialog.DefaultUploadProgressListener;
import com.luojilab.component.basiclib.network.upload.upload.IUpload;
import com.luojilab.component.basiclib.utils.dialog.MaterialDialogUtils;
import com.luojilab.component.basiclib.utils.imageload.ImageLoadUtils;
import com.luojilab.component.basiclib.utils.util.CleanUtils;
import com.luojilab.component.basiclib.utils.util.FormatUtils;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.datacore.room.data.User;
import net.sytavex.setting.R;
import net.sytavex.setting.api.PEApiConstant;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@com.alibaba.android.arouter.facade.annotation.Route(path = "/personalcenter/settings")
public class SettingsActivity extends BaseActivity {
    private TopBar topBar;
    private ImageView ivArrow;
    private CircleImageView ivPortrait;
    private SuperTextView svResetPassword;
    private SuperTextView svClearCache;
    private SuperTextView svAboutUs;
    private AppCompatTextView svExitLogin;
    private RelativeLayout rl_setting_portrait;
    private SuperTextView svCheckUpdate;
    /**
     * The same request code starts the image picker and is matched in onActivityResult to
     * recognise its result.
     */
    private static final int REQUEST_CHOOSE_SETTING_IMAGE = 0x9C;


    @Override
    protected int getLayoutResId() {
        return R.layout.pe_settings;
    }

    private SuperTextView mTvPrivacyPolicy;
    private SuperTextView mTvServiceAgreement;

    /**
     * findView must come first; setListeners and showCacheDetail both use the view fields it
     * assigns.
     */
    @Override
    protected void initView() {
        findView();
        setListeners();
        showCacheDetail();
    }

    /**
     * Sums four storage locations and shows the total on the clear-cache row. Each folder is
     * measured recursively. For example, 1024 bytes in the cache dir plus 2048 in shared_prefs
     * gives 3072, which is passed as the string "3072".
     */
    private void showCacheDetail() {
        // 1. base cache path
        File cropImgPath = VVConfiguration.getBaseCachePath();
        // 2. data/cache
        File cacheDir = getCacheDir();
        // 3. data/files
        File filesDir = getFilesDir();
        // 4. data/shared_prefs
        File spDir = new File(getFilesDir().getParent(), "shared_prefs");
        // 5.get their cumulative size
        long cacheSize = 0;
        cacheSize += getFolderSize(cropImgPath);
        cacheSize += getFolderSize(cacheDir);
        cacheSize += getFolderSize(filesDir);
        cacheSize += getFolderSize(spDir);
        // renderFileSize receives the byte count as a decimal string, built by string
        // concatenation.
        svClearCache.setRightString(FormatUtils.renderFileSize(cacheSize + ""));
    }

    /** 
     * 取得资料夹大小 
     * @param f 
     * @return 
     */
    private long getFolderSize(File f) {
        // Recursively adds the lengths of all files under f. If listFiles returns null (f is
        // missing or not a directory), the resulting exception is caught and the size so far is
        // returned, 0 in that case. An exception part-way through the loop returns a partial sum.
        long size = 0;
        try {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFolderSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    private void setListeners() {
        // The title and the back button are configured here, not in findView.
        topBar.setCenterText(getSafeString(R.string.setting));
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.this.finish();
            }
        });

        svAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readyGo(AboutUsActivity.class);
            }
        });

        svExitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // logout runs only from the dialog's button callback, never directly from the row
                // click.
                MaterialDialogUtils.warnNoTitle(SettingsActivity.this, getSafeString(R.string.ensure_to_logout),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                logout();
                            }
                        });

            }
        });

        svClearCache.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(SuperTextView superTextView) {
                MaterialDialogUtils.warnNoTitle(SettingsActivity.this, getSafeString(R.string.ensure_to_clear_all_cache),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Clears external cache, internal cache, files and shared
                                // preferences. It then re-runs showCacheDetail, so the row shows
                                // the size measured after clearing.
                                CleanUtils.cleanExternalCache();
                                CleanUtils.cleanInternalCache();
                                CleanUtils.cleanInternalFiles();
                                CleanUtils.cleanInternalSp();
                                showCacheDetail();
                            }
                        });
            }
        });

        svResetPassword.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(SuperTextView superTextView) {
                readyGo(SettingPassWordActivity.class);
            }
        });


        mTvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigate.Companion.gotoWebDetailActivity("https://www.example-school.example/company/product/androidprivacy");

            }
        });
        mTvServiceAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigate.Companion.gotoWebDetailActivity("https://www.example-school.example/company/product/androiduseragreement");
            }
        });

        rl_setting_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code passed here lets onActivityResult pick out the cropped image
                // result.
                Navigate.Companion.gotoImagePickActivity(SettingsActivity.this, 1, REQUEST_CHOOSE_SETTING_IMAGE);
            }
        });

        // Observed with this activity as lifecycle owner, so the avatar refreshes whenever the
        // user data changes. A null user falls back to the default icon.
        UserManager.Companion.getUserLD(this).observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                if (user != null) {
                    ImageLoadUtils.display(ivPortrait, user.getUseravatar(), R.mipmap.def_user_icon);
                } else {
                    ivPortrait.setImageResource(R.mipmap.def_user_icon);
                }
            }
        });

        svCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkUpdate();
            }
        });
    }

    private void checkUpdate() {
        Navigate.Companion.startUpdate(this, true);
    }

    /**
     * The server logout comes first. Only a success response clears the token, notifies
     * subscribers and restarts, so local state stays as it was when the call fails.
     */
    private void logout() {
        Rx2AndroidNetworking.post("https://orgloginapi.example-school.example/app/student/auth/logout")
                .build()
                .getParseObservable(new TypeToken<BaseResponse>() {

                })
                .compose(RxSchedulers.io_main())
                .subscribe(new DefaultSubscriber<BaseResponse>(this, true) {
                    @Override
                    protected void onSafeNext(@NonNull BaseResponse baseResponse) {
                        UserManager.Companion.clearToken();
                        // Posting to the default EventBus lets any registered component react to
                        // the logout before the task is restarted.
                        EventBus.getDefault().post(new LogoutEvent());
                        restart();
                    }

                });
    }

    private void restart() {
        Intent intent = new Intent(this, LogoutBridgeActivity.class);
        // 清除activity栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void findView() {
        topBar = findViewById(R.id.topBar);
        ivArrow = findViewById(R.id.iv_arrow);
        ivPortrait = findViewById(R.id.iv_portrait);
        svResetPassword = findViewById(R.id.sv_reset_password);
        svClearCache = findViewById(R.id.sv_clear_cache);
        svAboutUs = findViewById(R.id.sv_about_us);
        svExitLogin = findViewById(R.id.sv_exit_login);
        rl_setting_portrait = findViewById(R.id.rl_setting_portrait);
        svCheckUpdate = findViewById(R.id.sv_check_update);
        mTvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        mTvServiceAgreement = findViewById(R.id.tv_service_agreement);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold: the picker's request code, an OK result and a non-null intent.
        if (requestCode == REQUEST_CHOOSE_SETTING_IMAGE &&
                resultCode == RESULT_OK && data != null) {
            Uri cutUri = data.getParcelableExtra("cutImageUri");
            // The assignment inside the condition stores the cropped file path in the path field,
            // which upload reads through getFilePathArr. This step must come before upload.
            if (!TextUtils.isEmpty(path = cutUri.getPath())) {
                upload(new uploadListener(this));
            }
        }
    }

    /**
     * Sends the uploaded image path to the profile endpoint. The server returns the avatar URL in
     * data, which is handed to ActivityKt.updateAvatarUrl.
     */
    private void requestUserAvatar(String useravatar) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("useravatar", useravatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DefaultSubscriber<BaseResponse<String>> observer = new DefaultSubscriber<BaseResponse<String>>(this, true) {
            @Override
            protected void onSafeNext(@NonNull BaseResponse<String> baseResponse) {
                ToastUtils.showShort(getSafeString(R.string.pe_setting_useravatar_success));
                String avatarUrl = baseResponse.getData();
                ActivityKt.updateAvatarUrl(SettingsActivity.this, avatarUrl);
            }

        };

        addDisposableObserver(observer);

        Rx2AndroidNetworking.post(PEApiConstant.SETTING_EDIT_MYUSERAVATAR)
                .addJSONObjectBody(jsonObject)
                .build()
                .getParseObservable(new TypeToken<BaseResponse<String>>() {
                })
                .compose(RxSchedulers.io_main())
                .subscribe(observer);
    }

    /**
     * Shared state for the avatar flow: path is set in onActivityResult and read by upload;
     * useravatar is set by the upload listener and read when the upload finishes.
     */
    private String path;
    private String useravatar;

    /**
     * The three arrays are parallel: index 0 holds the file path, its signature URL and its type.
     * Each has exactly one element, so one file is uploaded.
     */
    private void upload(IUpload.OnUploadListener onUploadListener) {
        String[] filePathArr = getFilePathArr();
        String[] signArr = getSignArr();
        FileType[] fileTypeArr = getFileTypeArr();
        new MixUploaderBuilder()
                .setFilePathArr(filePathArr)
                .setFileTypeArr(fileTypeArr)
                .setSignatureUrlArr(signArr)
                .setOnUploadListener(onUploadListener)
                .build()
                .upload();
    }

    private String[] getFilePathArr() {
        return new String[]{path};
    }

    private String[] getSignArr() {
        return new String[]{PEApiConstant.SETTING_USERAVATAR_IMAGES_SIGNATURE};
    }

    private FileType[] getFileTypeArr() {
        // The picked image is always declared as JPG, whatever the source file was.
        return new FileType[]{FileType.JPG};
    }

    /**
     * Receives a callback per uploaded file and then a final one. The per-file step records the
     * uploaded path, and the final step uses it to update the profile.
     */
    private class uploadListener extends DefaultUploadProgressListener {

        public uploadListener(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void onUploadSingleFinish(int index, FileType fileType, String result) {
            super.onUploadSingleFinish(index, fileType, result);

            // The raw upload result is parsed with Gson as a BaseResponse wrapping UploadedImage,
            // and its path becomes the value sent as the avatar.
            BaseResponse<UploadedImage> baseResponse = new Gson().fromJson(result, new TypeToken<BaseResponse<UploadedImage>>() {
            }.getType());
            UploadedImage data = baseResponse.getData();
            useravatar = data.getPath();
        }

        @Override
        public void onUploadFinish() {
            super.onUploadFinish();
            // When no uploaded path was recorded, the profile request is skipped.
            if (!TextUtils.isEmpty(useravatar)) {
                requestUserAvatar(useravatar);
            }
        }
    }


}
