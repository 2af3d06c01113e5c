/*
 * Shows the camera preview with OpenGL ES 2.0 on a GLSurfaceView that redraws only when the camera
 * delivers a frame. onSurfaceCreated, on the GL thread, builds the external texture, the shader
 * program and the SurfaceTexture. startPreview can attach the camera only once that SurfaceTexture
 * exists, so a camera opened earlier is started from a runnable posted after creation. Each
 * onDrawFrame latches the newest camera image and draws it on a full-view quad, mapping texture
 * coordinates through the SurfaceTexture's transform matrix.
 */
package net.calritix.camerapreview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows the preview on a GLSurfaceView: the camera fills an external texture, drawn over the
 * whole view with its transform.
 */
public class GLSurfaceViewRender extends CameraRender implements GLSurfaceView.Renderer {

    /**
     * The vertex shader passes positions through and applies the texture transform to each texture
     * coordinate.
     */
    private static final String VERTEX = "attribute vec4 aPos; attribute vec4 aTex; uniform mat4 uTex; varying vec2 vTex;"
            + " void main() { gl_Position = aPos; vTex = (uTex * aTex).xy; }";
    /**
     * The external OES sampler is needed to read the image the camera writes into the
     * SurfaceTexture.
     */
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float; varying vec2 vTex; uniform samplerExternalOES sTex;"
            + " void main() { gl_FragColor = texture2D(sTex, vTex); }";
    /**
     * Four vertices as interleaved x, y, s, t values, pairing the corners of clip space with
     * texture corners for a triangle strip.
     */
    private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

    private final GLSurfaceView glSurfaceView;
    private final FloatBuffer quad;
    private final float[] texMatrix = new float[16];
    private SurfaceTexture surfaceTexture;
    private int program;

    public GLSurfaceViewRender(Context context) {
        super(context);
        glSurfaceView = new GLSurfaceView(context);
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);
        // In WHEN_DIRTY mode a frame is drawn only on requestRender, which the frame-available
        // listener calls.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // A direct buffer in native byte order at 4 bytes per float, which glVertexAttribPointer
        // reads as a client-side array.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    @Override
    protected void startPreview(Camera camera) throws Exception {
        // Before the GL surface exists there is no texture, so nothing starts here;
        // onSurfaceCreated starts the preview later.
        if (surfaceTexture != null) {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        }
    }

    @Override
    public View getView() {
        return glSurfaceView;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        // The SurfaceTexture is bound to the texture id just generated, so camera frames land in
        // that texture.
        surfaceTexture = new SurfaceTexture(tex[0]);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture st) {
                // requestRender schedules onDrawFrame on the GL thread, whatever thread delivers
                // the frame.
                glSurfaceView.requestRender();
            }
        });
        // Posted to the view's thread to start a camera that show opened before this surface
        // existed.
        glSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    try {
                        startPreview(camera);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // updateTexImage needs the GL context that owns the texture, which the GL thread running
        // onDrawFrame holds.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int texPos = GLES20.glGetAttribLocation(program, "aTex");
        quad.position(0);
        // The stride is 16 bytes, or 4 floats per vertex. Positions read floats 0–1; texture
        // coordinates read floats 2–3 once the buffer is moved to index 2.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glVertexAttribPointer(texPos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glEnableVertexAttribArray(texPos);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false, texMatrix, 0);
        // Four vertices as a strip make two triangles covering the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
