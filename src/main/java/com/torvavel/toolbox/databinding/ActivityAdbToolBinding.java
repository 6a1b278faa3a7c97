/*
 * Gives the ADB tool screen typed, non-null references to the views of the activity_adb_tool
 * layout, so callers need no findViewById calls. inflate builds the layout and passes its root to
 * bind, and bind can also be called directly on a view tree built elsewhere. An instance exists
 * only after bind has found all six required children, so every public field is set once and never
 * changes.
 */
package com.torvavel.toolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvavel.toolbox.R;

/**
 * ActivityAdbToolBinding - ViewBinding 已自动生成<br/>
 */
public final class ActivityAdbToolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authorizedAppsText;

  @NonNull
  public final Button btnManageAuthorized;

  @NonNull
  public final Button computerBtn;

  @NonNull
  public final Button rootBtn;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final Button wirelessBtn;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * each argument was found.
   */
  private ActivityAdbToolBinding(@NonNull LinearLayout rootView,
      @NonNull TextView authorizedAppsText, @NonNull Button btnManageAuthorized,
      @NonNull Button computerBtn, @NonNull Button rootBtn, @NonNull TextView statusText,
      @NonNull Button wirelessBtn) {
    this.rootView = rootView;
    this.authorizedAppsText = authorizedAppsText;
    this.btnManageAuthorized = btnManageAuthorized;
    this.computerBtn = computerBtn;
    this.rootBtn = rootBtn;
    this.statusText = statusText;
    this.wirelessBtn = wirelessBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdbToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdbToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is wanted. The parent only supplies layout
    // params here, and the addView below does the attaching, so root is always the layout's own
    // top view, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_adb_tool, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdbToolBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the first view not found. For
    // example, if authorized_apps_text and btnManageAuthorized exist but computer_btn does not,
    // the exception names computer_btn.
    missingId: {
      id = R.id.authorized_apps_text;
      TextView authorizedAppsText = ViewBindings.findChildViewById(rootView, id);
      if (authorizedAppsText == null) {
        break missingId;
      }

      id = R.id.btnManageAuthorized;
      Button btnManageAuthorized = ViewBindings.findChildViewById(rootView, id);
      if (btnManageAuthorized == null) {
        break missingId;
      }

      id = R.id.computer_btn;
      Button computerBtn = ViewBindings.findChildViewById(rootView, id);
      if (computerBtn == null) {
        break missingId;
      }

      id = R.id.root_btn;
      Button rootBtn = ViewBindings.findChildViewById(rootView, id);
      if (rootBtn == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.wireless_btn;
      Button wirelessBtn = ViewBindings.findChildViewById(rootView, id);
      if (wirelessBtn == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the given
      // root is not a LinearLayout.
      return new ActivityAdbToolBinding((LinearLayout) rootView, authorizedAppsText,
          btnManageAuthorized, computerBtn, rootBtn, statusText, wirelessBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
