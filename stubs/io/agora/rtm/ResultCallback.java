// Stand-in for Agora RTM 1.x (not served by Maven; a vendor messaging service): the answer to one call.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(ErrorInfo errorInfo);
}
