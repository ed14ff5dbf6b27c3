/*
 * Book-list response: two MbookModel lists plus ret and error strings.
 */
package com.jaldemex.anxintu.model;

import java.util.List;

public class MbookModels {

   public List<MbookModel> mbookList;
   public List<MbookModel> date2MBooksMap;
   public String ret;
   public String error;


}
