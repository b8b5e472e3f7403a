/*
 * Finds each view of the product form once on the inflated root, so its fragment reads typed
 * fields instead of calling findViewById again; DataBinderMapperImpl builds it for
 * fragment_add_product.
 */
package com.alrelix.developer.ghp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.alrelix.developer.ghp.R;

/**
 * Binding for R.layout.fragment_add_product: the views its fragment uses.
 */
public class FragmentAddProductBinding extends PlainDataBinding {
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
    super(bindingComponent, root);
    // Field names are the layout ids in camel case, so btn_clear becomes btnClear.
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
    // Called after every lookup, on the same root the views were found in.
    setRootTag(root);
  }
}
