/*
 * Holds one integer and three text fragments, each read through its own getter. Every getter
 * follows the same path: with live literals off, it returns the stored value. With them on, it
 * checks its private State cache, creates the State from the stored value on the first call,
 * stores it, and returns the State's current value. The cache fields are the only state carried
 * between calls, and the getters write each one only when it goes from null to a State.
 */
package net.sytavex.share.kotlin

import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.LiveLiteralFileInfo
import androidx.compose.runtime.internal.LiveLiteralInfo
import androidx.compose.runtime.internal.isLiveLiteralsEnabled
import androidx.compose.runtime.internal.liveLiteral

// Each literal returns its compiled-in value unless live literals are enabled,
// in which case a State is created once and its current value is returned.
@OptIn(InternalComposeApi::class)
@LiveLiteralFileInfo(file = "D:/vv-student-client/vvwx-android-student/sharecomponentkotlin/src/main/java/net/sytavex/share/kotlin/KotlinEpoxyHolder.kt")
internal object `LiveLiterals$KotlinEpoxyHolderKt` {
  /**
   * Null means no State has been created yet. The four cache fields stay null for the whole run if
   * live literals are off, because only the enabled branch assigns them.
   */
  private var stateIntClassKotlinEpoxyHolder: State<Int>? = null
  private var `State$String$0$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`: State<String>? = null
  private var `State$String$2$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`: State<String>? = null
  private var `State$String$4$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`: State<String>? = null
  private var intClassKotlinEpoxyHolder: Int = 8
  /**
   * The three fragments keep their edge spaces and quote marks as part of the value, so any edit
   * shows up in text built from them. Read in key order (0, 2, 4), they are the pieces of a "View
   * ID … for '…' not found." message.
   */
  private var `String$0$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`: String =
      "View ID "
  private var `String$2$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`: String =
      " for '"
  private var `String$4$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`: String =
      "' not found."

  @LiveLiteralInfo(key = "Int\$class-KotlinEpoxyHolder", offset = -1)
  fun `Int$class_KotlinEpoxyHolder`(): Int {
    if (!isLiveLiteralsEnabled) {
      return intClassKotlinEpoxyHolder
    }
    // Reading the field into a local first lets the null check and the later return work on one
    // value. This keeps the smart cast to non-null valid for state.value.
    var state = stateIntClassKotlinEpoxyHolder
    if (state == null) {
      state = liveLiteral("Int\$class-KotlinEpoxyHolder", intClassKotlinEpoxyHolder)
      stateIntClassKotlinEpoxyHolder = state
    }
    return state.value
  }

  @LiveLiteralInfo(key = "String\$0\$str\$arg-0\$call-\$init\$\$branch\$when\$fun-\$anonymous\$\$arg-0\$call-\$init\$\$fun-bind\$class-KotlinEpoxyHolder", offset = 713)
  fun `String$0$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`():
      String {
    if (!isLiveLiteralsEnabled) {
      return `String$0$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`
    }
    var state = `State$String$0$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`
    if (state == null) {
      // The key passed here must equal the LiveLiteralInfo key above, escapes included. For
      // example, with "View ID " stored, the first enabled call creates a State holding "View ID
      // ", and later calls return that State's value without calling liveLiteral again.
      state = liveLiteral("String\$0\$str\$arg-0\$call-\$init\$\$branch\$when\$fun-\$anonymous\$\$arg-0\$call-\$init\$\$fun-bind\$class-KotlinEpoxyHolder",
          `String$0$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`)
      `State$String$0$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder` = state
    }
    return state.value
  }

  @LiveLiteralInfo(key = "String\$2\$str\$arg-0\$call-\$init\$\$branch\$when\$fun-\$anonymous\$\$arg-0\$call-\$init\$\$fun-bind\$class-KotlinEpoxyHolder", offset = 724)
  fun `String$2$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`():
      String {
    if (!isLiveLiteralsEnabled) {
      return `String$2$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`
    }
    var state = `State$String$2$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`
    if (state == null) {
      state = liveLiteral("String\$2\$str\$arg-0\$call-\$init\$\$branch\$when\$fun-\$anonymous\$\$arg-0\$call-\$init\$\$fun-bind\$class-KotlinEpoxyHolder",
          `String$2$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`)
      `State$String$2$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder` = state
    }
    return state.value
  }

  /**
   * Same pattern as the other fragment getters; it differs only in its key, its offset, and the
   * field pair it reads and caches.
   */
  @LiveLiteralInfo(key = "String\$4\$str\$arg-0\$call-\$init\$\$branch\$when\$fun-\$anonymous\$\$arg-0\$call-\$init\$\$fun-bind\$class-KotlinEpoxyHolder", offset = 742)
  fun `String$4$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`():
      String {
    if (!isLiveLiteralsEnabled) {
      return `String$4$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`
    }
    var state = `State$String$4$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`
    if (state == null) {
      state = liveLiteral("String\$4\$str\$arg-0\$call-\$init\$\$branch\$when\$fun-\$anonymous\$\$arg-0\$call-\$init\$\$fun-bind\$class-KotlinEpoxyHolder",
          `String$4$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder`)
      `State$String$4$str$arg_0$call_$init$$branch$when$fun_$anonymous$$arg_0$call_$init$$fun_bind$class_KotlinEpoxyHolder` = state
    }
    return state.value
  }
}
