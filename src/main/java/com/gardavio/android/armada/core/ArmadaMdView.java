/*
 * Hosts a native ad's media in a custom view group that stacks three children: a loading image
 * view that receives the ad's image URL, the ad's own content view, and a container holding a
 * top-right ad-tag icon. setNativeAd builds these children and requests layout. onMeasure and
 * onLayout then size the outer view from viewAspectRatio, and fit or crop the content to
 * mediaAspectRatio according to fitType. When a corner radius is set and the renderer is enabled,
 * draw goes through an off-screen mask that rounds the chosen corners. release() frees the bitmaps
 * kept for that mask.
 */
package com.gardavio.android.armada.core;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.tracking.AdViewHolder2;
import app.tracking.ClassReference;
import app.tracking.ImageRequestManager;
import app.tracking.KProperty;
import app.tracking.Lazy;
import app.tracking.LazyKt;
import app.tracking.MediaView2;
import app.tracking.MissingServiceException;
import app.tracking.NativeAdAdapter2;
import app.tracking.NativeAdCard;
import app.tracking.NativeAdData;
import app.tracking.Initializer;
import app.tracking.Preconditions;
import app.tracking.Reflection;
import app.tracking.ResourceIds;
import app.tracking.StatusCodes;
import app.tracking.StringDecoder;
import app.tracking.WrappedNativeAd;

public final class ArmadaMdView extends ViewGroup implements MediaView2 {
   /**
    * Holds the ad-tag ImageView. Its initializer is AdTagViewFactory, and it is reached only
    * through getAdTagView().
    */
   private final Lazy adTagViewLazy;
   private AdViewHolder2 adRenderer;
   private View adContentView;
   private ArmadaLoadingView loadingView;
   private RelativeLayout adTagContainer;
   private boolean cornerOnLeftTop;
   private boolean cornerOnRightTop;
   private boolean cornerOnLeftBottom;
   private boolean cornerOnRightBottom;
   /**
    * Corner radius in pixels, from a dimension attribute or setCorners. Rounding is applied only
    * when it is above zero.
    */
   private float cornerRadius;
   /**
    * Off-screen bitmaps for the rounded-corner path. They are created at the size of the first
    * clipped draw and reused until release() recycles and clears them.
    */
   private Bitmap contentBitmap;
   private Bitmap maskBitmap;
   /**
    * Width divided by height of the whole view, used in onMeasure to derive a missing dimension.
    * setEmbeddedMaterial sets it to the inverse of the media ratio.
    */
   private float viewAspectRatio;
   /**
    * Height divided by width of the media, used to fit or crop the content view. The default of
    * 0.5 means twice as wide as tall.
    */
   private float mediaAspectRatio;
   /**
    * Zero fits the content inside the view with empty bands. Any other value makes it cover the
    * view and overflow on one axis.
    */
   private int fitType;
   private int mediaStyle;
   private boolean needAnimation;
   static final KProperty[] propertyDelegates = new KProperty[]{Reflection.property(new ClassReference(Reflection.kotlinClass(ArmadaMdView.class), StringDecoder.decode(""), StringDecoder.decode("")))};

   @Override
   public View getView() {
      return (View)this;
   }

   public View getAdChoiceView() {
      return (View)this.getAdTagView();
   }

   /**
    * Reads XML attributes over the defaults that the constructors already set. The fallback values
    * 1 and code0 match those defaults, so missing attributes change nothing. A media style equal
    * to code1 forces fitType 0, whatever the XML fit type says.
    */
   private final void readAttributes(Context context, AttributeSet attrs) {
      TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.StyleIds.ArmadaMdView);
      this.cornerRadius = array.getDimension(ResourceIds.StyleIds.ArmadaMdView_fluytCornerRadius, 0.0F);
      this.cornerOnLeftTop = array.getBoolean(ResourceIds.StyleIds.ArmadaMdView_fluytCornerOnLeftTop, false);
      this.cornerOnRightTop = array.getBoolean(ResourceIds.StyleIds.ArmadaMdView_fluytCornerOnRightTop, false);
      this.cornerOnLeftBottom = array.getBoolean(ResourceIds.StyleIds.ArmadaMdView_fluytCornerOnLeftBottom, false);
      this.cornerOnRightBottom = array.getBoolean(ResourceIds.StyleIds.ArmadaMdView_fluytCornerOnRightBottom, false);
      this.fitType = array.getInt(ResourceIds.StyleIds.ArmadaMdView_sdkFitType, 1);
      this.mediaStyle = array.getInt(ResourceIds.StyleIds.ArmadaMdView_sdkMediaStyle, StatusCodes.INSTANCE.getCode0());
      if (this.mediaStyle == StatusCodes.INSTANCE.getCode1()) {
         this.fitType = 0;
      }

      // The TypedArray must be recycled after the last read from it.
      array.recycle();
   }

   /**
    * Only stores the values and invalidates nothing, so new corners show from the next draw.
    */
   @Override
   public void setCorners(float cornerRadius, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
      this.cornerRadius = cornerRadius;
      this.cornerOnLeftTop = leftTop;
      this.cornerOnRightTop = rightTop;
      this.cornerOnLeftBottom = leftBottom;
      this.cornerOnRightBottom = rightBottom;
   }

   /**
    * Takes the masked path only when content exists, the renderer reports enabled and the radius
    * is positive; otherwise it draws normally. Exceptions are printed and not rethrown.
    */
   @Override
   public void draw(Canvas canvas) {
      Preconditions.checkParameterIsNotNull(canvas, StringDecoder.decode(""));

      try {
         AdViewHolder2 adRenderer = this.adRenderer;
         if(this.adContentView != null && adRenderer != null && adRenderer.isEnabled() && this.cornerRadius > 0) {
            this.drawClippedAd(canvas);
         } else {
            super.draw(canvas);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   // Draws the content through a rounded-corner mask; corners not flagged are filled square again.
   private final void drawClippedAd(Canvas canvas) {
      int width = this.getWidth();
      int height = this.getHeight();
      // Bitmap.createBitmap throws on a zero size, so nothing is drawn until the view has been
      // laid out.
      if(width > 0 && height > 0) {
         if(this.contentBitmap == null) {
            this.contentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
         }

         if(this.maskBitmap == null) {
            this.maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
         }

         Bitmap contentBitmap = this.contentBitmap;
         Bitmap maskBitmap = this.maskBitmap;
         if(contentBitmap != null && maskBitmap != null) {
            Canvas maskCanvas = new Canvas(maskBitmap);
            Canvas contentCanvas = new Canvas(contentBitmap);
            // Renders this view and its children into the content bitmap instead of the screen
            // canvas.
            super.draw(contentCanvas);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // Fills the rounded shape opaque in the mask. The square fills below then restore each
            // corner whose flag is false. Example: radius 20 with only cornerOnLeftTop true leaves
            // just the top-left corner rounded.
            maskCanvas.drawRoundRect(new RectF(0.0F, 0.0F, (float)width, (float)height), this.cornerRadius, this.cornerRadius, paint);
            if(!this.cornerOnLeftTop) {
               maskCanvas.drawRect(new Rect(0, 0, (int)this.cornerRadius, (int)this.cornerRadius), paint);
            }

            if(!this.cornerOnRightTop) {
               maskCanvas.drawRect(new Rect((int)(width - this.cornerRadius), 0, width, (int)this.cornerRadius), paint);
            }

            if(!this.cornerOnLeftBottom) {
               maskCanvas.drawRect(new Rect(0, (int)(height - this.cornerRadius), (int)this.cornerRadius, height), paint);
            }

            if(!this.cornerOnRightBottom) {
               maskCanvas.drawRect(new Rect((int)(width - this.cornerRadius), (int)(height - this.cornerRadius), width, height), paint);
            }

            // SRC_IN keeps content pixels only where the mask is opaque. Drawing the content onto
            // the mask therefore yields the clipped image, which is then copied to the real
            // canvas.
            paint.setXfermode((Xfermode)(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)));
            maskCanvas.drawBitmap(contentBitmap, 0.0F, 0.0F, paint);
            canvas.drawBitmap(maskBitmap, 0.0F, 0.0F, (Paint)null);
            // Requests another redraw 100 ms later, so while this path stays active the view
            // redraws about ten times a second and follows changing content.
            this.postInvalidateDelayed(100L);
         }
      }

   }

   /**
    * Wrapped ads are ignored, and other types do nothing. A card, or the source card of an
    * adapter, is shown with a view ratio equal to the inverse of its aspect ratio. Example: aspect
    * 0.5 gives 2, so a view 400 px wide measures 200 px tall.
    */
   @Override
   public void setEmbeddedMaterial(NativeAdData material) {
      Preconditions.checkParameterIsNotNull(material, StringDecoder.decode(""));
      NativeAdData ad2 = material;
      if(!(ad2 instanceof WrappedNativeAd)) {
         if(material instanceof NativeAdCard) {
            float ratio = 1 / ((NativeAdCard)material).getAspectRatio();
            this.setNativeAd((NativeAdCard)material, ratio);
         } else if(material instanceof NativeAdAdapter2) {
            NativeAdCard nativeAd = ((NativeAdAdapter2)material).getSource();
            float ratio = 1 / nativeAd.getAspectRatio();
            this.setNativeAd(nativeAd, ratio);
         }
      }

   }

   public final void setNeedAnimation(boolean needAnimation) {
      this.needAnimation = needAnimation;
   }

   /**
    * Rebuilds all children from scratch. The add order (loading view, content view, tag container)
    * sets the drawing order, so the tag sits on top and the loading image lies underneath.
    */
   public final void setNativeAd(NativeAdCard nativeAd, float viewImageAspectRatio) {
      Preconditions.checkParameterIsNotNull(nativeAd, StringDecoder.decode(""));
      this.removeAllViews();
      this.viewAspectRatio = viewImageAspectRatio;
      this.mediaAspectRatio = nativeAd.getAspectRatio();
      Context context = this.getContext();
      Preconditions.checkExpressionValueIsNotNull(context, StringDecoder.decode(""));
      // The renderer is created with the current mediaStyle, so setMediaStyle only affects calls
      // made after it.
      AdViewHolder2 adRenderer = nativeAd.createMediaView(context, this.mediaStyle);
      this.adContentView = adRenderer.getView();
      if(this.adContentView != null) {
         adRenderer.release();
      }

      this.adRenderer = adRenderer;
      Object companion = ArmadaLoadingView.Companion;
      Context loadingContext = this.getContext();
      Preconditions.checkExpressionValueIsNotNull(loadingContext, StringDecoder.decode(""));
      ArmadaLoadingView loadingView = new ArmadaLoadingView(loadingContext);
      loadingView.setNeedAnimation(this.needAnimation);
      loadingView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      this.addView((View)loadingView);
      this.loadingView = loadingView;
      View view = this.adContentView;
      if(view != null) {
         // A view can have only one parent, and addView throws if it already has one, so the
         // content view is first detached from any previous parent.
         if(view.getParent() != null) {
            ViewParent viewParent = view.getParent();
            if(viewParent == null) {
               throw new MissingServiceException(StringDecoder.decode(""));
            }

            ((ViewGroup)viewParent).removeView(view);
         }

         this.addView(view);
      }

      this.setupAdTagView();
      // The ad image is loaded into the loading view only for a non-empty URL; otherwise that view
      // stays blank.
      String imageUrl = nativeAd.getImageUrl();
      if(!TextUtils.isEmpty((CharSequence)imageUrl) && imageUrl != null) {
         ImageRequestManager imageManager = ImageRequestManager.instance;
         ArmadaLoadingView target = this.loadingView;
         if(target == null) {
            Preconditions.throwNpe();
         }

         imageManager.load(nativeAd, (ImageView)target, imageUrl);
      }

      // Both aspect ratios may have changed, so measurement must run again.
      this.requestLayout();
   }

   /**
    * Builds a full-size container above the content and places the ad-tag icon in it.
    */
   private final void setupAdTagView() {
      RelativeLayout container = new RelativeLayout(this.getContext());
      this.adTagContainer = container;
      this.addView((View)container);
      Resources res = this.getResources();
      this.getAdTagView().setImageDrawable(res.getDrawable(ResourceIds.DrawableIds.ad_choice));
      int iconSize = res.getDimensionPixelSize(ResourceIds.DimenIds.facebook_ad_choice_size);
      android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(iconSize, iconSize);
      // Rules 11 and 10 are RelativeLayout's align-parent-right and align-parent-top. They pin the
      // icon to the top-right corner, with equal top and right margins.
      params.addRule(11);
      params.addRule(10);
      params.topMargin = params.rightMargin = res.getDimensionPixelSize(ResourceIds.DimenIds.ad_choice_margin);
      this.getAdTagView().setLayoutParams((ViewGroup.LayoutParams)params);
      RelativeLayout tagContainer = this.adTagContainer;
      if(tagContainer != null) {
         tagContainer.addView((View)this.getAdTagView());
      }

      // The icon starts hidden, and GONE also takes it out of the container's layout.
      this.getAdTagView().setVisibility(View.GONE);
   }

   /**
    * Only EXACTLY sizes are used; wrap or unspecified dimensions count as zero. One missing side
    * is derived from viewAspectRatio, so an exact width of 380 with the default 1.9 gives a height
    * of 200. If both sides are zero, both stay zero.
    */
   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
      int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
      int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
      int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
      if(heightMode != View.MeasureSpec.EXACTLY) {
         measuredHeight = 0;
      }

      if(widthMode != View.MeasureSpec.EXACTLY) {
         measuredWidth = 0;
      }

      if(measuredWidth > 0 && measuredHeight == 0) {
         measuredHeight = (int)((float)measuredWidth / this.viewAspectRatio);
      } else if(measuredHeight > 0 && measuredWidth == 0) {
         measuredWidth = (int)((float)measuredHeight * this.viewAspectRatio);
      }

      // The loading view and tag container always fill the whole view. setViewSize skips them
      // while they are still null before setNativeAd.
      this.setViewSize((View)this.loadingView, measuredWidth, measuredHeight);
      this.setViewSize((View)this.adTagContainer, measuredWidth, measuredHeight);
      int imageWidth = measuredWidth;
      int imageHeight = measuredHeight;
      // Compares the box's height over width with the media's. Example with fitType 1: a 400x200
      // box (ratio 0.5) and media ratio 0.75 give content of 400x300, covering the box. With
      // fitType 0 the same inputs give 266x200, fitting inside.
      if(measuredWidth > 0 && measuredHeight > 0) {
         float ratio = (float)measuredHeight / (float)measuredWidth;
         if(ratio > this.mediaAspectRatio ? this.fitType == 0 : this.fitType != 0) {
            imageHeight = (int)((float)measuredWidth * this.mediaAspectRatio);
         } else {
            imageWidth = (int)((float)measuredHeight / this.mediaAspectRatio);
         }
      }

      this.setViewSize(this.adContentView, imageWidth, imageHeight);
      this.setMeasuredDimension(measuredWidth, measuredHeight);
      // Children are measured against the incoming specs after their layout params were set above.
      this.measureChildren(widthMeasureSpec, heightMeasureSpec);
   }

   /**
    * Recomputes the content size from the actual bounds, using the same fit-or-cover rule as
    * onMeasure with its branches swapped.
    */
   @Override
   public void onLayout(boolean changed, int left, int top, int right, int bottom) {
      int width = right - left;
      int height = bottom - top;
      ArmadaLoadingView loadingView = this.loadingView;
      if(loadingView != null) {
         loadingView.layout(0, 0, width, height);
      }

      RelativeLayout tagContainer = this.adTagContainer;
      if(tagContainer != null) {
         tagContainer.layout(0, 0, width, height);
      }

      int contentLeft = 0;
      int contentTop = 0;
      int contentWidth = width - 0;
      int contentHeight = height - 0;
      int imageWidth = contentWidth;
      int imageHeight = contentHeight;
      // These branches run only when one side of the bounds is zero or negative; they take that
      // side from the other one and mediaAspectRatio.
      if(contentWidth > 0 && contentHeight <= 0) {
         imageHeight = (int)((float)contentWidth * this.mediaAspectRatio);
      } else if(contentHeight > 0 && contentWidth <= 0) {
         imageWidth = (int)((float)contentHeight / this.mediaAspectRatio);
      }

      if(imageWidth > 0 && imageHeight > 0) {
         float ratio = (float)imageHeight / (float)imageWidth;
         if(ratio > this.mediaAspectRatio ? this.fitType != 0 : this.fitType == 0) {
            imageWidth = (int)((float)imageHeight / this.mediaAspectRatio);
         } else {
            imageHeight = (int)((float)imageWidth * this.mediaAspectRatio);
         }
      }

      if(this.adContentView != null) {
         // Centers the content; in cover mode the offset goes negative. Example: 400x400 bounds
         // with media ratio 0.5 and fitType 1 give content of 800x400, laid out at x = -200.
         int x = contentLeft + (contentWidth - imageWidth) / 2;
         int y = contentTop + (contentHeight - imageHeight) / 2;
         View contentView = this.adContentView;
         contentView.layout(x, y, x + imageWidth, y + imageHeight);
      }

   }

   /**
    * Skips null views, and reuses existing layout params when there are any instead of creating
    * new ones.
    */
   private final void setViewSize(View view, int width, int height) {
      if(view != null) {
         ViewGroup.LayoutParams params = view.getLayoutParams();
         if(params == null) {
            params = new ViewGroup.LayoutParams(width, height);
         } else {
            params.width = width;
            params.height = height;
         }

         view.setLayoutParams(params);
      }

   }

   /**
    * Only stores the value and requests no relayout, so it applies at the next measure and layout
    * pass.
    */
   @Override
   public void setFitType(int fitType) {
      this.fitType = fitType;
   }

   @Override
   public void setMediaStyle(int mediaStyle) {
      this.mediaStyle = mediaStyle;
   }

   /**
    * Recycles both mask bitmaps and clears the fields, so a later clipped draw allocates fresh
    * ones sized to the current view.
    */
   public void release() {
      AdViewHolder2 renderer = this.adRenderer;
      if(renderer != null) {
         renderer.show();
      }

      Bitmap bitmap = this.contentBitmap;
      if(bitmap != null && !bitmap.isRecycled()) {
         bitmap.recycle();
      }

      bitmap = (Bitmap)null;
      this.contentBitmap = bitmap;
      bitmap = this.maskBitmap;
      if(bitmap != null && !bitmap.isRecycled()) {
         bitmap.recycle();
      }

      bitmap = (Bitmap)null;
      this.maskBitmap = bitmap;
   }

   /**
    * Both getAdChoiceView and setupAdTagView reach the icon only through this lazy holder, which
    * builds it with AdTagViewFactory.
    */
   private final ImageView getAdTagView() {
      Lazy lazy = this.adTagViewLazy;
      KProperty property = propertyDelegates[0];
      return (ImageView)lazy.getValue();
   }

   /**
    * Defaults: a view ratio of 1.9 wide to tall, a media ratio of 0.5 tall to wide, cover fit and
    * animation on. setWillNotDraw(false) makes the view group's own draw run, which the
    * rounded-corner path needs.
    */
   public ArmadaMdView(Context context) {
      super(context);
      Preconditions.checkParameterIsNotNull(context, StringDecoder.decode(""));
      this.viewAspectRatio = 1.9F;
      this.mediaAspectRatio = 0.5F;
      this.fitType = 1;
      this.mediaStyle = StatusCodes.INSTANCE.getCode0();
      this.needAnimation = true;
      this.adTagViewLazy = LazyKt.lazy((Initializer)(new AdTagViewFactory(this)));
      this.setWillNotDraw(false);
      this.setClipChildren(true);
   }

   /**
    * Sets the same defaults, then lets XML attributes override them.
    */
   public ArmadaMdView(Context context, AttributeSet attrs) {
      super(context, attrs);
      Preconditions.checkParameterIsNotNull(context, StringDecoder.decode(""));
      Preconditions.checkParameterIsNotNull(attrs, StringDecoder.decode(""));
      this.viewAspectRatio = 1.9F;
      this.mediaAspectRatio = 0.5F;
      this.fitType = 1;
      this.mediaStyle = StatusCodes.INSTANCE.getCode0();
      this.needAnimation = true;
      this.adTagViewLazy = LazyKt.lazy((Initializer)(new AdTagViewFactory(this)));
      this.setWillNotDraw(false);
      this.readAttributes(context, attrs);
      this.setClipChildren(true);
   }

   /**
    * Sets the same defaults with a default style; here readAttributes runs last.
    */
   public ArmadaMdView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      Preconditions.checkParameterIsNotNull(context, StringDecoder.decode(""));
      Preconditions.checkParameterIsNotNull(attrs, StringDecoder.decode(""));
      this.viewAspectRatio = 1.9F;
      this.mediaAspectRatio = 0.5F;
      this.fitType = 1;
      this.mediaStyle = StatusCodes.INSTANCE.getCode0();
      this.needAnimation = true;
      this.adTagViewLazy = LazyKt.lazy((Initializer)(new AdTagViewFactory(this)));
      this.setWillNotDraw(false);
      this.setClipChildren(true);
      this.readAttributes(context, attrs);
   }

}
