/*
 * Serves one integer and three text fragments for the file named in LiveLiteralFileInfo, through
 * four getters of identical shape. When live literals are off, a getter returns its stored field
 * at once and creates nothing. When they are on, it lazily builds a State from the stored field
 * and keeps it in a paired nullable field. From then on it returns whatever that State currently
 * holds. Nothing here resets a cache once it is set.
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
@LiveLiteralFileInfo(file = "D:/vv-student-client/vvwx-android-student/sharecomponentkotlin/src/main/java/net/sytavex/share/kotlin/KotlinModel.kt")
internal object `LiveLiterals$KotlinModelKt` {
  /**
   * Each State field pairs with the plain field of the same literal. The plain field seeds the
   * State, and the State then becomes the source of the getter's result.
   */
  private var stateIntClassKotlinModel: State<Int>? = null
  private var `State$String$0$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`: State<String>? = null
  private var `State$String$2$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`: State<String>? = null
  private var `State$String$4$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`: State<String>? = null
  private var intClassKotlinModel: Int = 8
  /**
   * These texts equal those in the KotlinEpoxyHolder literals object, but they are separate fields
   * under separate keys. Editing one set leaves the other as it is.
   */
  private var `String$0$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`:
      String = "View ID "
  private var `String$2$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`:
      String = " for '"
  private var `String$4$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`:
      String = "' not found."

  @LiveLiteralInfo(key = "Int\$class-KotlinModel", offset = -1)
  fun `Int$class_KotlinModel`(): Int {
    // The flag is checked on every call, so the getter follows whichever mode is active at call
    // time. For example, when off it returns 8 from intClassKotlinModel; when on it returns the
    // value of a State seeded with 8.
    if (!isLiveLiteralsEnabled) {
      return intClassKotlinModel
    }
    var state = stateIntClassKotlinModel
    if (state == null) {
      state = liveLiteral("Int\$class-KotlinModel", intClassKotlinModel)
      stateIntClassKotlinModel = state
    }
    return state.value
  }

  @LiveLiteralInfo(key = "String\$0\$str\$arg-0\$call-\$init\$\$branch\$when\$fun-getValue\$class-\$no-name-provided\$\$fun-bind-2\$class-KotlinModel", offset = 1319)
  fun `String$0$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`():
      String {
    if (!isLiveLiteralsEnabled) {
      return `String$0$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`
    }
    var state = `State$String$0$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`
    if (state == null) {
      // Reached only while the cache is null, so after the first enabled call the cached State is
      // reused instead of calling liveLiteral again. The key must stay identical to the
      // annotation's key.
      state = liveLiteral("String\$0\$str\$arg-0\$call-\$init\$\$branch\$when\$fun-getValue\$class-\$no-name-provided\$\$fun-bind-2\$class-KotlinModel",
          `String$0$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`)
      `State$String$0$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel` = state
    }
    return state.value
  }

  @LiveLiteralInfo(key = "String\$2\$str\$arg-0\$call-\$init\$\$branch\$when\$fun-getValue\$class-\$no-name-provided\$\$fun-bind-2\$class-KotlinModel", offset = 1330)
  fun `String$2$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`():
      String {
    if (!isLiveLiteralsEnabled) {
      return `String$2$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`
    }
    var state = `State$String$2$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`
    if (state == null) {
      state = liveLiteral("String\$2\$str\$arg-0\$call-\$init\$\$branch\$when\$fun-getValue\$class-\$no-name-provided\$\$fun-bind-2\$class-KotlinModel",
          `String$2$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`)
      `State$String$2$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel` = state
    }
    return state.value
  }

  @LiveLiteralInfo(key = "String\$4\$str\$arg-0\$call-\$init\$\$branch\$when\$fun-getValue\$class-\$no-name-provided\$\$fun-bind-2\$class-KotlinModel", offset = 1352)
  fun `String$4$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`():
      String {
    // The last fragment getter. With live literals off, it yields "' not found." exactly, with the
    // quote mark, space and period included.
    if (!isLiveLiteralsEnabled) {
      return `String$4$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`
    }
    var state = `State$String$4$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`
    if (state == null) {
      state = liveLiteral("String\$4\$str\$arg-0\$call-\$init\$\$branch\$when\$fun-getValue\$class-\$no-name-provided\$\$fun-bind-2\$class-KotlinModel",
          `String$4$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel`)
      `State$String$4$str$arg_0$call_$init$$branch$when$fun_getValue$class_$no_name_provided$$fun_bind_2$class_KotlinModel` = state
    }
    return state.value
  }
}
