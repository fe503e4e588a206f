/*
 * Gives PictureSelector its image loading through Glide: grid thumbnails, folder covers and full
 * previews. One shared engine is created lazily and handed out by createGlideEngine. The preview
 * path loads a bitmap, reports the start and end of loading to the optional callback, then puts
 * the picture into the plain image view or the long-image view, whichever suits its shape.
 */
package com.belranex.answer.middle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * Glide loader for PictureSelector's gallery, folder list and preview.
 */
class GlideEngine private constructor() : ImageEngine {

    companion object {
        /**
         * lazy is synchronized by default, so concurrent first calls still create only one engine.
         */
        private val instance by lazy { GlideEngine() }

        fun createGlideEngine(): GlideEngine = instance
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * Preview: a long image goes to the scaling view, any other to the plain one.
     */
    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView,
        callback: OnImageCompleteCallback?
    ) {
        // Loaded as a bitmap so its width and height can be checked before a view is chosen.
        Glide.with(context).asBitmap().load(url).into(object : ImageViewTarget<Bitmap>(imageView) {
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                callback?.onShowLoading()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                callback?.onHideLoading()
            }

            override fun setResource(resource: Bitmap?) {
                // Loading is hidden before the null check, so the indicator goes away even when no
                // bitmap arrives.
                callback?.onHideLoading()
                if (resource == null) {
                    return
                }
                val isLong = MediaUtils.isLongImg(resource.width, resource.height)
                // Exactly one of the two views is left visible, and the other is GONE so it takes
                // no space.
                longImageView.visibility = if (isLong) View.VISIBLE else View.GONE
                imageView.visibility = if (isLong) View.GONE else View.VISIBLE
                if (isLong) {
                    longImageView.setImage(ImageSource.bitmap(resource))
                } else {
                    imageView.setImageBitmap(resource)
                }
            }
        })
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        // Folder covers are decoded at 180 by 180 and center-cropped, so a large photo is not
        // decoded at full size for a small cell.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        // Grid cells use 200 by 200 with the same crop.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
    }
}
