package com.alrelix.developer.ghp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alrelix.developer.ghp.R;

/**
 * Data binding for R.layout.fragment_settings, which has no variables: it only holds the views the
 * fragment uses. DataBinderMapperImpl creates it for DataBindingUtil.inflate.
 */
public class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText edtDelay;

  @NonNull
  public final Spinner spConnect;

  @NonNull
  public final Spinner spOrientationType;

  @NonNull
  public final Spinner spReportFileType;

  @NonNull
  public final Spinner spUnit;

  @NonNull
  public final Spinner spWeightColor;

  @NonNull
  public final TextView tvBackup;

  @NonNull
  public final TextView tvExportProducts;

  @NonNull
  public final TextView tvImportProducts;

  @NonNull
  public final TextView tvRestore;

  @NonNull
  public final TextView tvSettingsChangePassword;

  public FragmentSettingsBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    this.rootView = (ScrollView) root;
    this.edtDelay = root.findViewById(R.id.edt_delay);
    this.spConnect = root.findViewById(R.id.sp_connect);
    this.spOrientationType = root.findViewById(R.id.sp_orientation_type);
    this.spReportFileType = root.findViewById(R.id.sp_report_file_type);
    this.spUnit = root.findViewById(R.id.sp_unit);
    this.spWeightColor = root.findViewById(R.id.sp_weight_color);
    this.tvBackup = root.findViewById(R.id.tv_backup);
    this.tvExportProducts = root.findViewById(R.id.tv_export_products);
    this.tvImportProducts = root.findViewById(R.id.tv_import_products);
    this.tvRestore = root.findViewById(R.id.tv_restore);
    this.tvSettingsChangePassword = root.findViewById(R.id.tv_settings_change_password);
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
