package net.calritix.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

import net.calritix.gles.GlUtil;

/**
 * Draws a picture (a watermark) blended over the output, in a rectangle given as fractions of the
 * output from its top left.
 */
public class WaterFilter {

    private static final String VERTEX = "attribute vec4 aPosition; attribute vec2 aTexCoord; varying vec2 vTexCoord;"
            + " void main() { gl_Position = aPosition; vTexCoord = aTexCoord; }";
    private static final String FRAGMENT = "precision mediump float; varying vec2 vTexCoord; uniform sampler2D sTexture;"
            + " void main() { gl_FragColor = texture2D(sTexture, vTexCoord); }";
    private static final float[] TEX_COORDS = {0, 1, 1, 1, 0, 0, 1, 0};

    private final int width;
    private final int height;
    private final FloatBuffer positions = CropFilter.floats(new float[8]);
    private final FloatBuffer texCoords = CropFilter.floats(TEX_COORDS);
    private int program;
    private int texture;
    private Bitmap uploaded;

    public WaterFilter(int width, int height) {
        this.width = width;
        this.height = height;
        program = GlUtil.createProgram(VERTEX, FRAGMENT);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        texture = textures[0];
        setPosition(0f, 0f, 1f, 1f);
    }

    public void setPosition(float left, float top, float right, float bottom) {
        float l = left * 2 - 1;
        float r = right * 2 - 1;
        float t = 1 - top * 2;
        float b = 1 - bottom * 2;
        positions.put(new float[]{l, b, r, b, l, t, r, t}).position(0);
    }

    /**
     * The screen texture's matrix is not the picture's: the picture is drawn upright as it is.
     */
    public void drawFrame(Bitmap bitmap, float[] texMatrix) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        if (bitmap != uploaded) {
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            uploaded = bitmap;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, positions);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        GLES20.glDeleteProgram(program);
        uploaded = null;
    }
}
