/*
 * Binds the activity_computer layout, a LinearLayout root with a command input, a scroll view and
 * an output text view below it, to typed fields. inflate builds the layout and hands its root to
 * bind, which looks up the three children and returns a binding only if all are found.
 */
package com.torvavel.toolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvavel.toolbox.R;

/**
 * ActivityComputerBinding - ViewBinding 已自动生成<br/>
 */
public final class ActivityComputerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCommand;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvOutput;

  private ActivityComputerBinding(@NonNull LinearLayout rootView, @NonNull EditText etCommand,
      @NonNull ScrollView scrollView, @NonNull TextView tvOutput) {
    this.rootView = rootView;
    this.etCommand = etCommand;
    this.scrollView = scrollView;
    this.tvOutput = tvOutput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComputerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComputerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching, when requested, is done by the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_computer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComputerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are checked in the order etCommand, scrollView, tvOutput, and the first null leaves
    // its id in id. A layout lacking scrollView therefore produces an exception naming scrollView,
    // even if tvOutput is also absent.
    missingId: {
      id = R.id.etCommand;
      EditText etCommand = ViewBindings.findChildViewById(rootView, id);
      if (etCommand == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvOutput;
      TextView tvOutput = ViewBindings.findChildViewById(rootView, id);
      if (tvOutput == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityComputerBinding((LinearLayout) rootView, etCommand, scrollView, tvOutput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
