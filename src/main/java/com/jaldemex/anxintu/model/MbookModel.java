package com.jaldemex.anxintu.model;

import cn.ittiger.database.annotation.PrimaryKey;

import java.io.Serializable;

public class MbookModel implements Serializable {

    public String type;
    public String catalog;
    /**
     * This is text, not a boolean, so callers have to compare strings to read it.
     */
    public String readonly;
    public String bookName;
    /**
     * Stored as text, so any numeric use needs parsing, which can fail on malformed input.
     */
    public String bookLength;
    public String bookUrl;
    public String bookCoverUrl;
    public String bookAuthor;
    public String bookId;
    public String bookType;
    public String typeIndex;
    public String createTime;
    /**
     * No getter exists for userId, so it is reachable only as a public field.
     */
    public String userId;

    @PrimaryKey(isAutoGenerate = true)
    public long id;

    public String getType() {
        return type;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getReadonly() {
        return readonly;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookLength() {
        return bookLength;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getBookType() {
        return bookType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBookId() {
        return bookId;
    }

    public String getTypeIndex() {
        return typeIndex;
    }

    /**
     * Leaves out typeIndex, userId and id.
     */
    @Override
    public String toString() {
        return "MbookModel{" +
                "type='" + type + '\'' +
                ", catalog='" + catalog + '\'' +
                ", readonly='" + readonly + '\'' +
                ", bookName='" + bookName + '\'' +
                ", bookLength='" + bookLength + '\'' +
                ", bookUrl='" + bookUrl + '\'' +
                ", bookCoverUrl='" + bookCoverUrl + '\'' +
                ", bookAuthor='" + bookAuthor + '\'' +
                ", bookId='" + bookId + '\'' +
                ", bookType='" + bookType + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }

}
