package com.alrelix.developer.ghp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrelix.developer.ghp.R;

/**
 * Data binding for R.layout.fragment_add_product, which has no variables: it only holds the views the
 * fragment uses. DataBinderMapperImpl creates it for DataBindingUtil.inflate.
 */
public class FragmentAddProductBinding extends ViewDataBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox cbGstEnabled;

  @NonNull
  public final CheckBox cbGstInc;

  @NonNull
  public final EditText edtBarcode;

  @NonNull
  public final EditText edtDiscPerc;

  @NonNull
  public final EditText edtExpiryDays;

  @NonNull
  public final EditText edtGstPerc;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final EditText edtPluNo;

  @NonNull
  public final EditText edtRate;

  @NonNull
  public final EditText edtStock;

  @NonNull
  public final Spinner spUnit;

  public FragmentAddProductBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.rootView = (ScrollView) root;
    this.btnClear = root.findViewById(R.id.btn_clear);
    this.btnSave = root.findViewById(R.id.btn_save);
    this.cbGstEnabled = root.findViewById(R.id.cb_gst_enabled);
    this.cbGstInc = root.findViewById(R.id.cb_gst_inc);
    this.edtBarcode = root.findViewById(R.id.edt_barcode);
    this.edtDiscPerc = root.findViewById(R.id.edt_disc_perc);
    this.edtExpiryDays = root.findViewById(R.id.edt_expiry_days);
    this.edtGstPerc = root.findViewById(R.id.edt_gst_perc);
    this.edtName = root.findViewById(R.id.edt_name);
    this.edtPluNo = root.findViewById(R.id.edt_plu_no);
    this.edtRate = root.findViewById(R.id.edt_rate);
    this.edtStock = root.findViewById(R.id.edt_stock);
    this.spUnit = root.findViewById(R.id.sp_unit);
    // Lets DataBindingUtil.getBinding(root) find this binding again.
    setRootTag(root);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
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
