/*
 * Wraps one untyped target object and offers typed helpers over it, where each helper casts target
 * to the type it expects, so a method works only on an instance built with the matching secondary
 * constructor. The constructors pick the target: a map, a layout manager, a P5.f_2, an a6.j0_2, a
 * lock, a bundle, an x0_2, codec capabilities or a deque capped at 20. The companion holds
 * stateless helpers for permission checks and log formatting. Instance log calls format through
 * formatLogMessage and, for levels 5 and up, also build a record for a sink reached through the
 * target.
 */
package app.base

import G4.x0_2

import I2.B_2
import I2.s_2
import I2.t_2
import I2.y_2

import P5.A_2
import P5.D_2

import a6.S_2
import a6.i0_2
import a6.r0_2

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.Rect
import android.media.MediaCodecInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.appcompat.widget.i1_2
import androidx.fragment.app.j0_2
import androidx.recyclerview.widget.n_2
import androidx.recyclerview.widget.o_2
import androidx.recyclerview.widget.z_2

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.internal.ads.Mc
import com.google.android.gms.internal.measurement.J1_2

import java.io.Serializable
import java.security.GeneralSecurityException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.locks.ReentrantReadWriteLock

import o5.x_2

import x.r_2

abstract class BaseHandler(@JvmField var target: Any?) : t_2, r0_2 {
    /**
     * withBundle returns the result of copy, so each subclass decides what instance comes back
     * after the bundle is stored.
     */
    abstract fun copy(): BaseHandler
    companion object {
        @JvmStatic
        fun isDeclared(context: Context, permission:String): Boolean {
            val packageName = context.applicationInfo.packageName
            // On API 33 and above the flags argument comes from io.flutter.plugin.platform.b.c();
            // older releases take the int GET_PERMISSIONS flag.
            val packageInfo = if (Build.VERSION.SDK_INT >= 33) context.packageManager.getPackageInfo(packageName, io.flutter.plugin.platform.b.c()) else context.packageManager.getPackageInfo(
                packageName, PackageManager.GET_PERMISSIONS)
            val requestedPermissions = packageInfo.requestedPermissions
            // A package that requests no permissions has a null array, which yields false instead
            // of throwing.
            return requestedPermissions != null && L9.j_2.A(requestedPermissions, permission)
        }

        @JvmStatic
        fun isPermissionGranted(context: Context, permission:String): Boolean {
            // A result of 0 counts as granted, matching PackageManager.PERMISSION_GRANTED; any
            // other value, such as -1 for denied, gives false.
            return F0.e_2.a(context, permission) == 0
        }
        /**
         * Needs both a manifest declaration and a grant; isDeclared runs first, so an undeclared
         * permission skips the grant check.
         */
        @JvmStatic
        fun hasPermission(context: Context, permission:String): Boolean = isDeclared(context,permission) && isPermissionGranted(context,permission)

        @JvmStatic
        fun toLogString(obj: Any?): String {
            // Null becomes an empty string so formatLogMessage treats the value as absent and adds
            // no separator for it.
            if (obj == null) {
                return ""
            }
            if (obj is String) {
                return obj
            }
            if (obj is Boolean) {
                return if (obj == true) { "true" } else "false"
            }
            if (obj is Throwable) {
                return obj.toString()
            }
            return obj.toString()
        }

        /**
         * Joins the non-empty parts in order, with ": " after the message and ", " between later
         * values. For example s = "Saved", obj = 5, obj2 = null and exception text "E" give
         * "Saved: 5, E"; with s null the same values give "5, E" with no leading separator.
         */
        @JvmStatic
        fun formatLogMessage(s: String?, obj: Any?, obj2: Any?, serializable: Serializable?): String {
            val safeMessage = s ?: ""
            val safeObject1 = toLogString(obj)
            val safeObject2 = toLogString(obj2)
            val safeException = toLogString(serializable)
            val sb = StringBuilder()
            var separator = ""
            if (!TextUtils.isEmpty(safeMessage)) {
                sb.append(safeMessage)
                separator = ": "
            }
            if (!TextUtils.isEmpty(safeObject1)) {
                sb.append(separator)
                sb.append(safeObject1)
                separator = ", "
            }
            if (!TextUtils.isEmpty(safeObject2)) {
                sb.append(separator)
                sb.append(safeObject2)
                separator = ", "
            }
            if (!TextUtils.isEmpty(safeException)) {
                sb.append(separator)
                sb.append(safeException)
            }
            return sb.toString()
        }

        @JvmStatic
        fun requestPermissions(permissionsUtils: i1_2,deniedPermissionsArr: ArrayList<String>, code:Int) {
            // Throws NullPointerException when permissionsUtils.X is null, before the list below
            // is touched.
            val activity = (permissionsUtils.X as Activity?) ?: throw NullPointerException("Activity for the permission request is not exist.")
            (permissionsUtils.t0 as ArrayList<String>).run {
                // The list is replaced, not appended to, so it holds exactly the permissions of
                // this request when D0.b.e is called.
                clear()
                addAll(deniedPermissionsArr)
            }
            D0.b.e(activity, deniedPermissionsArr.toTypedArray(), code)
            h4.a_2.a("requestPermission: $deniedPermissionsArr for code $code")
        }

        /**
         * 0 and 1 choose n_2 and o_2 over the same layout manager; any other value throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun forOrientation(layoutManager: z_2?, o: Int): BaseHandler = when(o) {
            0 -> n_2(layoutManager)
            1 -> o_2(layoutManager)
            else -> throw IllegalArgumentException("invalid orientation")
        }
    }

    open fun withBundle(bundle: Bundle, key:Class<*>): BaseHandler {
        // Valid only for instances built with kind 14, whose target is an x0_2.
        val builder = target as x0_2
        val name = key.name
        (builder.g as Bundle).putBundle(name, bundle)
        // For the AdMobAdapter bundle with _emulatorLiveAds set to true, the id that constructor
        // kind 14 put into builder.e is taken out again; any other class or a false flag leaves
        // the set unchanged.
        if (key == AdMobAdapter::class.java && bundle.getBoolean("_emulatorLiveAds")) {
            (builder.e as HashSet<String>).remove("B3EEABB8EE11C2BE770B684D95219ECB")
        }
        return copy()
    }

    /**
     * Both entries must be present as Int; a missing or differently typed value makes the cast
     * throw.
     */
    open fun pointFromMap(pointMap: Map<*, *>): Point {
        val x = pointMap["x"] as Int
        val y = pointMap["y"] as Int
        return Point(x, y)
    }

    /**
     * Reads the nested map stored under the given key of the map target, so {"x": 1, "y": 2} under
     * that key gives Point(1, 2).
     */
    open fun pointFromField(s:String) = pointFromMap((target as Map<*,*>)[s] as Map<*, *>)

    open fun rectFromField(): Rect {
        val map = (target as Map<*,*>)["rect"] as Map<*, *>
        val left = map["left"] as Int
        val top =  map["top"] as Int
        // The map holds width and height, so right and bottom are derived: left 10, top 5, width
        // 30, height 20 give Rect(10, 5, 40, 25).
        return Rect(left,top,(map["width"] as Int) + left,(map["height"] as Int) + top)
    }

    open fun handlePermissionResult(permissionsUtils: i1_2,context: Application,permissions: Array<String>,grantResults: IntArray,
        needToRequestPermissionList: ArrayList<*>,deniedPermissionList: ArrayList<*>,grantedPermissionList: ArrayList<*>,i:Int){
        throw  UnsupportedOperationException("handlePermissionResult is not implemented, please implement it in your delegate.")
    }
    open fun havePermissions(context: Context, vararg permissions: String): Boolean {
        // all returns true for no arguments, so an empty call reports true; otherwise it stops at
        // the first permission that is undeclared or not granted.
        val r= permissions.all {permission-> hasPermission(context,permission) }
        h4.a_2.a("[${javaClass.simpleName}] havePermissions: ${L9.j_2.P(permissions)}, result: $r")
        return r
    }


    abstract fun requestAccess(permissionsUtils: i1_2,context: Context,i:Int, set:Boolean)

    open fun isOperationReady(): Boolean {
        val operation = target as j0_2
        val view = operation.c.V0
        val state = if (view != null) J1_2.b(view) else 0
        val expected = operation.a
        // Compares the J1_2.b state of the view, or 0 when there is no view, with operation.a:
        // equal values are ready, and so is any pair where neither is 2. For example 1 against 3
        // gives true, 2 against 1 gives false.
        return state == expected || state != 2 && expected != 2
    }

    open fun emptyMap(): Map<Any?, Any?> = Collections.emptyMap<Any?,Any?>()

    abstract fun reset()

    @Throws(com.google.crypto.tink.shaded.protobuf.B_2::class)
    abstract fun parseFrom(data: com.google.crypto.tink.shaded.protobuf.h_2?): com.google.crypto.tink.shaded.protobuf.a_2?
    abstract fun getState(): Int

    abstract fun getEnd(item: View): Int

    abstract fun getStart(item: View): Int

    abstract fun getLimit(): Int
    abstract fun mergeFrom(t: com.google.crypto.tink.shaded.protobuf.a_2): com.google.crypto.tink.shaded.protobuf.a_2?
    open fun enqueue(requestBook : F2.i_2) {
        (target as ArrayDeque<F2.i_2>).run {
            // The request is offered only while fewer than 20 are queued, so the 21st and later
            // are dropped without notice until the deque shrinks; the default constructor sizes
            // the deque for the same 20.
            val t=20
            if (size <t) offer(requestBook)
        }
    }
    @Throws(GeneralSecurityException::class)
    abstract fun validate(t: com.google.crypto.tink.shaded.protobuf.a_2)

    open fun presentLimited(permissionsUtils: i1_2,context: Application,i:Int, b: h4.b){
        h4.a_2.a("[${javaClass.simpleName}] presentLimited is not implemented")
        // The callback is still answered with null, so b is completed even without an
        // implementation.
        b.a(null)
    }
    abstract fun createRenderer(context: Application, factoryId: Int): b4.c_2

    abstract fun getOrientationMode(): Int

    abstract fun isAvailable(context: Context): Boolean

    /**
     * ReentrantReadWriteLock throws IllegalMonitorStateException if the calling thread does not
     * hold the write lock, so each call must follow an acquire of writeLock on this target.
     */
    open fun unlockWrite()=(target as ReentrantReadWriteLock).writeLock().unlock()

    /**
     * Levels follow android.util.Log: 2 verbose, 3 debug, 5 warn, 6 error; only 5 and 6 reach the
     * record path in log.
     */
    open fun logDebug(obj: Any?, msg:String?) {log(3, msg, obj,null,null)}
    open fun logWarning(obj: Any?, msg:String?) {log(5, msg, obj,null,null)}
    open fun logWarning(obj: String?) {log(5, obj, null,null,null)}

    open fun logVerbose(obj: Any?, msg:String?) {log(2, msg, obj,null,null)}
    open fun logVerbose(obj: String?){log(2, obj, null,null,null)}
    open fun logError(msg: String?, serializable: Serializable?){log(6, msg, serializable, null, null)}

    open fun logError(msg: String?){log(6, msg, null, null, null)}
    open fun logWarning(msg: String?, obj: Any?, serializable: Serializable?){log(5, msg, obj, serializable, null)}

    open fun log(level:Int,s: String?, obj: Any?,obj2: Any?,serializable: Serializable?) {
        // A null target or null e field leaves tracker null, which keeps the logcat output but
        // skips the record.
        val tracker=(target as P5.f_2?)?.e as A_2?
        val tag=P5.t_2.b.F as String
        // Logcat output depends only on whether the tag is loggable at this level, apart from the
        // record below.
        if (Log.isLoggable(tag, level)) { Log.println(level, tag, formatLogMessage(s, obj, obj2, serializable)) }
        // warnings and above are also passed on as a record of at most 1024 chars
        if (tracker!=null && level>=5) {
                // Serializes record building and delivery across threads that log through the same
                // tracker.
                synchronized(tracker) {
                    var paramLevel: Int = level
                    Preconditions@ x_2.i(s)
                    // Clamped to 0..8 so it indexes the nine-character table; level 5 picks 'W'
                    // and level 6 picks 'E'.
                    if (paramLevel < 0) {
                        paramLevel = 0
                    }
                    if (paramLevel >= 9) {
                        paramLevel = 8
                    }
                    // The flag is 'C' when b() on the tracker's W4.g_2 is true, else 'c'.
                    val flag = if (((tracker.target as P5.f_2).d as W4.g_2).b()) 'C' else 'c'
                    val levelChar = "01VDIWEA?"[paramLevel]
                    val prefix: String? = P5.e_2.a
                    // Values pass through A_2.C0 before formatting, unlike the logcat line, which
                    // uses them as given.
                    val body = formatLogMessage(s, A_2.C0(obj), A_2.C0(obj2), A_2.C0(serializable))
                    // With level 6, flag 'c', prefix P and body B the record reads "3EcP:B".
                    val record = StringBuilder(prefix.toString().length + 4 + body.length).append("3").append(levelChar).append(flag)
                        .append(prefix).append(":").append(body).toString()
                    val replacement = if (record.length > 1024) record.substring(0, 1024) else record
                    // The record is delivered only when config exists and its X flag is true;
                    // otherwise it is built and discarded.
                    val config = (tracker.target as P5.f_2).j as D_2?
                    val sink= if ( config != null && config.X) config else null
                    if (sink != null) {
                        sink.u0.e(replacement)
                    }
                }
            }

    }

    /**
     * Each require method casts target to P5.f_2, checks one field and returns it with !!, so a
     * null field throws instead of returning null.
     */
    open fun requireLogger(): A_2 {
        val logger = (target as P5.f_2).e as A_2?
        P5.f_2.a(logger)
        return logger!!
    }

    open fun requireTracker(): W4.g_2 {
        val tracker = (target as P5.f_2).f as W4.g_2?
        x_2.i(tracker)
        return tracker!!
    }
    open fun requireBreadcrumbs(): P5.b {
        val breadcrumbs = (target as P5.f_2).g as P5.b?
        P5.f_2.a(breadcrumbs)
        return breadcrumbs!!
    }

    open fun requireConfig(): D_2 {
        val config = (target as P5.f_2).j as D_2?
        P5.f_2.a(config)
        return config!!
    }

    override fun u(): y5.a_2 {
        throw NullPointerException()
    }

    override fun h(): i0_2 {
        throw NullPointerException()
    }
    override   fun j(): Context {
        throw NullPointerException()
    }

    override fun b(): S_2 {
        throw NullPointerException()
    }

    override fun y(): P2.a_2 {
        throw NullPointerException()
    }

    override fun e(registry: y_2): s_2 {
        // Builds an I2.c_2 with kind 2 around target as a B_2.
        return I2.c_2(2, target as B_2)
    }

    open fun onDestroyView(){
        // target must be an a6.j0_2; its v0 goes through a6.j0_2.i before r0 is called on it.
        val service = (target as a6.j0_2).v0
        a6.j0_2.i(service)
        service.r0()
    }

    open fun toMetrics(): l6.b =
        Mc.a.a(target as B1.c_2)

    constructor() : this(null)

    constructor(context: P5.f_2) : this(null) {
        // The argument goes through x_2.i before it becomes target.
        x_2.i(context)
        target = context
    }

    constructor(measurement: a6.j0_2) : this(null) {
        x_2.i(measurement)
        target = measurement
    }

    constructor(kind: Int) : this(null) {
        // kind picks the target: 2 a Bundle, 3 a B1.c_2 that refers back to this instance, 11 a
        // ReentrantReadWriteLock for unlockWrite, 14 an x0_2 with a fixed id in its set for
        // withBundle, and any other value a deque of capacity 20 for enqueue.
        when (kind) {
            2 -> target = Bundle()
            3 -> target = B1.c_2(12, this)
            11 -> target = ReentrantReadWriteLock()
            14 -> {
                val builder = x0_2()
                target = builder
                (builder.e as HashSet<String>).add("B3EEABB8EE11C2BE770B684D95219ECB")
            }
            else -> {
                // reading the field makes sure Y2.m is initialized
                Y2.m.a
                target = ArrayDeque<Any?>(20)
            }
        }
    }

    constructor(info: MediaCodecInfo, mimeType: String) : this(null) {
        // Any RuntimeException from the lookup, including the requireNonNull failure on a null
        // result, is rethrown as f0.A_2 naming the mime type.
        try {
            val capabilitiesForType = info.getCapabilitiesForType(mimeType)
            Objects.requireNonNull(capabilitiesForType)
            target = capabilitiesForType
        } catch (e: RuntimeException) {
            throw f0.A_2(r_2.d("Unable to get CodecCapabilities for mime: ", mimeType), e)
        }
    }

    constructor(map: Map<*, *>) : this(null) {
        target = map
    }

    constructor(layoutManager: z_2) : this(null) {
        Rect()
        target = layoutManager
    }

    constructor(operation: j0_2) : this(null) {
        target = operation
    }
}
