/*
 * Retrofit call adapter factory that delegates to RxJava2CallAdapterFactory and, for Flowable
 * results, turns an error into an emitted value. get inspects the declared return type, asks the
 * delegate for an adapter and wraps it. adapt then attaches onErrorReturn, which asks the handler
 * set through setErrorHandler, or builds a default result when none is set. The handler is read
 * when an error occurs, not when the adapter is created.
 */
package com.allalix.network;

import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Wraps RxJava2CallAdapterFactory so that a failed call returning Flowable is mapped to a YxHttpResult by
 * the function passed to onErrorReturn.
 */
public class RxErrorHandledCallAdapterFactory extends CallAdapter.Factory {
    private final RxJava2CallAdapterFactory delegate;
    private RxErrorHandledCallAdapterFactory(RxJava2CallAdapterFactory delegate) {
        this.delegate = delegate;
    }
    /**
     * Calls adapted by the delegate are subscribed on the given scheduler.
     */
    public static RxErrorHandledCallAdapterFactory create(io.reactivex.Scheduler scheduler) {
        return new RxErrorHandledCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(scheduler));
    }

    private RxErrorHandledCallAdapterFactory.RxJavaErrorHandler errorHandler;

    public void setErrorHandler(RxErrorHandledCallAdapterFactory.RxJavaErrorHandler handler) {
        errorHandler = handler;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // For example, Flowable<Response<Foo>> sets the flag, while Flowable<Foo> and
        // Observable<Response<Foo>> leave it false.
        boolean wrapInResponse = false;
        Class rawType = getRawType(returnType);
        if (rawType == io.reactivex.Flowable.class ) {
            // The cast requires a parameterized Flowable; a raw Flowable return type throws ClassCastException
            // here.
            Class actualType = getRawType(getParameterUpperBound(0, (ParameterizedType) returnType));
            if (actualType == Response.class) {
                // 返回类型带有Response时，错误结果也需要包装成Response
                wrapInResponse = true;
            }
        }
        CallAdapter callAdapter = delegate.get(returnType, annotations, retrofit);
        // A null from the delegate means it cannot handle this return type, and Retrofit then
        // tries the next factory.
        return callAdapter == null ? null : new ErrorHandlingCallAdapter(callAdapter, wrapInResponse);
    }

    private class ErrorHandlingCallAdapter implements CallAdapter {
        private final CallAdapter<?, ?> delegate;
        /**
         * Set once per adapter from the declared return type in get.
         */
        private boolean wrapInResponse = false;

        public ErrorHandlingCallAdapter(CallAdapter<?, ?> delegate, boolean wrapInResponse) {
            this.delegate = delegate;
            this.wrapInResponse = wrapInResponse;
        }

        @Override
        public Type responseType() {
            return delegate.responseType();
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public Object adapt(final Call call) {
            Object result = delegate.adapt(call);
            // The URL is read once here so the error path can log it and pass it to the handler.
            final String url = call.request().url().toString();
            // Only Flowable results get the error mapping; any other type is returned as the delegate
            // built it.
            if (result instanceof io.reactivex.Flowable) {
                return ((io.reactivex.Flowable) result).onErrorReturn(new Function<Throwable, Object>() {

                    @Override
                    public Object apply(Throwable throwable) throws Exception {
                        Object yxHttpResult;
                        // The chosen result is emitted in place of the error, and the stream then
                        // completes.
                        if (errorHandler != null) {
                            NetworkLog.INSTANCE.log("YxNetwork", "onErrorReturn mHandler != null url == " + url + ",throwable == " + throwable);
                            yxHttpResult = errorHandler.handleError(url, throwable);
                        } else {
                            NetworkLog.INSTANCE.log("YxNetwork", "onErrorReturn mHandler == null url == " + url + ",throwable == " + throwable);
                            yxHttpResult = YxHttpResult.Companion.createDefault();
                        }
                        // Wrapping keeps the emitted value matching a service declared as Flowable of
                        // Response.
                        return wrapInResponse ? Response.success(yxHttpResult) : yxHttpResult;
                    }
                });

            }
            return result;
        }

    }

    /**
     * Maps a failed request's URL and cause to the result emitted instead of the error.
     */
    public interface RxJavaErrorHandler {
        YxHttpResult handleError(String url, Throwable throwable);
    }
}
