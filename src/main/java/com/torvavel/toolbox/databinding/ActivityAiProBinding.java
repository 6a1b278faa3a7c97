/*
 * Binds the activity_ai_pro layout to fourteen typed fields: three buttons, an input field, a
 * workspace row, four radio buttons, a radio group, a spinner and three text views. Callers get an
 * instance from inflate, which inflates the layout and then delegates to bind, or by calling bind
 * on an existing tree. bind resolves the children one by one in a fixed order and either returns a
 * fully populated binding or throws, so no field is ever null.
 */
package com.torvavel.toolbox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torvavel.toolbox.R;
import com.google.android.material.button.MaterialButton;

/**
 * ActivityAiProBinding - ViewBinding 已自动生成<br/>
 */
public final class ActivityAiProBinding implements ViewBinding {
  /**
   * Top view of the layout, reachable only through getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnChooseWorkspace;

  @NonNull
  public final MaterialButton btnSend;

  @NonNull
  public final MaterialButton btnVoice;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final LinearLayout layoutWorkspace;

  @NonNull
  public final RadioButton rbAdb;

  @NonNull
  public final RadioButton rbControl;

  @NonNull
  public final RadioButton rbDaily;

  @NonNull
  public final RadioButton rbWork;

  /**
   * Located by its own id like every other child. bind does not check which radio buttons are
   * nested inside it, only that a view with this id exists.
   */
  @NonNull
  public final RadioGroup rgMode;

  @NonNull
  public final Spinner spinnerApi;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final TextView tvModeTitle;

  @NonNull
  public final TextView tvWorkspace;

  /**
   * Private, so every instance passes through bind's checks. The argument order matches the order
   * in which bind looks the views up.
   */
  private ActivityAiProBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnChooseWorkspace, @NonNull MaterialButton btnSend,
      @NonNull MaterialButton btnVoice, @NonNull EditText etInput,
      @NonNull LinearLayout layoutWorkspace, @NonNull RadioButton rbAdb,
      @NonNull RadioButton rbControl, @NonNull RadioButton rbDaily, @NonNull RadioButton rbWork,
      @NonNull RadioGroup rgMode, @NonNull Spinner spinnerApi, @NonNull TextView tvChat,
      @NonNull TextView tvModeTitle, @NonNull TextView tvWorkspace) {
    this.rootView = rootView;
    this.btnChooseWorkspace = btnChooseWorkspace;
    this.btnSend = btnSend;
    this.btnVoice = btnVoice;
    this.etInput = etInput;
    this.layoutWorkspace = layoutWorkspace;
    this.rbAdb = rbAdb;
    this.rbControl = rbControl;
    this.rbDaily = rbDaily;
    this.rbWork = rbWork;
    this.rgMode = rgMode;
    this.spinnerApi = spinnerApi;
    this.tvChat = tvChat;
    this.tvModeTitle = tvModeTitle;
    this.tvWorkspace = tvWorkspace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiProBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes cannot be turned into layout params, and the
    // view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching. The parent, when given, still supplies
    // matching layout params, and attaching happens explicitly below, so bind always receives the
    // layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_ai_pro, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiProBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the id just tried. With btnChooseWorkspace, btnSend and btnVoice present but etInput
    // absent, the thrown message names etInput.
    missingId: {
      id = R.id.btnChooseWorkspace;
      MaterialButton btnChooseWorkspace = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseWorkspace == null) {
        break missingId;
      }

      id = R.id.btnSend;
      MaterialButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btnVoice;
      MaterialButton btnVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.etInput;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.layoutWorkspace;
      LinearLayout layoutWorkspace = ViewBindings.findChildViewById(rootView, id);
      if (layoutWorkspace == null) {
        break missingId;
      }

      id = R.id.rbAdb;
      RadioButton rbAdb = ViewBindings.findChildViewById(rootView, id);
      if (rbAdb == null) {
        break missingId;
      }

      id = R.id.rbControl;
      RadioButton rbControl = ViewBindings.findChildViewById(rootView, id);
      if (rbControl == null) {
        break missingId;
      }

      id = R.id.rbDaily;
      RadioButton rbDaily = ViewBindings.findChildViewById(rootView, id);
      if (rbDaily == null) {
        break missingId;
      }

      id = R.id.rbWork;
      RadioButton rbWork = ViewBindings.findChildViewById(rootView, id);
      if (rbWork == null) {
        break missingId;
      }

      id = R.id.rgMode;
      RadioGroup rgMode = ViewBindings.findChildViewById(rootView, id);
      if (rgMode == null) {
        break missingId;
      }

      id = R.id.spinnerApi;
      Spinner spinnerApi = ViewBindings.findChildViewById(rootView, id);
      if (spinnerApi == null) {
        break missingId;
      }

      id = R.id.tvChat;
      TextView tvChat = ViewBindings.findChildViewById(rootView, id);
      if (tvChat == null) {
        break missingId;
      }

      id = R.id.tvModeTitle;
      TextView tvModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvModeTitle == null) {
        break missingId;
      }

      id = R.id.tvWorkspace;
      TextView tvWorkspace = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkspace == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast fails with ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityAiProBinding((LinearLayout) rootView, btnChooseWorkspace, btnSend,
          btnVoice, etInput, layoutWorkspace, rbAdb, rbControl, rbDaily, rbWork, rgMode, spinnerApi,
          tvChat, tvModeTitle, tvWorkspace);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so the message
    // points at the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
