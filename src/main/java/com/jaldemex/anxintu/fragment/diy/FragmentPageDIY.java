/*
 * Shows the DIY tab's layout and opens a different screen from each of its three buttons, each
 * with a plain Intent from the host activity. The click methods are wired to the buttons by the
 * matching view-binding class during the bind call in BaseFragment.onCreateView.
 */
package com.jaldemex.anxintu.fragment.diy;

import android.content.Intent;

import butterknife.OnClick;

import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.activity.diy.DIYAudioMbookListActivity;
import com.jaldemex.anxintu.activity.diy.DIYDraftBoxActivity;
import com.jaldemex.anxintu.activity.diy.DIYGraphicMbookListActivity;
import com.jaldemex.anxintu.base.BaseFragment;

/**
 * The DIY tab: entry to the graphic book list, the audio book list and the draft box.
 */
public class FragmentPageDIY extends BaseFragment {

    @Override
    public int getContentViewId() {
        // BaseFragment inflates this layout; it must contain all three button ids, or binding
        // throws.
        return R.layout.fragment_diy;
    }

    @OnClick(R.id.btn_graphicMbook)
    public void graphicMbookAction() {
        startActivity(new Intent(getActivity(), DIYGraphicMbookListActivity.class));
    }

    @OnClick(R.id.btn_audioMbook)
    public void audioMbookAction() {
        startActivity(new Intent(getActivity(), DIYAudioMbookListActivity.class));
    }

    @OnClick(R.id.btn_draftBox)
    public void draftBoxAction() {
        startActivity(new Intent(getActivity(), DIYDraftBoxActivity.class));
    }
}
