/*
 * Binds the two navigation containers and the ViewPager2 of the activity_main layout to typed
 * fields. inflate inflates the layout and delegates to bind. bind fails with an exception naming
 * the first absent child, so a returned binding always has all three fields set.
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
import androidx.viewpager2.widget.ViewPager2;

import com.torvavel.toolbox.R;

/**
 * ActivityMainBinding - ViewBinding 已自动生成<br/>
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout navHome;

  @NonNull
  public final LinearLayout navPlugins;

  /**
   * bind only finds this pager; no adapter or page state is set here.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout navHome,
      @NonNull LinearLayout navPlugins, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.navHome = navHome;
    this.navPlugins = navPlugins;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, root is the layout's own LinearLayout and never the parent, which
    // is what bind's cast needs. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run navHome, navPlugins, viewPager, and a break carries the id of the first one not
    // found. For example, it carries navPlugins when navHome exists but navPlugins does not.
    missingId: {
      id = R.id.navHome;
      LinearLayout navHome = ViewBindings.findChildViewById(rootView, id);
      if (navHome == null) {
        break missingId;
      }

      id = R.id.navPlugins;
      LinearLayout navPlugins = ViewBindings.findChildViewById(rootView, id);
      if (navPlugins == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This cast of the root fails with ClassCastException unless the layout's top view is a
      // LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, navHome, navPlugins, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
