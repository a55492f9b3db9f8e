// Stand-in for Boxing (com.bilibili.boxing.loader.IBoxingCallback): outcome of IBoxingMediaLoader.displayRaw.
package com.bilibili.boxing.loader;

public interface IBoxingCallback {
    void onSuccess();

    void onFail(Throwable t);
}
