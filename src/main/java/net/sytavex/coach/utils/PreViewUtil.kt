/*
 * Loads an image or video cover from url into an ImageView with Glide, centre-cropped, taking for
 * video sources the frame at the time the live-literal accessor gives. Nothing is loaded when
 * context is null.
 */
package net.sytavex.coach.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class PreViewUtil {
    companion object {
        @JvmField
        val `$stable`: Int = `LiveLiterals$PreViewUtilKt`.`Int$class_PreViewUtil`()
    }

    fun loadCover(imageView: ImageView, url: String?, context: Context?) {
        // apply makes the non-null Context the receiver that is passed to Glide.with.
        context?.apply {
            Glide.with(this).setDefaultRequestOptions(
                RequestOptions()
                    .frame(`LiveLiterals$PreViewUtilKt`.`Long$arg_0$call_frame$$this$call_centerCrop$arg_0$call_setDefaultRequestOptions$$this$call_load$$this$call_into$branch$if$fun_loadCover$class_PreViewUtil`())
                    .centerCrop()//centerCrop居中裁切，超出的裁掉
            ).load(url).into(imageView)
        }

    }
}
