/*
 * Binds the floating-window layout's views to typed fields so callers can reach its close, player,
 * other and menu controls without repeated lookups. A caller either inflates the layout through
 * one of the inflate overloads, which delegate to bind, or hands an already inflated root to bind
 * directly. bind resolves each required child id in turn. It then either builds an instance
 * holding sixteen public view fields, one of which is the root itself, or throws naming the first
 * id it could not find. An instance keeps no state beyond these final references.
 */
package com.evravex.trip.driverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravex.trip.driverapp.R;

public final class ScreenrecorderLayoutFloatingWindowBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as layoutFloatingWindow, since bind casts the
   * passed root for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCloseWb;

  @NonNull
  public final ImageView ivCloseWbSep;

  @NonNull
  public final ImageView ivOpenplayer;

  @NonNull
  public final ImageView ivOther;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot return
   * the same FrameLayout.
   */
  @NonNull
  public final FrameLayout layoutFloatingWindow;

  @NonNull
  public final LinearLayout linearIvClose;

  @NonNull
  public final LinearLayout linearIvCloseWb;

  @NonNull
  public final LinearLayout linearIvOpenpLayer;

  @NonNull
  public final LinearLayout linearIvOther;

  @NonNull
  public final LinearLayout llFloatingWindowMenu;

  @NonNull
  public final RelativeLayout rlMenu;

  @NonNull
  public final LinearLayout topLinear;

  @NonNull
  public final TextView tvCountInfo;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvHide;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found non-null.
   */
  private ScreenrecorderLayoutFloatingWindowBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivCloseWb, @NonNull ImageView ivCloseWbSep,
      @NonNull ImageView ivOpenplayer, @NonNull ImageView ivOther,
      @NonNull FrameLayout layoutFloatingWindow, @NonNull LinearLayout linearIvClose,
      @NonNull LinearLayout linearIvCloseWb, @NonNull LinearLayout linearIvOpenpLayer,
      @NonNull LinearLayout linearIvOther, @NonNull LinearLayout llFloatingWindowMenu,
      @NonNull RelativeLayout rlMenu, @NonNull LinearLayout topLinear, @NonNull TextView tvCountInfo,
      @NonNull TextView tvExit, @NonNull TextView tvHide) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivCloseWb = ivCloseWb;
    this.ivCloseWbSep = ivCloseWbSep;
    this.ivOpenplayer = ivOpenplayer;
    this.ivOther = ivOther;
    this.layoutFloatingWindow = layoutFloatingWindow;
    this.linearIvClose = linearIvClose;
    this.linearIvCloseWb = linearIvCloseWb;
    this.linearIvOpenpLayer = linearIvOpenpLayer;
    this.linearIvOther = linearIvOther;
    this.llFloatingWindowMenu = llFloatingWindowMenu;
    this.rlMenu = rlMenu;
    this.topLinear = topLinear;
    this.tvCountInfo = tvCountInfo;
    this.tvExit = tvExit;
    this.tvHide = tvHide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenrecorderLayoutFloatingWindowBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenrecorderLayoutFloatingWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand, so the returned root is
    // the layout's own root rather than the parent; when attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.screenrecorder_layout_floating_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenrecorderLayoutFloatingWindowBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it still names the missing view, which
    // the error message below reports.
    int id;
    // Labeled block: each failed lookup breaks out to the throw after it, and only a complete set
    // of found views reaches the return inside.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_closeWb;
      ImageView ivCloseWb = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseWb == null) {
        break missingId;
      }

      id = R.id.iv_closeWbSep;
      ImageView ivCloseWbSep = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseWbSep == null) {
        break missingId;
      }

      id = R.id.iv_openplayer;
      ImageView ivOpenplayer = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenplayer == null) {
        break missingId;
      }

      id = R.id.iv_other;
      ImageView ivOther = ViewBindings.findChildViewById(rootView, id);
      if (ivOther == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type fails here with a
      // ClassCastException before the remaining lookups run.
      FrameLayout layoutFloatingWindow = (FrameLayout) rootView;

      id = R.id.linear_iv_close;
      LinearLayout linearIvClose = ViewBindings.findChildViewById(rootView, id);
      if (linearIvClose == null) {
        break missingId;
      }

      id = R.id.linear_iv_closeWb;
      LinearLayout linearIvCloseWb = ViewBindings.findChildViewById(rootView, id);
      if (linearIvCloseWb == null) {
        break missingId;
      }

      id = R.id.linear_iv_openpLayer;
      LinearLayout linearIvOpenpLayer = ViewBindings.findChildViewById(rootView, id);
      if (linearIvOpenpLayer == null) {
        break missingId;
      }

      id = R.id.linear_iv_other;
      LinearLayout linearIvOther = ViewBindings.findChildViewById(rootView, id);
      if (linearIvOther == null) {
        break missingId;
      }

      id = R.id.ll_floating_window_menu;
      LinearLayout llFloatingWindowMenu = ViewBindings.findChildViewById(rootView, id);
      if (llFloatingWindowMenu == null) {
        break missingId;
      }

      id = R.id.rl_menu;
      RelativeLayout rlMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlMenu == null) {
        break missingId;
      }

      id = R.id.topLinear;
      LinearLayout topLinear = ViewBindings.findChildViewById(rootView, id);
      if (topLinear == null) {
        break missingId;
      }

      id = R.id.tvCountInfo;
      TextView tvCountInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCountInfo == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tvHide;
      TextView tvHide = ViewBindings.findChildViewById(rootView, id);
      if (tvHide == null) {
        break missingId;
      }

      return new ScreenrecorderLayoutFloatingWindowBinding((FrameLayout) rootView, ivClose, ivCloseWb,
          ivCloseWbSep, ivOpenplayer, ivOther, layoutFloatingWindow, linearIvClose, linearIvCloseWb,
          linearIvOpenpLayer, linearIvOther, llFloatingWindowMenu, rlMenu, topLinear, tvCountInfo,
          tvExit, tvHide);
    }
    // Turns the numeric id into its full resource name, so the failure points at the layout entry
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException; there is no fallback and no partially
    // bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
