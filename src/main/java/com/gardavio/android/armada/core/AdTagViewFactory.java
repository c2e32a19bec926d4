/*
 * Supplies the ad-tag image view for ArmadaMdView's lazy holder: invoke() builds a plain ImageView
 * on the owner's context, with no image or layout parameters set.
 */
package com.gardavio.android.armada.core;

import android.widget.ImageView;

import app.tracking.Initializer;
import app.tracking.Lambda;

final class AdTagViewFactory extends Lambda implements Initializer {
   final ArmadaMdView owner;

   @Override
   public Object invoke() {
      return this.create();
   }

   public final ImageView create() {
      ImageView view = new ImageView(this.owner.getContext());
      return view;
   }

   AdTagViewFactory(ArmadaMdView owner) {
      super(0);
      this.owner = owner;
   }
}
