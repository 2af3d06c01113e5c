/*
 * Checks the board's camera window in two modes. One is a device camera preview over two cameras
 * registered with Robolectric's camera shadow. The other is a phone-camera stream in which the
 * test plays the phone over a loopback socket. In stream mode the window shows a QR code view
 * until the phone sends its stream header. It then sizes itself to the stream and sends the swap
 * button back down the socket as a command. The texture listener is called by hand with a 480 ×
 * 270 surface before the header is sent.
 */
package wkb.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.calritix.camerapreview.CameraView;
import net.calritix.camerapreview.streamrender.QRCodeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import wkb.core2.export.Wkb;

/**
 * The camera window on the board: the device's cameras are Robolectric's; the phone-camera
 * stream takes a phone app's frames over a socket (the test is the phone). The stream's picture
 * needs the compositor's texture, which the host has not: the test hands the texture view its
 * surface as the compositor would.
 */
public class CameraTest extends BoardTest {

    private <T extends View> T find(Class<T> type) {
        return type.cast(app.find(type::isInstance));
    }

    @Test
    public void cameraPreviewShowsSwapsAndHides() throws Exception {
        // Camera 0 faces back and camera 1 faces front, so a swap must flip isFrontCamera
        // whichever one the window opened.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);

        Wkb.showCamera(false, false, 1);
        app.waitFor(600);
        assertTrue(Wkb.cameraVisible());
        boolean wasFront = Wkb.isFrontCamera();
        CameraView camera = find(CameraView.class);
        app.tap(camera.findViewById(R.id.preview_swap));
        assertNotEquals(wasFront, Wkb.isFrontCamera());
        Wkb.hideCamera();
        assertFalse(Wkb.cameraVisible());
    }

    @Test
    public void phoneCameraStreamSizesTheWindowAndTakesCommands() throws Exception {
        Wkb.showCamera("STREAMRENDER", false, false, 2, "192.168.1.20");
        app.waitFor(600);
        TextureView texture = find(TextureView.class);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 270);
        assertEquals(View.VISIBLE, find(QRCodeView.class).getVisibility());

        try (Socket phone = connect()) {
            OutputStream out = phone.getOutputStream();
            // the stream's header: 480x360, SPS and PPS
            ByteBuffer config = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(480).putInt(360).putInt(4).put(new byte[]{0x67, 0x42, 0, 0x1e}).putInt(4).put(new byte[]{0x68, (byte) 0xce, 0x3c, (byte) 0x80});
            // Payload type 1 carries the 24-byte header: width, height, then each parameter set as
            // a length of 4 followed by its 4 bytes.
            send(out, 1, config.array());
            // The header replaces the QR code view. With a 480 × 360 stream the window keeps 4:3,
            // so a width W gives a height of W × 3 / 4, for example 480 gives 360.
            assertTrue(app.waitUntil(3000, () -> find(QRCodeView.class) == null));
            CameraView camera = find(CameraView.class);
            assertEquals(camera.getLayoutParams().width * 3 / 4, camera.getLayoutParams().height);

            app.tap(camera.findViewById(R.id.preview_swap));
            byte[] command = new byte[4];
            // The swap tap must reach the phone as one 4-byte little-endian int, 10.
            new DataInputStream(phone.getInputStream()).readFully(command);
            assertEquals("switch camera", 10, ByteBuffer.wrap(command).order(ByteOrder.LITTLE_ENDIAN).getInt());
        }
        Wkb.hideCamera();
        app.waitFor(600);
        assertFalse(Wkb.cameraVisible());
    }

    private Socket connect() throws IOException, InterruptedException {
        // Retries until something listens on loopback port 3949, with 41 attempts and 40 sleeps of
        // 50 ms, about 2 seconds. After that it rethrows the last failure.
        for (int i = 0; ; i++) {
            try {
                return new Socket(InetAddress.getLoopbackAddress(), 3949);
            } catch (IOException e) {
                if (i == 40) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    private static void send(OutputStream out, int payload, byte[] body) throws IOException {
        // Frames each message with a 6-byte little-endian header: the body length as an int, then
        // the payload type as a short, followed by the body itself.
        out.write(ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).putInt(body.length).putShort((short) payload).array());
        out.write(body);
        out.flush();
    }
}
