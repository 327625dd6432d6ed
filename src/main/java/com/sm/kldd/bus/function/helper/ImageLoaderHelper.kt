/*
 * Builds Glide image requests for activities and fragments. Activity requests go through
 * createRequest, which returns null for a missing or dead activity. Every Drawable request then
 * passes through applyDiskCache. The load methods optionally add dontAnimate, placeholders and
 * error images before sending the result into an ImageView. loadBitmap instead delivers a Bitmap
 * to a caller-supplied target and skips the disk-cache option.
 */
package com.sm.kldd.bus.function.helper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.android.base.glide.GlideManager
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget

object ImageLoaderHelper {
    /**
     * 统一应用 diskCacheStrategy 配置
     */
    private fun applyDiskCache(requestBuilder: RequestBuilder<Drawable>): RequestBuilder<Drawable> {
        // DiskCacheStrategy.ALL stores both the original fetched data and the decoded, transformed
        // resource on disk.
        return requestBuilder.apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
    }

    fun loadBitmap(activity: Activity, imageUrl: String?, cb: SimpleTarget<Bitmap>) {
        // Activity.isDestroyed exists only from API 17, which is above JELLY_BEAN. Older devices
        // fall back to isFinishing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (activity.isDestroyed) {
                return
            }
        } else {
            if (activity.isFinishing) {
                return
            }
        }

        GlideManager.with(activity)
                .asBitmap()
                .load(imageUrl)
                .into(cb)
    }

    /**
     * A null return tells the load methods to skip loading; they exit through their "?: return"
     * checks.
     */
    fun createRequest(activity: Activity?, imageUrl: String?): RequestBuilder<Drawable>? {
        if (activity == null) {
            return null
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (activity.isDestroyed) {
                return null
            }
        } else {
            if (activity.isFinishing) {
                return null
            }
        }

        val request = GlideManager.with(activity)
                .load(imageUrl)

        return applyDiskCache(request)
    }

    fun createFragmentRequest(fragment: Fragment?, imageUrl: String?): RequestBuilder<Drawable> {
        // This does no lifecycle check and force-unwraps the fragment, so the caller must pass a
        // live, non-null fragment, as loadImageInFragment does.
        val request = GlideManager.with(fragment!!)
                .load(imageUrl)

        return applyDiskCache(request)
    }

    fun loadImage(
            activity: Activity?,
            imageUrl: String?,
            imageView: ImageView?,
            hasAnim: Boolean
    ) {
        // A null or dead activity makes this a no-op, while imageView must be non-null. When
        // hasAnim is false, dontAnimate turns off Glide's animations for this load.
        val request  = createRequest(activity, imageUrl)?: return
        (if(!hasAnim)request.apply(RequestOptions().dontAnimate()) else request).into(imageView!!)
    }

    fun loadImageWithPlaceholder(
        activity: Activity?,
        imageUrl: String?,
        imageView: ImageView?,
        hasAnim: Boolean,
        placeholderResId: Int,
        errorResId: Int
) {
        if (activity == null || activity.isDestroyed) {
            return
        }

        val request = createRequest(activity, imageUrl) ?: return

        var requestOptions = RequestOptions()
        if(!hasAnim){
            requestOptions = requestOptions.dontAnimate()
        }
        // The placeholder shows while loading, and the error resource replaces it if the load
        // fails.
        requestOptions = requestOptions.placeholder(placeholderResId)
                .error(errorResId)
        
        request.apply(requestOptions).into(imageView!!)
    }

    fun loadImageInFragment(
        fragment: Fragment?,
        imageUrl: String?,
        imageView: ImageView?,
        hasAnim: Boolean
) {
        // This guard stands in for the lifecycle checks that createFragmentRequest lacks: a null,
        // detached or activity-less fragment skips loading.
        if (fragment == null || fragment.isDetached || fragment.activity == null) {
            return
        }
        val request = createFragmentRequest(fragment, imageUrl)
        (if (!hasAnim) request.apply(RequestOptions().dontAnimate()) else request).into(imageView!!)
    }

}
