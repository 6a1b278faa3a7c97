/*
 * Binds the activity_shield layout, whose top view is a ScrollView, to fifteen typed fields: six
 * buttons, a toggle group, four switches and four text views. A caller gets an instance from
 * inflate, which builds the layout and delegates to bind, or from bind on an existing tree. bind
 * looks the children up in a fixed order and throws on the first one that is absent, so a returned
 * binding never has a null field.
 */
package com.torvavel.toolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvavel.toolbox.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * ActivityShieldBinding - ViewBinding 已自动生成<br/>
 */
public final class ActivityShieldBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, the root is a ScrollView, so getRoot returns ScrollView and
   * bind casts to it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnNormalMode;

  @NonNull
  public final MaterialButton btnOpenAdbTool;

  @NonNull
  public final MaterialButton btnRequestPerms;

  @NonNull
  public final MaterialButton btnScan;

  @NonNull
  public final MaterialButton btnUltimateMode;

  @NonNull
  public final MaterialButton btnWhitelist;

  /**
   * Typed as MaterialButtonToggleGroup rather than RadioGroup. bind only checks that a view with
   * this id exists, not which buttons it holds.
   */
  @NonNull
  public final MaterialButtonToggleGroup rgMode;

  /**
   * Each of the four SwitchCompat fields is located individually; bind reads no checked state from
   * them.
   */
  @NonNull
  public final SwitchCompat swAutoUninstall;

  @NonNull
  public final SwitchCompat swGuard;

  @NonNull
  public final SwitchCompat swPermissionMonitor;

  @NonNull
  public final SwitchCompat swShake;

  @NonNull
  public final TextView tvAdbToolStatus;

  @NonNull
  public final TextView tvModeDesc;

  @NonNull
  public final TextView tvPermStatus;

  @NonNull
  public final TextView tvThreatList;

  /**
   * Private, and it takes arguments in the same order bind resolves them, so only a fully checked
   * set of views reaches it.
   */
  private ActivityShieldBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnNormalMode, @NonNull MaterialButton btnOpenAdbTool,
      @NonNull MaterialButton btnRequestPerms, @NonNull MaterialButton btnScan,
      @NonNull MaterialButton btnUltimateMode, @NonNull MaterialButton btnWhitelist,
      @NonNull MaterialButtonToggleGroup rgMode, @NonNull SwitchCompat swAutoUninstall,
      @NonNull SwitchCompat swGuard, @NonNull SwitchCompat swPermissionMonitor,
      @NonNull SwitchCompat swShake, @NonNull TextView tvAdbToolStatus,
      @NonNull TextView tvModeDesc, @NonNull TextView tvPermStatus, @NonNull TextView tvThreatList) {
    this.rootView = rootView;
    this.btnNormalMode = btnNormalMode;
    this.btnOpenAdbTool = btnOpenAdbTool;
    this.btnRequestPerms = btnRequestPerms;
    this.btnScan = btnScan;
    this.btnUltimateMode = btnUltimateMode;
    this.btnWhitelist = btnWhitelist;
    this.rgMode = rgMode;
    this.swAutoUninstall = swAutoUninstall;
    this.swGuard = swGuard;
    this.swPermissionMonitor = swPermissionMonitor;
    this.swShake = swShake;
    this.tvAdbToolStatus = tvAdbToolStatus;
    this.tvModeDesc = tvModeDesc;
    this.tvPermStatus = tvPermStatus;
    this.tvThreatList = tvThreatList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShieldBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the ScrollView itself rather than the parent.
    // The explicit addView below handles attaching.
    View root = inflater.inflate(R.layout.activity_shield, parent, false);
    // addView needs parent to be non-null whenever attachToParent is true; a null parent here
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShieldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so leaving the block early keeps the id that failed. For
    // instance, with the six buttons and rgMode found but swAutoUninstall absent, the exception
    // names swAutoUninstall, even if later views are also missing.
    missingId: {
      id = R.id.btnNormalMode;
      MaterialButton btnNormalMode = ViewBindings.findChildViewById(rootView, id);
      if (btnNormalMode == null) {
        break missingId;
      }

      id = R.id.btnOpenAdbTool;
      MaterialButton btnOpenAdbTool = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenAdbTool == null) {
        break missingId;
      }

      id = R.id.btnRequestPerms;
      MaterialButton btnRequestPerms = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestPerms == null) {
        break missingId;
      }

      id = R.id.btnScan;
      MaterialButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btnUltimateMode;
      MaterialButton btnUltimateMode = ViewBindings.findChildViewById(rootView, id);
      if (btnUltimateMode == null) {
        break missingId;
      }

      id = R.id.btnWhitelist;
      MaterialButton btnWhitelist = ViewBindings.findChildViewById(rootView, id);
      if (btnWhitelist == null) {
        break missingId;
      }

      id = R.id.rgMode;
      MaterialButtonToggleGroup rgMode = ViewBindings.findChildViewById(rootView, id);
      if (rgMode == null) {
        break missingId;
      }

      id = R.id.swAutoUninstall;
      SwitchCompat swAutoUninstall = ViewBindings.findChildViewById(rootView, id);
      if (swAutoUninstall == null) {
        break missingId;
      }

      id = R.id.swGuard;
      SwitchCompat swGuard = ViewBindings.findChildViewById(rootView, id);
      if (swGuard == null) {
        break missingId;
      }

      id = R.id.swPermissionMonitor;
      SwitchCompat swPermissionMonitor = ViewBindings.findChildViewById(rootView, id);
      if (swPermissionMonitor == null) {
        break missingId;
      }

      id = R.id.swShake;
      SwitchCompat swShake = ViewBindings.findChildViewById(rootView, id);
      if (swShake == null) {
        break missingId;
      }

      id = R.id.tvAdbToolStatus;
      TextView tvAdbToolStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAdbToolStatus == null) {
        break missingId;
      }

      id = R.id.tvModeDesc;
      TextView tvModeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvModeDesc == null) {
        break missingId;
      }

      id = R.id.tvPermStatus;
      TextView tvPermStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPermStatus == null) {
        break missingId;
      }

      id = R.id.tvThreatList;
      TextView tvThreatList = ViewBindings.findChildViewById(rootView, id);
      if (tvThreatList == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; the cast throws ClassCastException if the
      // root is anything other than a ScrollView.
      return new ActivityShieldBinding((ScrollView) rootView, btnNormalMode, btnOpenAdbTool,
          btnRequestPerms, btnScan, btnUltimateMode, btnWhitelist, rgMode, swAutoUninstall, swGuard,
          swPermissionMonitor, swShake, tvAdbToolStatus, tvModeDesc, tvPermStatus, tvThreatList);
    }
    // The numeric id is converted to its package:type/name resource name, so the message
    // identifies the absent view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
