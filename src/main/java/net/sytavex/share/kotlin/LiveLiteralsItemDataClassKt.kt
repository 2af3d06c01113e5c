/*
 * Gives each literal a plain backing field, a nullable State cache and an accessor that other code
 * calls instead of the literal. While isLiveLiteralsEnabled is false, an accessor returns its
 * backing field. Once the flag is true, the first call builds a State through liveLiteral, using
 * the key from the accessor's LiveLiteralInfo annotation and the backing value as the seed, then
 * caches it. Every later enabled call returns that State's value. Nothing here writes the backing
 * fields after initialisation or clears the caches.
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

// Literals of ItemDataClass.kt; each accessor returns the plain value unless live literals are
// enabled, in which case it lazily creates and caches an editable State for the literal.
@LiveLiteralFileInfo(file = "D:/vv-student-client/vvwx-android-student/sharecomponentkotlin/src/main/java/net/sytavex/share/kotlin/ItemDataClass.kt")
internal object `LiveLiterals$ItemDataClassKt` {
  /**
   * Of the three branch values, only this one starts true; when_1 and when_2 start false.
   */
  private var `Boolean$branch$when$fun_equals$class_ItemDataClass`: Boolean = true

  private var `Boolean$branch$when_1$fun_equals$class_ItemDataClass`: Boolean = false

  private var `Boolean$branch$when_2$fun_equals$class_ItemDataClass`: Boolean = false

  private var `Boolean$fun_equals$class_ItemDataClass`: Boolean = true

  /**
   * Its accessor carries offset -1, unlike the -2 on the others. It returns 8 when disabled.
   */
  private var `Int$class_ItemDataClass`: Int = 8

  /**
   * The three String literals are numbered 0, 1 and 3. With the flag off they read
   * "ItemDataClass(", "title=" and ")".
   */
  private var `String$0$str$fun_toString$class_ItemDataClass`: String = "ItemDataClass("

  private var `String$1$str$fun_toString$class_ItemDataClass`: String = "title="

  private var `String$3$str$fun_toString$class_ItemDataClass`: String = ")"

  /**
   * Stays null until the paired accessor runs with the flag on. After that it keeps the same
   * State.
   */
  private var `State$Boolean$branch$when$fun_equals$class_ItemDataClass`: State<Boolean>? =
      null

  private var `State$Boolean$branch$when_1$fun_equals$class_ItemDataClass`: State<Boolean>? =
      null

  private var `State$Boolean$branch$when_2$fun_equals$class_ItemDataClass`: State<Boolean>? =
      null

  private var `State$Boolean$fun_equals$class_ItemDataClass`: State<Boolean>? = null

  private var `State$Int$class_ItemDataClass`: State<Int>? = null

  private var `State$String$0$str$fun_toString$class_ItemDataClass`: State<String>? = null

  private var `State$String$1$str$fun_toString$class_ItemDataClass`: State<String>? = null

  private var `State$String$3$str$fun_toString$class_ItemDataClass`: State<String>? = null

  /**
   * Worked example: with the flag on and the cache empty, this calls liveLiteral with its key and
   * seed true, stores the State, and returns true until that State changes.
   */
  @LiveLiteralInfo(key = "Boolean\$branch\$when\$fun-equals\$class-ItemDataClass", offset
      = -2)
  fun `Boolean$branch$when$fun_equals$class_ItemDataClass`(): Boolean {
    if (!isLiveLiteralsEnabled) {
      return `Boolean$branch$when$fun_equals$class_ItemDataClass`
    }
    // The local copy allows the non-null smart cast after the if block.
    var state = `State$Boolean$branch$when$fun_equals$class_ItemDataClass`
    if (state == null) {
      state = liveLiteral("Boolean\$branch\$when\$fun-equals\$class-ItemDataClass",
          `Boolean$branch$when$fun_equals$class_ItemDataClass`)
      `State$Boolean$branch$when$fun_equals$class_ItemDataClass` = state
    }
    return state.value
  }

  /**
   * Its key ends in when-1, so this literal gets a State of its own.
   */
  @LiveLiteralInfo(key = "Boolean\$branch\$when-1\$fun-equals\$class-ItemDataClass",
      offset = -2)
  fun `Boolean$branch$when_1$fun_equals$class_ItemDataClass`(): Boolean {
    if (!isLiveLiteralsEnabled) {
      return `Boolean$branch$when_1$fun_equals$class_ItemDataClass`
    }
    var state = `State$Boolean$branch$when_1$fun_equals$class_ItemDataClass`
    if (state == null) {
      state = liveLiteral("Boolean\$branch\$when-1\$fun-equals\$class-ItemDataClass",
          `Boolean$branch$when_1$fun_equals$class_ItemDataClass`)
      `State$Boolean$branch$when_1$fun_equals$class_ItemDataClass` = state
    }
    return state.value
  }

  @LiveLiteralInfo(key = "Boolean\$branch\$when-2\$fun-equals\$class-ItemDataClass",
      offset = -2)
  fun `Boolean$branch$when_2$fun_equals$class_ItemDataClass`(): Boolean {
    if (!isLiveLiteralsEnabled) {
      return `Boolean$branch$when_2$fun_equals$class_ItemDataClass`
    }
    var state = `State$Boolean$branch$when_2$fun_equals$class_ItemDataClass`
    if (state == null) {
      state = liveLiteral("Boolean\$branch\$when-2\$fun-equals\$class-ItemDataClass",
          `Boolean$branch$when_2$fun_equals$class_ItemDataClass`)
      `State$Boolean$branch$when_2$fun_equals$class_ItemDataClass` = state
    }
    return state.value
  }

  /**
   * The key has no branch or when parts. The accessor returns true when disabled.
   */
  @LiveLiteralInfo(key = "Boolean\$fun-equals\$class-ItemDataClass", offset = -2)
  fun `Boolean$fun_equals$class_ItemDataClass`(): Boolean {
    if (!isLiveLiteralsEnabled) {
      return `Boolean$fun_equals$class_ItemDataClass`
    }
    var state = `State$Boolean$fun_equals$class_ItemDataClass`
    if (state == null) {
      state = liveLiteral("Boolean\$fun-equals\$class-ItemDataClass",
          `Boolean$fun_equals$class_ItemDataClass`)
      `State$Boolean$fun_equals$class_ItemDataClass` = state
    }
    return state.value
  }

  /**
   * Takes the same steps as the Boolean accessors, with an Int seed of 8.
   */
  @LiveLiteralInfo(key = "Int\$class-ItemDataClass", offset = -1)
  fun `Int$class_ItemDataClass`(): Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$class_ItemDataClass`
    }
    var state = `State$Int$class_ItemDataClass`
    if (state == null) {
      state = liveLiteral("Int\$class-ItemDataClass", `Int$class_ItemDataClass`)
      `State$Int$class_ItemDataClass` = state
    }
    return state.value
  }

  /**
   * Returns "ItemDataClass(" when disabled.
   */
  @LiveLiteralInfo(key = "String\$0\$str\$fun-toString\$class-ItemDataClass", offset =
      -2)
  fun `String$0$str$fun_toString$class_ItemDataClass`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$0$str$fun_toString$class_ItemDataClass`
    }
    var state = `State$String$0$str$fun_toString$class_ItemDataClass`
    if (state == null) {
      state = liveLiteral("String\$0\$str\$fun-toString\$class-ItemDataClass",
          `String$0$str$fun_toString$class_ItemDataClass`)
      `State$String$0$str$fun_toString$class_ItemDataClass` = state
    }
    return state.value
  }

  /**
   * Returns "title=" when disabled.
   */
  @LiveLiteralInfo(key = "String\$1\$str\$fun-toString\$class-ItemDataClass", offset =
      -2)
  fun `String$1$str$fun_toString$class_ItemDataClass`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$1$str$fun_toString$class_ItemDataClass`
    }
    var state = `State$String$1$str$fun_toString$class_ItemDataClass`
    if (state == null) {
      state = liveLiteral("String\$1\$str\$fun-toString\$class-ItemDataClass",
          `String$1$str$fun_toString$class_ItemDataClass`)
      `State$String$1$str$fun_toString$class_ItemDataClass` = state
    }
    return state.value
  }

  @LiveLiteralInfo(key = "String\$3\$str\$fun-toString\$class-ItemDataClass", offset =
      -2)
  fun `String$3$str$fun_toString$class_ItemDataClass`(): String {
    if (!isLiveLiteralsEnabled) {
      return `String$3$str$fun_toString$class_ItemDataClass`
    }
    var state = `State$String$3$str$fun_toString$class_ItemDataClass`
    if (state == null) {
      // Stores the State before returning, so the next enabled call skips liveLiteral and returns
      // the cached State's value.
      state = liveLiteral("String\$3\$str\$fun-toString\$class-ItemDataClass",
          `String$3$str$fun_toString$class_ItemDataClass`)
      `State$String$3$str$fun_toString$class_ItemDataClass` = state
    }
    return state.value
  }
}
