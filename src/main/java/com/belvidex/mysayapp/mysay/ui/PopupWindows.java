/*
 * Wraps a PopupWindow created with the given context, along with the WindowManager. Callers can
 * set the content from a view or a layout id, set a dismiss listener, and store a background
 * drawable in a field. No method here shows the popup; the protected fields leave that to other
 * code.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWindows {
    protected Context context;
    protected PopupWindow popupWindow;
    protected View contentView;
    protected WindowManager windowManager;
    protected Drawable backgroundDrawable = null;

    public PopupWindows(Context context) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        popupWindow.setContentView(contentView);
    }

    public void setContentView(int contentView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout's own root layout parameters are not applied. The view then
        // goes through the view overload, so contentView and the popup's content stay the same.
        setContentView(inflater.inflate(contentView, null));
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }
}
