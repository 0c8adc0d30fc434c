/*
 * Logging front end that sends messages to Android's Log only when the matching level flag is on.
 * Static methods such as v, d, i, w and e check their flag and hand off to a shared singleton,
 * whose private log method checks the flag again, shortens the tag and calls the Log method for
 * that level. init replaces the singleton and turns on error and warning output. decodeString
 * turns a string into another of the same length by XOR with a key table that is built once on
 * first use and reused after that.
 */
package app.sensor;

import app.format.BitOps;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * This class holds global logging switches and forwards enabled
 * messages to {@link Log}.
 */
public final class ARKhed {

  // Key stream used by decodeString, filled on first use.
  public static char[] keyTable;

  public static int counter = 2270;
  public static int phase   = 9640;

  private static final boolean traceEnabled = false;
  private static final boolean fileLogging  = false;

  /**
   * All level flags start false, so no message is logged until one of the init methods turns
   * levels on.
   */
  private static boolean errorEnabled   = false;
  private static boolean warnEnabled    = false;
  private static boolean infoEnabled    = false;
  private static boolean debugEnabled   = false;
  private static boolean verboseEnabled = false;

  public static boolean getInfoLog() {
    return infoEnabled;
  }

  private OutputStream outputStream = null;

  /**
   * The singleton exists from class load with a null context, so the static logging methods can be
   * called safely before init.
   */
  private static ARKhed instance = new ARKhed(null);

  private final WeakReference<Context> contextRef;

  private ARKhed(Context context) {
    contextRef = new WeakReference<Context>(context);
  }

  /**
   * Replaces the singleton and sets a fixed level set: error and warning on, info, debug and
   * verbose off, even if they were on before.
   */
  public static void init(final Context context, int mode) {
    instance = new ARKhed(context);

    // Update log level in the initial stage.
    errorEnabled   = true;
    warnEnabled    = true;
    infoEnabled    = false;
    debugEnabled   = false;
    verboseEnabled = false;

    return;
  }

  /**
   * Builds a directory under external storage from decoded pieces, the prefix and the optional
   * infix, and creates it if needed; it returns null only when the directory is missing and mkdirs
   * fails.
   */
  private static File getLogDir(String prefix, String infix) {

    String suffix = "";
    if (infix != null) {
      suffix = "".concat(infix);
    }
    File dir = new File(
        Environment.getExternalStorageDirectory(),
        decodeString("") + prefix + decodeString("") + suffix
    );

    if (!dir.exists() && !dir.mkdirs()) {
      Log.w(dir.getAbsolutePath(), decodeString(""));
      return null;
    }
    return dir;
  }

  /**
   * Unlike the two-argument form, this only turns error and warning on and leaves info, debug and
   * verbose as they were.
   */
  public static void init(final Context context) {
    instance = new ARKhed(context);
    warnEnabled    = true;
    errorEnabled   = true;
  }

  public static void v(final String tag, final String message) {
    if (verboseEnabled)
      instance.log(Log.VERBOSE, tag, message);
  }

  public static void i(final String tag, final String message) {
    if (infoEnabled)
      instance.log(Log.INFO, tag, message);
  }

  public static void d(final String tag, final String message) {
    if (debugEnabled)
      instance.log(Log.DEBUG, tag, message);
  }

  public static void w(final String tag, final String message, final Throwable t) {
    if (warnEnabled)
      instance.log(Log.WARN, tag, message, t);
  }

  public static void e(final String tag, final String message, final Throwable t) {
    if (errorEnabled)
      instance.log(Log.ERROR, tag, message, t);
  }

  public static void e(final String tag, final String message) {
    if (errorEnabled)
      instance.log(Log.ERROR, tag, message);
  }

  public static void w(final String tag, final String message) {
    if (warnEnabled)
      instance.log(Log.WARN, tag, message);
  }

  /**
   * Logs only the throwable, passing a null message to Log.w.
   */
  public static void w(final String tag, final Throwable t) {
    if (warnEnabled)
      instance.log(Log.WARN, tag, null, t);
  }

  @Override
  public void finalize() throws Throwable {
    // Close the output stream.
    if (outputStream != null) {
      outputStream.close();
    }

    super.finalize();
  }

  // Decoding method using the decode key.
  public static String decodeString(String strEncoded) {

    final char key[];
    final char strEncodedToChar[];

    // The table is filled lazily, once. Each entry keeps the low 16 bits of a running value from
    // BitOps.mix, seeded with 3 and fed the index.
    if (keyTable == null) {

      keyTable = new char[32767];

      int int_S1 = 3;
      int int_S2 = 0;
      while (int_S2 < 32767) {
        int_S1 = BitOps.mix(int_S1, int_S1 ^ int_S2, 23, 63);
        keyTable[int_S2] = (char)int_S1;
        int_S2++;
      }
    }

    key = keyTable;
    // The output is as long as the input. The input must be non-null and at most 32767 characters
    // long, or indexing the key table fails.
    strEncodedToChar = new char[strEncoded.length()];
    final char encodedChars[] = strEncoded.toCharArray();

    for (int i = 0; i < strEncoded.length(); i++) {
      // Adding to the zero-filled array is the same as assigning, so each character becomes
      // input[i] XOR key[i]; applying decodeString twice gives back the input.
      strEncodedToChar[i] +=(char) (encodedChars[i] ^ key[i]);
    }
    return new String(strEncodedToChar);
  }

  private void log(
      final int targetLogLevel,
      final String tag,
      final String message,
      final Throwable t,
      final boolean forceFileLogging) {

    final String usedTag;
    // For example, a 30-character tag keeps only its first 23 characters.
    if (tag.length() <= 23) {
      usedTag = tag;
    } else {
      // Android log tags are limited to 23 characters.
      usedTag = tag.substring(0, 23);
    }

    // Each case checks its flag again and uses the three-argument Log overload only when a
    // throwable is present.
    switch (targetLogLevel) {
      case Log.ERROR:
        if (!errorEnabled) {
          return;
        }
        if (t != null) {
          Log.e(usedTag, message, t);
          break;
        }
        Log.e(usedTag, message);
        break;

      case Log.WARN:
        if (!warnEnabled) {
          return;
        }
        if (t != null) {
          Log.w(usedTag, message, t);
        } else {
          Log.w(usedTag, message);
        }
        break;

      case Log.INFO:
        if (!infoEnabled) {
          return;
        }
        if (t != null) {
          Log.i(usedTag, message, t);
        } else {
          Log.i(usedTag, message);
        }
        break;

      case Log.VERBOSE:
        if (!verboseEnabled) {
          return;
        }
        if (t != null) {
          Log.v(usedTag, message, t);
        } else {
          Log.v(usedTag, message);
        }
        break;

      // Every other level is logged as debug.
      default:
        if (!debugEnabled) {
          return;
        }
        if (t != null) {
          Log.d(usedTag, message, t);
        } else {
          Log.d(usedTag, message);
        }
        break;
    }
    return;
  }

  private void log(final int targetLogLevel, final String tag, final String message, final Throwable t) {
    // Fills in forceFileLogging from the fileLogging constant.
    log(targetLogLevel, tag, message, t, fileLogging);
  }

  private void log(final int targetLogLevel, final String tag, final String message) {
    // Passes a null throwable, so the two-argument Log call is chosen.
    log(targetLogLevel, tag, message, null);
  }
}
