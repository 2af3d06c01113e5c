/*
 * Supplies the ObservableTransformer used by requests: it checks each emitted envelope's code,
 * subscribes upstream on the io scheduler and delivers on the Android main thread. io_main and
 * io_net_main build the same transformer. A ServerException thrown inside map ends the stream, so
 * subscribers receive it through onError.
 */
package com.luojilab.component.basiclib.baserx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the request on the io scheduler and delivers on the main thread. An envelope (BaseResponse
 * or BaseNetResponse) whose code is neither 1 nor 200 becomes a ServerException(code, message), so
 * subscribers get it in onError; code -1 is ExceptionEngine.ERROR.TOKEN_DISMISS.
 */
public class RxSchedulers {

    private static final int SUCCESS = 1;
    private static final int SUCCESS_NET = 200;

    public static <T> ObservableTransformer<T, T> io_main() {
        return transformer();
    }

    public static <T> ObservableTransformer<T, T> io_net_main() {
        return transformer();
    }

    private static <T> ObservableTransformer<T, T> transformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // map sits before subscribeOn and observeOn, so the check runs on the io thread;
                // items that are neither envelope type pass through unchecked.
                return upstream.map(new Function<T, T>() {
                    @Override
                    public T apply(T t) {
                        checkCode(t);
                        return t;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    private static void checkCode(Object envelope) {
        if (envelope instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) envelope;
            if (!isSuccess(response.getCode())) {
                throw new ServerException(response.getCode(), response.getMsg());
            }
        } else if (envelope instanceof BaseNetResponse) {
            BaseNetResponse response = (BaseNetResponse) envelope;
            if (!isSuccess(response.getCode())) {
                throw new ServerException(response.getCode(), response.getMessage());
            }
        }
    }

    private static boolean isSuccess(int code) {
        // Either success code passes for both envelope types; e.g. a BaseResponse with code 200
        // counts as success, while code 0 throws.
        return code == SUCCESS || code == SUCCESS_NET;
    }
}
