/*
 * Holds the four views of the prices screen, found once on the root; DataBinderMapperImpl builds
 * it for fragment_product_prices.
 */
package com.alrelix.developer.ghp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.developer.ghp.R;

/**
 * Binding for R.layout.fragment_product_prices: the views its fragment uses.
 */
public class FragmentProductPricesBinding extends PlainDataBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found like the other views; nothing here sets whether it is visible.
   */
  @NonNull
  public final TextView tvRecordNotFound;

  /**
   * Every lookup runs before setRootTag, and each id must be present in the layout or its field
   * stays null.
   */
  public FragmentProductPricesBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root);
    this.btnSave = root.findViewById(R.id.btn_save);
    this.edtSearch = root.findViewById(R.id.edt_search);
    this.recyclerView = root.findViewById(R.id.recycler_view);
    this.tvRecordNotFound = root.findViewById(R.id.tv_record_not_found);
    setRootTag(root);
  }
}
