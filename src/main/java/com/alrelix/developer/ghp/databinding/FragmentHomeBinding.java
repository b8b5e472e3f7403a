/*
 * Looks up the home screen's views once on the root it is given, for the fragment to use as typed
 * fields; DataBinderMapperImpl constructs it when asked for fragment_home.
 */
package com.alrelix.developer.ghp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.developer.ghp.R;

/**
 * Binding for R.layout.fragment_home: the views its fragment uses.
 */
public class FragmentHomeBinding extends PlainDataBinding {
  @NonNull
  public final Button btnCsv;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final Button btnSendToScale;

  @NonNull
  public final CheckBox cbBill;

  @NonNull
  public final EditText edtEndDate;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final EditText edtStartDate;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvNotFound;

  public FragmentHomeBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.btnCsv = root.findViewById(R.id.btn_csv);
    this.btnSearch = root.findViewById(R.id.btn_search);
    this.btnSendToScale = root.findViewById(R.id.btn_send_to_scale);
    this.cbBill = root.findViewById(R.id.cb_bill);
    this.edtEndDate = root.findViewById(R.id.edt_end_date);
    this.edtSearch = root.findViewById(R.id.edt_search);
    this.edtStartDate = root.findViewById(R.id.edt_start_date);
    // The view with this id must be a RecyclerView; a view of another type would fail this
    // assignment with a ClassCastException.
    this.recyclerView = root.findViewById(R.id.recycler_view);
    this.tvNotFound = root.findViewById(R.id.tv_not_found);
    setRootTag(root);
  }
}
