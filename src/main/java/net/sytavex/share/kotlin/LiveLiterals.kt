/*
 * Serves fixed Int and String values through getter functions, grouped into two singleton objects,
 * each tied by @LiveLiteralFileInfo to one source file. Every getter first reads the Compose
 * runtime flag isLiveLiteralsEnabled: when it is off, the getter returns a plain private var; when
 * it is on, it reads a nullable State cache field, creates the State once through liveLiteral,
 * stores it, and returns its value. Each literal therefore has a pair of fields, the plain value
 * and its State, plus one getter whose @LiveLiteralInfo key is repeated verbatim in its
 * liveLiteral call. Entries share no state with one another, and nothing here resets a State field
 * once it is set.
 */
package net.sytavex.share.kotlin

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.LiveLiteralFileInfo
import androidx.compose.runtime.internal.LiveLiteralInfo
import androidx.compose.runtime.internal.isLiveLiteralsEnabled
import androidx.compose.runtime.internal.liveLiteral

/**
 * The opt-ins are needed because liveLiteral, isLiveLiteralsEnabled and the LiveLiteral
 * annotations imported above belong to Compose APIs marked with these two markers; without them
 * each use is flagged when the code is compiled.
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
    // With the flag off, this getter never touches shareMessageActivityIntState, so the field
    // stays null and the call returns 8 from the plain var.
    if (!isLiveLiteralsEnabled) {
      return shareMessageActivityInt
    }
    // The live state is created lazily on first access and cached.
    var state = shareMessageActivityIntState
    // A null field means no call has yet run with the flag on; only this getter assigns the field,
    // so once set it stays non-null for the life of the object.
    if (state == null) {
      // The plain value only seeds the State here; once the State exists, later calls return
      // state.value and never read shareMessageActivityInt again.
      state = liveLiteral("Int\$class-ShareMessageActivity", shareMessageActivityInt)
      // Storing the new State means the next enabled call skips liveLiteral and reuses this same
      // object.
      shareMessageActivityIntState = state
    }
    // Trace with the flag on: first call creates a State seeded with 8 and returns 8, and later
    // calls return whatever that State holds.
    return state.value
  }
  // Int$class-ShareMessageActivity
  private var shareMessageActivityIntState: State<Int>? = null
  // String$0$str$arg-0$call-id$$this$call-addTo$body$loop$fun-$anonymous$$arg-0$call-withModels$fun-initView$class-ShareMessageActivity
  @LiveLiteralInfo(key = "String\$0\$str\$arg-0\$call-id\$\$this\$call-addTo\$body\$loop\$fun-\$anonymous\$\$arg-0\$call-withModels\$fun-initView\$class-ShareMessageActivity", offset = 1559)
  @Suppress("ObjectPropertyName")
  fun `String$0$str$arg_0$call_id$$this$call_addTo$body$loop$fun_$anonymous$$arg_0$call_withModels$fun_initView$class_ShareMessageActivity`(): String {
    // Disabled path returns "data class " exactly, trailing space included, so any caller that
    // appends text after it depends on that space.
    if (!isLiveLiteralsEnabled) {
      return dataClassPrefix
    }
    // Same create-once pattern as the Int getter above, but the State type is String, matching the
    // getter's return type.
    var state = dataClassPrefixState
    if (state == null) {
      // Each \$ in the key is escaped so Kotlin keeps a literal dollar sign instead of reading $0,
      // $str and the rest as string templates; the result must equal the key in this getter's
      // @LiveLiteralInfo character for character.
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
    // Returns "ItemEpoxyHolder_ " when the flag is off, the same text the next getter holds under
    // a different key.
    if (!isLiveLiteralsEnabled) {
      return holderPrefixWithId
    }
    // This getter reads and writes only holderPrefixWithIdState, so its State is separate from the
    // one behind the title-keyed getter below.
    var state = holderPrefixWithIdState
    if (state == null) {
      // Two literals with equal text still get two States because their keys differ: this one
      // contains call-id before call-title, the next one does not.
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
    // Disabled path returns holderPrefixWithTitle, "ItemEpoxyHolder_ " with its trailing space.
    if (!isLiveLiteralsEnabled) {
      return holderPrefixWithTitle
    }
    var state = holderPrefixWithTitleState
    if (state == null) {
      // Key differs from the previous getter's key only by the missing call-id segment, which is
      // enough to make it a distinct entry.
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
    // Returns "this is a Data Class Item" with the flag off; its annotation offset of 1506 is
    // lower than the 1559 of the "data class " entry even though it is listed after it.
    if (!isLiveLiteralsEnabled) {
      return dataClassDescription
    }
    var state = dataClassDescriptionState
    if (state == null) {
      // Seeded from dataClassDescription only on this first enabled call; the field is private and
      // written only in its declaration.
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
    // Returns "Magazine" when live literals are off; the key is the shortest in this object, with
    // no loop or anonymous-function segments.
    if (!isLiveLiteralsEnabled) {
      return magazineText
    }
    var state = magazineTextState
    if (state == null) {
      // Creates magazineTextState on the first enabled call, after which the getter reads only
      // that State.
      state = liveLiteral("String\$arg-0\$call-setText\$fun-initView\$class-ShareMessageActivity", magazineText)
      magazineTextState = state
    }
    return state.value
  }
  // String$arg-0$call-setText$fun-initView$class-ShareMessageActivity
  private var magazineTextState: State<String>? = null
}

@OptIn(InternalComposeApi::class, ComposeCompilerApi::class)
@LiveLiteralFileInfo(file = "D:/vv-student-client/vvwx-android-student/sharecomponentkotlin/src/main/java/net/sytavex/share/kotlin/ShareMessageViewModel.kt")
object `LiveLiterals$ShareMessageViewModelKt` {
  // File: D:/vv-student-client/vvwx-android-student/sharecomponentkotlin/src/main/java/net/sytavex/share/kotlin/ShareMessageViewModel.kt
  private var invokeArg0: String = ""
  /**
   * Offsets in this object rise entry by entry from 924 to 1816, while the class-level Int entry
   * at the end uses -1 like its counterpart in the first object.
   */
  @LiveLiteralInfo(key="String\$arg-0\$call-\$init\$\$arg-0\$call-invoke\$\$\$this\$call-onStart\$\$\$this\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", offset = 924)
  fun `String$arg_0$call_$init$$arg_0$call_invoke$$$this$call_onStart$$$this$call_onCompletion$$$this$call_collect$fun_$anonymous$$arg_2$call_launch$fun_login$class_ShareMessageViewModel`(): String {
    // Off path returns invokeArg0 directly; the State branch below is never reached in that case.
    if (!isLiveLiteralsEnabled) {
      return invokeArg0
    }
    // Reading the field once into a local lets the if-expression test and return the same
    // reference.
    val cached = invokeArg0State
    // The if-expression yields either the cached State or a newly created one, so state is
    // non-null on both branches and .value needs no null check.
    val state = if (cached == null) {
      val created = liveLiteral("String\$arg-0\$call-\$init\$\$arg-0\$call-invoke\$\$\$this\$call-onStart\$\$\$this\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", invokeArg0)
      // The field is assigned before created is returned, so the next enabled call takes the else
      // branch.
      invokeArg0State = created
      created
    } else cached
    return state.value
  }
  /**
   * Stays null until the first call made with live literals enabled.
   */
  private var invokeArg0State: State<String>? = null
  private var invokeArg1: String = ""
  /**
   * Key differs from the previous entry only in arg-1 against arg-0, giving this second
   * empty-string literal its own State.
   */
  @LiveLiteralInfo(key = "String\$arg-1\$call-\$init\$\$arg-0\$call-invoke\$\$\$this\$call-onStart\$\$\$this\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", offset = 928)
  fun `String$arg_1$call_$init$$arg_0$call_invoke$$$this$call_onStart$$$this$call_onCompletion$$$this$call_collect$fun_$anonymous$$arg_2$call_launch$fun_login$class_ShareMessageViewModel`(): String {
    if (!isLiveLiteralsEnabled) {
      return invokeArg1
    }
    val cached = invokeArg1State
    val state = if (cached == null) {
      val created = liveLiteral("String\$arg-1\$call-\$init\$\$arg-0\$call-invoke\$\$\$this\$call-onStart\$\$\$this\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", invokeArg1)
      invokeArg1State = created
      created
    } else cached
    return state.value
  }
  private var invokeArg1State: State<String>? = null
  /**
   * Int literal of -1; its State is typed State<Int>, so liveLiteral is called with an Int seed
   * and the getter returns an Int.
   */
  private var intArg2: Int = -1
  @LiveLiteralInfo(key = "Int\$arg-2\$call-\$init\$\$arg-0\$call-invoke\$\$\$this\$call-onStart\$\$\$this\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", offset = 932)
  fun `Int$arg_2$call_$init$$arg_0$call_invoke$$$this$call_onStart$$$this$call_onCompletion$$$this$call_collect$fun_$anonymous$$arg_2$call_launch$fun_login$class_ShareMessageViewModel`(): Int {
    if (!isLiveLiteralsEnabled) {
      return intArg2
    }
    val cached = intArg2State
    val state = if (cached == null) {
      // Trace with the flag on and nothing changed: first call creates a State seeded with -1,
      // stores it in intArg2State and returns -1.
      val created = liveLiteral("Int\$arg-2\$call-\$init\$\$arg-0\$call-invoke\$\$\$this\$call-onStart\$\$\$this\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", intArg2)
      intArg2State = created
      created
    } else cached
    return state.value
  }
  private var intArg2State: State<Int>? = null
  /**
   * Holds the same -1 as intArg2 under a different key (arg-3), so the two can hold different
   * values once their States exist.
   */
  private var intArg3: Int = -1
  @LiveLiteralInfo(key = "Int\$arg-3\$call-\$init\$\$arg-0\$call-invoke\$\$\$this\$call-onStart\$\$\$this\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", offset = 935)
  fun `Int$arg_3$call_$init$$arg_0$call_invoke$$$this$call_onStart$$$this$call_onCompletion$$$this$call_collect$fun_$anonymous$$arg_2$call_launch$fun_login$class_ShareMessageViewModel`(): Int {
    if (!isLiveLiteralsEnabled) {
      return intArg3
    }
    val cached = intArg3State
    val state = if (cached == null) {
      val created = liveLiteral("Int\$arg-3\$call-\$init\$\$arg-0\$call-invoke\$\$\$this\$call-onStart\$\$\$this\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", intArg3)
      intArg3State = created
      created
    } else cached
    return state.value
  }
  private var intArg3State: State<Int>? = null
  /**
   * "devuser" appears in several entries in this object, each with its own key and State; changing
   * one getter's State leaves the others at their own values.
   */
  private var onStartArg0: String = "devuser"
  @LiveLiteralInfo(key = "String\$arg-0\$call-i\$fun-\$anonymous\$\$arg-0\$call-onStart\$\$\$this\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", offset = 1052)
  fun `String$arg_0$call_i$fun_$anonymous$$arg_0$call_onStart$$$this$call_onCompletion$$$this$call_collect$fun_$anonymous$$arg_2$call_launch$fun_login$class_ShareMessageViewModel`(): String {
    if (!isLiveLiteralsEnabled) {
      return onStartArg0
    }
    val cached = onStartArg0State
    val state = if (cached == null) {
      val created = liveLiteral("String\$arg-0\$call-i\$fun-\$anonymous\$\$arg-0\$call-onStart\$\$\$this\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", onStartArg0)
      onStartArg0State = created
      created
    } else cached
    return state.value
  }
  private var onStartArg0State: State<String>? = null
  /**
   * Returns "onStart" with the flag off; its key shares every segment with the previous entry
   * except arg-1.
   */
  private var onStartArg1: String = "onStart"
  @LiveLiteralInfo(key = "String\$arg-1\$call-i\$fun-\$anonymous\$\$arg-0\$call-onStart\$\$\$this\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", offset = 1060)
  fun `String$arg_1$call_i$fun_$anonymous$$arg_0$call_onStart$$$this$call_onCompletion$$$this$call_collect$fun_$anonymous$$arg_2$call_launch$fun_login$class_ShareMessageViewModel`(): String {
    if (!isLiveLiteralsEnabled) {
      return onStartArg1
    }
    val cached = onStartArg1State
    val state = if (cached == null) {
      val created = liveLiteral("String\$arg-1\$call-i\$fun-\$anonymous\$\$arg-0\$call-onStart\$\$\$this\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", onStartArg1)
      onStartArg1State = created
      created
    } else cached
    return state.value
  }
  private var onStartArg1State: State<String>? = null
  /**
   * Same "devuser" text again, keyed under the onCompletion segment instead of onStart.
   */
  private var onCompletionArg0: String = "devuser"
  @LiveLiteralInfo(key = "String\$arg-0\$call-i\$fun-\$anonymous\$\$arg-0\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", offset = 1147)
  fun `String$arg_0$call_i$fun_$anonymous$$arg_0$call_onCompletion$$$this$call_collect$fun_$anonymous$$arg_2$call_launch$fun_login$class_ShareMessageViewModel`(): String {
    if (!isLiveLiteralsEnabled) {
      return onCompletionArg0
    }
    val cached = onCompletionArg0State
    val state = if (cached == null) {
      val created = liveLiteral("String\$arg-0\$call-i\$fun-\$anonymous\$\$arg-0\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", onCompletionArg0)
      onCompletionArg0State = created
      created
    } else cached
    return state.value
  }
  private var onCompletionArg0State: State<String>? = null
  /**
   * The value "Thread   " ends in three spaces and is kept exactly; trimming it would change the
   * text every caller gets back.
   */
  private var threadPrefix: String = "Thread   "
  @LiveLiteralInfo(key = "String\$\$this\$call-plus\$arg-1\$call-i\$fun-\$anonymous\$\$arg-0\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", offset = 1155)
  fun `String$$this$call_plus$arg_1$call_i$fun_$anonymous$$arg_0$call_onCompletion$$$this$call_collect$fun_$anonymous$$arg_2$call_launch$fun_login$class_ShareMessageViewModel`(): String {
    if (!isLiveLiteralsEnabled) {
      return threadPrefix
    }
    val cached = threadPrefixState
    val state = if (cached == null) {
      // Seeds the State with threadPrefix including its trailing spaces, so the enabled path
      // starts from the same text as the disabled one.
      val created = liveLiteral("String\$\$this\$call-plus\$arg-1\$call-i\$fun-\$anonymous\$\$arg-0\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", threadPrefix)
      threadPrefixState = created
      created
    } else cached
    return state.value
  }
  private var threadPrefixState: State<String>? = null
  /**
   * Key uses call-i-1 where the earlier onCompletion entry uses call-i, which is what keeps these
   * two "devuser" literals apart.
   */
  private var onCompletion1Arg0: String = "devuser"
  @LiveLiteralInfo(key = "String\$arg-0\$call-i-1\$fun-\$anonymous\$\$arg-0\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", offset = 1224)
  fun `String$arg_0$call_i_1$fun_$anonymous$$arg_0$call_onCompletion$$$this$call_collect$fun_$anonymous$$arg_2$call_launch$fun_login$class_ShareMessageViewModel`(): String {
    if (!isLiveLiteralsEnabled) {
      return onCompletion1Arg0
    }
    val cached = onCompletion1Arg0State
    val state = if (cached == null) {
      val created = liveLiteral("String\$arg-0\$call-i-1\$fun-\$anonymous\$\$arg-0\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", onCompletion1Arg0)
      onCompletion1Arg0State = created
      created
    } else cached
    return state.value
  }
  private var onCompletion1Arg0State: State<String>? = null
  /**
   * Returns "onCompletion" when the flag is off, paired by key with the call-i-1 entry above.
   */
  private var onCompletion1Arg1: String = "onCompletion"
  @LiveLiteralInfo(key = "String\$arg-1\$call-i-1\$fun-\$anonymous\$\$arg-0\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", offset = 1232)
  fun `String$arg_1$call_i_1$fun_$anonymous$$arg_0$call_onCompletion$$$this$call_collect$fun_$anonymous$$arg_2$call_launch$fun_login$class_ShareMessageViewModel`(): String {
    if (!isLiveLiteralsEnabled) {
      return onCompletion1Arg1
    }
    val cached = onCompletion1Arg1State
    val state = if (cached == null) {
      val created = liveLiteral("String\$arg-1\$call-i-1\$fun-\$anonymous\$\$arg-0\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", onCompletion1Arg1)
      onCompletion1Arg1State = created
      created
    } else cached
    return state.value
  }
  private var onCompletion1Arg1State: State<String>? = null
  /**
   * Returns emitValue unchanged on the off path and seeds its State from it on the first enabled
   * call.
   */
  private var emitValue: String = "xxxxxxxx"
  @LiveLiteralInfo(key = "String\$arg-0\$call-\$init\$\$arg-0\$call-\$init\$\$arg-0\$call-emit\$fun-\$anonymous\$\$arg-0\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", offset = 1303)
  fun `String$arg_0$call_$init$$arg_0$call_$init$$arg_0$call_emit$fun_$anonymous$$arg_0$call_onCompletion$$$this$call_collect$fun_$anonymous$$arg_2$call_launch$fun_login$class_ShareMessageViewModel`(): String {
    if (!isLiveLiteralsEnabled) {
      return emitValue
    }
    // Only this getter reads or writes emitValueState, so its cache is independent of every other
    // entry.
    val cached = emitValueState
    val state = if (cached == null) {
      val created = liveLiteral("String\$arg-0\$call-\$init\$\$arg-0\$call-\$init\$\$arg-0\$call-emit\$fun-\$anonymous\$\$arg-0\$call-onCompletion\$\$\$this\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", emitValue)
      emitValueState = created
      created
    } else cached
    return state.value
  }
  private var emitValueState: State<String>? = null
  /**
   * Another "devuser" literal, keyed under collect rather than onStart or onCompletion.
   */
  private var collectArg0: String = "devuser"
  @LiveLiteralInfo(key = "String\$arg-0\$call-i\$fun-\$anonymous\$\$arg-0\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", offset = 1452)
  fun `String$arg_0$call_i$fun_$anonymous$$arg_0$call_collect$fun_$anonymous$$arg_2$call_launch$fun_login$class_ShareMessageViewModel`(): String {
    if (!isLiveLiteralsEnabled) {
      return collectArg0
    }
    val cached = collectArg0State
    val state = if (cached == null) {
      val created = liveLiteral("String\$arg-0\$call-i\$fun-\$anonymous\$\$arg-0\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", collectArg0)
      collectArg0State = created
      created
    } else cached
    return state.value
  }
  private var collectArg0State: State<String>? = null
  /**
   * Returns "collect"; its key is the arg-1 partner of the previous entry's arg-0.
   */
  private var collectArg1: String = "collect"
  @LiveLiteralInfo(key = "String\$arg-1\$call-i\$fun-\$anonymous\$\$arg-0\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", offset = 1460)
  fun `String$arg_1$call_i$fun_$anonymous$$arg_0$call_collect$fun_$anonymous$$arg_2$call_launch$fun_login$class_ShareMessageViewModel`(): String {
    if (!isLiveLiteralsEnabled) {
      return collectArg1
    }
    val cached = collectArg1State
    val state = if (cached == null) {
      val created = liveLiteral("String\$arg-1\$call-i\$fun-\$anonymous\$\$arg-0\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", collectArg1)
      collectArg1State = created
      created
    } else cached
    return state.value
  }
  private var collectArg1State: State<String>? = null
  /**
   * Key contains branch before when; the next entry uses branch-1, so the two "devuser" literals
   * in this group get separate States.
   */
  private var branchWhenArg0: String = "devuser"
  @LiveLiteralInfo(key = "String\$arg-0\$call-i\$branch\$when\$fun-\$anonymous\$\$arg-0\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", offset = 1588)
  fun `String$arg_0$call_i$branch$when$fun_$anonymous$$arg_0$call_collect$fun_$anonymous$$arg_2$call_launch$fun_login$class_ShareMessageViewModel`(): String {
    if (!isLiveLiteralsEnabled) {
      return branchWhenArg0
    }
    val cached = branchWhenArg0State
    val state = if (cached == null) {
      val created = liveLiteral("String\$arg-0\$call-i\$branch\$when\$fun-\$anonymous\$\$arg-0\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", branchWhenArg0)
      branchWhenArg0State = created
      created
    } else cached
    return state.value
  }
  private var branchWhenArg0State: State<String>? = null
  /**
   * Same text as the previous entry, offset 1816, the highest in this object.
   */
  private var branch1WhenArg0: String = "devuser"
  @LiveLiteralInfo(key = "String\$arg-0\$call-i\$branch-1\$when\$fun-\$anonymous\$\$arg-0\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", offset = 1816)
  fun `String$arg_0$call_i$branch_1$when$fun_$anonymous$$arg_0$call_collect$fun_$anonymous$$arg_2$call_launch$fun_login$class_ShareMessageViewModel`(): String {
    if (!isLiveLiteralsEnabled) {
      return branch1WhenArg0
    }
    val cached = branch1WhenArg0State
    val state = if (cached == null) {
      // Seeded from branch1WhenArg0 only if branch1WhenArg0State is still null.
      val created = liveLiteral("String\$arg-0\$call-i\$branch-1\$when\$fun-\$anonymous\$\$arg-0\$call-collect\$fun-\$anonymous\$\$arg-2\$call-launch\$fun-login\$class-ShareMessageViewModel", branch1WhenArg0)
      branch1WhenArg0State = created
      created
    } else cached
    return state.value
  }
  private var branch1WhenArg0State: State<String>? = null
  /**
   * Class-level Int of 8, matching the first object's class-level Int but stored in a separate
   * field and State.
   */
  private var intClass: Int = 8
  @LiveLiteralInfo(key = "Int\$class-ShareMessageViewModel", offset = -1)
  fun `Int$class_ShareMessageViewModel`(): Int {
    if (!isLiveLiteralsEnabled) {
      return intClass
    }
    val cached = intClassState
    val state = if (cached == null) {
      // The key here is the shortest in this object, naming only the class segment.
      val created = liveLiteral("Int\$class-ShareMessageViewModel", intClass)
      intClassState = created
      created
    } else cached
    return state.value
  }
  /**
   * Last State cache; like every other one it is written only by its own getter and never reset.
   */
  private var intClassState: State<Int>? = null
}
