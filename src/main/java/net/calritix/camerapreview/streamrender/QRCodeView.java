/*
 * Shows a QR code for connecting to this device, with a caption below, on a light gray background.
 * init builds the link from CameraPreviewParams and encodes the bitmap on a background thread,
 * then signals handler. The handler posts initView to the view's message queue, where the child
 * views are added. initView reads qrcode, so it must only run after init's encoding has finished.
 */
package net.calritix.camerapreview.streamrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import net.calritix.camerapreview.CameraPreviewParams;
import net.calritix.common.DisplayUtil;

public class QRCodeView extends FrameLayout {

    private ImageView imageView;
    /**
     * Five placeholders, filled in this order: ip, port, camera id, ratio and beauty flag.
     */
    private static final String content = "http://camera-download.example/service/product/downloadWkbCameraApp?ip=%s&port=%s&cameraid=%s&ratio=%s&beauty=%s";
    private Bitmap qrcode;
    /**
     * Bound to the creating thread's looper. The extra post runs initView on this view's UI
     * thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            post(new Runnable() {
                @Override
                public void run() {
                    initView();
                }
            });
            return false;
        }
    });

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void init(CameraPreviewParams params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ip = params.ip;
                // Matches the port NetworkThread listens on.
                String port = "3949";
                // Front camera maps to "1" and otherwise "0". RATE_169 maps to "169" and any other
                // rate to "43".
                String cameraId = params.showFrontCamera ? "1" : "0";
                String ratio = params.cameraRate == CameraPreviewParams.RATE_169 ? "169" : "43";
                String beauty = params.beautyOpen ? "1" : "0";
                int min = params.height > params.width ? params.width : params.height;
                // Three fifths of the shorter side, dividing first. A width of 1080 and a height
                // of 1920 give 1080 / 5 = 216, then 216 * 3 = 648 px.
                int size = min / 5 * 3;
                qrcode = QRCodeEncoder.syncEncodeQRCode(String.format(content, ip, port, cameraId, ratio, beauty), size);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void initView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        linearLayout.setPadding(70, 70, 70, 70);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(linearLayout, layoutParams);

        int width = qrcode.getWidth();
        int height = qrcode.getHeight();
        // The bitmap's shorter side becomes the caption's width, so the text lines up with the
        // code.
        int size = width < height ? width : height;

        imageView = new ImageView(linearLayout.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        linearLayout.addView(imageView, params);
        imageView.setImageBitmap(qrcode);

        TextView textView = new TextView(linearLayout.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText("请使用\"微课宝摄像头\"APP\n" +
                "扫描二维码");
        textView.setTextSize(DisplayUtil.dip2px(getContext(), 4.0f));
        textView.setTextColor(Color.DKGRAY);
        textView.setPadding(0, 5, 0, 5);
        LayoutParams params1 = new LayoutParams(size, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // The caption is added to this FrameLayout rather than the LinearLayout, so it sits at the
        // bottom center on top of the full-size layout.
        addView(textView, params1);
    }
}
