/*
 * Supplies three literal values, one Boolean, one Int and one String, through accessor functions
 * backed by Compose live literals. Each accessor first checks the isLiveLiteralsEnabled flag. When
 * the flag is off, it returns its private default field directly. When it is on, the first call
 * gets a State from liveLiteral under a fixed string key, stores it in a nullable field, and
 * returns its value; later calls reuse that State. Nothing in the object clears a stored State
 * once it is set.
 */
package net.sytavex.coach.adapter

import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.LiveLiteralFileInfo
import androidx.compose.runtime.internal.LiveLiteralInfo
import androidx.compose.runtime.internal.isLiveLiteralsEnabled
import androidx.compose.runtime.internal.liveLiteral

/**
 * As an object, it has one set of defaults and stored States shared by every caller.
 */
@OptIn(InternalComposeApi::class)
@LiveLiteralFileInfo(file = "D:/vv-student-client/vvwx-android-student/coach/src/main/java/net/sytavex/coach/adapter/ChildHomeWorkItemAdapter.kt")
object `LiveLiterals$ChildHomeWorkItemAdapterKt` {
  // Default values, used while live literals are disabled
  private var `Boolean$arg_2$call_inflate$val_view$fun_onCreateViewHolder$class_ChildHomeWorkItemAdapter`: Boolean = false
  private var `Int$class_ChildHomeWorkItemAdapter`: Int = 8
  private var `String$arg_0$call_TODO$fun_onBindViewHolder$class_ChildHomeWorkItemAdapter`: String = "Not yet implemented"

  /**
   * Example: with live literals off, this returns false. On the first call with them on, the State
   * field is null, so liveLiteral is called with this key and false as the starting value, and the
   * State is stored and its value returned.
   */
  @LiveLiteralInfo(key = "Boolean\$arg-2\$call-inflate\$val-view\$fun-onCreateViewHolder\$class-ChildHomeWorkItemAdapter", offset = 578)
  fun `Boolean$arg_2$call_inflate$val_view$fun_onCreateViewHolder$class_ChildHomeWorkItemAdapter`(): Boolean {
    if (!isLiveLiteralsEnabled) {
      return `Boolean$arg_2$call_inflate$val_view$fun_onCreateViewHolder$class_ChildHomeWorkItemAdapter`
    }
    var state = `State$Boolean$arg_2$call_inflate$val_view$fun_onCreateViewHolder$class_ChildHomeWorkItemAdapter`
    if (state == null) {
      state = liveLiteral(
        "Boolean\$arg-2\$call-inflate\$val-view\$fun-onCreateViewHolder\$class-ChildHomeWorkItemAdapter",
        `Boolean$arg_2$call_inflate$val_view$fun_onCreateViewHolder$class_ChildHomeWorkItemAdapter`
      )
      // Storing the State here is what lets later calls skip liveLiteral.
      `State$Boolean$arg_2$call_inflate$val_view$fun_onCreateViewHolder$class_ChildHomeWorkItemAdapter` = state
    }
    return state.value
  }

  /**
   * Same steps for the Int default 8; once enabled, the value comes from the stored State, not the
   * field.
   */
  @LiveLiteralInfo(key = "Int\$class-ChildHomeWorkItemAdapter", offset = -1)
  fun `Int$class_ChildHomeWorkItemAdapter`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$class_ChildHomeWorkItemAdapter`
    }
    var state = `State$Int$class_ChildHomeWorkItemAdapter`
    if (state == null) {
      state = liveLiteral("Int\$class-ChildHomeWorkItemAdapter", `Int$class_ChildHomeWorkItemAdapter`)
      `State$Int$class_ChildHomeWorkItemAdapter` = state
    }
    return state.value
  }

  /**
   * Uses the same key text as its annotation and "Not yet implemented" as the State's starting
   * value.
   */
  @LiveLiteralInfo(key = "String\$arg-0\$call-TODO\$fun-onBindViewHolder\$class-ChildHomeWorkItemAdapter", offset = 743)
  fun `String$arg_0$call_TODO$fun_onBindViewHolder$class_ChildHomeWorkItemAdapter`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$arg_0$call_TODO$fun_onBindViewHolder$class_ChildHomeWorkItemAdapter`
    }
    var state = `State$String$arg_0$call_TODO$fun_onBindViewHolder$class_ChildHomeWorkItemAdapter`
    if (state == null) {
      state = liveLiteral(
        "String\$arg-0\$call-TODO\$fun-onBindViewHolder\$class-ChildHomeWorkItemAdapter",
        `String$arg_0$call_TODO$fun_onBindViewHolder$class_ChildHomeWorkItemAdapter`
      )
      `State$String$arg_0$call_TODO$fun_onBindViewHolder$class_ChildHomeWorkItemAdapter` = state
    }
    return state.value
  }

  // State object for Boolean$arg-2$call-inflate$val-view$fun-onCreateViewHolder$class-ChildHomeWorkItemAdapter
  private var `State$Boolean$arg_2$call_inflate$val_view$fun_onCreateViewHolder$class_ChildHomeWorkItemAdapter`: State<Boolean>? = null
  // State object for Int$class-ChildHomeWorkItemAdapter
  private var `State$Int$class_ChildHomeWorkItemAdapter`: State<Int>? = null
  // State object for String$arg-0$call-TODO$fun-onBindViewHolder$class-ChildHomeWorkItemAdapter
  private var `State$String$arg_0$call_TODO$fun_onBindViewHolder$class_ChildHomeWorkItemAdapter`: State<String>? = null
}
