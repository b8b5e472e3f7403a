/*
 * Binds the toolbar_header layout, whose root is a Toolbar, to typed fields for its five ImageView
 * icons and three TextViews. Both inflate overloads build the view tree and pass its root to bind,
 * which looks up each child by id and builds the binding only if all of them are found. If one is
 * missing, bind stops at that child and throws with its resource name.
 */
package com.alrelix.developer.ghp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.alrelix.developer.ghp.R;

public final class ToolbarHeaderBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivConnectedStatus;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivReconnect;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvWeight;

  private ToolbarHeaderBinding(@NonNull Toolbar rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivConnectedStatus, @NonNull ImageView ivMenu, @NonNull ImageView ivMore,
      @NonNull ImageView ivReconnect, @NonNull Toolbar toolbar, @NonNull TextView tvDelete,
      @NonNull TextView tvHeader, @NonNull TextView tvWeight) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivConnectedStatus = ivConnectedStatus;
    this.ivMenu = ivMenu;
    this.ivMore = ivMore;
    this.ivReconnect = ivReconnect;
    this.toolbar = toolbar;
    this.tvDelete = tvDelete;
    this.tvHeader = tvHeader;
    this.tvWeight = tvWeight;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so parent only supplies layout params
    // here; attaching is done separately on the next lines.
    View root = inflater.inflate(R.layout.toolbar_header, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and then parent must be non-null, or addView
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the throw below. id keeps the last id
    // tried, so the message names the view that was missing.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_connected_status;
      ImageView ivConnectedStatus = rootView.findViewById(id);
      if (ivConnectedStatus == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = rootView.findViewById(id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_reconnect;
      ImageView ivReconnect = rootView.findViewById(id);
      if (ivReconnect == null) {
        break missingId;
      }

      // The root itself is the toolbar, so it is stored both as rootView and as the toolbar field.
      // The cast throws ClassCastException if bind is given a view that is not a Toolbar.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = rootView.findViewById(id);
      if (tvWeight == null) {
        break missingId;
      }

      return new ToolbarHeaderBinding((Toolbar) rootView, ivBack, ivConnectedStatus, ivMenu, ivMore,
          ivReconnect, toolbar, tvDelete, tvHeader, tvWeight);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
