/*
 * Supplies two integer literals, each through a getter that returns the stored value directly when
 * live literals are off. When they are on, the getter builds a State from that stored value on its
 * first call, caches it, and returns the State's current value from then on.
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
@LiveLiteralFileInfo(file = "D:/vv-student-client/vvwx-android-student/sharecomponentkotlin/src/main/java/net/sytavex/share/kotlin/ItemEpoxyHolder.kt")
internal object `LiveLiterals$ItemEpoxyHolderKt` {
  /**
   * Stays null until the matching getter runs with live literals on; each getter only ever reads
   * and writes its own cache field.
   */
  private var stateIntClassHolder: State<Int>? = null
  private var stateIntClassItemEpoxyHolder: State<Int>? = null
  private var intClassItemEpoxyHolder: Int = 8
  private var intClassHolder: Int = 8

  @LiveLiteralInfo(key = "Int\$class-ItemEpoxyHolder", offset = -1)
  fun `Int$class_ItemEpoxyHolder`(): Int {
    if (!isLiveLiteralsEnabled) {
      return intClassItemEpoxyHolder
    }
    var state = stateIntClassItemEpoxyHolder
    if (state == null) {
      // The key string must match this getter's LiveLiteralInfo key. For example, with 8 stored,
      // the first enabled call wraps 8 in a State and later calls read the cached State instead.
      state = liveLiteral("Int\$class-ItemEpoxyHolder", intClassItemEpoxyHolder)
      stateIntClassItemEpoxyHolder = state
    }
    return state.value
  }

  @LiveLiteralInfo(key = "Int\$class-Holder", offset = -1)
  fun `Int$class_Holder`(): Int {
    if (!isLiveLiteralsEnabled) {
      return intClassHolder
    }
    var state = stateIntClassHolder
    if (state == null) {
      state = liveLiteral("Int\$class-Holder", intClassHolder)
      stateIntClassHolder = state
    }
    return state.value
  }
}
