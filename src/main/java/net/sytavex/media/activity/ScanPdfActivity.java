/*
 * initView runs download on an io thread through Observable.fromCallable and receives the result
 * on the main thread; the observer is also passed to addDisposableObserver. download returns a
 * kept copy when one exists. Otherwise it streams the body into a .part file and renames it to the
 * final name. showPages opens the file with the platform PdfRenderer, and the adapter renders each
 * page to a bitmap as wide as the list whenever a row is bound. onDestroy closes the renderer and
 * its descriptor.
 */
package net.sytavex.media.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luojilab.component.basiclib.baseUI.BaseActivity;
import com.luojilab.component.basiclib.baseView.TopBar;
import com.luojilab.component.basiclib.constant.VVConfiguration;
import com.luojilab.component.basiclib.utils.util.Md5Security;
import com.luojilab.component.basiclib.utils.util.ToastUtils;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import net.sytavex.aroutenavigate.ConstantUrl;
import net.sytavex.media.R;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the PDF of the "url" extra and shows its pages one under the other, under the "title"
 * extra.
 */
@Route(path = ConstantUrl.MEDIA_SCANPDF)
public class ScanPdfActivity extends BaseActivity {
    private RecyclerView rvPages;
    /**
     * Stays open for the activity's whole life because the adapter opens pages on demand; it is
     * closed in onDestroy.
     */
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;

    @Override
    protected int getLayoutResId() {
        return R.layout.media_scan_pdf;
    }

    @Override
    protected void initView() {
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setCenterText(getIntent().getStringExtra("title"));
        rvPages = findViewById(R.id.rv_pages);
        rvPages.setLayoutManager(new LinearLayoutManager(this));
        final String url = getIntent().getStringExtra("url");
        // Loading is cancelled on both the success path and the error path.
        showLoading();
        DisposableObserver<File> observer = new DisposableObserver<File>() {
            @Override
            public void onNext(File file) {
                cancelLoading();
                showPages(file);
            }

            @Override
            public void onError(Throwable e) {
                cancelLoading();
                ToastUtils.showShort(R.string.media_file_open_failed);
            }

            @Override
            public void onComplete() {
            }
        };
        // fromCallable turns an exception thrown by download into onError, so a failed download
        // reaches the toast.
        Observable.fromCallable(() -> download(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        addDisposableObserver(observer);
    }

    /**
     * The file is kept under the MD5 of its URL, so a document is fetched once.
     */
    private File download(String url) throws IOException {
        File file = new File(VVConfiguration.getTempCachePath(), Md5Security.getMD5(url) + ".pdf");
        // A zero-length file counts as missing and is fetched again.
        if (file.isFile() && file.length() > 0) {
            return file;
        }
        // A blocking call on OkGo's shared OkHttp client. It runs on the io scheduler set in
        // initView.
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx answer throws before anything is written, e.g. "HTTP 404".
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // Writing to a .part sibling first means an interrupted download leaves nothing under
            // the final name. The cache check then cannot take a partial file for a complete one.
            File part = new File(file.getPath() + ".part");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks; read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            // renameTo reports failure only by returning false, so the false is turned into an
            // IOException that reaches onError.
            if (!part.renameTo(file)) {
                throw new IOException("cannot keep " + file);
            }
        }
        return file;
    }

    private void showPages(File file) {
        try {
            // Opening can fail on a damaged file. The catch covers IOException and the runtime
            // errors PdfRenderer throws, and the list then stays empty while a toast is shown.
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException e) {
            ToastUtils.showShort(R.string.media_file_open_failed);
            return;
        }
        rvPages.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView page = new ImageView(parent.getContext());
                page.setAdjustViewBounds(true);
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // A PdfRenderer allows only one open page at a time. try-with-resources closes
                // this page before the next bind opens another.
                try (PdfRenderer.Page page = renderer.openPage(position)) {
                    int width = rvPages.getWidth();
                    // The height keeps the page's aspect ratio at the list's width, e.g. a 595x842
                    // page in a 1080 px list gives 1080*842/595 = 1528 px. Both Math.max(1, ...)
                    // calls keep the divisor and the bitmap height at least 1.
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())), Bitmap.Config.ARGB_8888);
                    // Rendering paints only the page content, so the bitmap is filled white first;
                    // otherwise unpainted areas would stay transparent.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ((ImageView) holder.itemView).setImageBitmap(bitmap);
                }
            }

            @Override
            public int getItemCount() {
                // Read from the renderer, which is always open here because the adapter is
                // attached only after opening succeeds.
                return renderer.getPageCount();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The renderer is closed before its descriptor. Either field is still null if the
            // download or the opening did not succeed.
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException ignored) {
        }
    }
}
