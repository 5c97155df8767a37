/*
 * Links DiagramDialog to a layout by assigning ivDiagram from its id and passing clicks on the
 * ivClose view, through a debouncing listener, to the dialog's onCloseClick.
 */
package com.elretec.taekwondo_mobile_coaching.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elretec.taekwondo_mobile_coaching.R;

public class DiagramDialog_ViewBinding implements Unbinder {

    public DiagramDialog_ViewBinding(final DiagramDialog target, View source)
    {
        target.ivDiagram = Utils.findRequiredViewAsType(source, R.id.ivDiagram, "field 'ivDiagram'", ImageView.class);
        Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCloseClick();
                throw null;
            }
        });
    }

    @Override
    public void unbind() {
    }
}
