/*
 * Callback that receives one created file unit with its image, name and audio bytes.
 */
package com.jaldemex.anxintu.interfaces;

import com.jaldemex.anxintu.model.GTFileUnitModel;

public  interface OnCreateGTFileListener {
    void createSucess(GTFileUnitModel data, byte[] bitmap, String fileName, byte[] mp3Data);
}
