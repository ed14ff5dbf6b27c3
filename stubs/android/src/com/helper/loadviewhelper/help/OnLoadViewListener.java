// Stand-in for LoadViewHelper (com.helper.loadviewhelper): only the members this app calls.
package com.helper.loadviewhelper.help;

public interface OnLoadViewListener {
    void onRetryClick();
}
