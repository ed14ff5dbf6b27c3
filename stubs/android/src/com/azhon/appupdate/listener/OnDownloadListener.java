// Stand-in for AppUpdate (com.azhon.appupdate, old Java API): only the members this app calls.
package com.azhon.appupdate.listener;

import java.io.File;

public interface OnDownloadListener {
    void start();

    void downloading(int max, int progress);

    void done(File apk);

    void error(Exception e);
}
