// The project's recoverable MP4 muxer module (com.junheng.jcode): the muxer thread. Encoders hand it
// their samples; it writes them in arrival order through a SequenceEncoderMp4.
package com.junheng.jcode.core

import android.media.MediaCodec
import com.roger.mp4muxerdemo.jcodec.SequenceEncoderMp4
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class MediaMuxerUtils private constructor() {

    /**
     * One encoded sample between the buffer's position and limit: an H.264 access unit in Annex B
     * form (the codec-config unit with SPS/PPS included) or an AAC frame.
     */
    class MuxerData(
        @JvmField val trackIndex: Int,
        @JvmField val byteBuf: ByteBuffer,
        @JvmField val bufferInfo: MediaCodec.BufferInfo
    )

    private val queue = LinkedBlockingQueue<MuxerData>()
    @Volatile private var running = false
    @Volatile private var started = false
    private var thread: Thread? = null
    private var sequenceEncoderMp4: SequenceEncoderMp4? = null

    fun setSequenceEncoderMp4(encoder: SequenceEncoderMp4) {
        sequenceEncoderMp4 = encoder
    }

    fun startMuxerThread() {
        if (thread != null) return
        queue.clear()
        running = true
        thread = Thread({ writeLoop() }, "MediaMuxerThread").apply { start() }
    }

    /**
     * Every track is added: samples are taken from now on (earlier ones are dropped).
     */
    fun setMediaFormat() {
        started = true
    }

    fun addMuxerData(data: MuxerData) {
        if (started) queue.offer(data)
    }

    /**
     * Writes the queued samples, finishes the file and returns once it is complete.
     */
    fun stopMuxerThread() {
        val writer = thread ?: return
        started = false
        running = false
        writer.join()
        thread = null
        try {
            sequenceEncoderMp4?.finish()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        sequenceEncoderMp4 = null
    }

    private fun writeLoop() {
        while (running || queue.isNotEmpty()) {
            val data = queue.poll(100, TimeUnit.MILLISECONDS) ?: continue
            val encoder = sequenceEncoderMp4 ?: continue
            val info = data.bufferInfo
            try {
                if (data.trackIndex == TRACK_VIDEO) {
                    encoder.encodeVideo(data.byteBuf, info.presentationTimeUs)
                } else if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0) {
                    encoder.encodeAudio(data.byteBuf, info.presentationTimeUs)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        const val TRACK_VIDEO = 0
        const val TRACK_AUDIO = 1

        val muxerRunnableInstance = MediaMuxerUtils()
    }
}
