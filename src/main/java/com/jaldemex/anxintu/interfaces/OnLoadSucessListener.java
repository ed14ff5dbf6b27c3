/*
 * Reports that a load succeeded, or that it failed, with or without the exception.
 */
package com.jaldemex.anxintu.interfaces;

public interface OnLoadSucessListener {
    void loadSucessListener();
    void loadFailListener();
    void loadFailListener(Exception e);
}
