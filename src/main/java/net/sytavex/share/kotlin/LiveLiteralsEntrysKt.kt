/*
 * Keeps a plain backing field, a nullable State cache and a public accessor for each literal, and
 * other code calls the accessor in place of the literal. Every accessor first checks
 * isLiveLiteralsEnabled. While it is false, the accessor returns the backing field and never
 * touches the cache. While it is true, the first call passes the key and the backing value to
 * liveLiteral and stores the State it gets back, and later calls reuse that State. Each key passed
 * to liveLiteral equals the key in the accessor's LiveLiteralInfo annotation, which is the member
 * name with its underscores turned into hyphens. Nothing here writes a backing field after it is
 * initialised, and nothing resets a cache to null.
 */
@file:OptIn(InternalComposeApi::class, ComposeCompilerApi::class)

package net.sytavex.share.kotlin

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.LiveLiteralFileInfo
import androidx.compose.runtime.internal.LiveLiteralInfo
import androidx.compose.runtime.internal.isLiveLiteralsEnabled
import androidx.compose.runtime.internal.liveLiteral

// Literals of Entrys.kt; each accessor returns the plain value unless live literals are enabled,
// in which case it lazily creates and caches an editable State for the literal.
@LiveLiteralFileInfo(file = "D:/vv-student-client/vvwx-android-student/sharecomponentkotlin/src/main/java/net/sytavex/share/kotlin/Entrys.kt")
internal object `LiveLiterals$EntrysKt` {
  /**
   * The accessor returns this value while live literals are disabled, and passes it as the seed on
   * its first enabled call. It is the only true one of the five branch values; when_1 to when_4
   * start false.
   */
  private var `Boolean$branch$when$fun_equals$class_AuthorKta`: Boolean = true

  private var `Boolean$branch$when_1$fun_equals$class_AuthorKta`: Boolean = false

  private var `Boolean$branch$when_2$fun_equals$class_AuthorKta`: Boolean = false

  private var `Boolean$branch$when_3$fun_equals$class_AuthorKta`: Boolean = false

  private var `Boolean$branch$when_4$fun_equals$class_AuthorKta`: Boolean = false

  private var `Boolean$fun_equals$class_AuthorKta`: Boolean = true

  /**
   * This field and the next both hold 31, and their keys differ only by set-result versus
   * set-result-1. Each has its own cache and key, so the two values can diverge once live literals
   * are enabled.
   */
  private var `Int$arg_0$call_times$$this$call_plus$set_result$fun_hashCode$class_AuthorKta`: Int = 31

  private var `Int$arg_0$call_times$$this$call_plus$set_result_1$fun_hashCode$class_AuthorKta`: Int = 31

  /**
   * Its accessor is the only one in this object annotated with offset -1; all the others use -2.
   */
  private var `Int$class_AuthorKta`: Int = 8

  /**
   * The seven String literals are numbered 0, 1, 3, 4, 6, 7 and 9 in their names. Numbers 3 and 6
   * both hold ", " but keep separate fields, caches and keys.
   */
  private var `String$0$str$fun_toString$class_AuthorKta`: String = "AuthorKta("

  private var `String$1$str$fun_toString$class_AuthorKta`: String = "name="

  private var `String$3$str$fun_toString$class_AuthorKta`: String = ", "

  private var `String$4$str$fun_toString$class_AuthorKta`: String = "age="

  private var `String$6$str$fun_toString$class_AuthorKta`: String = ", "

  private var `String$7$str$fun_toString$class_AuthorKta`: String = "county="

  private var `String$9$str$fun_toString$class_AuthorKta`: String = ")"

  /**
   * Stays null until the paired accessor runs with live literals enabled. It is never set back to
   * null, so if the flag later reads false, the accessor simply bypasses the cached State.
   */
  private var `State$Boolean$branch$when$fun_equals$class_AuthorKta`: State<Boolean>? =
      null

  private var `State$Boolean$branch$when_1$fun_equals$class_AuthorKta`: State<Boolean>? =
      null

  private var `State$Boolean$branch$when_2$fun_equals$class_AuthorKta`: State<Boolean>? =
      null

  private var `State$Boolean$branch$when_3$fun_equals$class_AuthorKta`: State<Boolean>? =
      null

  private var `State$Boolean$branch$when_4$fun_equals$class_AuthorKta`: State<Boolean>? =
      null

  private var `State$Boolean$fun_equals$class_AuthorKta`: State<Boolean>? = null

  /**
   * Caches the State for the first 31 literal. It is independent of the set-result-1 cache
   * declared next.
   */
  private var `State$Int$arg_0$call_times$$this$call_plus$set_result$fun_hashCode$class_AuthorKta`:
      State<Int>? = null

  private var `State$Int$arg_0$call_times$$this$call_plus$set_result_1$fun_hashCode$class_AuthorKta`:
      State<Int>? = null

  private var `State$Int$class_AuthorKta`: State<Int>? = null

  private var `State$String$0$str$fun_toString$class_AuthorKta`: State<String>? = null

  private var `State$String$1$str$fun_toString$class_AuthorKta`: State<String>? = null

  private var `State$String$3$str$fun_toString$class_AuthorKta`: State<String>? = null

  private var `State$String$4$str$fun_toString$class_AuthorKta`: State<String>? = null

  private var `State$String$6$str$fun_toString$class_AuthorKta`: State<String>? = null

  private var `State$String$7$str$fun_toString$class_AuthorKta`: State<String>? = null

  private var `State$String$9$str$fun_toString$class_AuthorKta`: State<String>? = null

  /**
   * Worked example: with the flag false, this returns true straight from the backing field. With
   * the flag true and the cache null, liveLiteral receives this key and the seed true, the State
   * is cached, and its value is returned.
   */
  @LiveLiteralInfo(key = "Boolean\$branch\$when\$fun-equals\$class-AuthorKta", offset
      = -2)
  fun `Boolean$branch$when$fun_equals$class_AuthorKta`(): Boolean {
    if (!isLiveLiteralsEnabled) {
      return `Boolean$branch$when$fun_equals$class_AuthorKta`
    }
    // Copying the property into a local lets Kotlin smart-cast it to non-null after the if block.
    // A mutable property could not be smart-cast that way.
    var state = `State$Boolean$branch$when$fun_equals$class_AuthorKta`
    if (state == null) {
      state = liveLiteral("Boolean\$branch\$when\$fun-equals\$class-AuthorKta",
          `Boolean$branch$when$fun_equals$class_AuthorKta`)
      // Storing the State before returning means the next enabled call skips liveLiteral and reads
      // the same State.
      `State$Boolean$branch$when$fun_equals$class_AuthorKta` = state
    }
    // From here on, the result comes from the State and no longer from the backing field.
    return state.value
  }

  /**
   * The key differs from the one above only by -1 after "when", and that is enough to give this
   * literal its own State.
   */
  @LiveLiteralInfo(key = "Boolean\$branch\$when-1\$fun-equals\$class-AuthorKta", offset
      = -2)
  fun `Boolean$branch$when_1$fun_equals$class_AuthorKta`(): Boolean {
    if (!isLiveLiteralsEnabled) {
      return `Boolean$branch$when_1$fun_equals$class_AuthorKta`
    }
    var state = `State$Boolean$branch$when_1$fun_equals$class_AuthorKta`
    if (state == null) {
      state = liveLiteral("Boolean\$branch\$when-1\$fun-equals\$class-AuthorKta",
          `Boolean$branch$when_1$fun_equals$class_AuthorKta`)
      `State$Boolean$branch$when_1$fun_equals$class_AuthorKta` = state
    }
    return state.value
  }

  /**
   * Follows the same disabled-read, lazy-State, read-value steps. It returns false when disabled.
   */
  @LiveLiteralInfo(key = "Boolean\$branch\$when-2\$fun-equals\$class-AuthorKta", offset
      = -2)
  fun `Boolean$branch$when_2$fun_equals$class_AuthorKta`(): Boolean {
    if (!isLiveLiteralsEnabled) {
      return `Boolean$branch$when_2$fun_equals$class_AuthorKta`
    }
    var state = `State$Boolean$branch$when_2$fun_equals$class_AuthorKta`
    if (state == null) {
      state = liveLiteral("Boolean\$branch\$when-2\$fun-equals\$class-AuthorKta",
          `Boolean$branch$when_2$fun_equals$class_AuthorKta`)
      `State$Boolean$branch$when_2$fun_equals$class_AuthorKta` = state
    }
    return state.value
  }

  @LiveLiteralInfo(key = "Boolean\$branch\$when-3\$fun-equals\$class-AuthorKta", offset
      = -2)
  fun `Boolean$branch$when_3$fun_equals$class_AuthorKta`(): Boolean {
    if (!isLiveLiteralsEnabled) {
      return `Boolean$branch$when_3$fun_equals$class_AuthorKta`
    }
    var state = `State$Boolean$branch$when_3$fun_equals$class_AuthorKta`
    if (state == null) {
      state = liveLiteral("Boolean\$branch\$when-3\$fun-equals\$class-AuthorKta",
          `Boolean$branch$when_3$fun_equals$class_AuthorKta`)
      `State$Boolean$branch$when_3$fun_equals$class_AuthorKta` = state
    }
    return state.value
  }

  /**
   * This is the last of the branch accessors. It seeds false, like when_1 to when_3.
   */
  @LiveLiteralInfo(key = "Boolean\$branch\$when-4\$fun-equals\$class-AuthorKta", offset
      = -2)
  fun `Boolean$branch$when_4$fun_equals$class_AuthorKta`(): Boolean {
    if (!isLiveLiteralsEnabled) {
      return `Boolean$branch$when_4$fun_equals$class_AuthorKta`
    }
    var state = `State$Boolean$branch$when_4$fun_equals$class_AuthorKta`
    if (state == null) {
      state = liveLiteral("Boolean\$branch\$when-4\$fun-equals\$class-AuthorKta",
          `Boolean$branch$when_4$fun_equals$class_AuthorKta`)
      `State$Boolean$branch$when_4$fun_equals$class_AuthorKta` = state
    }
    return state.value
  }

  /**
   * The key has no branch or when parts. The accessor returns true when disabled and is cached
   * separately from the branch literals.
   */
  @LiveLiteralInfo(key = "Boolean\$fun-equals\$class-AuthorKta", offset = -2)
  fun `Boolean$fun_equals$class_AuthorKta`(): Boolean {
    if (!isLiveLiteralsEnabled) {
      return `Boolean$fun_equals$class_AuthorKta`
    }
    var state = `State$Boolean$fun_equals$class_AuthorKta`
    if (state == null) {
      state = liveLiteral("Boolean\$fun-equals\$class-AuthorKta",
          `Boolean$fun_equals$class_AuthorKta`)
      `State$Boolean$fun_equals$class_AuthorKta` = state
    }
    return state.value
  }

  /**
   * Each \$ in the key string yields one literal dollar sign, so \$\$this gives the two dollars
   * matching $$this in the member name. The same string is repeated in the liveLiteral call below
   * and must stay identical.
   */
  @LiveLiteralInfo(key =
      "Int\$arg-0\$call-times\$\$this\$call-plus\$set-result\$fun-hashCode\$class-AuthorKta",
      offset = -2)
  fun `Int$arg_0$call_times$$this$call_plus$set_result$fun_hashCode$class_AuthorKta`():
      Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg_0$call_times$$this$call_plus$set_result$fun_hashCode$class_AuthorKta`
    }
    var state =
        `State$Int$arg_0$call_times$$this$call_plus$set_result$fun_hashCode$class_AuthorKta`
    if (state == null) {
      // This branch runs only on the first enabled call and seeds the State with 31. A disabled
      // call never reaches it.
      state =
          liveLiteral("Int\$arg-0\$call-times\$\$this\$call-plus\$set-result\$fun-hashCode\$class-AuthorKta",
          `Int$arg_0$call_times$$this$call_plus$set_result$fun_hashCode$class_AuthorKta`)
      `State$Int$arg_0$call_times$$this$call_plus$set_result$fun_hashCode$class_AuthorKta` =
          state
    }
    return state.value
  }

  /**
   * The set-result-1 key keeps this State apart from the accessor above, even though both seed 31.
   */
  @LiveLiteralInfo(key =
      "Int\$arg-0\$call-times\$\$this\$call-plus\$set-result-1\$fun-hashCode\$class-AuthorKta",
      offset = -2)
  fun `Int$arg_0$call_times$$this$call_plus$set_result_1$fun_hashCode$class_AuthorKta`():
      Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg_0$call_times$$this$call_plus$set_result_1$fun_hashCode$class_AuthorKta`
    }
    var state =
        `State$Int$arg_0$call_times$$this$call_plus$set_result_1$fun_hashCode$class_AuthorKta`
    if (state == null) {
      state =
          liveLiteral("Int\$arg-0\$call-times\$\$this\$call-plus\$set-result-1\$fun-hashCode\$class-AuthorKta",
          `Int$arg_0$call_times$$this$call_plus$set_result_1$fun_hashCode$class_AuthorKta`)
      `State$Int$arg_0$call_times$$this$call_plus$set_result_1$fun_hashCode$class_AuthorKta` =
          state
    }
    return state.value
  }

  /**
   * The single offset -1 accessor. Otherwise it takes the same steps and returns 8 when disabled.
   */
  @LiveLiteralInfo(key = "Int\$class-AuthorKta", offset = -1)
  fun `Int$class_AuthorKta`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$class_AuthorKta`
    }
    var state = `State$Int$class_AuthorKta`
    if (state == null) {
      state = liveLiteral("Int\$class-AuthorKta", `Int$class_AuthorKta`)
      `State$Int$class_AuthorKta` = state
    }
    return state.value
  }

  /**
   * A disabled call returns "AuthorKta(". An enabled call returns the State seeded with that text.
   */
  @LiveLiteralInfo(key = "String\$0\$str\$fun-toString\$class-AuthorKta", offset = -2)
  fun `String$0$str$fun_toString$class_AuthorKta`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$0$str$fun_toString$class_AuthorKta`
    }
    var state = `State$String$0$str$fun_toString$class_AuthorKta`
    if (state == null) {
      state =
          liveLiteral("String\$0\$str\$fun-toString\$class-AuthorKta",
          `String$0$str$fun_toString$class_AuthorKta`)
      `State$String$0$str$fun_toString$class_AuthorKta` = state
    }
    return state.value
  }

  /**
   * Returns "name=" when disabled.
   */
  @LiveLiteralInfo(key = "String\$1\$str\$fun-toString\$class-AuthorKta", offset = -2)
  fun `String$1$str$fun_toString$class_AuthorKta`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$1$str$fun_toString$class_AuthorKta`
    }
    var state = `State$String$1$str$fun_toString$class_AuthorKta`
    if (state == null) {
      state =
          liveLiteral("String\$1\$str\$fun-toString\$class-AuthorKta",
          `String$1$str$fun_toString$class_AuthorKta`)
      `State$String$1$str$fun_toString$class_AuthorKta` = state
    }
    return state.value
  }

  /**
   * Returns ", " like the String$6 accessor, but the keys differ, so the two never share a State.
   */
  @LiveLiteralInfo(key = "String\$3\$str\$fun-toString\$class-AuthorKta", offset = -2)
  fun `String$3$str$fun_toString$class_AuthorKta`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$3$str$fun_toString$class_AuthorKta`
    }
    var state = `State$String$3$str$fun_toString$class_AuthorKta`
    if (state == null) {
      state =
          liveLiteral("String\$3\$str\$fun-toString\$class-AuthorKta",
          `String$3$str$fun_toString$class_AuthorKta`)
      `State$String$3$str$fun_toString$class_AuthorKta` = state
    }
    return state.value
  }

  /**
   * Returns "age=" when disabled.
   */
  @LiveLiteralInfo(key = "String\$4\$str\$fun-toString\$class-AuthorKta", offset = -2)
  fun `String$4$str$fun_toString$class_AuthorKta`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$4$str$fun_toString$class_AuthorKta`
    }
    var state = `State$String$4$str$fun_toString$class_AuthorKta`
    if (state == null) {
      state =
          liveLiteral("String\$4\$str\$fun-toString\$class-AuthorKta",
          `String$4$str$fun_toString$class_AuthorKta`)
      `State$String$4$str$fun_toString$class_AuthorKta` = state
    }
    return state.value
  }

  /**
   * The second ", " literal, with its own key and cache.
   */
  @LiveLiteralInfo(key = "String\$6\$str\$fun-toString\$class-AuthorKta", offset = -2)
  fun `String$6$str$fun_toString$class_AuthorKta`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$6$str$fun_toString$class_AuthorKta`
    }
    var state = `State$String$6$str$fun_toString$class_AuthorKta`
    if (state == null) {
      state =
          liveLiteral("String\$6\$str\$fun-toString\$class-AuthorKta",
          `String$6$str$fun_toString$class_AuthorKta`)
      `State$String$6$str$fun_toString$class_AuthorKta` = state
    }
    return state.value
  }

  /**
   * Seeds "county=" on the first enabled call.
   */
  @LiveLiteralInfo(key = "String\$7\$str\$fun-toString\$class-AuthorKta", offset = -2)
  fun `String$7$str$fun_toString$class_AuthorKta`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$7$str$fun_toString$class_AuthorKta`
    }
    var state = `State$String$7$str$fun_toString$class_AuthorKta`
    if (state == null) {
      state =
          liveLiteral("String\$7\$str\$fun-toString\$class-AuthorKta",
          `String$7$str$fun_toString$class_AuthorKta`)
      `State$String$7$str$fun_toString$class_AuthorKta` = state
    }
    return state.value
  }

  /**
   * Returns ")" when disabled. When enabled, it returns whatever value its State holds.
   */
  @LiveLiteralInfo(key = "String\$9\$str\$fun-toString\$class-AuthorKta", offset = -2)
  fun `String$9$str$fun_toString$class_AuthorKta`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$9$str$fun_toString$class_AuthorKta`
    }
    var state = `State$String$9$str$fun_toString$class_AuthorKta`
    if (state == null) {
      state =
          liveLiteral("String\$9\$str\$fun-toString\$class-AuthorKta",
          `String$9$str$fun_toString$class_AuthorKta`)
      `State$String$9$str$fun_toString$class_AuthorKta` = state
    }
    return state.value
  }
}
