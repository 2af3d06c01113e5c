/*
 * Holds ten literal values, three Boolean and seven Int, each read through its own accessor backed
 * by Compose live literals. Every accessor runs the same steps in the same order. It checks
 * isLiveLiteralsEnabled and returns the private default when the flag is off. Otherwise it reads
 * the stored State field, creates the State with liveLiteral(key, default) only if that field is
 * still null, stores it, and returns its value. Each literal has its own key string and its own
 * State, even where two defaults are equal, such as the pairs of 2, 3 and 4. No accessor calls
 * another, so they can be called in any order.
 */
package net.sytavex.coach.adapter

import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.LiveLiteralFileInfo
import androidx.compose.runtime.internal.LiveLiteralInfo
import androidx.compose.runtime.internal.isLiveLiteralsEnabled
import androidx.compose.runtime.internal.liveLiteral

/**
 * As an object, it has one set of defaults and stored States shared by every caller in the
 * process. The file annotation records the source path that the keys belong to.
 */
@OptIn(InternalComposeApi::class)
@LiveLiteralFileInfo(file = "D:/vv-student-client/vvwx-android-student/coach/src/main/java/net/sytavex/coach/adapter/ChildTitleNumberAdapter.kt")
object `LiveLiterals$ChildTitleNumberAdapterKt` {
  // Default values, used while live literals are disabled
  private var `Boolean$arg_2$call_inflate$val_view$fun_onCreateViewHolder$class_ChildTitleNumberAdapter`: Boolean = false
  /**
   * The branch key starts at true and the else key at false. Each can change on its own because
   * each has a separate State.
   */
  private var `Boolean$arg_2$call_setBtnStytle$branch$if$fun_onBindViewHolder$class_ChildTitleNumberAdapter`: Boolean = true
  private var `Boolean$arg_2$call_setBtnStytle$else$if$fun_onBindViewHolder$class_ChildTitleNumberAdapter`: Boolean = false
  /**
   * The three set-width defaults, 2, 3 and 4, share one key prefix and differ only by the branch,
   * branch-1 and branch-2 suffixes.
   */
  private var `Int$arg_0$call_div$set_width$branch$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`: Int = 2
  private var `Int$arg_0$call_div$set_width$branch_1$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`: Int = 3
  private var `Int$arg_0$call_div$set_width$branch_2$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`: Int = 4
  /**
   * These cond defaults hold the same numbers as the set-width defaults, but they use separate
   * keys. A change to the cond literal for 2 leaves the set-width literal for 2 unchanged.
   */
  private var `Int$arg_1$call_EQEQ$cond$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`: Int = 2
  private var `Int$arg_1$call_EQEQ$cond_1$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`: Int = 3
  private var `Int$arg_1$call_EQEQ$cond_2$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`: Int = 4
  /**
   * Unlike most keys here, this one is annotated with offset -1.
   */
  private var `Int$class_ChildTitleNumberAdapter`: Int = 8

  /**
   * Example: with the flag off, this returns false. With it on, the first call finds the State
   * field null, calls liveLiteral with this key and false, stores the result, and returns false
   * unless the value under the key has been changed.
   */
  @LiveLiteralInfo(key = "Boolean\$arg-2\$call-inflate\$val-view\$fun-onCreateViewHolder\$class-ChildTitleNumberAdapter", offset = 1083)
  fun `Boolean$arg_2$call_inflate$val_view$fun_onCreateViewHolder$class_ChildTitleNumberAdapter`(): Boolean {
    // The flag is read on every call, so while it is off the State fields are never read or
    // written.
    if (!isLiveLiteralsEnabled) {
      return `Boolean$arg_2$call_inflate$val_view$fun_onCreateViewHolder$class_ChildTitleNumberAdapter`
    }
    // Copied to a local so that the null check, the assignment and the return all work on one
    // reference.
    var state = `State$Boolean$arg_2$call_inflate$val_view$fun_onCreateViewHolder$class_ChildTitleNumberAdapter`
    if (state == null) {
      state = liveLiteral(
        "Boolean\$arg-2\$call-inflate\$val-view\$fun-onCreateViewHolder\$class-ChildTitleNumberAdapter",
        `Boolean$arg_2$call_inflate$val_view$fun_onCreateViewHolder$class_ChildTitleNumberAdapter`
      )
      // Storing the State here is what lets later calls skip liveLiteral. Without it, each call
      // would ask for the State again.
      `State$Boolean$arg_2$call_inflate$val_view$fun_onCreateViewHolder$class_ChildTitleNumberAdapter` = state
    }
    // Returns the State's current value, which equals the default until the value under this key
    // is changed.
    return state.value
  }

  /**
   * Returns true when the flag is off. Once the flag is on, the first call starts its State at
   * true, so it keeps returning true until the value under this key changes.
   */
  @LiveLiteralInfo(key = "Boolean\$arg-2\$call-setBtnStytle\$branch\$if\$fun-onBindViewHolder\$class-ChildTitleNumberAdapter", offset = 1485)
  fun `Boolean$arg_2$call_setBtnStytle$branch$if$fun_onBindViewHolder$class_ChildTitleNumberAdapter`(): Boolean {
    if (!isLiveLiteralsEnabled) {
      return `Boolean$arg_2$call_setBtnStytle$branch$if$fun_onBindViewHolder$class_ChildTitleNumberAdapter`
    }
    var state = `State$Boolean$arg_2$call_setBtnStytle$branch$if$fun_onBindViewHolder$class_ChildTitleNumberAdapter`
    if (state == null) {
      state = liveLiteral(
        "Boolean\$arg-2\$call-setBtnStytle\$branch\$if\$fun-onBindViewHolder\$class-ChildTitleNumberAdapter",
        `Boolean$arg_2$call_setBtnStytle$branch$if$fun_onBindViewHolder$class_ChildTitleNumberAdapter`
      )
      `State$Boolean$arg_2$call_setBtnStytle$branch$if$fun_onBindViewHolder$class_ChildTitleNumberAdapter` = state
    }
    return state.value
  }

  /**
   * Works like the previous accessor, but with a default of false and the else key. Its State is
   * stored in a separate field, so the two never share a value.
   */
  @LiveLiteralInfo(key = "Boolean\$arg-2\$call-setBtnStytle\$else\$if\$fun-onBindViewHolder\$class-ChildTitleNumberAdapter", offset = 1619)
  fun `Boolean$arg_2$call_setBtnStytle$else$if$fun_onBindViewHolder$class_ChildTitleNumberAdapter`(): Boolean {
    if (!isLiveLiteralsEnabled) {
      return `Boolean$arg_2$call_setBtnStytle$else$if$fun_onBindViewHolder$class_ChildTitleNumberAdapter`
    }
    var state = `State$Boolean$arg_2$call_setBtnStytle$else$if$fun_onBindViewHolder$class_ChildTitleNumberAdapter`
    if (state == null) {
      state = liveLiteral(
        "Boolean\$arg-2\$call-setBtnStytle\$else\$if\$fun-onBindViewHolder\$class-ChildTitleNumberAdapter",
        `Boolean$arg_2$call_setBtnStytle$else$if$fun_onBindViewHolder$class_ChildTitleNumberAdapter`
      )
      `State$Boolean$arg_2$call_setBtnStytle$else$if$fun_onBindViewHolder$class_ChildTitleNumberAdapter` = state
    }
    return state.value
  }

  /**
   * Example: with the flag off, this returns 2. With it on, the first call finds the State field
   * null, calls liveLiteral with this key and 2, stores the State, and returns 2. Every later call
   * skips liveLiteral and reads the stored State.
   */
  @LiveLiteralInfo(key = "Int\$arg-0\$call-div\$set-width\$branch\$when\$fun-initView\$class-ChildTitleNumberViewHolder\$class-ChildTitleNumberAdapter", offset = 2676)
  fun `Int$arg_0$call_div$set_width$branch$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg_0$call_div$set_width$branch$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
    }
    var state = `State$Int$arg_0$call_div$set_width$branch$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
    if (state == null) {
      state = liveLiteral(
        "Int\$arg-0\$call-div\$set-width\$branch\$when\$fun-initView\$class-ChildTitleNumberViewHolder\$class-ChildTitleNumberAdapter",
        `Int$arg_0$call_div$set_width$branch$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
      )
      `State$Int$arg_0$call_div$set_width$branch$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter` = state
    }
    return state.value
  }

  /**
   * Same steps, with a default of 3 under the branch-1 key.
   */
  @LiveLiteralInfo(key = "Int\$arg-0\$call-div\$set-width\$branch-1\$when\$fun-initView\$class-ChildTitleNumberViewHolder\$class-ChildTitleNumberAdapter", offset = 2835)
  fun `Int$arg_0$call_div$set_width$branch_1$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg_0$call_div$set_width$branch_1$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
    }
    var state = `State$Int$arg_0$call_div$set_width$branch_1$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
    if (state == null) {
      state = liveLiteral(
        "Int\$arg-0\$call-div\$set-width\$branch-1\$when\$fun-initView\$class-ChildTitleNumberViewHolder\$class-ChildTitleNumberAdapter",
        `Int$arg_0$call_div$set_width$branch_1$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
      )
      `State$Int$arg_0$call_div$set_width$branch_1$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter` = state
    }
    return state.value
  }

  /**
   * Same steps, with a default of 4 under the branch-2 key.
   */
  @LiveLiteralInfo(key = "Int\$arg-0\$call-div\$set-width\$branch-2\$when\$fun-initView\$class-ChildTitleNumberViewHolder\$class-ChildTitleNumberAdapter", offset = 2994)
  fun `Int$arg_0$call_div$set_width$branch_2$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg_0$call_div$set_width$branch_2$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
    }
    var state = `State$Int$arg_0$call_div$set_width$branch_2$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
    if (state == null) {
      state = liveLiteral(
        "Int\$arg-0\$call-div\$set-width\$branch-2\$when\$fun-initView\$class-ChildTitleNumberViewHolder\$class-ChildTitleNumberAdapter",
        `Int$arg_0$call_div$set_width$branch_2$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
      )
      `State$Int$arg_0$call_div$set_width$branch_2$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter` = state
    }
    return state.value
  }

  /**
   * Starts its State at 2 from the cond default. Because the null check comes before liveLiteral,
   * later calls reuse the stored State instead of requesting a new one.
   */
  @LiveLiteralInfo(key = "Int\$arg-1\$call-EQEQ\$cond\$when\$fun-initView\$class-ChildTitleNumberViewHolder\$class-ChildTitleNumberAdapter", offset = 2553)
  fun `Int$arg_1$call_EQEQ$cond$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg_1$call_EQEQ$cond$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
    }
    var state = `State$Int$arg_1$call_EQEQ$cond$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
    if (state == null) {
      state = liveLiteral(
        "Int\$arg-1\$call-EQEQ\$cond\$when\$fun-initView\$class-ChildTitleNumberViewHolder\$class-ChildTitleNumberAdapter",
        `Int$arg_1$call_EQEQ$cond$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
      )
      `State$Int$arg_1$call_EQEQ$cond$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter` = state
    }
    return state.value
  }

  /**
   * Default 3 under the cond-1 key. Its value can differ from the branch-1 accessor once either
   * key is updated, even though both start at 3.
   */
  @LiveLiteralInfo(key = "Int\$arg-1\$call-EQEQ\$cond-1\$when\$fun-initView\$class-ChildTitleNumberViewHolder\$class-ChildTitleNumberAdapter", offset = 2712)
  fun `Int$arg_1$call_EQEQ$cond_1$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg_1$call_EQEQ$cond_1$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
    }
    var state = `State$Int$arg_1$call_EQEQ$cond_1$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
    if (state == null) {
      state = liveLiteral(
        "Int\$arg-1\$call-EQEQ\$cond-1\$when\$fun-initView\$class-ChildTitleNumberViewHolder\$class-ChildTitleNumberAdapter",
        `Int$arg_1$call_EQEQ$cond_1$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
      )
      `State$Int$arg_1$call_EQEQ$cond_1$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter` = state
    }
    return state.value
  }

  /**
   * Default 4 under the cond-2 key, with its own State field.
   */
  @LiveLiteralInfo(key = "Int\$arg-1\$call-EQEQ\$cond-2\$when\$fun-initView\$class-ChildTitleNumberViewHolder\$class-ChildTitleNumberAdapter", offset = 2871)
  fun `Int$arg_1$call_EQEQ$cond_2$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg_1$call_EQEQ$cond_2$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
    }
    var state = `State$Int$arg_1$call_EQEQ$cond_2$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
    if (state == null) {
      state = liveLiteral(
        "Int\$arg-1\$call-EQEQ\$cond-2\$when\$fun-initView\$class-ChildTitleNumberViewHolder\$class-ChildTitleNumberAdapter",
        `Int$arg_1$call_EQEQ$cond_2$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`
      )
      `State$Int$arg_1$call_EQEQ$cond_2$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter` = state
    }
    return state.value
  }

  /**
   * Returns 8 when the flag is off. Otherwise it returns the value of the State created with that
   * default under the class key.
   */
  @LiveLiteralInfo(key = "Int\$class-ChildTitleNumberAdapter", offset = -1)
  fun `Int$class_ChildTitleNumberAdapter`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$class_ChildTitleNumberAdapter`
    }
    var state = `State$Int$class_ChildTitleNumberAdapter`
    if (state == null) {
      // The default passed here is read only when the State is first created, so later reads
      // depend on the State alone.
      state = liveLiteral("Int\$class-ChildTitleNumberAdapter", `Int$class_ChildTitleNumberAdapter`)
      `State$Int$class_ChildTitleNumberAdapter` = state
    }
    return state.value
  }

  // State object for Boolean$arg-2$call-inflate$val-view$fun-onCreateViewHolder$class-ChildTitleNumberAdapter
  private var `State$Boolean$arg_2$call_inflate$val_view$fun_onCreateViewHolder$class_ChildTitleNumberAdapter`: State<Boolean>? = null
  // State object for Boolean$arg-2$call-setBtnStytle$branch$if$fun-onBindViewHolder$class-ChildTitleNumberAdapter
  private var `State$Boolean$arg_2$call_setBtnStytle$branch$if$fun_onBindViewHolder$class_ChildTitleNumberAdapter`: State<Boolean>? = null
  // State object for Boolean$arg-2$call-setBtnStytle$else$if$fun-onBindViewHolder$class-ChildTitleNumberAdapter
  private var `State$Boolean$arg_2$call_setBtnStytle$else$if$fun_onBindViewHolder$class_ChildTitleNumberAdapter`: State<Boolean>? = null
  // State object for Int$arg-0$call-div$set-width$branch$when$fun-initView$class-ChildTitleNumberViewHolder$class-ChildTitleNumberAdapter
  private var `State$Int$arg_0$call_div$set_width$branch$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`: State<Int>? = null
  // State object for Int$arg-0$call-div$set-width$branch-1$when$fun-initView$class-ChildTitleNumberViewHolder$class-ChildTitleNumberAdapter
  private var `State$Int$arg_0$call_div$set_width$branch_1$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`: State<Int>? = null
  // State object for Int$arg-0$call-div$set-width$branch-2$when$fun-initView$class-ChildTitleNumberViewHolder$class-ChildTitleNumberAdapter
  private var `State$Int$arg_0$call_div$set_width$branch_2$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`: State<Int>? = null
  // State object for Int$arg-1$call-EQEQ$cond$when$fun-initView$class-ChildTitleNumberViewHolder$class-ChildTitleNumberAdapter
  private var `State$Int$arg_1$call_EQEQ$cond$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`: State<Int>? = null
  // State object for Int$arg-1$call-EQEQ$cond-1$when$fun-initView$class-ChildTitleNumberViewHolder$class-ChildTitleNumberAdapter
  private var `State$Int$arg_1$call_EQEQ$cond_1$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`: State<Int>? = null
  // State object for Int$arg-1$call-EQEQ$cond-2$when$fun-initView$class-ChildTitleNumberViewHolder$class-ChildTitleNumberAdapter
  private var `State$Int$arg_1$call_EQEQ$cond_2$when$fun_initView$class_ChildTitleNumberViewHolder$class_ChildTitleNumberAdapter`: State<Int>? = null
  // State object for Int$class-ChildTitleNumberAdapter
  private var `State$Int$class_ChildTitleNumberAdapter`: State<Int>? = null
}
