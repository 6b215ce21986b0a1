/*
 * Binds the views of the fragment_buy_order_list layout to typed final fields, so callers can
 * reach them without doing their own id lookups. A caller gets an instance from an inflate
 * overload, which inflates the layout and hands its root to bind, or calls bind directly on a root
 * that is already inflated. bind looks up sixteen child views by id in a fixed order. If every one
 * is found, it passes them with the root to the private constructor. The first lookup that returns
 * null ends the search and becomes a NullPointerException naming that id.
 */
package com.zallato.anttrading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zallato.anttrading.R;

/**
 * Every public field is set once in the constructor and is non-null, because bind builds an
 * instance only after each lookup has found its view.
 */
public final class FragmentBuyOrderListBinding implements ViewBinding {
  /**
   * Holds the root that was passed to bind, cast to ConstraintLayout; it is kept private and
   * handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CardView carHead;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvHead;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvFilterAmount;

  @NonNull
  public final TextView tvFilterType;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvProcessingTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewHead;

  /**
   * Private, so bind is the only way to create an instance, and bind has already checked every
   * argument for null.
   */
  private FragmentBuyOrderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CardView carHead, @NonNull FrameLayout flBack,
      @NonNull ImageView ivBack, @NonNull ImageView ivFilter, @NonNull ImageView ivRightArrow,
      @NonNull LinearLayout llMore, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView rvHead, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvFilterAmount, @NonNull TextView tvFilterType, @NonNull TextView tvMore,
      @NonNull TextView tvProcessingTitle, @NonNull TextView tvTitle, @NonNull View viewHead) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.carHead = carHead;
    this.flBack = flBack;
    this.ivBack = ivBack;
    this.ivFilter = ivFilter;
    this.ivRightArrow = ivRightArrow;
    this.llMore = llMore;
    this.recyclerView = recyclerView;
    this.rvHead = rvHead;
    this.swipeRefresh = swipeRefresh;
    this.tvFilterAmount = tvFilterAmount;
    this.tvFilterType = tvFilterType;
    this.tvMore = tvMore;
    this.tvProcessingTitle = tvProcessingTitle;
    this.tvTitle = tvTitle;
    this.viewHead = viewHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuyOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached and gets no layout params
    // generated from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuyOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params are generated for it. Attaching always
    // happens in the explicit addView below, so bind receives the same root either way.
    View root = inflater.inflate(R.layout.fragment_buy_order_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuyOrderListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A break out of this labelled block skips the return and lands on the throw below, with id
    // still holding the id that failed. The block never ends normally, because its last statement
    // is a return.
    missingId: {
      // Lookups run in alphabetical order of id, so when several views are missing only the
      // earliest is reported. For example, with both iv_filter and tv_more absent, the search
      // stops at iv_filter and tv_more is never checked.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.car_head;
      CardView carHead = ViewBindings.findChildViewById(rootView, id);
      if (carHead == null) {
        break missingId;
      }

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

      id = R.id.iv_filter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rv_head;
      RecyclerView rvHead = ViewBindings.findChildViewById(rootView, id);
      if (rvHead == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_filter_amount;
      TextView tvFilterAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterAmount == null) {
        break missingId;
      }

      id = R.id.tv_filter_type;
      TextView tvFilterType = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterType == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_processing_title;
      TextView tvProcessingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_head;
      View viewHead = ViewBindings.findChildViewById(rootView, id);
      if (viewHead == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null. The arguments must follow the
      // constructor's parameter order: two RecyclerViews, five TextViews and three ImageViews
      // share types, so a swap would compile but bind the wrong views.
      return new FragmentBuyOrderListBinding((ConstraintLayout) rootView, appBarLayout, carHead,
          flBack, ivBack, ivFilter, ivRightArrow, llMore, recyclerView, rvHead, swipeRefresh,
          tvFilterAmount, tvFilterType, tvMore, tvProcessingTitle, tvTitle, viewHead);
    }
    // getResourceName yields the "package:type/entry" form, for example
    // "com.zallato.anttrading:id/tv_title" when tv_title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so inflate and bind declare nothing, and a failed lookup never
    // yields a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
