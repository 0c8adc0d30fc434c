/*
 * Runs one of several deferred actions chosen by kind, each reading its inputs from the untyped
 * first to fifth slots. Kind 0 fetches JSON over HTTP and hands one entry to a waiting thread
 * through a Condition; kind 1 acts only while its state still equals M_2.d(); kind 2 handles a
 * UserRecoverableAuthException by starting the recovery activity or failing the future. Kind 3 and
 * any other kind, such as 4, forward WebView login and HTTP auth requests over Flutter Pigeon
 * channels. The secondary constructors fix the slot order for kinds 2 and 4.
 */
package app.webauth

import G.F_2
import G.S0_2
import G.c_2

import L9.l_2

import P.m

import X9.q_2

import Y.M_2
import Y.O_2

import android.content.Intent
import android.util.Log
import android.webkit.HttpAuthHandler
import android.webkit.WebView

import com.google.android.gms.auth.UserRecoverableAuthException

import d9.f_2

import f3.g_2

import i9.j_2

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

import org.json.JSONObject

import u9.d_2

import x.r_2

import z9.H_2
import z9.U_2

class WebAuthTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val kind: Int
) : Runnable
{
    // Puts accountName in third and the future in fourth, the order run reads them for kind 2.
    constructor(delegate: u9.b, recover: Boolean, result: j_2, exception: UserRecoverableAuthException, accountName: String?)
    :this(delegate, recover, accountName, result, exception, 2)

    // Puts host in third, handler in fourth and realm in fifth, as the default branch of run reads
    // them.
    constructor(instance: U_2, view: WebView, handler: HttpAuthHandler, host: String, realm: String)
    :this(instance, view, host, handler, realm, 4)

    override fun run() {
        when(kind) {
            // fetches the key set as JSON, stores the entry for the key id and always wakes the waiting thread
            0->(first as URL).run {
                val condition=fifth as Condition
                val futureHook=second as q_2
                val x_file_hashKey=third as String
                val locker=fourth as ReentrantLock
                val urlConnection = openConnection() as HttpURLConnection
                try {
                    val inputStream= urlConnection.inputStream
                    val inputStreamReader= InputStreamReader(inputStream, fa.a_2.a)
                    var reader: BufferedReader? = null
                    reader = BufferedReader(inputStreamReader, 8192)
                    val x=g_2.r(reader)
                    val input=urlConnection.inputStream
                    input.close()
                    val j= JSONObject(x)
                    val value=j.optString(x_file_hashKey)
                    futureHook.F=value
                } catch (e: Exception) {
                    // On any failure the exception is only logged and futureHook.F keeps its
                    // earlier value.
                    Log.d(E3.b::class.java.name, e.message ?: "Error getting public key")
                } finally {
                    // Condition.signal needs the lock held, and being in finally it comes after
                    // the write to F, so the woken thread sees the value set above.
                    urlConnection.disconnect()
                    locker.lock()
                    try {
                        condition.signal()
                    } finally {
                        locker.unlock()
                    }
                }

            }
            1->(first as M_2).run {
                val current=d()
                val state=third as F_2
                // If third no longer equals d(), the task does nothing.
                if (state==current) {
                    t=(second as m).d(state, true)
                    val key: c_2 = Z.a_2.X
                    val consumer=(fourth as Z.a_2).k(key) as O_2
                    consumer.a(t, fifth as S0_2)
                    O()
                }
            }
            2-> (first as u9.b).run {
                val authHook=second as Boolean
                val e=fifth as UserRecoverableAuthException
                val future= fourth as j_2
                // Recovery is tried only when second is true and t0 is null; otherwise the future
                // fails at once with the exception's message.
                if (authHook && t0 == null) {
                    val activity =X
                    if (activity == null) {
                        // With no activity nothing can be launched, so the future fails with an
                        // error instead.
                        future.b(d_2("user_recoverable_auth", "Cannot recover auth because app is not in foreground. " + e.localizedMessage))
                        return
                    } else {
                        a("getTokens", null, null, null, future, third as String?)
                        val intent: Intent? = if (e.F == null) null else Intent(e.F)
                        if (intent==null){
                            // When e.F is null, the status from r_2.l(e.X) only decides which
                            // message is logged.
                            val i_status= r_2.l(e.X)
                            when (i_status) {
                                0 -> {
                                    Log.w("Auth", "Make sure that an intent was provided to class instantiation.")
                                }
                                1 -> {
                                    Log.e("Auth", "This shouldn't happen. Gms API throwing this exception should support the recovery Intent.")
                                }
                                2 -> {
                                    Log.e("Auth", "this instantiation of UserRecoverableAuthException doesn't support an Intent.")
                                }
                            }
                        }
                        // The outcome comes back to the activity under request code 53294.
                        activity.startActivityForResult(intent, 53294)
                    }
                } else {
                    future.b(d_2("user_recoverable_auth", e.localizedMessage))
                }
            }
            3->{
                // Each Pigeon send pairs the argument list from l_2.x with an H_2 reply handler
                // built around a fresh P7.r_2(14).
                val f=P7.r_2(14)
                (first as U_2).run {
                    val impl=a
                    val view=second as WebView
                    val realm=third as String
                    val account=fourth as String?
                    val args=fifth as String
                    val h=impl.a
                    val c=h.c()
                    // Sends view, realm, account and args, in that order, on the
                    // onReceivedLoginRequest channel.
                    u7.q_2(h.F as f_2, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedLoginRequest", c, null, 19).l(l_2.x(this, view, realm, account, args), H_2(4, f))

                }
            }
            else->{
                val f=P7.r_2(14)
                (first as U_2).run {
                    val impl=a
                    val view=second as WebView
                    val handler=fourth as HttpAuthHandler
                    val host=third as String
                    val realm=fifth as String
                    val h=impl.a
                    val c=h.c()
                    // Arguments go as view, handler, host, realm, read from second, fourth, third
                    // and fifth, where the kind 4 constructor stored them.
                    u7.q_2(h.F as f_2, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest", c, null, 19).l(l_2.x(this, view, handler, host, realm), H_2(11, f))

                }
            }
        }
    }
}
