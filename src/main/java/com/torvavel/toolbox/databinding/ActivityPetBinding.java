/*
 * Binds the start and stop buttons of the activity_pet layout to typed fields. An instance comes
 * from inflate, which inflates and delegates to bind, or from bind on an existing view tree. bind
 * returns only when both buttons are found.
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
import com.google.android.material.button.MaterialButton;

/**
 * ActivityPetBinding - ViewBinding 已自动生成<br/>
 */
public final class ActivityPetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnStartPet;

  @NonNull
  public final MaterialButton btnStopPet;

  /**
   * Private, so only bind can create an instance, and only after both lookups succeed.
   */
  private ActivityPetBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnStartPet,
      @NonNull MaterialButton btnStopPet) {
    this.rootView = rootView;
    this.btnStartPet = btnStartPet;
    this.btnStopPet = btnStopPet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pet, parent, false);
    if (attachToParent) {
      // Attaching here needs a non-null parent. The inflate call above never attaches, so the view
      // added is the layout's root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If btnStartPet is missing, the block is left before btnStopPet is looked up, and the
    // exception names btnStartPet alone.
    missingId: {
      id = R.id.btnStartPet;
      MaterialButton btnStartPet = ViewBindings.findChildViewById(rootView, id);
      if (btnStartPet == null) {
        break missingId;
      }

      id = R.id.btnStopPet;
      MaterialButton btnStopPet = ViewBindings.findChildViewById(rootView, id);
      if (btnStopPet == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityPetBinding((LinearLayout) rootView, btnStartPet, btnStopPet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
