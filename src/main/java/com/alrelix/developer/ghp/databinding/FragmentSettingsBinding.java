/*
 * Wraps an inflated settings layout: the constructor looks up each of its eleven views once and
 * keeps them in final fields, so the fragment reads views from the binding instead of searching
 * the tree again.
 */
package com.alrelix.developer.ghp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.alrelix.developer.ghp.R;

/**
 * Binding for R.layout.fragment_settings: the views its fragment uses.
 */
public class FragmentSettingsBinding extends PlainDataBinding {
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
    super(bindingComponent, root);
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
    // Called last, after every field is set, so DataBindingUtil.getBinding(root) returns this
    // binding only once it is complete.
    setRootTag(root);
  }
}
