/*
 * Maps any Throwable from a request to a WrapperException with an ERROR code and a user-facing
 * message. handleException checks types in a fixed order: HTTP errors, ServerException, JSON and
 * parse errors, an ANError wrapping malformed JSON, connection errors, and finally anything else.
 * The order matters because ANError matches two branches.
 */
package com.luojilab.component.basiclib.baserx;

import android.net.ParseException;

import com.androidnetworking.error.ANError;
import com.bumptech.glide.load.HttpException;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.luojilab.component.basiclib.utils.util.NetworkUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import timber.log.Timber;

public class ExceptionEngine {
    private static final String TAG = "ExceptionEngine";

    //对应HTTP的状态码
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;


    public static WrapperException handleException(Throwable e) {
        Timber.i(e.getMessage());
        WrapperException ex;
        if (e instanceof HttpException) {             //HTTP错误
            HttpException httpException = (HttpException) e;
            ex = new WrapperException(e, ERROR.HTTP_ERROR);
            //所有状态码都使用原始异常信息
            switch (httpException.getStatusCode()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                    ex.errMessage = e.getMessage();
                    break;
                default:
                    ex.errMessage = e.getMessage();
                    break;
            }
            return ex;
        } else if (e instanceof ServerException) {    //服务器返回的错误
            ServerException resultException = (ServerException) e;
            // The server's own code is kept unchanged, so a server code of -1 becomes
            // TOKEN_DISMISS for the subscriber.
            ex = new WrapperException(resultException, resultException.code);
            ex.errMessage = resultException.message;
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException || e instanceof ParseException) {

            ex = new WrapperException(e, ERROR.PARSE_ERROR);
            ex.errMessage = "解析数据错误";        //均视为解析错误
            return ex;
        }  else if (e instanceof ANError && e.getCause() instanceof MalformedJsonException) {

            ex = new WrapperException(e, ERROR.SERVER_ERROR);
            ex.errMessage = "服务器异常";        //服务器返回的数据格式有误
            return ex;
        } else if (e instanceof ConnectException || e instanceof UnknownHostException
                || e instanceof ANError) {
            ex = new WrapperException(e, ERROR.NETWORD_ERROR);
            // On Ethernet, an ANError's error body becomes the message. A ConnectException or
            // UnknownHostException leaves errMessage null there. Off Ethernet, every case in this
            // branch gets the fixed network message.
            if(NetworkUtils.isEthernet()){
                if(e instanceof  ANError){
                    ex.errMessage = ((ANError) e).getErrorBody();
                }
            }else {
                ex.errMessage = "网络连接有问题";
            }
            return ex;
        } else {
            ex = new WrapperException(e, ERROR.UNKNOWN);
            ex.errMessage = e.getMessage();//未知错误
            return ex;
        }
    }

    /**
     * Local codes sit in the 1000 range. TOKEN_DISMISS and SERVER_ERROR are compared against codes
     * that can come straight from a ServerException, since that branch copies the server code.
     */
    public class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * token过期，需要重新登录
         */
        public static final int TOKEN_DISMISS = -1;

        /**
         * 服务器错误
         */
        public static final int SERVER_ERROR = 9;
        /**
         * 网络问题
         */
        public static final int NETWORD_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;
    }
}
