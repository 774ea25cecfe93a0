/*
 * Fills ToBeConvertedActivity's annotated view fields with views found by id, and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view, while the
 * two-argument one accepts any root view. Each lookup fails if the id is missing or the view has a
 * different type, and the failure names the field. unbind may run only once.
 */
package com.miretia.app.pdfconvert.ui.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miretia.app.pdfconvert.R;

public class ToBeConvertedActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it both to release the activity and to mark this binding as
   * used.
   */
  private ToBeConvertedActivity target;

  public ToBeConvertedActivity_ViewBinding(ToBeConvertedActivity target) {
    // The decor view is the root of the whole window, so every view in the activity's layout can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public ToBeConvertedActivity_ViewBinding(ToBeConvertedActivity target, View source) {
    this.target = target;

    // The quoted field name only appears in the error raised when the view is missing or of the
    // wrong class.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_fron_photo = Utils.findRequiredViewAsType(source, R.id.ll_fron_photo, "field 'll_fron_photo'", LinearLayout.class);
    target.tv_file_name = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tv_file_name'", TextView.class);
    target.tv_file_size = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tv_file_size'", TextView.class);
    target.btn_to_convert_inbackstage = Utils.findRequiredViewAsType(source, R.id.btn_to_convert_inbackstage, "field 'btn_to_convert_inbackstage'", Button.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ProgressBar.class);
    target.mTvProNumber = Utils.findRequiredViewAsType(source, R.id.tv_pro_number, "field 'mTvProNumber'", TextView.class);
    target.mBtnToConvert = Utils.findRequiredViewAsType(source, R.id.btn_to_convert, "field 'mBtnToConvert'", Button.class);
    target.mIvWaiting = Utils.findRequiredViewAsType(source, R.id.iv_waiting, "field 'mIvWaiting'", ImageView.class);
    target.mTvPwdFail = Utils.findRequiredViewAsType(source, R.id.tv_pwd_fail, "field 'mTvPwdFail'", TextView.class);
    target.mEtPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'mEtPsd'", EditText.class);
    target.mBtnCancelConvert = Utils.findRequiredViewAsType(source, R.id.btn_cancel_convert, "field 'mBtnCancelConvert'", Button.class);
    target.mLlPb = Utils.findRequiredViewAsType(source, R.id.ll_pb, "field 'mLlPb'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ToBeConvertedActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field stops the activity from holding views after unbind.
    target.iv_back = null;
    target.tv_title = null;
    target.ll_fron_photo = null;
    target.tv_file_name = null;
    target.tv_file_size = null;
    target.btn_to_convert_inbackstage = null;
    target.mProgressBar = null;
    target.mTvProNumber = null;
    target.mBtnToConvert = null;
    target.mIvWaiting = null;
    target.mTvPwdFail = null;
    target.mEtPsd = null;
    target.mBtnCancelConvert = null;
    target.mLlPb = null;
  }
}
