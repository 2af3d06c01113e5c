/*
 * Supplies the three literal values TitleNumberDecoration reads, using the same live-literal
 * scheme. Each accessor returns its private default while live literals are off. Otherwise it
 * lazily creates a State with liveLiteral, keyed by the string in its LiveLiteralInfo, caches it
 * in the matching State field and returns its value. Because the values are read on every call, a
 * change pushed through the State takes effect at the next getItemOffsets or dp2px call.
 */
package net.sytavex.coach.utils

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.LiveLiteralFileInfo
import androidx.compose.runtime.internal.LiveLiteralInfo
import androidx.compose.runtime.internal.isLiveLiteralsEnabled
import androidx.compose.runtime.internal.liveLiteral

@OptIn(InternalComposeApi::class, ComposeCompilerApi::class)
@LiveLiteralFileInfo(file = "D:/vv-student-client/vvwx-android-student/coach/src/main/java/net/sytavex/coach/utils/TitleNumberDecoration.kt")
internal object `LiveLiterals$TitleNumberDecorationKt` {
  private var `State$Float$arg_0$call_plus$$this$call_toInt$fun_dp2px$class_TitleNumberDecoration`: State<Float>? = null
  private var `State$Int$arg_0$call_dp2px$arg_0$call_$set_space$$fun_getItemOffsets$class_TitleNumberDecoration`: State<Int>? = null
  private var `State$Int$class_TitleNumberDecoration`: State<Int>? = null
  /**
   * Default spacing in dp that getItemOffsets passes to dp2px.
   */
  private var `Int$arg_0$call_dp2px$arg_0$call_$set_space$$fun_getItemOffsets$class_TitleNumberDecoration`: Int = 10
  /**
   * Default amount added before truncation in dp2px, so positive products round to the nearest
   * pixel. For example, 20.4 + 0.5 truncates to 20 and 20.6 + 0.5 truncates to 21.
   */
  private var `Float$arg_0$call_plus$$this$call_toInt$fun_dp2px$class_TitleNumberDecoration`: Float = 0.5f
  /**
   * Default value for TitleNumberDecoration's `$stable` field.
   */
  private var `Int$class_TitleNumberDecoration`: Int = 8

  /**
   * The key in LiveLiteralInfo and the key passed to liveLiteral are the same text, so tooling can
   * find the State by either.
   */
  @LiveLiteralInfo(key = "Float\$arg-0\$call-plus\$\$this\$call-toInt\$fun-dp2px\$class-TitleNumberDecoration", offset = 1868)
  fun `Float$arg_0$call_plus$$this$call_toInt$fun_dp2px$class_TitleNumberDecoration`(): Float {
    if (!isLiveLiteralsEnabled) {
      return `Float$arg_0$call_plus$$this$call_toInt$fun_dp2px$class_TitleNumberDecoration`
    }
    var state = `State$Float$arg_0$call_plus$$this$call_toInt$fun_dp2px$class_TitleNumberDecoration`
    if (state == null) {
      state = liveLiteral(
        "Float\$arg-0\$call-plus\$\$this\$call-toInt\$fun-dp2px\$class-TitleNumberDecoration",
        `Float$arg_0$call_plus$$this$call_toInt$fun_dp2px$class_TitleNumberDecoration`
      )
      `State$Float$arg_0$call_plus$$this$call_toInt$fun_dp2px$class_TitleNumberDecoration` = state
    }
    return state.value
  }

  /**
   * Read once per item in getItemOffsets, so an updated value changes the spacing at the next
   * layout pass.
   */
  @LiveLiteralInfo(key = "Int\$arg-0\$call-dp2px\$arg-0\$call-\$set-space\$\$fun-getItemOffsets\$class-TitleNumberDecoration", offset = 1696)
  fun `Int$arg_0$call_dp2px$arg_0$call_$set_space$$fun_getItemOffsets$class_TitleNumberDecoration`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg_0$call_dp2px$arg_0$call_$set_space$$fun_getItemOffsets$class_TitleNumberDecoration`
    }
    var state = `State$Int$arg_0$call_dp2px$arg_0$call_$set_space$$fun_getItemOffsets$class_TitleNumberDecoration`
    if (state == null) {
      state = liveLiteral(
        "Int\$arg-0\$call-dp2px\$arg-0\$call-\$set-space\$\$fun-getItemOffsets\$class-TitleNumberDecoration",
        `Int$arg_0$call_dp2px$arg_0$call_$set_space$$fun_getItemOffsets$class_TitleNumberDecoration`
      )
      `State$Int$arg_0$call_dp2px$arg_0$call_$set_space$$fun_getItemOffsets$class_TitleNumberDecoration` = state
    }
    return state.value
  }

  @LiveLiteralInfo(key = "Int\$class-TitleNumberDecoration", offset = -1)
  fun `Int$class_TitleNumberDecoration`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$class_TitleNumberDecoration`
    }
    // Same caching pattern as the other accessors: the first enabled call stores the State and
    // later calls reuse it.
    var state = `State$Int$class_TitleNumberDecoration`
    if (state == null) {
      state = liveLiteral("Int\$class-TitleNumberDecoration", `Int$class_TitleNumberDecoration`)
      `State$Int$class_TitleNumberDecoration` = state
    }
    return state.value
  }
}
