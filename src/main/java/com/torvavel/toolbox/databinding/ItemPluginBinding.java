/*
 * Holds the views of one plugin row under a root LinearLayout: an icon text, a name, a status text
 * and an action button. inflate builds the row from R.layout.item_plugin, and bind resolves the
 * four children in order, throwing on the first one absent. The holder keeps references, so a
 * caller can refill a row's fields without searching the tree again.
 */
package com.torvavel.toolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvavel.toolbox.R;
import com.google.android.material.button.MaterialButton;

public final class ItemPluginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as MaterialButton, so a view of another class under this ID fails with
   * ClassCastException at its lookup in bind.
   */
  @NonNull
  public final MaterialButton btnPluginAction;

  @NonNull
  public final TextView tvPluginIcon;

  @NonNull
  public final TextView tvPluginName;

  @NonNull
  public final TextView tvPluginStatus;

  private ItemPluginBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnPluginAction,
      @NonNull TextView tvPluginIcon, @NonNull TextView tvPluginName,
      @NonNull TextView tvPluginStatus) {
    this.rootView = rootView;
    this.btnPluginAction = btnPluginAction;
    this.tvPluginIcon = tvPluginIcon;
    this.tvPluginName = tvPluginName;
    this.tvPluginStatus = tvPluginStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPluginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPluginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_plugin, parent, false);
    // Adding the row after inflating keeps the returned view the row itself, which bind expects as
    // its root. With attachToParent true the parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPluginBinding bind(@NonNull View rootView) {
    // Holds the ID being checked, so after a break it names the first absent view. The order is
    // button, icon, name, then status.
    int id;
    missingId: {
      id = R.id.btnPluginAction;
      MaterialButton btnPluginAction = ViewBindings.findChildViewById(rootView, id);
      if (btnPluginAction == null) {
        break missingId;
      }

      id = R.id.tvPluginIcon;
      TextView tvPluginIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvPluginIcon == null) {
        break missingId;
      }

      id = R.id.tvPluginName;
      TextView tvPluginName = ViewBindings.findChildViewById(rootView, id);
      if (tvPluginName == null) {
        break missingId;
      }

      id = R.id.tvPluginStatus;
      TextView tvPluginStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPluginStatus == null) {
        break missingId;
      }

      // Reached only when all four lookups found their view. The root must be a LinearLayout for
      // the cast to hold.
      return new ItemPluginBinding((LinearLayout) rootView, btnPluginAction, tvPluginIcon,
          tvPluginName, tvPluginStatus);
    }
    // For example "com.torvavel.toolbox:id/tvPluginName" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
