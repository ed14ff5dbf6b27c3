/*
 * Holds one unit of a picture-book file as four strings: an image reference, its text, recorded
 * audio data and the audio length. The getters and toString only read them.
 */
package com.jaldemex.anxintu.model;

public class GTFileUnitModel {


    public String uintImage;
    public String unitText;
    public String recordData;
    /**
     * This is a string, so callers must parse it before doing arithmetic, and parsing can fail on
     * bad text.
     */
    public String audioLength;


    public String getUintImage() {
        return uintImage;
    }

    public String getUnitText() {
        return unitText;
    }

    public String getRecordData() {
        return recordData;
    }

    public String getAudioLength() {
        return audioLength;
    }

    @Override
    public String toString() {
        return "GTFileUnitModel{" +
                "uintImage='" + uintImage + '\'' +
                ", unitText='" + unitText + '\'' +
                ", recordData='" + recordData + '\'' +
                ", audioLength='" + audioLength + '\'' +
                '}';
    }
}
