package net.sytavex.share.kotlin

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.LiveLiteralFileInfo
import androidx.compose.runtime.internal.LiveLiteralInfo
import androidx.compose.runtime.internal.isLiveLiteralsEnabled
import androidx.compose.runtime.internal.liveLiteral

/**
 * Each literal has a plain field, a cached State and an accessor that picks between them, so
 * callers should go through the accessor and not the field.
 */
@OptIn(InternalComposeApi::class, ComposeCompilerApi::class)
@LiveLiteralFileInfo(file = "D:/vv-student-client/vvwx-android-student/sharecomponentkotlin/src/main/java/net/sytavex/share/kotlin/ShareMessageActivity.kt")
object `LiveLiterals$ShareMessageActivityKt` {
  // Int$class-ShareMessageActivity
  private var shareMessageActivityInt: Int = 8
  // String$0$str$arg-0$call-id$$this$call-addTo$body$loop$fun-$anonymous$$arg-0$call-withModels$fun-initView$class-ShareMessageActivity
  private var dataClassPrefix: String = "data class "
  // String$0$str$arg-0$call-id$$this$call-title$$this$call-listener$$this$call-addTo-1$body$loop$fun-$anonymous$$arg-0$call-withModels$fun-initView$class-ShareMessageActivity
  private var holderPrefixWithId: String = "ItemEpoxyHolder_ "
  // String$0$str$arg-0$call-title$$this$call-listener$$this$call-addTo-1$body$loop$fun-$anonymous$$arg-0$call-withModels$fun-initView$class-ShareMessageActivity
  private var holderPrefixWithTitle: String = "ItemEpoxyHolder_ "
  // String$arg-0$call-$init$$$this$call-id$$this$call-addTo$body$loop$fun-$anonymous$$arg-0$call-withModels$fun-initView$class-ShareMessageActivity
  private var dataClassDescription: String = "this is a Data Class Item"
  // String$arg-0$call-setText$fun-initView$class-ShareMessageActivity
  private var magazineText: String = "Magazine"
  // Int$class-ShareMessageActivity
  @LiveLiteralInfo(key = "Int\$class-ShareMessageActivity", offset = -1)
  @Suppress("ObjectPropertyName")
  fun `Int$class_ShareMessageActivity`(): Int {
    // With live literals off, no State is ever created and every call returns the plain field.
    if (!isLiveLiteralsEnabled) {
      return shareMessageActivityInt
    }
    // The live state is created lazily on first access and cached.
    var state = shareMessageActivityIntState
    if (state == null) {
      // This key must match the @LiveLiteralInfo key on this function character for character, or
      // updates sent for the key never reach this State. The field only supplies the starting
      // value.
      state = liveLiteral("Int\$class-ShareMessageActivity", shareMessageActivityInt)
      // Once cached, the State is what this accessor returns, so reassigning
      // shareMessageActivityInt after the first call has no effect while live literals are
      // enabled.
      shareMessageActivityIntState = state
    }
    // This can differ from shareMessageActivityInt once the value held under the key has been
    // changed.
    return state.value
  }
  // Int$class-ShareMessageActivity
  private var shareMessageActivityIntState: State<Int>? = null
  // String$0$str$arg-0$call-id$$this$call-addTo$body$loop$fun-$anonymous$$arg-0$call-withModels$fun-initView$class-ShareMessageActivity
  @LiveLiteralInfo(key = "String\$0\$str\$arg-0\$call-id\$\$this\$call-addTo\$body\$loop\$fun-\$anonymous\$\$arg-0\$call-withModels\$fun-initView\$class-ShareMessageActivity", offset = 1559)
  @Suppress("ObjectPropertyName")
  fun `String$0$str$arg_0$call_id$$this$call_addTo$body$loop$fun_$anonymous$$arg_0$call_withModels$fun_initView$class_ShareMessageActivity`(): String {
    if (!isLiveLiteralsEnabled) {
      return dataClassPrefix
    }
    var state = dataClassPrefixState
    if (state == null) {
      // Same rule as the Int accessor: the key repeats the annotation key above, and
      // dataClassPrefix is read only once, as the default.
      state = liveLiteral("String\$0\$str\$arg-0\$call-id\$\$this\$call-addTo\$body\$loop\$fun-\$anonymous\$\$arg-0\$call-withModels\$fun-initView\$class-ShareMessageActivity", dataClassPrefix)
      dataClassPrefixState = state
    }
    return state.value
  }
  // String$0$str$arg-0$call-id$$this$call-addTo$body$loop$fun-$anonymous$$arg-0$call-withModels$fun-initView$class-ShareMessageActivity
  private var dataClassPrefixState: State<String>? = null
  // String$0$str$arg-0$call-id$$this$call-title$$this$call-listener$$this$call-addTo-1$body$loop$fun-$anonymous$$arg-0$call-withModels$fun-initView$class-ShareMessageActivity
  @LiveLiteralInfo(key = "String\$0\$str\$arg-0\$call-id\$\$this\$call-title\$\$this\$call-listener\$\$this\$call-addTo-1\$body\$loop\$fun-\$anonymous\$\$arg-0\$call-withModels\$fun-initView\$class-ShareMessageActivity", offset = 1669)
  @Suppress("ObjectPropertyName")
  fun `String$0$str$arg_0$call_id$$this$call_title$$this$call_listener$$this$call_addTo_1$body$loop$fun_$anonymous$$arg_0$call_withModels$fun_initView$class_ShareMessageActivity`(): String {
    if (!isLiveLiteralsEnabled) {
      return holderPrefixWithId
    }
    var state = holderPrefixWithIdState
    if (state == null) {
      // holderPrefixWithId and holderPrefixWithTitle hold the same text but use different keys, so
      // each gets its own State and can change apart from the other.
      state = liveLiteral("String\$0\$str\$arg-0\$call-id\$\$this\$call-title\$\$this\$call-listener\$\$this\$call-addTo-1\$body\$loop\$fun-\$anonymous\$\$arg-0\$call-withModels\$fun-initView\$class-ShareMessageActivity", holderPrefixWithId)
      holderPrefixWithIdState = state
    }
    return state.value
  }
  // String$0$str$arg-0$call-id$$this$call-title$$this$call-listener$$this$call-addTo-1$body$loop$fun-$anonymous$$arg-0$call-withModels$fun-initView$class-ShareMessageActivity
  private var holderPrefixWithIdState: State<String>? = null
  // String$0$str$arg-0$call-title$$this$call-listener$$this$call-addTo-1$body$loop$fun-$anonymous$$arg-0$call-withModels$fun-initView$class-ShareMessageActivity
  @LiveLiteralInfo(key = "String\$0\$str\$arg-0\$call-title\$\$this\$call-listener\$\$this\$call-addTo-1\$body\$loop\$fun-\$anonymous\$\$arg-0\$call-withModels\$fun-initView\$class-ShareMessageActivity", offset = 1719)
  @Suppress("ObjectPropertyName")
  fun `String$0$str$arg_0$call_title$$this$call_listener$$this$call_addTo_1$body$loop$fun_$anonymous$$arg_0$call_withModels$fun_initView$class_ShareMessageActivity`(): String {
    if (!isLiveLiteralsEnabled) {
      return holderPrefixWithTitle
    }
    var state = holderPrefixWithTitleState
    if (state == null) {
      // Keyed by the title call, not the id call; swapping the two keys would swap which literal
      // each accessor returns once one is changed.
      state = liveLiteral("String\$0\$str\$arg-0\$call-title\$\$this\$call-listener\$\$this\$call-addTo-1\$body\$loop\$fun-\$anonymous\$\$arg-0\$call-withModels\$fun-initView\$class-ShareMessageActivity", holderPrefixWithTitle)
      holderPrefixWithTitleState = state
    }
    return state.value
  }
  // String$0$str$arg-0$call-title$$this$call-listener$$this$call-addTo-1$body$loop$fun-$anonymous$$arg-0$call-withModels$fun-initView$class-ShareMessageActivity
  private var holderPrefixWithTitleState: State<String>? = null
  // String$arg-0$call-$init$$$this$call-id$$this$call-addTo$body$loop$fun-$anonymous$$arg-0$call-withModels$fun-initView$class-ShareMessageActivity
  @LiveLiteralInfo(key = "String\$arg-0\$call-\$init\$\$\$this\$call-id\$\$this\$call-addTo\$body\$loop\$fun-\$anonymous\$\$arg-0\$call-withModels\$fun-initView\$class-ShareMessageActivity", offset = 1506)
  @Suppress("ObjectPropertyName")
  fun `String$arg_0$call_$init$$$this$call_id$$this$call_addTo$body$loop$fun_$anonymous$$arg_0$call_withModels$fun_initView$class_ShareMessageActivity`(): String {
    if (!isLiveLiteralsEnabled) {
      return dataClassDescription
    }
    var state = dataClassDescriptionState
    if (state == null) {
      // dataClassDescription is read here only for the first call; later calls return the cached
      // State's value.
      state = liveLiteral("String\$arg-0\$call-\$init\$\$\$this\$call-id\$\$this\$call-addTo\$body\$loop\$fun-\$anonymous\$\$arg-0\$call-withModels\$fun-initView\$class-ShareMessageActivity", dataClassDescription)
      dataClassDescriptionState = state
    }
    return state.value
  }
  // String$arg-0$call-$init$$$this$call-id$$this$call-addTo$body$loop$fun-$anonymous$$arg-0$call-withModels$fun-initView$class-ShareMessageActivity
  private var dataClassDescriptionState: State<String>? = null
  // String$arg-0$call-setText$fun-initView$class-ShareMessageActivity
  @LiveLiteralInfo(key = "String\$arg-0\$call-setText\$fun-initView\$class-ShareMessageActivity", offset = 1092)
  @Suppress("ObjectPropertyName")
  fun `String$arg_0$call_setText$fun_initView$class_ShareMessageActivity`(): String {
    if (!isLiveLiteralsEnabled) {
      return magazineText
    }
    var state = magazineTextState
    if (state == null) {
      // magazineText serves as the default for this key and as the direct return value when live
      // literals are off.
      state = liveLiteral("String\$arg-0\$call-setText\$fun-initView\$class-ShareMessageActivity", magazineText)
      magazineTextState = state
    }
    return state.value
  }
  // String$arg-0$call-setText$fun-initView$class-ShareMessageActivity
  private var magazineTextState: State<String>? = null
}
