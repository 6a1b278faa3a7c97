/*
 * Gives typed access to the home screen's views: a root LinearLayout holding four card containers
 * and four status text views. The inflate overloads build the view tree from
 * R.layout.fragment_home and pass it to bind. bind looks up each required child by ID and either
 * builds the holder or throws, naming the missing view. Callers then read the public fields
 * directly, and getRoot returns the top view to attach or hand back from a fragment.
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

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardAi;

  @NonNull
  public final LinearLayout cardComputer;

  @NonNull
  public final LinearLayout cardPet;

  @NonNull
  public final LinearLayout cardShield;

  @NonNull
  public final TextView tvAiStatus;

  @NonNull
  public final TextView tvComputerStatus;

  @NonNull
  public final TextView tvPetStatus;

  @NonNull
  public final TextView tvShieldStatus;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardAi,
      @NonNull LinearLayout cardComputer, @NonNull LinearLayout cardPet,
      @NonNull LinearLayout cardShield, @NonNull TextView tvAiStatus,
      @NonNull TextView tvComputerStatus, @NonNull TextView tvPetStatus,
      @NonNull TextView tvShieldStatus) {
    this.rootView = rootView;
    this.cardAi = cardAi;
    this.cardComputer = cardComputer;
    this.cardPet = cardPet;
    this.cardShield = cardShield;
    this.tvAiStatus = tvAiStatus;
    this.tvComputerStatus = tvComputerStatus;
    this.tvPetStatus = tvPetStatus;
    this.tvShieldStatus = tvShieldStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the XML root's layout attributes get no container to build layout params from,
   * so the caller must supply params when adding it.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching after inflation keeps the returned view the layout's own root, where the inflater
    // called with attach true would return the parent. A true flag with a null parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the ID of the lookup that
    // failed, which the message reports.
    int id;
    // Lookups run in a fixed order and the first null breaks out, so only the first absent view is
    // reported.
    missingId: {
      id = R.id.cardAi;
      LinearLayout cardAi = ViewBindings.findChildViewById(rootView, id);
      if (cardAi == null) {
        break missingId;
      }

      id = R.id.cardComputer;
      LinearLayout cardComputer = ViewBindings.findChildViewById(rootView, id);
      if (cardComputer == null) {
        break missingId;
      }

      id = R.id.cardPet;
      LinearLayout cardPet = ViewBindings.findChildViewById(rootView, id);
      if (cardPet == null) {
        break missingId;
      }

      id = R.id.cardShield;
      LinearLayout cardShield = ViewBindings.findChildViewById(rootView, id);
      if (cardShield == null) {
        break missingId;
      }

      id = R.id.tvAiStatus;
      TextView tvAiStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAiStatus == null) {
        break missingId;
      }

      id = R.id.tvComputerStatus;
      TextView tvComputerStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvComputerStatus == null) {
        break missingId;
      }

      id = R.id.tvPetStatus;
      TextView tvPetStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPetStatus == null) {
        break missingId;
      }

      id = R.id.tvShieldStatus;
      TextView tvShieldStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvShieldStatus == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentHomeBinding((LinearLayout) rootView, cardAi, cardComputer, cardPet,
          cardShield, tvAiStatus, tvComputerStatus, tvPetStatus, tvShieldStatus);
    }
    // The message carries the full resource name, for example "com.torvavel.toolbox:id/cardPet".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown because every field is declared non-null, so no half-filled holder is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
