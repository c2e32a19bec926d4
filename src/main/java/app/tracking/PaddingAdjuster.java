/*
 * Switches a view between its original spacing and a layout with no horizontal padding or side
 * margins, depending on whether the ad data is an AdContainer. On its first call, each apply
 * method snapshots the view's padding and margins. Every later call either clears the horizontal
 * parts or puts the snapshot back, so the first call must see the view's original values. The two
 * methods keep separate snapshot fields, which lets one instance manage two views. readMargins
 * turns LayoutParams into a Rect so current and saved margins can be compared, and the layout is
 * touched only when they differ.
 */
package app.tracking;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

public final class PaddingAdjuster {
    /**
     * Original margins of the view passed to applyPadding, captured on its first call and never
     * refreshed; readMargins gives all zeros when the params carry no margins.
     */
    private Rect marginRect;
    /**
     * Margins snapshot for applySecondaryPadding, independent of marginRect so the two methods can
     * serve different views.
     */
    private Rect secondMarginRect;
    /**
     * Start, top, end and bottom padding snapshot used only by applySecondaryPadding.
     */
    private Rect secondPaddingRect;
    /**
     * Padding snapshot for applyPadding, with start padding stored in left and end padding in
     * right.
     */
    private Rect paddingRect;

    /**
     * Both arguments must be non-null, and on the first call the view's LayoutParams must already
     * be set or the margin snapshot check fails.
     */
    public final void applyPadding(View view, NativeAdData nativeAdData) {
        NullChecks.checkParameterIsNotNull(view, StringDecoder.decode(""));
        NullChecks.checkParameterIsNotNull(nativeAdData, StringDecoder.decode(""));
        Rect rect;
        ViewGroup.LayoutParams layoutParams;
        // Captured only once, so the values restored later are the ones the view had before any
        // AdContainer call zeroed them.
        if (this.paddingRect == null) {
            rect = new Rect();
            rect.left = ViewCompat.getPaddingStart(view);
            rect.top = view.getPaddingTop();
            rect.right = ViewCompat.getPaddingEnd(view);
            rect.bottom = view.getPaddingBottom();
            this.paddingRect = rect;
        }

        if (this.marginRect == null) {
            layoutParams = view.getLayoutParams();
            NullChecks.checkExpressionValueIsNotNull(layoutParams, StringDecoder.decode(""));
            this.marginRect = this.readMargins(layoutParams);
        }

        if (nativeAdData instanceof AdContainer) {
            // Horizontal padding goes to zero while the current top and bottom padding are kept as
            // they are.
            view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
            layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                rect = this.marginRect;
                if (rect == null) {
                    NullChecks.throwNpe();
                }

                int top = rect.top;
                rect = this.marginRect;
                if (rect == null) {
                    NullChecks.throwNpe();
                }

                int bottom = rect.bottom;
                // Target margins keep the saved top and bottom and drop left and right, so saved
                // (16, 8, 16, 8) gives (0, 8, 0, 8). When the current margins already equal that,
                // setLayoutParams is skipped and no extra layout pass is requested.
                if (!NullChecks.areEqual(new Rect(0, top, 0, bottom), this.readMargins(layoutParams))) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)layoutParams;
                    rect = this.marginRect;
                    if (rect == null) {
                        NullChecks.throwNpe();
                    }

                    int marginTop = rect.top;
                    rect = this.marginRect;
                    if (rect == null) {
                        NullChecks.throwNpe();
                    }

                    marginParams.setMargins(0, marginTop, 0, rect.bottom);
                    // Setting the params back is what makes the view pick up margins that were
                    // changed in place.
                    view.setLayoutParams(layoutParams);
                }
            }
        } else {
            // Any other ad data restores the snapshot, undoing an earlier AdContainer call on the
            // same view.
            rect = this.paddingRect;
            if (rect == null) {
                NullChecks.throwNpe();
            }

            int left = rect.left;
            rect = this.paddingRect;
            if (rect == null) {
                NullChecks.throwNpe();
            }

            int top = rect.top;
            rect = this.paddingRect;
            if (rect == null) {
                NullChecks.throwNpe();
            }

            int right = rect.right;
            rect = this.paddingRect;
            if (rect == null) {
                NullChecks.throwNpe();
            }

            view.setPadding(left, top, right, rect.bottom);
            layoutParams = view.getLayoutParams();
            // Margins are rewritten only when they differ from the snapshot; with saved (16, 8,
            // 16, 8) and current (0, 8, 0, 8), all four saved values are set again.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams && !NullChecks.areEqual(this.readMargins(layoutParams), this.marginRect)) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)layoutParams;
                rect = this.marginRect;
                if (rect == null) {
                    NullChecks.throwNpe();
                }

                int marginLeft = rect.left;
                rect = this.marginRect;
                if (rect == null) {
                    NullChecks.throwNpe();
                }

                int marginTop = rect.top;
                rect = this.marginRect;
                if (rect == null) {
                    NullChecks.throwNpe();
                }

                int marginRight = rect.right;
                rect = this.marginRect;
                if (rect == null) {
                    NullChecks.throwNpe();
                }

                marginParams.setMargins(marginLeft, marginTop, marginRight, rect.bottom);
                view.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Same steps as applyPadding, but it reads and fills secondPaddingRect and secondMarginRect,
     * so calling it never disturbs the snapshot applyPadding took for another view.
     */
    public final void applySecondaryPadding(View view, NativeAdData nativeAdData) {
        NullChecks.checkParameterIsNotNull(view, StringDecoder.decode(""));
        NullChecks.checkParameterIsNotNull(nativeAdData, StringDecoder.decode(""));
        Rect rect;
        ViewGroup.LayoutParams layoutParams;
        if (this.secondPaddingRect == null) {
            this.secondPaddingRect = new Rect();
            rect = this.secondPaddingRect;
            if (rect == null) {
                NullChecks.throwNpe();
            }

            rect.left = ViewCompat.getPaddingStart(view);
            rect = this.secondPaddingRect;
            if (rect == null) {
                NullChecks.throwNpe();
            }

            rect.right = ViewCompat.getPaddingEnd(view);
            rect.top = view.getPaddingTop();
            rect.bottom = view.getPaddingBottom();
        }

        if (this.secondMarginRect == null) {
            // This empty Rect is replaced at once by the readMargins result.
            this.secondMarginRect = new Rect();
            layoutParams = view.getLayoutParams();
            NullChecks.checkExpressionValueIsNotNull(layoutParams, StringDecoder.decode(""));
            this.secondMarginRect = this.readMargins(layoutParams);
        }

        if (nativeAdData instanceof AdContainer) {
            // As in applyPadding, only horizontal padding is cleared for AdContainer data.
            view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
            layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                rect = this.secondMarginRect;
                if (rect == null) {
                    NullChecks.throwNpe();
                }

                int top = rect.top;
                rect = this.secondMarginRect;
                if (rect == null) {
                    NullChecks.throwNpe();
                }

                int bottom = rect.bottom;
                // Compared as values, so margins already at (0, top, 0, bottom) cause no
                // setLayoutParams call.
                if (!NullChecks.areEqual(new Rect(0, top, 0, bottom), this.readMargins(layoutParams))) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)layoutParams;
                    rect = this.secondMarginRect;
                    if (rect == null) {
                        NullChecks.throwNpe();
                    }

                    int marginTop = rect.top;
                    rect = this.secondMarginRect;
                    if (rect == null) {
                        NullChecks.throwNpe();
                    }

                    marginParams.setMargins(0, marginTop, 0, rect.bottom);
                    view.setLayoutParams(layoutParams);
                }
            }
        } else {
            // Restores the secondary snapshot in full.
            rect = this.secondPaddingRect;
            if (rect == null) {
                NullChecks.throwNpe();
            }

            int left = rect.left;
            rect = this.secondPaddingRect;
            if (rect == null) {
                NullChecks.throwNpe();
            }

            int top = rect.top;
            rect = this.secondPaddingRect;
            if (rect == null) {
                NullChecks.throwNpe();
            }

            int right = rect.right;
            rect = this.secondPaddingRect;
            if (rect == null) {
                NullChecks.throwNpe();
            }

            view.setPadding(left, top, right, rect.bottom);
            layoutParams = view.getLayoutParams();
            // Unchanged margins skip the layout update, and params without margins skip it too.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams && !NullChecks.areEqual(this.readMargins(layoutParams), this.secondMarginRect)) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)layoutParams;
                rect = this.secondMarginRect;
                if (rect == null) {
                    NullChecks.throwNpe();
                }

                int marginLeft = rect.left;
                rect = this.secondMarginRect;
                if (rect == null) {
                    NullChecks.throwNpe();
                }

                int marginTop = rect.top;
                rect = this.secondMarginRect;
                if (rect == null) {
                    NullChecks.throwNpe();
                }

                int marginRight = rect.right;
                rect = this.secondMarginRect;
                if (rect == null) {
                    NullChecks.throwNpe();
                }

                marginParams.setMargins(marginLeft, marginTop, marginRight, rect.bottom);
                view.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Builds a fresh Rect from the four margins, or an all-zero Rect for params that are not
     * MarginLayoutParams, so results can be compared as values and stored without sharing the
     * params' fields.
     */
    private final Rect readMargins(ViewGroup.LayoutParams layoutParams) {
        Rect rect = new Rect();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return rect;
        } else {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)layoutParams;
            rect.left = marginParams.leftMargin;
            rect.top = marginParams.topMargin;
            rect.right = marginParams.rightMargin;
            rect.bottom = marginParams.bottomMargin;
            return rect;
        }
    }
}
