/*
 * Feeds PCM byte buffers through an AacEncode instance and appends each non-empty result to a file
 * stream opened in the constructor. Call encodeAndSave once per buffer, then call destroy once to
 * close both the stream and the encoder.
 */
package com.bilibili.audiorecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Encoder {
    private static final String TAG = "Encoder";

    private AacEncode aacEncode;
    private OutputStream outputStream;

    public Encoder(File outDir) {
        aacEncode = new AacEncode();
        aacEncode.prepare();
        try {
            // If the file can't be opened, the exception is printed and outputStream stays null,
            // so later writes throw inside encodeAndSave, where the exception is caught and
            // printed.
            outputStream = new FileOutputStream(outDir);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void encodeAndSave(byte[] pcm) {
        if (pcm.length == 0) {
            return;
        }
        try {
            byte[] aacData = aacEncode.offerEncoder(pcm);
            // An empty encoder result is skipped, so a call whose input yields no AAC bytes writes
            // nothing.
            if (aacData.length != 0) {
                outputStream.write(aacData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        // When the stream never opened, this skips closing the stream; aacEncode is always closed.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            aacEncode.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
