/*
 * Wraps a small layout whose FrameLayout root holds one text view, tvPet. inflate builds it from
 * R.layout.pet_view, and bind confirms tvPet is present before returning the holder.
 */
package com.torvavel.toolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvavel.toolbox.R;

public final class PetViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvPet;

  private PetViewBinding(@NonNull FrameLayout rootView, @NonNull TextView tvPet) {
    this.rootView = rootView;
    this.tvPet = tvPet;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PetViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PetViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.pet_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PetViewBinding bind(@NonNull View rootView) {
    int id = R.id.tvPet;
    // Searches below rootView for the ID. A null result means the layout lacks it, and the message
    // gives the full resource name.
    TextView tvPet = ViewBindings.findChildViewById(rootView, id);
    if (tvPet == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Unlike the other holders, the root is cast to FrameLayout, so bind must receive this
    // layout's own root.
    return new PetViewBinding((FrameLayout) rootView, tvPet);
  }
}
