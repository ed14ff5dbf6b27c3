/*
 * Collects a cover image and a book name, then has the user pick several page images and hands
 * everything to DIYAddGraphicMbookUnitActivity. Both picks go through
 * ImageSelectorUtils.openPhoto, and each result comes back in onActivityResult, keyed by its
 * request code. coverPath carries the chosen cover from the first pick to the second. nextAction
 * opens the multi-image picker only after a cover is set and the name is not blank.
 */
package com.jaldemex.anxintu.activity.diy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.base.BaseActionBarActivity;
import com.jaldemex.anxintu.utils.BitmapUtil;
import com.jaldemex.anxintu.utils.ToastUtil;

import java.util.ArrayList;

public class DIYAddGraphicMbookActivity extends BaseActionBarActivity { //新增图文绘本

    @BindView(R.id.btn_selectCover)
    LinearLayout btn_selectCover;  //封面

    @BindView(R.id.ed_bookName)
    EditText ed_bookName; //绘本名称

    @BindView(R.id.img_cover)
    ImageView img_cover; //封面图片

    @BindView(R.id.btn_more)
    Button btn_more; //多图

    @BindView(R.id.btn_next)
    Button btn_next; //下一步

    /**
     * Request codes passed to openPhoto. onActivityResult uses them to tell a cover pick from a
     * page pick.
     */
    private static final int RESULT_LOAD_COVERIMAGE = 0; //封面图片
    private static final int RESULT_LOAD_SINGLEIMAGE = 1; //单图
    private static final int RESULT_LOAD_MOREIMAGE = 2; //多图

    /**
     * The tab button shown as selected. tabBtnAction moves the highlight from it to the tapped
     * button. It starts as btn_more.
     */
    private Button tempBtn; //临时按钮
    /**
     * Null until a cover has been picked, and nextAction stops while it is still null.
     */
    private String coverPath; //封面路径

    @Override
    public int getContentViewId() {
        return R.layout.activity_diy_addgraphicmbook;
    }

    @Override
    protected void initView(Bundle savedInstanceState){
        tempBtn = btn_more;
        tempBtn.setSelected(true);
        tempBtn.setTextColor(Color.WHITE);
        // The cover area and the cover image open the same single-select picker with the same
        // request code, so tapping the image after a pick replaces the cover.
        btn_selectCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSelectorUtils.openPhoto(DIYAddGraphicMbookActivity.this, RESULT_LOAD_COVERIMAGE, true, 0);
            }
        });

        img_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSelectorUtils.openPhoto(DIYAddGraphicMbookActivity.this, RESULT_LOAD_COVERIMAGE, true, 0);
            }
        });
    }

    @OnClick(R.id.btn_goBack)
    public void goBackAction(){
        finish();
    }

    @OnClick(R.id.btn_next)
    public void nextAction(){
        if (coverPath == null)
        {
            ToastUtil.centerToast("请上传封面图片");
            return;
        }
        // The name is trimmed first, so a name made only of spaces counts as empty.
        if (TextUtils.isEmpty(ed_bookName.getText().toString().trim()))
        {
            ToastUtil.centerToast("请输入绘本名称");
            return;
        }
        // Opens the picker in multi-select mode (false) with 50 passed as its count argument. The
        // result is handled under RESULT_LOAD_MOREIMAGE.
        ImageSelectorUtils.openPhoto(this, RESULT_LOAD_MOREIMAGE, false, 50);
    }

    @OnClick(R.id.btn_more)
    public void tabBtnAction(Button btn){
        // Resets the old tab to red text before highlighting the tapped one. With btn_more as the
        // only bound tab, old and new are the same button, so it ends up highlighted.
        tempBtn.setSelected(false);
        tempBtn.setTextColor(Color.parseColor("#E24B50"));
        btn.setSelected(true);
        btn.setTextColor(Color.WHITE);
        tempBtn = btn;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent is ignored, and coverPath keeps its previous
        // value.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");

            if (requestCode == RESULT_LOAD_COVERIMAGE)
            {
                // The picker ran in single-select mode, so the first path is taken as the cover.
                String path = pathList.get(0);
                img_cover.setImageBitmap(BitmapUtil.getBitmap(path));
                coverPath = path;
            }
            if (requestCode == RESULT_LOAD_MOREIMAGE)
            {
                // The name is read and trimmed again here. isMore is always true when the book is
                // started from this screen.
                Intent intent = new Intent(getApplicationContext(),DIYAddGraphicMbookUnitActivity.class);
                intent.putExtra("bookName", ed_bookName.getText().toString().trim());
                intent.putExtra("coverPath", coverPath);
                intent.putExtra("isMore", true);
                intent.putStringArrayListExtra("imgPaths", pathList);
                startActivity(intent);
            }
        }
    }
}
