package io.agora.rtm;

// Stand-in for the Agora RTM messaging SDK's ResultCallback: the outcome of a request, called on the hub thread.

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
