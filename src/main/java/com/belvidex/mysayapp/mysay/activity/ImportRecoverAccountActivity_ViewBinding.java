/*
 * Connects the activity's annotated view fields to the views with matching ids and later clears
 * them. The one-argument constructor searches the activity window's decor view. Each lookup is
 * required, so a missing id or a view of the wrong type throws with the field name in its message.
 * unbind sets every field back to null and may run only once per binding.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;

public class ImportRecoverAccountActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity; set to null once unbind has run, which marks the
   * binding as cleared.
   */
  private ImportRecoverAccountActivity target;

  @UiThread
  public ImportRecoverAccountActivity_ViewBinding(ImportRecoverAccountActivity target) {
    // Searches from the decor view, so any view in the activity's window can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportRecoverAccountActivity_ViewBinding(ImportRecoverAccountActivity target,
      View source) {
    this.target = target;

    // Each assignment checks that the view exists and casts it to the field's declared type.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    target.parentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'parentRelativeLayout'", RelativeLayout.class);
    target.mainContentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.main_content_relative_layout, "field 'mainContentRelativeLayout'", RelativeLayout.class);
    target.toThisDeviceRelativeLayout = Utils.findRequiredViewAsType(source, R.id.to_this_device_relative_layout, "field 'toThisDeviceRelativeLayout'", RelativeLayout.class);
    target.fromThisDeviceRelativeLayout = Utils.findRequiredViewAsType(source, R.id.from_this_device_relative_layout, "field 'fromThisDeviceRelativeLayout'", RelativeLayout.class);
    target.qrCodeImageView = Utils.findRequiredViewAsType(source, R.id.qr_code_image_view, "field 'qrCodeImageView'", ImageView.class);
    target.keyTextView = Utils.findRequiredViewAsType(source, R.id.key_text_view, "field 'keyTextView'", SizeAdjustingTextView.class);
    target.copyRelativeLayout = Utils.findRequiredViewAsType(source, R.id.copy_relative_layout, "field 'copyRelativeLayout'", RelativeLayout.class);
    target.fromThisDeviceTextView = Utils.findRequiredViewAsType(source, R.id.from_this_device_text_view, "field 'fromThisDeviceTextView'", TextView.class);
    target.toThisDeviceTextView = Utils.findRequiredViewAsType(source, R.id.to_this_device_text_view, "field 'toThisDeviceTextView'", TextView.class);
    target.scanQRCodeRelativeLayout = Utils.findRequiredViewAsType(source, R.id.scan_qr_code_relative_layout, "field 'scanQRCodeRelativeLayout'", RelativeLayout.class);
    target.validateTextView = Utils.findRequiredViewAsType(source, R.id.validate_text_view, "field 'validateTextView'", TextView.class);
    target.recoveryKeyEditText = Utils.findRequiredViewAsType(source, R.id.recovery_key_edit_text, "field 'recoveryKeyEditText'", EditText.class);
    // progressLayout is declared as a plain View, so it is looked up without a type cast.
    target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    target.failedLayout = Utils.findRequiredViewAsType(source, R.id.failed_layout, "field 'failedLayout'", RelativeLayout.class);
    target.loadingAndFailedRelativeLayout = Utils.findRequiredViewAsType(source, R.id.loading_and_failed_relative_layout, "field 'loadingAndFailedRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportRecoverAccountActivity target = this.target;
    // A second call throws instead of clearing again, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound, so the activity no longer holds
    // references to views.
    target.header = null;
    target.parentRelativeLayout = null;
    target.mainContentRelativeLayout = null;
    target.toThisDeviceRelativeLayout = null;
    target.fromThisDeviceRelativeLayout = null;
    target.qrCodeImageView = null;
    target.keyTextView = null;
    target.copyRelativeLayout = null;
    target.fromThisDeviceTextView = null;
    target.toThisDeviceTextView = null;
    target.scanQRCodeRelativeLayout = null;
    target.validateTextView = null;
    target.recoveryKeyEditText = null;
    target.progressLayout = null;
    target.failedLayout = null;
    target.loadingAndFailedRelativeLayout = null;
  }
}
