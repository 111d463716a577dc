/*
 * Builds a typed handle on the activity_crash_main layout, holding its root LinearLayout and three
 * crash-test buttons. Both inflate overloads create the view tree and pass its root to bind, so
 * every route ends in the same id lookups. If any of the three ids is absent, binding fails with a
 * NullPointerException that names that id.
 */
package com.evravex.trip.driverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravex.trip.driverapp.R;

/**
 * A view binding class for the following layouts:
 * <ul>
 * <li>{@code activity_crash_main}</li>
 * </ul>
 */
public final class ActivityCrashMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it receives, so the layout's top
   * element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTestANRCrash;

  @NonNull
  public final Button btnTestJavaCrash;

  @NonNull
  public final Button btnTestNativeCrash;

  private ActivityCrashMainBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnTestANRCrash, @NonNull Button btnTestJavaCrash,
      @NonNull Button btnTestNativeCrash) {
    this.rootView = rootView;
    this.btnTestANRCrash = btnTestANRCrash;
    this.btnTestJavaCrash = btnTestJavaCrash;
    this.btnTestNativeCrash = btnTestNativeCrash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCrashMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCrashMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is always the layout's own top view;
    // attaching is done by hand below so bind never receives the parent instead.
    View root = inflater.inflate(R.layout.activity_crash_main, parent, false);
    if (attachToParent) {
      // parent is marked @Nullable, but it must be non-null whenever attachToParent is true,
      // because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCrashMainBinding bind(@NonNull View rootView) {
    // Leaving the block early means a required view is missing; id then names it.
    int id;
    missingId: {
      // Ids are checked in a fixed order and id is reassigned before each search; if only
      // btnTestJavaCrash is absent, id still holds R.id.btnTestJavaCrash at the break.
      id = R.id.btnTestANRCrash;
      Button btnTestANRCrash = ViewBindings.findChildViewById(rootView, id);
      if (btnTestANRCrash == null) {
        break missingId;
      }

      id = R.id.btnTestJavaCrash;
      Button btnTestJavaCrash = ViewBindings.findChildViewById(rootView, id);
      if (btnTestJavaCrash == null) {
        break missingId;
      }

      id = R.id.btnTestNativeCrash;
      Button btnTestNativeCrash = ViewBindings.findChildViewById(rootView, id);
      if (btnTestNativeCrash == null) {
        break missingId;
      }

      return new ActivityCrashMainBinding((LinearLayout) rootView, btnTestANRCrash,
          btnTestJavaCrash, btnTestNativeCrash);
    }
    // getResourceName turns the int id into its readable package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
