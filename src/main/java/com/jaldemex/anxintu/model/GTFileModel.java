package com.jaldemex.anxintu.model;

import cn.ittiger.database.annotation.PrimaryKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class GTFileModel {


    @PrimaryKey(isAutoGenerate = true)
    public long id;
    public String idf;
    public String bookTitle;
    public String type;
    public String bookId;
    public long totalLength;
    public String fileName;
    public String createTime;
    public String userID;
    public String bookName;
    /**
     * toString prints this with Arrays.toString, so a cover image turns into a very long string
     * listing every byte.
     */
    public byte[] coverImageData;
    public String version;
    public String bookUrl;
    public long forAge;
    public String author;
    public String coverUrl;
    /**
     * getUnitData hands out this same list object, so any caller that changes it also changes the
     * model.
     */
    public ArrayList<HashMap<String,String>> unitData;



    public String getBookTitle() {
        return bookTitle;
    }


    @Override
    public String toString() {
        return "GTFileModel{" +
                "idf='" + idf + '\'' +
                ", bookTitle='" + bookTitle + '\'' +
                ", bookId='" + bookId + '\'' +
                ", totalLength=" + totalLength +
                ", fileName='" + fileName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", userID='" + userID + '\'' +
                ", bookName='" + bookName + '\'' +
                ", coverImageData=" + Arrays.toString(coverImageData) +
                ", version='" + version + '\'' +
                ", forAge=" + forAge +
                ", author='" + author + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", unitData=" + unitData +
                '}';
    }

    public long getTotalLength() {
        return totalLength;
    }

    public String getFileName() {
        return fileName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserID() {
        return userID;
    }

    public String getBookName() {
        return bookName;
    }

    /**
     * Returns the stored array itself, so writes into it change this model's cover bytes.
     */
    public byte[] getCoverImageData() {
        return coverImageData;
    }

    public String getVersion() {
        return version;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public ArrayList<HashMap<String, String>> getUnitData() {
        return unitData;
    }

    public String getBookUrl() {
        return bookUrl;
    }
}
