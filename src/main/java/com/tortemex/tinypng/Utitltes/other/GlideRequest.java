/*
 * Builds Glide image requests whose option calls return the typed GlideRequest, so a chain of
 * settings never falls back to the plain RequestBuilder type. Almost every option method takes the
 * same path. It asks getMutableOptions for the builder's options and reuses them if they are
 * already a GlideOptions; otherwise it creates a new GlideOptions and copies the current
 * requestOptions into it with apply. It then calls one setter on that object and stores the result
 * back into the inherited requestOptions field before returning this. That field is the only state
 * the option methods touch, while the remaining overrides call the superclass and narrow its
 * return type to GlideRequest.
 */
package com.tortemex.tinypng.Utitltes.other;

import app.glide.GlideOptions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Preconditions;

import java.io.File;
import java.net.URL;

/**
 * TranscodeType is the resource class the finished request delivers, e.g. GlideRequest<File> from
 * getDownloadOnlyRequest. Declaring Cloneable goes with the clone override below, which returns
 * the copy typed as GlideRequest.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Builds a new request that copies the options of the given builder.
     * This constructor forwards all arguments to the superclass constructor.
     * @param transcodeClass The type of resource that this builder receives as a
     *     result.
     * @param other The builder to copy options from.
     */
    public GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        // getDownloadOnlyRequest uses this form to re-type the current builder to File while
        // carrying its settings across.
        super(transcodeClass, other);
    }

    /**
     * This constructor forwards all arguments to the superclass constructor.
     */
    public GlideRequest(
            @NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        // Starts a builder from a Glide instance and a RequestManager rather than from another
        // builder; all four arguments pass through unchanged.
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * A convenience method to apply a disk cache strategy.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy)
    {
        // Pattern shared by the option methods below: the ternary makes sure the setter always
        // runs on a GlideOptions, either the existing mutable options or a fresh one filled from
        // requestOptions. Here withSetting receives the strategy, and whatever it returns replaces
        // requestOptions; returning this means the caller's own builder carries the change.
        this.requestOptions = (this.getMutableOptions()
                        instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(this.requestOptions))
                        .withSetting(strategy);
        return this;
    }

    /**
     * A convenience method to skip the memory cache.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip)
    {
        // The boolean is forwarded unchanged to withFlag, so a false argument is passed on as
        // well, not ignored.
        this.requestOptions = (this.getMutableOptions()
                        instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(this.requestOptions))
                        .withFlag(skip);
        return this;
    }

    /**
     * A convenience method to apply a priority.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority)
    {
        // The priority goes straight to withPriority; despite @NonNull, nothing in this method
        // checks for null.
        this.requestOptions = (this.getMutableOptions()
                        instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(this.requestOptions))
                        .withPriority(priority);
        return this;
    }

    /**
     * A convenience method to apply a circle crop.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> circleCrop()
    {
        // circleCrop is a RequestOptions method, so its result is cast back to GlideOptions; if it
        // did not return a GlideOptions the cast would throw ClassCastException and requestOptions
        // would keep its old value.
        this.requestOptions = (GlideOptions) (this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions))
                .circleCrop();
        return this;
    }

    /**
     * A convenience method to apply a center inside.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerInside()
    {
        // Same selection of options as the single-expression methods, held in a local so that the
        // transform and the store are separate statements.
        RequestOptions mutableOptions = this.getMutableOptions()
                        instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(this.requestOptions);
        // centerInside is typed to return RequestOptions, which is why the next statement casts
        // before storing.
        RequestOptions transformed = mutableOptions.centerInside();
        // The transform has already set the scale-only flag on these options.
        this.requestOptions = (GlideOptions) transformed;
        return this;
    }

    /**
     * A convenience method to apply a center crop.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerCrop()
    {
        // Cast after centerCrop for the same reason as in circleCrop. This is the required form;
        // optionalCenterCrop below is its optional counterpart.
        this.requestOptions = (GlideOptions) (this.getMutableOptions()
                        instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(this.requestOptions))
                        .centerCrop();
        return this;
    }

    /**
     * A convenience method to apply a fit center.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fitCenter()
    {
        // Same three-step shape as centerInside, with the flag set on the transformed options
        // by fitCenter before the cast and store.
        RequestOptions mutableOptions = this.getMutableOptions()
                        instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(this.requestOptions);
        RequestOptions transformed = mutableOptions.fitCenter();
        // The transform has already set the scale-only flag on these options.
        this.requestOptions = (GlideOptions) transformed;
        // The fitCenter change is made on the builder itself, so every reference to this request
        // sees it.
        return this;
    }

    /**
     * A convenience method to apply a size multiplier.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0D,to = 1.0D) float sizeMultiplier)
    {
        // @FloatRange(0..1) is only a lint hint: a value such as 1.5 reaches sizeMultiplier
        // unchecked, because this method validates nothing.
        this.requestOptions = (this.getMutableOptions()
                        instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(this.requestOptions))
                        .sizeMultiplier(sizeMultiplier);
        return this;
    }

    /**
     * A convenience method to apply a placeholder resource.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId)
    {
        // Resource-id overload. Overload choice is made at compile time, so placeholder(0) with an
        // int literal lands here and not in the Drawable version below.
        this.requestOptions = (this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions))
                .placeholder(resourceId);
        return this;
    }

    /**
     * A convenience method to apply a placeholder drawable.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable)
    {
        // A null drawable is allowed by @Nullable and is forwarded as is, without a check.
        this.requestOptions = (this.getMutableOptions()
                        instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(this.requestOptions))
                        .placeholder(drawable);
        return this;
    }

    /**
     * A convenience method to override width and height with the same size.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int size)
    {
        // Square override: override(100) becomes override(100, 100) on the options. The
        // two-argument form below instead goes through withSize.
        this.requestOptions = (GlideOptions) (this.getMutableOptions()
                        instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(this.requestOptions))
                        .override(size, size);
        return this;
    }

    /**
     * A convenience method to override width and height.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int width, int height)
    {
        // Width and height are passed to withSize in that order, and neither is checked here for
        // being positive.
        this.requestOptions = (this.getMutableOptions()
                        instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(this.requestOptions))
                        .withSize(width, height);
        return this;
    }

    /**
     * A convenience method to apply a signature.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> signature(@NonNull Key signature)
    {
        // Glide folds the signature Key into its cache keys, so changing the key makes an
        // otherwise identical load miss results cached under the old key.
        this.requestOptions = (this.getMutableOptions()
                        instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(this.requestOptions))
                        .signature(signature);
        return this;
    }

    /**
     * A convenience method to disallow hardware bitmaps.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> disallowHardwareConfig()
    {
        // Always writes false for Downsampler.ALLOW_HARDWARE_CONFIG. There is no parameter, so
        // re-enabling the option needs set(Downsampler.ALLOW_HARDWARE_CONFIG, true).
        this.requestOptions = (GlideOptions) (this.getMutableOptions()
                        instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(this.requestOptions))
                        .set(Downsampler.ALLOW_HARDWARE_CONFIG, Boolean.valueOf(false));
        return this;
    }

    /**
     * A convenience method to apply a decode format.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format)
    {
        // The options are selected before the null check below.
        RequestOptions mutableOptions = this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions);
        // A null format throws here, after the options were selected but before requestOptions is
        // reassigned, so the field keeps its previous value.
        Preconditions.checkNotNull(format, "Argument must not be null");
        // One call sets the format for both bitmap decoding (Downsampler) and GIF decoding
        // (GifOptions), so the two decoders cannot disagree. The cast relies on set returning a
        // GlideOptions.
        this.requestOptions = (GlideOptions) mutableOptions
                .set(Downsampler.DECODE_FORMAT, format).set(GifOptions.DECODE_FORMAT, format);
        return this;
    }

    /**
     * A convenience method to apply a video frame time.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0L) long frameTimeMicros)
    {
        // The time is in microseconds and boxed as a Long for VideoDecoder.TARGET_FRAME. For
        // example, frame(2_000_000) asks for the frame at two seconds. @IntRange(from = 0) is not
        // enforced at run time.
        this.requestOptions = (GlideOptions) (this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions))
                .set(VideoDecoder.TARGET_FRAME, Long.valueOf(frameTimeMicros));
        return this;
    }

    /**
     * A convenience method to set an option value.
     */
    @CheckResult
    @NonNull
    public <T> GlideRequest<TranscodeType> set(@NonNull Option<T> option, @NonNull T value)
    {
        // T ties option and value together at compile time. For example,
        // set(VideoDecoder.TARGET_FRAME, 5) does not compile, because an int boxes to Integer,
        // while 5L does. The pair is then handed to withOption.
        this.requestOptions = (this.getMutableOptions()
            instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
            : new GlideOptions().apply(this.requestOptions))
                .withOption(option, value);
        return this;
    }

    /**
     * A convenience method to apply a resource class to decode.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> resourceClass)
    {
        // resourceClass goes to ofClass. The builder's TranscodeType parameter is not affected by
        // this call.
        this.requestOptions = (this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions))
                .ofClass(resourceClass);
        return this;
    }

    /**
     * A convenience method to apply a downsample strategy.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy)
    {
        // Unlike circleCrop, the downsample result is stored without a cast, so no
        // ClassCastException can arise on this path.
        this.requestOptions = (this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions))
                .downsample(strategy);
        return this;
    }

    /**
     * A convenience method to apply a network timeout.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0L) int timeout)
    {
        // Stored as an Integer under HttpGlideUrlLoader.TIMEOUT, so it only matters for loads that
        // this loader handles. @IntRange(from = 0) is not checked at run time.
        this.requestOptions = (GlideOptions) (this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions))
                .set(HttpGlideUrlLoader.TIMEOUT, Integer.valueOf(timeout));
        return this;
    }

    /**
     * A convenience method to apply an optional center crop.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterCrop()
    {
        // Optional variant: Glide applies an optional transformation only when it has one for the
        // decoded resource class, and passes other resources through instead of failing.
        this.requestOptions = (this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions))
                .optionalCenterCrop();
        return this;
    }

    /**
     * A convenience method to apply an optional center inside.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterInside()
    {
        // Optional counterpart of centerInside, and unlike it, stored without a cast.
        this.requestOptions = (this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions))
                .optionalCenterInside();
        return this;
    }

    /**
     * A convenience method to apply an optional fit center.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalFitCenter()
    {
        // Optional counterpart of fitCenter, also stored without a cast.
        this.requestOptions = (this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions))
                .optionalFitCenter();
        return this;
    }

    /**
     * A convenience method to apply an optional circle crop.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalCircleCrop()
    {
        // Cast back to GlideOptions after optionalCircleCrop, as circleCrop does.
        this.requestOptions = (GlideOptions) (this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions))
                .optionalCircleCrop();
        return this;
    }

    /**
     * A convenience method to apply a bitmap transformation.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation)
    {
        // Required. optionalTransform passes false with the same arguments, and that flag is
        // the only difference between the pair.
        this.requestOptions = (GlideOptions) (this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions))
                .transform(transformation);
        return this;
    }

    /**
     * A convenience method to apply an optional bitmap transformation.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation)
    {
        // Bitmap-only form. The generic overload below takes an explicit resource class for
        // transformations of other resource types.
        this.requestOptions = (GlideOptions)
        ((this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions))
                .optionalTransform(transformation));
        return this;
    }

    /**
     * A convenience method to apply an optional transformation for the given resource class.
     */
    @CheckResult
    @NonNull
    public <T> GlideRequest<TranscodeType> optionalTransform(
            @NonNull Class<T> resourceClass,
            @NonNull Transformation<T> transformation) {
        // resourceClass picks the decoded type the transformation is registered for, e.g.
        // Bitmap.class. Because it is optional, resources of other types are left untransformed.
        this.requestOptions = (GlideOptions)
        ((this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions))
                .optionalTransform(resourceClass, transformation));
        return this;
    }

    /**
     * A convenience method to apply a transformation for the given resource class.
     */
    @CheckResult
    @NonNull
    public <T> GlideRequest<TranscodeType> transform(
            @NonNull Class<T> resourceClass,
            @NonNull Transformation<T> transformation) {
        // Required counterpart of the generic optionalTransform above, with the same resourceClass
        // and transformation pairing.
        this.requestOptions = (GlideOptions)
        ((this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions))
                .transform(resourceClass, transformation));
        return this;
    }

    /**
     * A convenience method to apply several bitmap transformations.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations)
    {
        // The varargs array is wrapped in one MultiTransformation and passed to the Bitmap
        // transform, so transforms(a, b) is stored as a single transformation built from a and b.
        this.requestOptions = (GlideOptions) (this.getMutableOptions()
                instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                : new GlideOptions().apply(this.requestOptions))
                .transform(new MultiTransformation<>(transformations));
        return this;
    }

    /**
     * A convenience method to load only from the cache.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache)
    {
        // When true, Glide does not go to the source, and a load whose resource is not already
        // cached fails instead of fetching it.
        this.requestOptions = (this.getMutableOptions()
                        instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(this.requestOptions))
                        .onlyRetrieveFromCache(onlyRetrieveFromCache);
        return this;
    }

    /**
     * A convenience method to disable animations.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontAnimate()
    {
        // Always writes true for GifOptions.DISABLE_ANIMATION; this method sets no other option.
        this.requestOptions = (GlideOptions)
        (this.getMutableOptions()
            instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
            : new GlideOptions().apply(this.requestOptions))
                .set(GifOptions.DISABLE_ANIMATION, Boolean.valueOf(true));
        return this;
    }

    /**
     * A convenience method to remove transformations.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontTransform()
    {
        // The result of dontTransform replaces requestOptions directly, without a cast.
        this.requestOptions = (this.getMutableOptions()
            instanceof GlideOptions ? (GlideOptions) this.getMutableOptions()
            : new GlideOptions().apply(this.requestOptions))
                .dontTransform();
        return this;
    }

    /**
     * A convenience method to use the unlimited source generators pool.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag)
    {
        // Written without the this. prefix, but requestOptions is the same inherited field that
        // the methods above assign.
        requestOptions = (
                this.getMutableOptions()
                        instanceof GlideOptions ?
                        (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(requestOptions)
        ).useUnlimitedSourceGeneratorsPool(flag);
        return this;
    }

    /**
     * A convenience method to use the animation pool.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag)
    {
        // The flag is forwarded unchanged, so false reaches useAnimationPool as well as true.
        requestOptions = (
                this.getMutableOptions()
                        instanceof GlideOptions ?
                        (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(requestOptions)
        ).useAnimationPool(flag);
        return this;
    }

    /**
     * A convenience method to apply an encode quality.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> encodeQuality(@IntRange(from = 0L,to = 100L) int quality)
    {
        // Stored as an Integer under BitmapEncoder.COMPRESSION_QUALITY, e.g. 90. The 0 to 100
        // range is a lint hint only and is not checked here.
        requestOptions = (GlideOptions) (
                this.getMutableOptions()
                        instanceof GlideOptions ?
                        (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(requestOptions)
        ).set(BitmapEncoder.COMPRESSION_QUALITY, Integer.valueOf(quality));
        return this;
    }

    /**
     * A convenience method to apply an encode format.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format)
    {
        // The options are selected first, as in format above.
        RequestOptions mutableOptions =
                this.getMutableOptions()
                        instanceof GlideOptions ?
                        (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(requestOptions);
        // A null compress format throws here, so requestOptions is left untouched.
        Preconditions.checkNotNull(format, "Argument must not be null");
        // Only BitmapEncoder.COMPRESSION_FORMAT is written; decode formats set through format are
        // a separate option.
        requestOptions = (GlideOptions) mutableOptions.set(BitmapEncoder.COMPRESSION_FORMAT, format);
        return this;
    }

    /**
     * A convenience method to apply an error drawable.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable)
    {
        // A null drawable is forwarded without a check, as in the nullable placeholder overload.
        requestOptions = (
                this.getMutableOptions()
                        instanceof GlideOptions ?
                        (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(requestOptions)
        ).error(drawable);
        return this;
    }

    /**
     * A convenience method to apply an error resource.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId)
    {
        // Resource-id overload; an int argument resolves here at compile time rather than to the
        // Drawable form.
        requestOptions = (
                this.getMutableOptions()
                        instanceof GlideOptions ?
                        (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(requestOptions)
        ).error(resourceId);
        return this;
    }

    /**
     * Unlike the two overloads above, which put an error image into the options, this one passes a
     * whole request builder to the superclass. The cast narrows the returned type so the chain
     * continues as a GlideRequest.
     */
    @Override
    @NonNull
    public GlideRequest<TranscodeType> error(@Nullable final RequestBuilder<TranscodeType> errorBuilder)
    {
        return (GlideRequest<TranscodeType>) super.error(errorBuilder);
    }

    /**
     * A convenience method to apply a fallback drawable.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable)
    {
        // A null drawable is accepted by @Nullable and forwarded without a check.
        requestOptions = (
                this.getMutableOptions()
                        instanceof GlideOptions ?
                        (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(requestOptions)
        ).fallback(drawable);
        return this;
    }

    /**
     * A convenience method to apply a fallback resource.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId)
    {
        // Resource-id form of fallback; overload choice follows the argument's static type, as
        // with placeholder and error.
        requestOptions = (
                this.getMutableOptions()
                        instanceof GlideOptions ?
                        (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(requestOptions)
        ).fallback(resourceId);
        return this;
    }

    /**
     * A convenience method to apply a theme.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme)
    {
        // A null theme is allowed by @Nullable and goes straight to the options' theme setter.
        requestOptions = (
                this.getMutableOptions()
                        instanceof GlideOptions ?
                        (GlideOptions) this.getMutableOptions()
                        : new GlideOptions().apply(requestOptions)
        ).theme(theme);
        return this;
    }

    /**
     * Narrows the superclass clone to GlideRequest so a copied builder keeps this class's option
     * methods. The cast is unchecked.
     */
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    /**
     * Copies this builder into a new GlideRequest<File> through the copying constructor, then
     * applies DOWNLOAD_ONLY_OPTIONS. Because apply is overridden below, the chain ends typed as
     * GlideRequest<File> without a further cast.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Kept only to narrow the return type; it is marked deprecated and simply delegates to the
     * superclass.
     */
    @CheckResult
    @Override
    @Deprecated
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    /**
     * Merges the given RequestOptions through the superclass and returns the builder typed as
     * GlideRequest, which getDownloadOnlyRequest depends on.
     */
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions option) {
        return (GlideRequest<TranscodeType>) super.apply(option);
    }

    /**
     * The wildcard lets a transition written for a supertype of TranscodeType be applied. The
     * result is cast back like the other overrides.
     */
    @CheckResult
    @Override @NonNull
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?,
            ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult
    @Override @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    /**
     * Thumbnail sized by a multiplier of the main request, e.g. 0.25f for a quarter of its size;
     * any validation is done by the superclass.
     */
    @CheckResult
    @Override @NonNull
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Uses a separate builder as the thumbnail request; it must share this builder's
     * TranscodeType.
     */
    @CheckResult
    @Override @NonNull
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @SafeVarargs
    @CheckResult
    @Override @NonNull
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... thumbnails) {
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
    }

    /**
     * Each load overload below only delegates to the superclass and casts the result, so options
     * already set on this builder are unaffected.
     */
    @CheckResult
    @Override @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    /**
     * A Drawable model, accepted as nullable and passed through.
     */
    @CheckResult
    @Override @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    /**
     * A Uri model; overload resolution uses the argument's static type, so a Uri typed as Object
     * goes to load(Object) instead.
     */
    @CheckResult
    @Override @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    /**
     * A File model, passed through as is.
     */
    @CheckResult
    @Override @NonNull
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @CheckResult
    @Override @NonNull
    public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // A boxed Integer, annotated as either a drawable or a raw resource id. Passing an int
        // literal boxes it to this overload rather than the Object one.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @CheckResult
    @Override @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // A String argument resolves here at compile time, not to load(Object).
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @CheckResult
    @Override @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // Catch-all model for any type without its own overload; the superclass decides how the
        // object is loaded.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @CheckResult
    @Override @NonNull
    public GlideRequest<TranscodeType> load(@Nullable byte[] bytes) {
        // Raw encoded image bytes; a null array is permitted by @Nullable and forwarded.
        return (GlideRequest<TranscodeType>) super.load(bytes);
    }
}
