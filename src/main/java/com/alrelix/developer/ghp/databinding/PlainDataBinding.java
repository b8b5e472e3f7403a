package com.alrelix.developer.ghp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the fragments' data bindings. Their layouts declare no variables, so there is nothing
 * to bind: a binding only holds its views. DataBinderMapperImpl creates them for
 * DataBindingUtil.inflate, and each calls setRootTag(root) once its views are found, so that
 * DataBindingUtil.getBinding(root) finds it again.
 */
public abstract class PlainDataBinding extends ViewDataBinding {

  protected PlainDataBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
