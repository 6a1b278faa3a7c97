/*
 * Wraps the plugins screen, whose root LinearLayout holds one required container, pluginList.
 * inflate builds the tree from R.layout.fragment_plugins, and bind checks that pluginList exists
 * before creating the holder.
 */
package com.torvavel.toolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvavel.toolbox.R;

public final class FragmentPluginsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout pluginList;

  private FragmentPluginsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout pluginList) {
    this.rootView = rootView;
    this.pluginList = pluginList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPluginsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPluginsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. attachToParent decides
    // separately whether it is added, and it must not be true with a null parent.
    View root = inflater.inflate(R.layout.fragment_plugins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPluginsBinding bind(@NonNull View rootView) {
    int id = R.id.pluginList;
    LinearLayout pluginList = ViewBindings.findChildViewById(rootView, id);
    // With a single required view, a plain if replaces the labeled block, and the message ends in
    // the missing view's id name, such as id/pluginList.
    if (pluginList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentPluginsBinding((LinearLayout) rootView, pluginList);
  }
}
