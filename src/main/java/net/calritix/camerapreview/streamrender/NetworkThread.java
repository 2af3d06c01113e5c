/*
 * Runs a TCP server on port 3949 on a background thread and accepts one connection at a time. Each
 * connection delivers packets made of a 4-byte length, a 2-byte payload code and a body. Each body
 * is wrapped in a Message and passed through messageHandler, which rebuilds it as a Frame for
 * frameListener on the looper thread the handler was bound to. Every stream release also posts a
 * type-2 message that reaches frameListener.onDisconnection. start launches the loop. stop clears
 * serverRunning, and the loop then exits and calls release. sendCommand writes a command to the
 * current peer from a short-lived thread.
 */
package net.calritix.camerapreview.streamrender;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

import net.ixrono.utils.treasure.FormatTransfer;

public class NetworkThread {

    private Thread thread;
    private ServerSocket serverSocket;
    private Socket socket;
    private DataInputStream inputStream;
    private DataOutputStream outputStream;

    public FrameListener frameListener;

    /**
     * The no-looper Handler constructor binds to the looper of the thread that creates this
     * object, so construction must happen on a thread with a Looper, and frames are delivered
     * there.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (bundle.getInt("type")) {
                case 1:
                    byte[] frameData = bundle.getByteArray("data");
                    int offset = bundle.getInt("offset");
                    int len = bundle.getInt("len");
                    short payload = bundle.getShort("payload");
                    boolean isKeyFrame = bundle.getBoolean("isKeyFrame");
                    // Only readData produces type-1 messages, so offset is always 0 and len is
                    // always the full body length.
                    frameListener.onFrameAvailable(new Frame(frameData, offset, len, payload, isKeyFrame));
                    break;
                case 2:
                    // Type 2 comes from sendNetworkInfo. Its state value is not read here.
                    frameListener.onDisconnection();
                    break;
            }
            return false;
        }
    });

    /**
     * serverRunning controls the accept loop and the read loops. connected marks that a session is
     * in progress, and sendCommand checks it.
     */
    private AtomicBoolean serverRunning = new AtomicBoolean(false);
    private AtomicBoolean connected = new AtomicBoolean(false);

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public void start() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serverRunning.set(true);
                try {
                    // If the server socket cannot be created, serverRunning is cleared, the loop
                    // is skipped, and release runs at once.
                    serverSocket = new ServerSocket(3949);
                    // accept waits at most 2000 ms, so an idle server wakes every two seconds,
                    // goes through the catch below and checks serverRunning again.
                    serverSocket.setSoTimeout(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                    serverRunning.set(false);
                }

                while (serverRunning.get()) {
                    if (!connected.get()) {
                        // The flag is set before accept and cleared again in the catch if accept
                        // fails or times out.
                        connected.set(true);
                        try {
                            socket = serverSocket.accept();
                            // If the peer sends nothing for 2000 ms, a read throws and the session
                            // is torn down in the second catch.
                            socket.setSoTimeout(2000);
                            inputStream = new DataInputStream(socket.getInputStream());
                            outputStream = new DataOutputStream(socket.getOutputStream());
                        } catch (Exception e) {
                            Log.d("######", "accept timeout.");
                            connected.set(false);
                            releaseStream();
                            releaseSocket();
                            e.printStackTrace();
                        }
                        try {
                            // readData runs even after a failed accept. connected is false by
                            // then, so its loop does not run and it returns at once.
                            readData();
                        } catch (Exception e) {
                            Log.d("######", "read timeout.");
                            connected.set(false);
                            releaseStream();
                            releaseSocket();
                            e.printStackTrace();
                        }
                    }
                }
                release();
            }

            /**
             * 读取流数据
             */
            private void readData() throws IOException {
                // Alternates between a header state, which reads the length and payload code, and
                // a body state, which reads exactly size bytes and sends them on.
                int size = 0;
                short payload = 1;
                boolean betweenHeader = true;
                byte[] header = new byte[4];
                byte[] payloadByte = new byte[2];
                while (serverRunning.get() && connected.get()) {
                    if (betweenHeader) {
                        //获取头部的长度和payload
                        System.arraycopy(readBytes(inputStream, 4), 0, header, 0, 4);
                        size = FormatTransfer.lBytesToInt(header);
                        byte[] payloadBytes = readBytes(inputStream, 2);
                        System.arraycopy(payloadBytes, 0, payloadByte, 0, 2);
                        payload = FormatTransfer.lBytesToShort(payloadByte);

                        // A declared size above 409600 bytes (400 KiB) ends the session. The
                        // IOException reaches the read-timeout catch, which closes the socket.
                        if (size > 400 * 1024) {
                            throw new IOException();
                        }
                        betweenHeader = false;
                    } else {
                        //获取数据部分的数据
                        final byte[] body = readBytes(inputStream, size);
                        // isKeyFrame is always passed as false.
                        received(body, 0, size, payload, false);
                        betweenHeader = true;
                    }
                }
            }

            /**
             * @param inputStream 输入流
             * @param len         字节长度
             * @return 返回读取到的字节数组
             */
            private byte[] readBytes(InputStream inputStream, int len) throws IOException {
                byte[] buffer = new byte[len];
                int readLen = 0;
                // The loop also ends when serverRunning is cleared, so stop can cut a long read
                // short between chunks and return a partly filled buffer.
                while (readLen < len && serverRunning.get()) {
                    int read = inputStream.read(buffer, readLen, len - readLen);
                    // -1 means the peer closed the stream. Clearing connected and throwing ends
                    // readData and sends the loop back to accept.
                    if (read == -1) {
                        connected.set(false);
                        throw new IOException();
                    }
                    readLen += read;
                }
                return buffer;
            }

            private void received(byte[] data, int offset, int len, short payload, boolean isKeyFrame) {
                sendFrame(data, offset, len, payload, isKeyFrame);
            }
        });
        thread.start();
    }

    /**
     * Without data the bundle has no type, getInt returns 0, and the handler matches no case.
     */
    private void sendFrame(byte[] data, int offset, int len, short payload, boolean isKeyFrame) {
        Message message1 = messageHandler.obtainMessage();
        if (data != null) {
            Bundle bundle = message1.getData();
            bundle.putInt("type", 1);
            bundle.putByteArray("data", data);
            bundle.putInt("offset", offset);
            bundle.putInt("len", len);
            bundle.putShort("payload", payload);
            bundle.putBoolean("isKeyFrame", isKeyFrame);
        }
        messageHandler.sendMessage(message1);
    }

    /**
     * Triggers onDisconnection on the handler's thread. The state value is only stored in the
     * bundle.
     */
    private void sendNetworkInfo(int state) {
        Message message1 = messageHandler.obtainMessage();
        Bundle bundle = message1.getData();
        bundle.putInt("type", 2);
        bundle.putInt("state", state);
        messageHandler.sendMessage(message1);
    }

    /**
     * Command codes written to the connected peer by sendCommand.
     */
    public static final int SWITCH_CAMERA = 10;
    public static final int BEAUTY_ON = 11;
    public static final int BEAUTY_OFF = 12;
    public static final int SHUTDOWN = 13;

    /**
     * The write runs on a new thread because Android rejects socket I/O on the main thread. The
     * NullPointerException catch covers an outputStream that has not been set.
     */
    public void sendCommand(int command) {
        if (connected.get()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                try {
                    byte[] cmd = FormatTransfer.toLH(command);
                    outputStream.write(cmd, 0, cmd.length);
                    outputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                }
                }
            }).start();
        }
    }

    /**
     * Used both at the end of the server loop and by StreamRender.hide. Closing the server socket
     * makes a pending accept throw.
     */
    public void release() {
        connected.set(false);
        releaseStream();
        releaseSocket();
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The disconnect notice is posted first, so every call sends onDisconnection to the listener,
     * including the one after each accept timeout. With DecodeThread as listener, that stops the
     * decoder.
     */
    private void releaseStream() {
        sendNetworkInfo(0);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only clears the flag. The loop notices within one 2000 ms timeout or at once if a socket is
     * closed, then releases everything itself.
     */
    public void stop() {
        serverRunning.set(false);
    }
}
