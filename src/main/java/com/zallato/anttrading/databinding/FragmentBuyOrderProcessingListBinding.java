/*
 * Binds the fragment_buy_order_processing_list layout's five child views and its ConstraintLayout
 * root to typed final fields. The inflate overloads inflate the layout and pass its root to bind.
 * bind looks each id up in turn and builds the instance through the private constructor when all
 * are found; otherwise it throws a NullPointerException naming the first id not found. The fields
 * never change after construction.
 */
package com.zallato.anttrading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zallato.anttrading.R;

public final class FragmentBuyOrderProcessingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only creator, and each argument has been checked for null before it
   * arrives here.
   */
  private FragmentBuyOrderProcessingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBack, @NonNull ImageView ivBack, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuyOrderProcessingListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached and has no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuyOrderProcessingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then adding the root by hand keeps a single path into bind,
    // whether or not the root ends up attached.
    View root = inflater.inflate(R.layout.fragment_buy_order_processing_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuyOrderProcessingListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break leaves this block for the throw, with id set to the failed lookup. The end of the
    // block is never reached normally, because it ends in a return.
    missingId: {
      // The first view missing in this order is the one reported, for example
      // "com.zallato.anttrading:id/fl_back" when fl_back is absent.
      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout and is applied only after all
      // five lookups pass; a root of another type fails here with a ClassCastException.
      return new FragmentBuyOrderProcessingListBinding((ConstraintLayout) rootView, flBack, ivBack,
          recyclerView, swipeRefresh, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so bind and inflate declare nothing, and no partly bound
    // instance escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
