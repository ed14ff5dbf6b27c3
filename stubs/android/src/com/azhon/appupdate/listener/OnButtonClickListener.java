// Stand-in for AppUpdate (com.azhon.appupdate, old Java API): only the members this app calls.
package com.azhon.appupdate.listener;

public interface OnButtonClickListener {
    void onButtonClick(int id);
}
