/*
 * Shows the "about us" screen: the app's version name, plus four rows that open company and legal
 * pages. Two rows go to the system browser through an app chooser, and two open the in-app web
 * detail screen through Navigate. The base activity calls initView, which wires everything in a
 * fixed order. Views are looked up first, then the top bar title is set, then the click listeners
 * are attached. The static helpers openExternalBrowser and getAppVersionName take any Context, so
 * other screens can reuse them.
 */
package net.sytavex.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.allen.library.SuperTextView;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;

import net.sytavex.aroutenavigate.Navigate;
import net.sytavex.setting.R;

public class AboutUsActivity extends BaseActivity {

    private ImageView iv_logo;
    private TopBar mTopBar;
    private AppCompatTextView mTvVvSchool;
    private SuperTextView mTvOfficialNode;
    private AppCompatTextView mTvEdition;
    private SuperTextView mTvFirmIntro;
    private SuperTextView mTvPrivacyPolicy;
    private SuperTextView mTvServiceAgreement;
    long[] mHints = new long[5];

    @Override
    protected int getLayoutResId() {
        return R.layout.pe_activity_about_us;
    }

    /**
     * findView must run first, because initTopBar and setListener both dereference fields that
     * only findView assigns.
     */
    @Override
    protected void initView() {
        findView();
        initTopBar();
        setListener();
    }

    private void initTopBar() {
        mTopBar.setCenterText(getSafeString(R.string.about_us));
    }

    private void findView() {
        mTopBar = findViewById(R.id.topBar);
        mTvVvSchool = findViewById(R.id.tv_vv_school);
        mTvEdition = findViewById(R.id.tv_edition);
        mTvOfficialNode = findViewById(R.id.tv_official_node);
        mTvFirmIntro = findViewById(R.id.tv_firm_intro);
        mTvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        mTvServiceAgreement = findViewById(R.id.tv_service_agreement);
        // The version name is read at lookup time. Any failure or empty value yields "", so the
        // label then reads just "Version ".
        mTvEdition.setText("Version " + getAppVersionName(this));

        iv_logo = findViewById(R.id.iv_logo);
    }

    /**
     * The official-site and company-intro rows leave the app through openExternalBrowser, while
     * the privacy and agreement rows stay inside it through Navigate.
     */
    private void setListener() {
        mTvOfficialNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExternalBrowser(AboutUsActivity.this, "https://www.example-school.example/company/index/index");
            }
        });
        mTvFirmIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExternalBrowser(AboutUsActivity.this,"https://www.example-school.example/company/abouts/index");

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
    }

    /**
     * 打开默认浏览器
     * @param context
     * @param str
     */
    public static void openExternalBrowser(Context context, String str) {
        /*指定跳转地址，并选择浏览器*/
        Uri uri = Uri.parse( str);
        // Wrapping the ACTION_VIEW intent in a chooser makes the system ask which app should open
        // the link, instead of silently using a default handler.
        context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), "选择打开的应用"));// 自定义选择框的标题
    }

    /**

     * 获取版本号名称
     * @param context 上下文
     * @return
     */
    public static String getAppVersionName(Context context){
        // Starting from "" means the exception path below also returns an empty string rather than
        // null.
        String versionName = "";
        try{
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Flags 0 requests the basic PackageInfo for the context's own package, so this is the
            // version of the running app.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or zero-length versionName is normalised to "". For example, a package with
            // no versionName gives "" here.
            if (versionName == null || versionName.length() <= 0){
                return "";
            }
        } catch (Exception e){
            // Failures are logged and swallowed, so the caller always gets a string.
            Log.e("VersionInfo", "Exception", e);
        }

        return versionName;
    }
}
