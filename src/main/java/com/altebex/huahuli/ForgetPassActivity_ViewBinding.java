/*
 * Connects a ForgetPassActivity's views to its fields and sends clicks on its two buttons to the
 * activity's onViewClicked. unbind undoes the wiring. The constructor looks up every view in the
 * given source view. It keeps the two clickable views so that unbind can detach their listeners.
 * unbind clears the fields, then the target, so it can succeed only once per binding.
 */
package com.altebex.huahuli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgetPassActivity_ViewBinding<T extends ForgetPassActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the for_register_validcode view so unbind can remove its click listener.
   */
  private View view2131624156;

  /**
   * Holds the for_register_ok view so unbind can remove its click listener.
   */
  private View view2131624159;

  @UiThread
  public ForgetPassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.forRegisterMobile = Utils.findRequiredViewAsType(source, R.id.for_register_mobile, "field 'forRegisterMobile'", EditText.class);
    target.forRegisterValid = Utils.findRequiredViewAsType(source, R.id.for_register_valid, "field 'forRegisterValid'", EditText.class);
    // Looked up as a plain View because the same object both fills a field and gets a listener.
    // The description names both uses in the error raised when the view is missing.
    View view = Utils.findRequiredView(source, R.id.for_register_validcode, "field 'forRegisterValidcode' and method 'onViewClicked'");
    target.forRegisterValidcode = Utils.castView(view, R.id.for_register_validcode, "field 'forRegisterValidcode'", Button.class);
    view2131624156 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. Both buttons
    // share the target's single onViewClicked, which tells them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.forRegisterPassword = Utils.findRequiredViewAsType(source, R.id.for_register_password, "field 'forRegisterPassword'", EditText.class);
    target.forOkPassword = Utils.findRequiredViewAsType(source, R.id.for_ok_password, "field 'forOkPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.for_register_ok, "field 'forRegisterOk' and method 'onViewClicked'");
    target.forRegisterOk = Utils.castView(view, R.id.for_register_ok, "field 'forRegisterOk'", Button.class);
    view2131624159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.forRegisterMobile = null;
    target.forRegisterValid = null;
    target.forRegisterValidcode = null;
    target.forRegisterPassword = null;
    target.forOkPassword = null;
    target.forRegisterOk = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    view2131624156.setOnClickListener(null);
    view2131624156 = null;
    view2131624159.setOnClickListener(null);
    view2131624159 = null;

    this.target = null;
  }
}
