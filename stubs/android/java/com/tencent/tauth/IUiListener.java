// Stand-in for Tencent QQ connect (not served on Maven Central): outcome of a QQ login, share or user-info request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
