/*
 * Inflates tsnackbar_layout_include directly into a required parent, then binds the action Button
 * and the AppCompatTextView found under that parent. The parent becomes the binding's root, and a
 * missing child ends in an exception that names its id.
 */
package com.alrelix.developer.ghp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.alrelix.developer.ghp.R;

public final class TsnackbarLayoutIncludeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button snackbarAction;

  @NonNull
  public final AppCompatTextView snackbarText;

  private TsnackbarLayoutIncludeBinding(@NonNull View rootView, @NonNull Button snackbarAction,
      @NonNull AppCompatTextView snackbarText) {
    this.rootView = rootView;
    this.snackbarAction = snackbarAction;
    this.snackbarText = snackbarText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TsnackbarLayoutIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With no attach flag and a non-null parent, the inflated views are added to parent. That is
    // why the binding's root is parent itself and bind searches from there.
    inflater.inflate(R.layout.tsnackbar_layout_include, parent);
    return bind(parent);
  }

  @NonNull
  public static TsnackbarLayoutIncludeBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id looked up, so the code after the block can name the missing view in the
    // exception.
    missingId: {
      id = R.id.snackbar_action;
      Button snackbarAction = rootView.findViewById(id);
      if (snackbarAction == null) {
        break missingId;
      }

      id = R.id.snackbar_text;
      AppCompatTextView snackbarText = rootView.findViewById(id);
      if (snackbarText == null) {
        break missingId;
      }

      return new TsnackbarLayoutIncludeBinding(rootView, snackbarAction, snackbarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
