package net.calritix.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import net.calritix.gles.GlUtil;

/**
 * Draws a region of an external (screen) texture over the whole output. The region is given as
 * fractions of the texture from its bottom left, as GL counts.
 */
public class CropFilter {

    private static final String VERTEX = "attribute vec4 aPosition; attribute vec4 aTexCoord; uniform mat4 uTexMatrix;"
            + " varying vec2 vTexCoord; void main() { gl_Position = aPosition; vTexCoord = (uTexMatrix * aTexCoord).xy; }";
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float; varying vec2 vTexCoord; uniform samplerExternalOES sTexture;"
            + " void main() { gl_FragColor = texture2D(sTexture, vTexCoord); }";
    private static final float[] POSITIONS = {-1, -1, 1, -1, -1, 1, 1, 1};

    private final int width;
    private final int height;
    private final FloatBuffer positions;
    private final FloatBuffer texCoords;
    private int program;

    public CropFilter(int width, int height) {
        this.width = width;
        this.height = height;
        positions = floats(POSITIONS);
        texCoords = floats(new float[8]);
        crop(0f, 0f, 1f, 1f);
        program = GlUtil.createProgram(VERTEX, FRAGMENT);
    }

    public void crop(float x, float y, float width, float height) {
        float[] coords = {x, y, x + width, y, x, y + height, x + width, y + height};
        synchronized (texCoords) {
            texCoords.put(coords).position(0);
        }
    }

    public void drawFrame(int textureId, float[] texMatrix) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, positions);
        GLES20.glEnableVertexAttribArray(texCoord);
        synchronized (texCoords) {
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, texCoords);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        GLES20.glDeleteProgram(program);
        program = 0;
    }

    static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
