/*
 * Holds Boolean, Float and Int values for ScheduleMonthView, each behind a getter backed by two
 * private fields: a plain default and a nullable Compose State cache. When isLiveLiteralsEnabled
 * is false, a getter returns its default and touches nothing else. When it is true, the getter
 * reuses its cached State or creates one with liveLiteral from its key string and default, stores
 * it, and returns its value. Each entry's default field, State field, getter and key string are
 * linked only by matching names, so adding or changing an entry means keeping all four in step.
 * The OptIn line is required because the annotations and functions used are Compose runtime APIs
 * that carry those opt-in markers.
 */
@file:OptIn(InternalComposeApi::class, ComposeCompilerApi::class)

package net.sytavex.coach.calendar

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.LiveLiteralFileInfo
import androidx.compose.runtime.internal.LiveLiteralInfo
import androidx.compose.runtime.internal.isLiveLiteralsEnabled
import androidx.compose.runtime.internal.liveLiteral

// Live-literal holders for ScheduleMonthView: each getter returns the stored default
// unless live literals are enabled, in which case the value comes from a cached State.
@LiveLiteralFileInfo(file = "D:/vv-student-client/vvwx-android-student/coach/src/main/java/net/sytavex/coach/calendar/ScheduleMonthView.kt")
object `LiveLiterals$ScheduleMonthViewKt` {
  // Boolean$arg-0$call-setAntiAlias$class-ScheduleMonthView
  private var `State$Boolean$arg-0$call-setAntiAlias$class-ScheduleMonthView`: State<Boolean>? = null
  // Boolean$arg-0$call-setAntiAlias-1$class-ScheduleMonthView
  private var `State$Boolean$arg-0$call-setAntiAlias-1$class-ScheduleMonthView`: State<Boolean>? =
      null
  // Boolean$fun-onDrawSelected$class-ScheduleMonthView
  private var `State$Boolean$fun-onDrawSelected$class-ScheduleMonthView`: State<Boolean>? = null
  // Float$arg-0$call-setStrokeWidth$branch$if$fun-onDrawSelected$class-ScheduleMonthView
  private var
      /**
       * Like every State field here, this stays null until its same-named getter runs while live
       * literals are enabled. The getter then stores the State it got from liveLiteral, and
       * nothing in this object resets it, so later enabled calls reuse that State instead of
       * calling liveLiteral again.
       */
      `State$Float$arg-0$call-setStrokeWidth$branch$if$fun-onDrawSelected$class-ScheduleMonthView`:
      State<Float>? =
      null
  // Float$arg-1$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView
  private var
      /**
       * Cache for a Float entry whose default is 16f; on the first enabled read the new State is
       * seeded with 16f.
       */
      `State$Float$arg-1$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`:
      State<Float>? =
      null
  // Float$arg-1$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView
  private var
      /**
       * The key differs from the field above only in its trailing part, so the two entries keep
       * separate State objects even though both start at 16f.
       */
      `State$Float$arg-1$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView`:
      State<Float>? =
      null
  // Float$arg-2$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView
  private var
      /**
       * The getter reads .value from this State on every enabled call rather than copying it once,
       * so a later write to the State reaches the next read.
       */
      `State$Float$arg-2$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`:
      State<Float>? =
      null
  // Float$arg-2$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView
  private var
      /**
       * Cache for the other onDrawSelected 16f Float; it is filled independently of the arg-1
       * cache two fields up.
       */
      `State$Float$arg-2$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView`:
      State<Float>? =
      null
  // Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView
  private var
      /**
       * Typed State<Int>, so the default 2 handed to liveLiteral and the value read back both stay
       * Int.
       */
      `State$Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`:
      State<Int>? =
      null
  // Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView
  private var
      /**
       * Cache for an Int entry whose default is 2; separate from the onDrawText cache above
       * despite the same default.
       */
      `State$Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView`:
      State<Int>? =
      null
  // Int$arg-0$call-div$arg-0$call-plus$val-cx$fun-onDrawText$class-ScheduleMonthView
  private var `State$Int$arg-0$call-div$arg-0$call-plus$val-cx$fun-onDrawText$class-ScheduleMonthView`:
      State<Int>? =
      null
  // Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView
  private var
      /**
       * Cache for an Int entry whose default is 13, filled on the first enabled call of its
       * getter.
       */
      `State$Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`:
      State<Int>? =
      null
  // Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView
  private var
      /**
       * Second 13-valued Int cache; it has its own key, so it never shares a State with the one
       * above.
       */
      `State$Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView`:
      State<Int>? =
      null
  // Int$class-ScheduleMonthView
  private var `State$Int$class-ScheduleMonthView`: State<Int>? = null

  /**
   * Default fields start here. Each is what its getter returns while live literals are disabled,
   * and it seeds liveLiteral the first time that State is created. After that the cached State
   * alone decides the enabled result, so changing a default later has no effect on a State already
   * cached.
   */
  private var `Boolean$arg-0$call-setAntiAlias$class-ScheduleMonthView`: Boolean = true
  /**
   * Also true, but kept as its own field and key, so either Boolean can change without touching
   * the other.
   */
  private var `Boolean$arg-0$call-setAntiAlias-1$class-ScheduleMonthView`: Boolean = true
  private var
      /**
       * Float default 2f; a disabled read of its getter returns exactly 2f.
       */
      `Float$arg-0$call-setStrokeWidth$branch$if$fun-onDrawSelected$class-ScheduleMonthView`:
      Float =
      2f
  private var
      /**
       * Default 16f: returned directly when live literals are disabled, and used once as the
       * initial State value when they are enabled.
       */
      `Float$arg-1$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView`:
      Float =
      16f
  private var
      /**
       * Also 16f, with its own getter and cache, so a change to one of these two Floats leaves the
       * other at 16f.
       */
      `Float$arg-2$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView`:
      Float =
      16f
  /**
   * Boolean default true; an enabled read still returns true until something writes to its State.
   */
  private var `Boolean$fun-onDrawSelected$class-ScheduleMonthView`: Boolean = true
  private var
      /**
       * Int default 2, returned as an Int; its getter does no float conversion.
       */
      `Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView`:
      Int =
      2
  private var
      /**
       * Int default 13; when disabled its getter returns 13 unchanged.
       */
      `Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView`:
      Int =
      13
  /**
   * Int default 2 for the onDrawText cx entry, separate from the onDrawScheme entry that also
   * defaults to 2.
   */
  private var `Int$arg-0$call-div$arg-0$call-plus$val-cx$fun-onDrawText$class-ScheduleMonthView`:
      Int =
      2
  private var
      /**
       * Float default 16f for one of the two onDrawText entries; the next field is the other.
       */
      `Float$arg-1$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`:
      Float =
      16f
  private var
      /**
       * Companion 16f for the field above; each has its own key, so the two can diverge.
       */
      `Float$arg-2$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`:
      Float =
      16f
  private var
      /**
       * Int default 2, the onDrawText counterpart of the onDrawScheme entry that also defaults to
       * 2.
       */
      `Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`:
      Int =
      2
  private var
      /**
       * Int default 13, the onDrawText counterpart of the onDrawScheme entry that also defaults to
       * 13.
       */
      `Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`:
      Int =
      13
  /**
   * Int default 8, the only entry whose key ends at the class with no function part.
   */
  private var `Int$class-ScheduleMonthView`: Int = 8

  // Boolean$arg-0$call-setAntiAlias$class-ScheduleMonthView
  @LiveLiteralInfo(
      key = "Boolean\$arg-0\$call-setAntiAlias\$class-ScheduleMonthView",
      offset = 624)
  /**
   * Returns the first Boolean entry. With the flag false it returns the field, true, and creates
   * nothing. With the flag true, the first call creates a State seeded with true under this key,
   * caches it and returns true. Later calls return whatever that State holds.
   */
  fun `Boolean$arg-0$call-setAntiAlias$class-ScheduleMonthView`(): Boolean {
    // The flag is read on every call, so the getter follows any change to it. If the flag switches
    // back to false, the plain field is returned even though a State is still cached.
    if (!isLiveLiteralsEnabled) {
      return `Boolean$arg-0$call-setAntiAlias$class-ScheduleMonthView`
    }
    // The elvis operator binds looser than the call chain, so .also runs only on a freshly created
    // State. When the cache is already set, liveLiteral is not called and the field is not
    // rewritten. The key passed here is the same text as the annotation's key.
    val tmp0 = `State$Boolean$arg-0$call-setAntiAlias$class-ScheduleMonthView`
        ?: liveLiteral(
                "Boolean\$arg-0\$call-setAntiAlias\$class-ScheduleMonthView",
                `Boolean$arg-0$call-setAntiAlias$class-ScheduleMonthView`)
            .also { `State$Boolean$arg-0$call-setAntiAlias$class-ScheduleMonthView` = it }
    // Returning .value instead of the seed is what lets a write to this State show up on the next
    // enabled call.
    return tmp0.value
  }
  // Boolean$arg-0$call-setAntiAlias-1$class-ScheduleMonthView
  @LiveLiteralInfo(
      key = "Boolean\$arg-0\$call-setAntiAlias-1\$class-ScheduleMonthView",
      offset = 802)
  /**
   * Same steps for the second Boolean entry, with its own key and cache. Flag false gives true;
   * flag true gives the State's value, which starts as true.
   */
  fun `Boolean$arg-0$call-setAntiAlias-1$class-ScheduleMonthView`(): Boolean {
    if (!isLiveLiteralsEnabled) {
      return `Boolean$arg-0$call-setAntiAlias-1$class-ScheduleMonthView`
    }
    val tmp0 = `State$Boolean$arg-0$call-setAntiAlias-1$class-ScheduleMonthView`
        ?: liveLiteral(
                "Boolean\$arg-0\$call-setAntiAlias-1\$class-ScheduleMonthView",
                `Boolean$arg-0$call-setAntiAlias-1$class-ScheduleMonthView`)
            .also { `State$Boolean$arg-0$call-setAntiAlias-1$class-ScheduleMonthView` = it }
    return tmp0.value
  }
  // Boolean$fun-onDrawSelected$class-ScheduleMonthView
  @LiveLiteralInfo(
      key = "Boolean\$fun-onDrawSelected\$class-ScheduleMonthView",
      offset = 1873)
  /**
   * Boolean getter for the onDrawSelected entry; it returns true when disabled, and on enabled
   * calls it returns the cached State's value, which starts at true.
   */
  fun `Boolean$fun-onDrawSelected$class-ScheduleMonthView`(): Boolean {
    if (!isLiveLiteralsEnabled) {
      return `Boolean$fun-onDrawSelected$class-ScheduleMonthView`
    }
    val tmp0 = `State$Boolean$fun-onDrawSelected$class-ScheduleMonthView`
        ?: liveLiteral(
                "Boolean\$fun-onDrawSelected\$class-ScheduleMonthView",
                `Boolean$fun-onDrawSelected$class-ScheduleMonthView`)
            .also { `State$Boolean$fun-onDrawSelected$class-ScheduleMonthView` = it }
    return tmp0.value
  }
  // Float$arg-0$call-setStrokeWidth$branch$if$fun-onDrawSelected$class-ScheduleMonthView
  @LiveLiteralInfo(
      key = "Float\$arg-0\$call-setStrokeWidth\$branch\$if\$fun-onDrawSelected\$class-ScheduleMonthView",
      offset = 1588)
  /**
   * Float getter seeded with 2f. Disabled returns 2f. The first enabled call creates and caches a
   * State starting at 2f and returns 2f. Later enabled calls skip liveLiteral and return what that
   * State holds.
   */
  fun `Float$arg-0$call-setStrokeWidth$branch$if$fun-onDrawSelected$class-ScheduleMonthView`():
      Float {
    if (!isLiveLiteralsEnabled) {
      return `Float$arg-0$call-setStrokeWidth$branch$if$fun-onDrawSelected$class-ScheduleMonthView`
    }
    val tmp0 =
        `State$Float$arg-0$call-setStrokeWidth$branch$if$fun-onDrawSelected$class-ScheduleMonthView`
            ?: liveLiteral(
                    "Float\$arg-0\$call-setStrokeWidth\$branch\$if\$fun-onDrawSelected\$class-ScheduleMonthView",
                    `Float$arg-0$call-setStrokeWidth$branch$if$fun-onDrawSelected$class-ScheduleMonthView`)
                .also {
                  // Storing the new State here means the next enabled call takes the left side of
                  // the elvis operator.
                  `State$Float$arg-0$call-setStrokeWidth$branch$if$fun-onDrawSelected$class-ScheduleMonthView` =
                      it
                }
    return tmp0.value
  }
  // Float$arg-1$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView
  @LiveLiteralInfo(
      key = "Float\$arg-1\$call-drawRoundRect\$branch\$if\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-onDrawText\$class-ScheduleMonthView",
      offset = 3282)
  /**
   * Returns 16f when disabled. When enabled it reads the cache, creating a State seeded with 16f
   * on the first call, and returns that State's current value.
   */
  fun `Float$arg-1$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`():
      Float {
    if (!isLiveLiteralsEnabled) {
      return `Float$arg-1$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`
    }
    val tmp0 =
        `State$Float$arg-1$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`
            ?: liveLiteral(
                    "Float\$arg-1\$call-drawRoundRect\$branch\$if\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-onDrawText\$class-ScheduleMonthView",
                    `Float$arg-1$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`)
                .also {
                  `State$Float$arg-1$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView` =
                      it
                }
    return tmp0.value
  }
  // Float$arg-1$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView
  @LiveLiteralInfo(
      key = "Float\$arg-1\$call-drawRoundRect\$branch\$if\$fun-onDrawSelected\$class-ScheduleMonthView",
      offset = 1822)
  /**
   * Float getter for the onDrawSelected arg-1 entry; disabled gives 16f, enabled gives the cached
   * State's value, which starts at 16f.
   */
  fun `Float$arg-1$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView`():
      Float {
    if (!isLiveLiteralsEnabled) {
      return `Float$arg-1$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView`
    }
    val tmp0 =
        `State$Float$arg-1$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView`
            ?: liveLiteral(
                    "Float\$arg-1\$call-drawRoundRect\$branch\$if\$fun-onDrawSelected\$class-ScheduleMonthView",
                    `Float$arg-1$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView`)
                .also {
                  `State$Float$arg-1$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView` =
                      it
                }
    return tmp0.value
  }
  // Float$arg-2$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView
  @LiveLiteralInfo(
      key = "Float\$arg-2\$call-drawRoundRect\$branch\$if\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-onDrawText\$class-ScheduleMonthView",
      offset = 3287)
  /**
   * Works like the arg-1 onDrawText getter but with its own key and cache, so both return 16f only
   * until one of their States is written.
   */
  fun `Float$arg-2$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`():
      Float {
    if (!isLiveLiteralsEnabled) {
      return `Float$arg-2$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`
    }
    val tmp0 =
        `State$Float$arg-2$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`
            ?: liveLiteral(
                    "Float\$arg-2\$call-drawRoundRect\$branch\$if\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-onDrawText\$class-ScheduleMonthView",
                    `Float$arg-2$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`)
                .also {
                  `State$Float$arg-2$call-drawRoundRect$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView` =
                      it
                }
    return tmp0.value
  }
  // Float$arg-2$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView
  @LiveLiteralInfo(
      key = "Float\$arg-2\$call-drawRoundRect\$branch\$if\$fun-onDrawSelected\$class-ScheduleMonthView",
      offset = 1827)
  /**
   * Returns 16f when disabled; when enabled it returns the value of the State cached under its own
   * key, which starts at 16f.
   */
  fun `Float$arg-2$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView`():
      Float {
    if (!isLiveLiteralsEnabled) {
      return `Float$arg-2$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView`
    }
    val tmp0 =
        `State$Float$arg-2$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView`
            ?: liveLiteral(
                    "Float\$arg-2\$call-drawRoundRect\$branch\$if\$fun-onDrawSelected\$class-ScheduleMonthView",
                    `Float$arg-2$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView`)
                .also {
                  `State$Float$arg-2$call-drawRoundRect$branch$if$fun-onDrawSelected$class-ScheduleMonthView` =
                      it
                }
    return tmp0.value
  }
  // Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView
  @LiveLiteralInfo(
      key = "Int\$arg-0\$call-div\$arg-0\$call-plus\$\$this\$call-toFloat\$arg-0\$call-drawCircle\$branch\$if\$branch\$if\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-onDrawText\$class-ScheduleMonthView",
      offset = 3470)
  /**
   * Int getter seeded with 2: disabled returns 2, and the first enabled call caches a State
   * holding 2. Any conversion or arithmetic on the result is left to the caller.
   */
  fun `Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`():
      Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`
    }
    val tmp0 =
        `State$Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`
            ?: liveLiteral(
                    "Int\$arg-0\$call-div\$arg-0\$call-plus\$\$this\$call-toFloat\$arg-0\$call-drawCircle\$branch\$if\$branch\$if\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-onDrawText\$class-ScheduleMonthView",
                    `Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`)
                .also {
                  `State$Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView` =
                      it
                }
    return tmp0.value
  }
  // Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView
  @LiveLiteralInfo(
      key = "Int\$arg-0\$call-div\$arg-0\$call-plus\$\$this\$call-toFloat\$arg-0\$call-drawCircle\$branch\$if\$fun-onDrawScheme\$class-ScheduleMonthView",
      offset = 2267)
  /**
   * Same pattern with default 2 under an onDrawScheme key; its cache is separate from the
   * onDrawText Int entries.
   */
  fun `Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView`():
      Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView`
    }
    val tmp0 =
        `State$Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView`
            ?: liveLiteral(
                    "Int\$arg-0\$call-div\$arg-0\$call-plus\$\$this\$call-toFloat\$arg-0\$call-drawCircle\$branch\$if\$fun-onDrawScheme\$class-ScheduleMonthView",
                    `Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView`)
                .also {
                  `State$Int$arg-0$call-div$arg-0$call-plus$$this$call-toFloat$arg-0$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView` =
                      it
                }
    return tmp0.value
  }
  // Int$arg-0$call-div$arg-0$call-plus$val-cx$fun-onDrawText$class-ScheduleMonthView
  @LiveLiteralInfo(
      key = "Int\$arg-0\$call-div\$arg-0\$call-plus\$val-cx\$fun-onDrawText\$class-ScheduleMonthView",
      offset = 2900)
  /**
   * Int getter for the cx entry. It returns 2 when disabled, else the value of the cached State,
   * which starts at 2.
   */
  fun `Int$arg-0$call-div$arg-0$call-plus$val-cx$fun-onDrawText$class-ScheduleMonthView`():
      Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-div$arg-0$call-plus$val-cx$fun-onDrawText$class-ScheduleMonthView`
    }
    val tmp0 =
        `State$Int$arg-0$call-div$arg-0$call-plus$val-cx$fun-onDrawText$class-ScheduleMonthView`
            ?: liveLiteral(
                    "Int\$arg-0\$call-div\$arg-0\$call-plus\$val-cx\$fun-onDrawText\$class-ScheduleMonthView",
                    `Int$arg-0$call-div$arg-0$call-plus$val-cx$fun-onDrawText$class-ScheduleMonthView`)
                .also {
                  `State$Int$arg-0$call-div$arg-0$call-plus$val-cx$fun-onDrawText$class-ScheduleMonthView` =
                      it
                }
    return tmp0.value
  }
  // Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView
  @LiveLiteralInfo(
      key = "Int\$arg-0\$call-minus\$\$this\$call-toFloat\$arg-1\$call-drawCircle\$branch\$if\$branch\$if\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-onDrawText\$class-ScheduleMonthView",
      offset = 3531)
  /**
   * Int getter seeded with 13. The first enabled call stores a State holding 13, and later enabled
   * calls return its current value.
   */
  fun `Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`():
      Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`
    }
    val tmp0 =
        `State$Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`
            ?: liveLiteral(
                    "Int\$arg-0\$call-minus\$\$this\$call-toFloat\$arg-1\$call-drawCircle\$branch\$if\$branch\$if\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-\$anonymous\$\$arg-0\$call-let\$else\$when\$fun-onDrawText\$class-ScheduleMonthView",
                    `Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView`)
                .also {
                  `State$Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$branch$if$fun-$anonymous$$arg-0$call-let$else$when$fun-$anonymous$$arg-0$call-let$else$when$fun-onDrawText$class-ScheduleMonthView` =
                      it
                }
    return tmp0.value
  }
  // Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView
  @LiveLiteralInfo(
      key = "Int\$arg-0\$call-minus\$\$this\$call-toFloat\$arg-1\$call-drawCircle\$branch\$if\$fun-onDrawScheme\$class-ScheduleMonthView",
      offset = 2316)
  /**
   * onDrawScheme counterpart with default 13. Disabled returns 13; enabled reads, or creates and
   * caches, its own State.
   */
  fun `Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView`():
      Int {
    if (!isLiveLiteralsEnabled) {
      return `Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView`
    }
    val tmp0 =
        `State$Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView`
            ?: liveLiteral(
                    "Int\$arg-0\$call-minus\$\$this\$call-toFloat\$arg-1\$call-drawCircle\$branch\$if\$fun-onDrawScheme\$class-ScheduleMonthView",
                    `Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView`)
                .also {
                  `State$Int$arg-0$call-minus$$this$call-toFloat$arg-1$call-drawCircle$branch$if$fun-onDrawScheme$class-ScheduleMonthView` =
                      it
                }
    return tmp0.value
  }
  // Int$class-ScheduleMonthView
  @LiveLiteralInfo(key = "Int\$class-ScheduleMonthView", offset = -1)
  fun `Int$class-ScheduleMonthView`(): Int {
    // Class-level Int getter: with the flag false it returns 8 straight from the field.
    if (!isLiveLiteralsEnabled) {
      return `Int$class-ScheduleMonthView`
    }
    // The first enabled call creates a State seeded with 8 and caches it; later calls reuse it,
    // because the elvis operator short-circuits.
    val tmp0 = `State$Int$class-ScheduleMonthView`
        ?: liveLiteral("Int\$class-ScheduleMonthView", `Int$class-ScheduleMonthView`)
            .also { `State$Int$class-ScheduleMonthView` = it }
    // Returns 8 until that State is written, then the written value on each later enabled call.
    return tmp0.value
  }
}
