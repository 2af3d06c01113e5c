/*
 * Supplies the two literal values PreViewUtil reads through Compose's live-literal mechanism: the
 * Int for its `$stable` field and the Long passed to Glide's frame option in loadCover. While live
 * literals are disabled, each accessor returns its private default. Once they are enabled, the
 * first call creates a State with liveLiteral, keyed by the same string as its LiveLiteralInfo and
 * seeded with the default. That State is cached and its current value returned, so tooling can
 * change the value at run time.
 */
package net.sytavex.coach.utils

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.LiveLiteralFileInfo
import androidx.compose.runtime.internal.LiveLiteralInfo
import androidx.compose.runtime.internal.isLiveLiteralsEnabled
import androidx.compose.runtime.internal.liveLiteral

/**
 * The opt-ins are required because liveLiteral, isLiveLiteralsEnabled and both annotations are
 * marked as internal or compiler-facing Compose APIs.
 */
@OptIn(InternalComposeApi::class, ComposeCompilerApi::class)
@LiveLiteralFileInfo(file = "D:/vv-student-client/vvwx-android-student/coach/src/main/java/net/sytavex/coach/utils/PreViewUtil.kt")
internal object `LiveLiterals$PreViewUtilKt` {
  /**
   * Returned directly while live literals are off, and used as the State's starting value when
   * they are on.
   */
  private var `Int$class_PreViewUtil`: Int = 0
  /**
   * Stays null until the first enabled call, so the key is registered with liveLiteral once and
   * the same State is reused afterwards.
   */
  private var `State$Int$class_PreViewUtil`: State<Int>? = null
  private var `State$Long$arg_0$call_frame$$this$call_centerCrop$arg_0$call_setDefaultRequestOptions$$this$call_load$$this$call_into$branch$if$fun_loadCover$class_PreViewUtil`: State<Long>? = null
  /**
   * Default frame time, in the microseconds that Glide's frame option takes.
   */
  private var `Long$arg_0$call_frame$$this$call_centerCrop$arg_0$call_setDefaultRequestOptions$$this$call_load$$this$call_into$branch$if$fun_loadCover$class_PreViewUtil`: Long = 1000000L

  @LiveLiteralInfo(key = "Int\$class-PreViewUtil", offset = -1)
  fun `Int$class_PreViewUtil`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$class_PreViewUtil`
    }
    // The field is copied to a local so the null check, the assignment and the return all use one
    // reference.
    var state = `State$Int$class_PreViewUtil`
    if (state == null) {
      state = liveLiteral("Int\$class-PreViewUtil", `Int$class_PreViewUtil`)
      `State$Int$class_PreViewUtil` = state
    }
    return state.value
  }

  @LiveLiteralInfo(key = "Long\$arg-0\$call-frame\$\$this\$call-centerCrop\$arg-0\$call-setDefaultRequestOptions\$\$this\$call-load\$\$this\$call-into\$branch\$if\$fun-loadCover\$class-PreViewUtil", offset = 602)
  fun `Long$arg_0$call_frame$$this$call_centerCrop$arg_0$call_setDefaultRequestOptions$$this$call_load$$this$call_into$branch$if$fun_loadCover$class_PreViewUtil`(): Long {
    if (!isLiveLiteralsEnabled) {
      return `Long$arg_0$call_frame$$this$call_centerCrop$arg_0$call_setDefaultRequestOptions$$this$call_load$$this$call_into$branch$if$fun_loadCover$class_PreViewUtil`
    }
    var state = `State$Long$arg_0$call_frame$$this$call_centerCrop$arg_0$call_setDefaultRequestOptions$$this$call_load$$this$call_into$branch$if$fun_loadCover$class_PreViewUtil`
    if (state == null) {
      state = liveLiteral(
        "Long\$arg-0\$call-frame\$\$this\$call-centerCrop\$arg-0\$call-setDefaultRequestOptions\$\$this\$call-load\$\$this\$call-into\$branch\$if\$fun-loadCover\$class-PreViewUtil",
        `Long$arg_0$call_frame$$this$call_centerCrop$arg_0$call_setDefaultRequestOptions$$this$call_load$$this$call_into$branch$if$fun_loadCover$class_PreViewUtil`
      )
      `State$Long$arg_0$call_frame$$this$call_centerCrop$arg_0$call_setDefaultRequestOptions$$this$call_load$$this$call_into$branch$if$fun_loadCover$class_PreViewUtil` = state
    }
    return state.value
  }
}
