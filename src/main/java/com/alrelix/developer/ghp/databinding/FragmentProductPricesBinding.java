package com.alrelix.developer.ghp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.developer.ghp.R;

/**
 * Data binding for R.layout.fragment_product_prices, which has no variables: it only holds the views the
 * fragment uses. DataBinderMapperImpl creates it for DataBindingUtil.inflate.
 */
public class FragmentProductPricesBinding extends ViewDataBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvRecordNotFound;

  public FragmentProductPricesBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.rootView = (LinearLayout) root;
    this.btnSave = root.findViewById(R.id.btn_save);
    this.edtSearch = root.findViewById(R.id.edt_search);
    this.recyclerView = root.findViewById(R.id.recycler_view);
    this.tvRecordNotFound = root.findViewById(R.id.tv_record_not_found);
    // Lets DataBindingUtil.getBinding(root) find this binding again.
    setRootTag(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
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
