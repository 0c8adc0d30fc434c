/*
 * Wraps a native helper so the app can load its native library once and then run permission
 * lookups, tamper-code queries, process and package scans, URL checks and scan cancellation
 * through it. Each query method first checks isLoaded; on any Throwable from the helper it logs
 * and returns null, 0 or -1 instead of a result. The scan methods then test and clear the thread's
 * interrupt flag and throw InterruptedException if it was set. Package scans pass a list of APK
 * source paths, cached for about a minute, and initialize the helper's package manager once before
 * the first scan; finit resets both the load and that initialization.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tortazo.dalsalio.DSHNativeGathererHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Wrapper around the native gatherer helper.
 */
class NativeGatherer {

    private static final String TAG = Logger.tagFor(NativeGatherer.class);

    /**
     * Every native call goes through this one helper instance, held for the life of the object.
     */
    private final DSHNativeGathererHelper delegate = new DSHNativeGathererHelper();
    /**
     * Serializes loadNative so that only one thread runs the native load at a time.
     */
    private final Lock loadLock = new ReentrantLock();

    // cache the list of authorized apk files
    private String[] cachedPackageList = null;
    /**
     * System.nanoTime() at the last APK list build, compared with the current time to decide
     * whether the cached list is still used.
     */
    private long lastPackageListScanNs = 0;

    // whether the package manager has been inited
    private boolean isPackageManagerInitialized = false;

    /**
     * Passed unchanged to each of the three process scans; stays 0 until setProcessFlags is
     * called.
     */
    private int processFlags = 0;

    /**
     * Set only by loadNative and cleared by finit; every query method returns its fallback value
     * while it is false.
     */
    boolean isLoaded = false;
    /**
     * Set by loadLibrary when the app's native library directory holds a file whose name contains
     * the library name; read by canLoadNative.
     */
    boolean isEnabled = false;

    /**
     * Load the native library.
     */
    public boolean loadLibrary(final Context context, final String libName, boolean shouldForce, boolean copy) {
        final String filesDir = context.getFilesDir().getAbsolutePath();
        final String nativeLibDir = context.getApplicationInfo().nativeLibraryDir;
        // If the load from the files directory succeeds, this returns true at once. Otherwise the
        // native library directory is searched only to set isEnabled, and the method returns false
        // without retrying the load.
        if (loadNative(filesDir, libName, shouldForce, copy)) {
            return this.isLoaded;
        }
        final FilenameFilter filenameFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.contains(libName);
            }
        };
        File directoryFile = new File(nativeLibDir);
        // File.list returns null when the directory is missing or unreadable, which the next check
        // handles.
        String[] libraryFiles = directoryFile.list(filenameFilter);
        if (libraryFiles != null && libraryFiles.length != 0) {
            isEnabled = true;
        }

        return this.isLoaded;
    }

    /**
     * Maps a short array to permission strings through the helper; returns null when not loaded or
     * when the call fails.
     */
    public String[] findPermissions(short[] permArray) {
        try {
            if (this.isLoaded) {
                return this.delegate.findPermissions(permArray);
            }
        } catch (Throwable throwable) {
            Logger.error(TAG, StringDecoder.decode(""), throwable);
        }
        return null;
    }

    /**
     * The reverse mapping, from permission strings to shorts, with the same null fallback.
     */
    public short[] findPermissions(String[] perms) {
        try {
            if (this.isLoaded) {
                return this.delegate.findPermissions(perms);
            }
        } catch (Throwable throwable) {
            Logger.error(TAG, StringDecoder.decode(""), throwable);
        }
        return null;
    }


	public NativeGatherer() {}

    /**
     * @return list of apks
     */
    private String[] listInstalledApkPaths(Context context, boolean getSystem) {
        // The cache is reused while fewer than 60 whole seconds have passed: built at t, a call at
        // t+45 s returns it, and a call at t+61 s rebuilds. The conversion truncates, so 59.9 s
        // counts as 59.
        if(cachedPackageList != null)
            if(TimeUnit.SECONDS.convert(System.nanoTime() - lastPackageListScanNs, TimeUnit.NANOSECONDS) < 60L)
                return cachedPackageList;

        Logger.Dev.debug(TAG, StringDecoder.decode(""));
        lastPackageListScanNs = System.nanoTime();

        final String usrApkPath = StringDecoder.decode("");
        final String vndApkPath = StringDecoder.decode("");
        // When getSystem is false the PackageManager is skipped and the list holds only the two
        // fixed entries added below.
        int dbg1 = getSystem ? 1 : 0;
        List<String> apks = new ArrayList<>();

        if (dbg1 != 0) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    for (ApplicationInfo appInfo : pm.getInstalledApplications(0)) {
                        String src = appInfo.sourceDir;
                        // An app is kept unless its sourceDir starts with either of the two
                        // excluded prefixes.
                        if (!src.startsWith(usrApkPath) && !src.startsWith(vndApkPath)) {
                            apks.add(src);
                        }
                    }
                } catch (SecurityException e) {
                    // A SecurityException is logged and reported, and the paths gathered before it
                    // are still used and cached.
                    Logger.Dev.debug(TAG, StringDecoder.decode(""), e.toString());
                    ExceptionReporter2.report(e);
                } catch (Exception e) {
                    Logger.info(TAG, e.toString());
                }
            }
        }
        // These two entries are appended on every rebuild, so a rebuilt list never has fewer than
        // two items.
        apks.add(StringDecoder.decode(""));
        apks.add(StringDecoder.decode(""));

        Logger.Dev.debug(TAG, StringDecoder.decode("") + apks.size());

        // cache it for a bit
        cachedPackageList = apks.toArray(new String[0]);

        return cachedPackageList;
    }

    /**
     * Returns the one shared instance; the JVM creates it when the holder class is first
     * initialized.
     */
    public static NativeGatherer getInstance() {
        return DSHNativeGathererInstanceMaker.get();
    }

    public static class DSHNativeGathererInstanceMaker {
        private static final NativeGatherer instance = new NativeGatherer();

        public static NativeGatherer get() {
            return instance;
        }

        private DSHNativeGathererInstanceMaker() {
        }
    }

    /**
     * Returns 0 both when the library is not loaded and when the native call fails, so a 0 result
     * does not tell these cases apart.
     */
    public long getTamperCode(int dbgBuildFlag) {
        long tamperCode;
        try {
            if (isLoaded) {
                tamperCode = delegate.getTamperCode(dbgBuildFlag);
                return tamperCode;
            }
        }
        catch (Throwable throwable) {
            Logger.error(TAG, StringDecoder.decode(""), throwable);
            return 0;
        }
        return 0;
    }

    public boolean loadNative(final String tmpDir, final String libName, boolean shouldForce, boolean copy) {
        // Already loaded? good.
        if(isLoaded) return true;

        try {
            loadLock.lock();

            if (isLoaded) {
                return isLoaded;
            }

            try {
                // The helper's return value alone decides isLoaded; any error below forces it back
                // to false.
                isLoaded = delegate.dCwqvq(tmpDir, libName, shouldForce, copy);
                if(isLoaded) {
                    Logger.info(TAG, StringDecoder.decode(""));
                }
                else {
                    Logger.info(TAG, StringDecoder.decode(""));
                }
            } catch (UnsatisfiedLinkError ule) {
                Logger.error(TAG, StringDecoder.decode("") + ule.getMessage());
                isLoaded = false;
            } catch (Throwable throwable) {
                Logger.error(TAG, StringDecoder.decode(""), throwable);
                isLoaded = false;
            }
        }
        finally {
            loadLock.unlock();
        }
        return isLoaded;
    }

    public InfoItem[] findRunningProcesses(Context context) throws InterruptedException {

        InfoItem[] ret = null;

        try {
            if(isLoaded) {
                // A result that is not an InfoItem[] throws ClassCastException, which the
                // Throwable handler turns into a null result.
                ret = (InfoItem[]) delegate.findRunningProcs(context, InfoItem.class, processFlags);
            }
        }
        catch(Throwable ex) {
            Logger.error(TAG, StringDecoder.decode(""), ex);
        }

        // Thread.interrupted() also clears the flag. It is checked even when nothing ran, so an
        // interrupt always surfaces as an exception rather than a null result.
        if(Thread.interrupted()) {
            Logger.info(TAG, StringDecoder.decode(""));
            throw new InterruptedException();
        }

        return ret;
    }

    public InfoItem[] findAllProcesses(Context context) throws InterruptedException {

        InfoItem[] ret = null;

        try {
            if(isLoaded) {
                // Same pattern as findRunningProcesses, for the helper's all-process query.
                ret = (InfoItem[]) delegate.findAllProcs(context, InfoItem.class, processFlags);
            }
        }
        catch(Throwable ex) {
            Logger.error(TAG, StringDecoder.decode(""), ex);
        }

        if(Thread.interrupted()) {
            Logger.info(TAG, StringDecoder.decode(""));
            throw new InterruptedException();
        }

        return ret;
    }

    public InfoItem[] findInstalledProcesses(Context context) throws InterruptedException {

        InfoItem[] ret = null;

        try {
            if(isLoaded) {
                // Same pattern as findRunningProcesses, for the helper's installed-process query.
                ret = (InfoItem[]) delegate.findInstalledProcs(context, InfoItem.class, processFlags);
            }
        }
        catch(Throwable ex) {
            Logger.error(TAG, StringDecoder.decode(""), ex);
        }

        if(Thread.interrupted()) {
            Logger.info(TAG, StringDecoder.decode(""));
            throw new InterruptedException();
        }

        return ret;
    }

    /**
     * Returns the helper's result, or -1 when not loaded or when the call fails.
     */
    public int cancelScan() {

        try {
            if(isLoaded)
                return delegate.cancel();
        }
        catch(Throwable ex) {
            Logger.Dev.error(TAG, StringDecoder.decode(""), ex);
            return -1;
        }

        return -1;
    }

    /**
     * Returns the helper's result, or -1 when not loaded or when the call fails.
     */
    public int waitUntilCancelled() {

        try {
            if(isLoaded)
                return delegate.waitUntilCancelled();
        }
        catch(Throwable ex) {
            Logger.Dev.error(TAG, StringDecoder.decode(""), ex);
            return -1;
        }

        return -1;
    }

    public void scanPackages(Context ctx, int paths, int inf, boolean listAll) throws InterruptedException {
        try {
            if(isLoaded) {
                String[] apks = null;
                // The APK list is built only before the first initialization or when bit 0x10 of
                // paths is set. For example, paths 0x11 builds it, while 0x01 after initialization
                // passes null to findPackages.
                if(!isPackageManagerInitialized || (paths & 0x10) != 0)
                    apks = listInstalledApkPaths(ctx, listAll);
                if(!isPackageManagerInitialized) {
                    // The flag is set only after initPackageManager returns, so an init that
                    // throws is attempted again on the next scan.
                    delegate.initPackageManager();
                    isPackageManagerInitialized = true;
                }
                delegate.findPackages(apks, inf, paths);
            }
        }
        catch(Throwable ex) {
            Logger.error(TAG, StringDecoder.decode(""), ex);
        }
        if(Thread.interrupted()) {
            Logger.info(TAG, StringDecoder.decode(""));
            throw new InterruptedException();
        }
    }

    public String[] checkPackageURLs(String[] urls) throws InterruptedException {
        String[] ret = null;
        try {
            // A null urls array skips the native call and returns null.
            if(isLoaded && urls != null)
                ret = delegate.checkPackageURLs(urls);
        }
        catch(Throwable ex) {
            Logger.error(TAG, StringDecoder.decode(""), ex);
        }
        if(Thread.interrupted()) {
            Logger.info(TAG, StringDecoder.decode(""));
            throw new InterruptedException();
        }
        return ret;
    }

    public void finit() {
        // delegate.finit is not inside a try, so if it throws, the flags below stay unchanged.
        if(this.isLoaded)
            delegate.finit();
        // Clearing both flags lets loadNative load again and makes the next scanPackages rebuild
        // the APK list and reinitialize the package manager.
        this.isLoaded = false;
        isPackageManagerInitialized = false;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setProcessFlags(int flags) {
        processFlags = flags;
    }

    /**
     * True when a matching library file was found in the native library directory but the library
     * is not loaded yet.
     */
    public boolean canLoadNative() { return isEnabled && !isLoaded; }


}
