// Stand-in for top.zibin:Luban (image compression; no registry serves it): the listener the app passes.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
