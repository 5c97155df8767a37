/*
 * Dialog fragment with a diagram image field and an ivClose click handler, both attached by
 * DiagramDialog_ViewBinding.
 */
package com.elretec.taekwondo_mobile_coaching.dialog;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elretec.taekwondo_mobile_coaching.R;

public class DiagramDialog extends BaseDialog {

    @BindView(R.id.ivDiagram)
    ImageView ivDiagram;

    @OnClick(R.id.ivClose)
    void onCloseClick() {
        throw null;
    }
}
