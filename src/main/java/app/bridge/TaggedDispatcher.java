/*
 * Adapts one wrapped object, held in `target`, to a wide set of callback and provider interfaces
 * by forwarding each call to it. Each method casts `target` to the type it needs. The few methods
 * that switch on `kind` use it to choose between two target types, so a dispatcher built with the
 * wrong tag or target fails with a ClassCastException on first use. The constructors fix `kind`
 * and usually fill `target`. For kind 2 the target is a ContentInfo builder: setUri, setFlags and
 * applyExtras change it, and build2 reads its current state, so the setters must run before
 * build2. Static helpers also create and check a work-scheduling SQLite schema, route an ad
 * request by two flags, and count whole batches.
 */
package app.bridge;

import pipeline.EventStore;

import adsense.FlutterCustomActivity;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.ContentInfo;
import android.view.MenuItem;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import migration.ValidationResult;
import worker.Responder;

import com.google.android.gms.internal.ads.A7_2;
import com.google.android.gms.internal.ads.Yh;
import com.google.android.gms.internal.ads.b7_2;
import com.google.android.gms.internal.ads.jb;
import com.google.android.gms.internal.ads.pw;
import com.google.android.gms.internal.ads.rB;
import com.google.android.gms.internal.ads.ts;
import com.google.android.gms.internal.ads.vv;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.VisibleRegion;
import com.tortazo.dalsalio.TMXConfig;
import com.tortazo.dalsalio.TMXProfiling;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tasks.TaskCallback;

/**
 * Shared adapter whose behaviour is selected by {@code kind}; each kind wraps a different target object.
 */
public final class TaggedDispatcher implements inject.Provider, content.MenuCallback, vv, listeners.Callback, futures.Consumer, config.TaskSource, sinks.Sink, channels.Messenger, flow.FlowCollector, TaskCallback, interceptors.Interceptor, instances.Factory, pipeline.Transform, menu.Presenter, channels.Handler {
    /**
     * Tag fixed at construction. Only get, onPrepareMenu, onMenuItemSelected, newInstance,
     * onMethodCall and the int constructor read it; every other method ignores it and casts
     * `target` directly.
     */
    public final int kind;
    /**
     * Not final, so the int constructor can leave it null for kinds other than 25 and callers can
     * assign it later.
     */
    public Object target;

    /**
     * Stores both values without checks, so a null target is accepted here, unlike in `of`.
     */
    public TaggedDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Rejects null before wrapping. Kind 7 matches no switch case, so `get` returns the wrapped
     * object itself and the other switching methods take their default branch.
     */
    public static TaggedDispatcher of(Object obj) {
        if (obj == null) {
            throw new NullPointerException("instance cannot be null");
        }
        return new TaggedDispatcher(7, obj);
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this on a database that already has these
     * tables leaves them and their rows in place. Dependency is created before WorkSpec even
     * though its foreign keys refer to WorkSpec; SQLite resolves foreign keys when rows are
     * written, not when a table is created. The columns, keys and indices here must stay in step
     * with `validateSchema`, which compares against the same layout.
     */
    public static void createSchema(storage.Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)");
        // Of the 25 columns, only input_merger_class_name, required_network_type and
        // content_uri_triggers may hold NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, so a second run overwrites the
        // stored hash instead of adding another row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')");
    }

    /**
     * Initializes through `b7_2.a(context)` before any flag is read. The flag checks need that
     * step first.
     */
    public static void request(Context context, requests.AdRequestData data, results.Callback callback) {
        b7_2.a(context);
        // Both flags must be true for the background path. The `&&` short-circuits, so the second
        // flag is not resolved when the first is false.
        if (((Boolean) A7_2.j.p()).booleanValue() && ((Boolean) settings.AdSettings.flags.resolver.resolve(b7_2.La)).booleanValue()) {
            // Runs a FetchTask of kind 14 on the shared pool and returns at once. The callback is
            // then invoked from that task, not from this call.
            threads.ThreadPools.pool.execute(new fetch.FetchTask(14, context, data, callback, false));
        } else {
            // Otherwise the request runs through `jb` on the caller's thread, passing only
            // `data.info` and not the whole request data.
            new jb(0, context, data.info).s(callback);
        }
    }

    /**
     * Counts items into groups of `limit`. With a positive limit, `count` resets to 0 each time it
     * reaches `limit`, so the result is the number of full groups. Example with total 5 and limit
     * 2: count reaches 2 after items 2 and 4, giving batches 2 with count 1 left over, and the
     * method returns 2. A total of 0 with limit 1 returns 0.
     */
    public static int countBatches(int total, int limit) {
        int batches = 0;
        int count = 0;
        for (int index = 0; index < total; index++) {
            count++;
            if (count == limit) {
                batches++;
                count = 0;
            } else if (count > limit) {
                batches++;
                count = 1;
            }
        }
        // With a positive limit, `count` ends between 0 and limit-1, so no batch is added here.
        // With limit 0 and total 3, the loop counts 3 and `count` is 1, so 1+1 > 0 adds one more
        // and the method returns 4.
        return count + 1 > limit ? batches + 1 : batches;
    }

    /**
     * Checks seven tables in a fixed order: Dependency, WorkSpec, WorkTag, SystemIdInfo, WorkName,
     * WorkProgress, Preference. It returns at the first mismatch, with a message holding both the
     * expected and the found layout, so later tables are not examined. In each ColumnInfo, the
     * first number matches the column's position in the table's PRIMARY KEY in `createSchema` (0
     * when not part of it), and the final boolean matches NOT NULL.
     */
    public static ValidationResult validateSchema(storage.Database db) {
        HashMap<String, schema.ColumnInfo> depCols = new HashMap<>(2);
        depCols.put("work_spec_id", new schema.ColumnInfo(1, 1, "work_spec_id", "TEXT", null, true));
        depCols.put("prerequisite_id", new schema.ColumnInfo(2, 1, "prerequisite_id", "TEXT", null, true));
        // Two foreign keys, both to WorkSpec.id with CASCADE on update and delete. Equality needs
        // the same set, so dropping one from either side makes the check fail.
        HashSet<schema.ForeignKey> depFks = new HashSet<>(2);
        depFks.add(new schema.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        depFks.add(new schema.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("prerequisite_id"), Arrays.asList("id")));
        HashSet<schema.Index> depIndices = new HashSet<>(2);
        depIndices.add(new schema.Index(Arrays.asList("work_spec_id"), "index_Dependency_work_spec_id", false));
        depIndices.add(new schema.Index(Arrays.asList("prerequisite_id"), "index_Dependency_prerequisite_id", false));
        schema.TableInfo depInfo = new schema.TableInfo("Dependency", depCols, depFks, depIndices);
        schema.TableInfo depRead = schema.TableInfo.read(db, "Dependency");
        if (!depInfo.equals(depRead)) {
            return new ValidationResult("Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + depInfo + "\n Found:\n" + depRead, false);
        }
        // The capacity of 25 equals the number of WorkSpec columns. Only `id` carries primary-key
        // position 1.
        HashMap<String, schema.ColumnInfo> specCols = new HashMap<>(25);
        specCols.put("id", new schema.ColumnInfo(1, 1, "id", "TEXT", null, true));
        specCols.put("state", new schema.ColumnInfo(0, 1, "state", "INTEGER", null, true));
        specCols.put("worker_class_name", new schema.ColumnInfo(0, 1, "worker_class_name", "TEXT", null, true));
        specCols.put("input_merger_class_name", new schema.ColumnInfo(0, 1, "input_merger_class_name", "TEXT", null, false));
        specCols.put("input", new schema.ColumnInfo(0, 1, "input", "BLOB", null, true));
        specCols.put("output", new schema.ColumnInfo(0, 1, "output", "BLOB", null, true));
        specCols.put("initial_delay", new schema.ColumnInfo(0, 1, "initial_delay", "INTEGER", null, true));
        specCols.put("interval_duration", new schema.ColumnInfo(0, 1, "interval_duration", "INTEGER", null, true));
        specCols.put("flex_duration", new schema.ColumnInfo(0, 1, "flex_duration", "INTEGER", null, true));
        specCols.put("run_attempt_count", new schema.ColumnInfo(0, 1, "run_attempt_count", "INTEGER", null, true));
        specCols.put("backoff_policy", new schema.ColumnInfo(0, 1, "backoff_policy", "INTEGER", null, true));
        specCols.put("backoff_delay_duration", new schema.ColumnInfo(0, 1, "backoff_delay_duration", "INTEGER", null, true));
        specCols.put("period_start_time", new schema.ColumnInfo(0, 1, "period_start_time", "INTEGER", null, true));
        specCols.put("minimum_retention_duration", new schema.ColumnInfo(0, 1, "minimum_retention_duration", "INTEGER", null, true));
        specCols.put("schedule_requested_at", new schema.ColumnInfo(0, 1, "schedule_requested_at", "INTEGER", null, true));
        specCols.put("run_in_foreground", new schema.ColumnInfo(0, 1, "run_in_foreground", "INTEGER", null, true));
        specCols.put("out_of_quota_policy", new schema.ColumnInfo(0, 1, "out_of_quota_policy", "INTEGER", null, true));
        specCols.put("required_network_type", new schema.ColumnInfo(0, 1, "required_network_type", "INTEGER", null, false));
        specCols.put("requires_charging", new schema.ColumnInfo(0, 1, "requires_charging", "INTEGER", null, true));
        specCols.put("requires_device_idle", new schema.ColumnInfo(0, 1, "requires_device_idle", "INTEGER", null, true));
        specCols.put("requires_battery_not_low", new schema.ColumnInfo(0, 1, "requires_battery_not_low", "INTEGER", null, true));
        specCols.put("requires_storage_not_low", new schema.ColumnInfo(0, 1, "requires_storage_not_low", "INTEGER", null, true));
        specCols.put("trigger_content_update_delay", new schema.ColumnInfo(0, 1, "trigger_content_update_delay", "INTEGER", null, true));
        specCols.put("trigger_max_content_delay", new schema.ColumnInfo(0, 1, "trigger_max_content_delay", "INTEGER", null, true));
        specCols.put("content_uri_triggers", new schema.ColumnInfo(0, 1, "content_uri_triggers", "BLOB", null, false));
        // WorkSpec has no foreign keys. The empty set is still passed because TableInfo equality
        // compares the foreign keys too.
        HashSet<schema.ForeignKey> specFks = new HashSet<>(0);
        HashSet<schema.Index> specIndices = new HashSet<>(2);
        specIndices.add(new schema.Index(Arrays.asList("schedule_requested_at"), "index_WorkSpec_schedule_requested_at", false));
        specIndices.add(new schema.Index(Arrays.asList("period_start_time"), "index_WorkSpec_period_start_time", false));
        schema.TableInfo specInfo = new schema.TableInfo("WorkSpec", specCols, specFks, specIndices);
        schema.TableInfo specRead = schema.TableInfo.read(db, "WorkSpec");
        if (!specInfo.equals(specRead)) {
            return new ValidationResult("WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + specInfo + "\n Found:\n" + specRead, false);
        }
        HashMap<String, schema.ColumnInfo> tagCols = new HashMap<>(2);
        tagCols.put("tag", new schema.ColumnInfo(1, 1, "tag", "TEXT", null, true));
        tagCols.put("work_spec_id", new schema.ColumnInfo(2, 1, "work_spec_id", "TEXT", null, true));
        HashSet<schema.ForeignKey> tagFks = new HashSet<>(1);
        tagFks.add(new schema.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        HashSet<schema.Index> tagIndices = new HashSet<>(1);
        tagIndices.add(new schema.Index(Arrays.asList("work_spec_id"), "index_WorkTag_work_spec_id", false));
        schema.TableInfo tagInfo = new schema.TableInfo("WorkTag", tagCols, tagFks, tagIndices);
        schema.TableInfo tagRead = schema.TableInfo.read(db, "WorkTag");
        if (!tagInfo.equals(tagRead)) {
            return new ValidationResult("WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + tagInfo + "\n Found:\n" + tagRead, false);
        }
        // SystemIdInfo and WorkProgress have a single-column primary key and no secondary index,
        // so their index sets are empty.
        HashMap<String, schema.ColumnInfo> sysCols = new HashMap<>(2);
        sysCols.put("work_spec_id", new schema.ColumnInfo(1, 1, "work_spec_id", "TEXT", null, true));
        sysCols.put("system_id", new schema.ColumnInfo(0, 1, "system_id", "INTEGER", null, true));
        HashSet<schema.ForeignKey> sysFks = new HashSet<>(1);
        sysFks.add(new schema.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        HashSet<schema.Index> sysIndices = new HashSet<>(0);
        schema.TableInfo sysInfo = new schema.TableInfo("SystemIdInfo", sysCols, sysFks, sysIndices);
        schema.TableInfo sysRead = schema.TableInfo.read(db, "SystemIdInfo");
        if (!sysInfo.equals(sysRead)) {
            return new ValidationResult("SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + sysInfo + "\n Found:\n" + sysRead, false);
        }
        HashMap<String, schema.ColumnInfo> nameCols = new HashMap<>(2);
        nameCols.put("name", new schema.ColumnInfo(1, 1, "name", "TEXT", null, true));
        nameCols.put("work_spec_id", new schema.ColumnInfo(2, 1, "work_spec_id", "TEXT", null, true));
        HashSet<schema.ForeignKey> nameFks = new HashSet<>(1);
        nameFks.add(new schema.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        HashSet<schema.Index> nameIndices = new HashSet<>(1);
        nameIndices.add(new schema.Index(Arrays.asList("work_spec_id"), "index_WorkName_work_spec_id", false));
        schema.TableInfo nameInfo = new schema.TableInfo("WorkName", nameCols, nameFks, nameIndices);
        schema.TableInfo nameRead = schema.TableInfo.read(db, "WorkName");
        if (!nameInfo.equals(nameRead)) {
            return new ValidationResult("WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + nameInfo + "\n Found:\n" + nameRead, false);
        }
        HashMap<String, schema.ColumnInfo> progCols = new HashMap<>(2);
        progCols.put("work_spec_id", new schema.ColumnInfo(1, 1, "work_spec_id", "TEXT", null, true));
        progCols.put("progress", new schema.ColumnInfo(0, 1, "progress", "BLOB", null, true));
        HashSet<schema.ForeignKey> progFks = new HashSet<>(1);
        progFks.add(new schema.ForeignKey("WorkSpec", "CASCADE", "CASCADE", Arrays.asList("work_spec_id"), Arrays.asList("id")));
        HashSet<schema.Index> progIndices = new HashSet<>(0);
        schema.TableInfo progInfo = new schema.TableInfo("WorkProgress", progCols, progFks, progIndices);
        schema.TableInfo progRead = schema.TableInfo.read(db, "WorkProgress");
        if (!progInfo.equals(progRead)) {
            return new ValidationResult("WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + progInfo + "\n Found:\n" + progRead, false);
        }
        // Preference has no foreign keys or indices, and its long_value column is the only
        // nullable one.
        HashMap<String, schema.ColumnInfo> prefCols = new HashMap<>(2);
        prefCols.put("key", new schema.ColumnInfo(1, 1, "key", "TEXT", null, true));
        prefCols.put("long_value", new schema.ColumnInfo(0, 1, "long_value", "INTEGER", null, false));
        HashSet<schema.ForeignKey> prefFks = new HashSet<>(0);
        HashSet<schema.Index> prefIndices = new HashSet<>(0);
        schema.TableInfo prefInfo = new schema.TableInfo("Preference", prefCols, prefFks, prefIndices);
        schema.TableInfo prefRead = schema.TableInfo.read(db, "Preference");
        if (!prefInfo.equals(prefRead)) {
            return new ValidationResult("Preference(androidx.work.impl.model.Preference).\n Expected:\n" + prefInfo + "\n Found:\n" + prefRead, false);
        }
        // Reached only after all seven tables matched; success carries no message.
        return new ValidationResult(null, true);
    }

    @Override
    public Responder createResponse(channels.Request request) {
        // Forwards unchanged to the wrapped message channel and returns its responder.
        return ((messaging.MessageChannel) this.target).resolve(request);
    }

    @Override
    public void onReleaseError(Throwable error) {
        // The source is identified only by its hash code written in hex; for example, a hash of
        // 255 prints as 0xff.
        logging.Logger.log("Recorder", String.format("An error occurred while attempting to release audio source: 0x%x", Integer.valueOf(((audio.AudioSource) this.target).hashCode())));
    }

    @Override
    public void D(Throwable error) {
        // Holds the target through its `rB` type while casting it as `Yh`. The `l1` call is made
        // under the receiver's own monitor, so it does not interleave with other code locking the
        // same object. `getMessage` may be null if the Throwable has no message.
        rB receiver = (Yh) this.target;
        String message = error.getMessage();
        synchronized (receiver) {
            receiver.l1(new pw(message, 7));
        }
    }

    @Override
    public void onLocationResult(location.ResultListener resultListener) {
        // Hands the wrapped LocationResult to the listener on the caller's thread.
        resultListener.onResult((LocationResult) this.target);
    }

    @Override
    public Object dispatch(interceptors.Request request) {
        // Forwards the request to the wrapped handler and returns whatever it produces.
        return ((handlers.Handler) this.target).handle(request);
    }

    /**
     * Passes a null callback, so no reply comes back; `sendMessageWithReply` sends the same way
     * but with a callback.
     */
    @Override
    public void sendMessage(String channel, ByteBuffer buffer) {
        ((messaging.MessageChannel) this.target).send(channel, buffer, null);
    }

    @Override
    public void onPrepareMenu(menu.MenuBuilder menuBuilder) {
        // Kind 23 wraps an ActionMenuView and forwards to its presenter if one is set. Any other
        // kind treats the target as a Toolbar.
        switch (this.kind) {
            case 23:
                menu.Presenter presenter = ((ActionMenuView) this.target).N0;
                if (presenter != null) {
                    presenter.onPrepareMenu(menuBuilder);
                }
                break;
            default:
                Toolbar toolbar = (Toolbar) this.target;
                androidx.appcompat.widget.l_2 menuPresenter = toolbar.F.L0;
                // Menu providers are told to refresh only when the toolbar has no presenter or
                // `f()` is false. Iterating a CopyOnWriteArrayList walks a snapshot, so providers
                // added or removed during the loop do not disturb it.
                if (menuPresenter == null || !menuPresenter.f()) {
                    for (content.Listener listener : (CopyOnWriteArrayList<content.Listener>) toolbar.Y0_2.menuProviders) {
                        ((androidx.fragment.app.N_2) listener).a.t();
                    }
                }
                // Runs after the provider loop whenever a helper is set, whether or not the
                // providers were notified.
                registry.PrepareHelper prepareHelper = toolbar.g1;
                if (prepareHelper != null) {
                    prepareHelper.onPrepareMenu(menuBuilder);
                    break;
                }
                break;
        }
    }

    @Override
    public void setUri(Uri uri) {
        // Changes the builder in place; it must run before `build2` to appear in the built
        // content.
        compat.Compat.setUri((ContentInfo.Builder) this.target, uri);
    }

    @Override
    public boolean onMenuItemSelected(menu.MenuBuilder menuBuilder, MenuItem menuItem) {
        // For kind 23, selection first goes to the toolbar's own handler. Only if that declines
        // does it go to the toolbar's click listener, which passes the item with feature id 0.
        // True is returned only if one of them handled it. The Toolbar kind always returns false.
        switch (this.kind) {
            case 23:
                androidx.appcompat.widget.o_2 itemListener = ((ActionMenuView) this.target).S0;
                if (itemListener != null) {
                    // The listener stored on the ActionMenuView is treated as a helper whose
                    // target is the owning Toolbar. That ties this path to how the listener was
                    // installed.
                    Toolbar toolbar = (Toolbar) ((registry.PrepareHelper) itemListener).target;
                    boolean handled = toolbar.Y0_2.handleSelection();
                    if (!handled) {
                        androidx.appcompat.widget.a1_2 clickListener = toolbar.a1;
                        if (clickListener != null) {
                            handled = ((androidx.appcompat.app.G_2) ((EventDispatcher) clickListener).payload).b.F.onMenuItemSelected(0, menuItem);
                        } else {
                            handled = false;
                        }
                    }
                    if (handled) {
                        return true;
                    }
                }
                return false;
            default:
                registry.PrepareHelper prepareHelper = ((Toolbar) this.target).g1;
                return false;
        }
    }

    @Override
    public Object newInstance() {
        // Kind 18 wraps a Class and builds it through the default constructor strategy, turning
        // any failure into a RuntimeException that names the class. Any other kind wraps a Type
        // and builds an EnumMap from it.
        switch (this.kind) {
            case 18:
                Class cls = (Class) this.target;
                try {
                    return instances.Constructors.DEFAULT.construct(cls);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
            default:
                Type type = (Type) this.target;
                // Only a parameterized type whose first argument is a concrete Class works. For
                // example, EnumMap<Color, String> gives new EnumMap(Color.class). A raw EnumMap,
                // or one keyed by a wildcard or type variable, throws TypeException with code 8.
                if (type instanceof ParameterizedType) {
                    Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (keyType instanceof Class) {
                        return new EnumMap((Class) keyType);
                    }
                    throw new exceptions.TypeException("Invalid EnumMap type: " + type.toString(), 8);
                }
                throw new exceptions.TypeException("Invalid EnumMap type: " + type.toString(), 8);
        }
    }

    @Override
    public void setFlags(int flags) {
        compat.Compat.setFlags((ContentInfo.Builder) this.target, flags);
    }

    /**
     * Sends transaction code 3 with an empty request parcel and reads the VisibleRegion from the
     * reply through its CREATOR. The reply is recycled only after reading, because a recycled
     * parcel cannot be read. A RemoteException is rethrown wrapped with code 7.
     */
    public VisibleRegion getVisibleRegion() {
        try {
            binding.BinderProxy proxy = (maps.Binder) this.target;
            Parcel reply = proxy.transactAndRead(proxy.obtainData(), 3);
            VisibleRegion visibleRegion = (VisibleRegion) parcels.ParcelReader.read(reply, VisibleRegion.CREATOR);
            reply.recycle();
            return visibleRegion;
        } catch (RemoteException e) {
            throw new errors.WrappedException(7, e);
        }
    }

    /**
     * Throws JSONException if `settings_version` is missing or not an int. Only version 3 gets the
     * ParsedTransform of kind 22; any other version logs an error and falls back to the
     * DefaultTransform of kind 21. Either transform receives the wrapped condition checker.
     */
    public remotesettings.Settings parseSettings(JSONObject json) throws JSONException {
        remotesettings.SettingsTransform transform;
        int version = json.getInt("settings_version");
        if (version != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.", null);
            transform = new pipeline.DefaultTransform(21);
        } else {
            transform = new pipeline.ParsedTransform(22);
        }
        // The transform, not this method, decides how the rest of the JSON is read.
        return transform.apply((conditions.ConditionChecker) this.target, json);
    }

    @Override
    public void sendMessageWithReply(String channel, ByteBuffer buffer, channels.Callback callback) {
        ((messaging.MessageChannel) this.target).send(channel, buffer, callback);
    }

    /**
     * Flag 1 is Binder's one-way flag, so transact returns without waiting and the reply parcel is
     * null. The finally block recycles the request parcel even when transact throws.
     */
    @Override
    public void transactVoid() {
        try {
            binding.BinderProxy proxy = (remote.RemoteProxy) ((remote.IBinderHolder) this.target);
            Parcel data = proxy.obtainData();
            try {
                proxy.binder.transact(2, data, null, 1);
            } finally {
                data.recycle();
            }
        } catch (RemoteException e) {
            // Failures of this one-way call are ignored.
        }
    }

    @Override
    public void onReleased(Object obj) {
        // The cast accepts only null or a Void, which confirms the release result carries no
        // value.
        Void result = (Void) obj;
        logging.Logger.log("Recorder", String.format("Released audio source successfully: 0x%x", Integer.valueOf(((audio.AudioSource) this.target).hashCode())));
    }

    @Override
    public Object get() {
        // Kind 1 resolves the lazy settings, fails with the label "firebaseApp" if they are null,
        // and returns the registrar's result. Every other kind, including 7 from `of`, returns the
        // target itself.
        switch (this.kind) {
            case 1:
                appconfig.StorageSettings storageSettings = (appconfig.StorageSettings) ((inject.Lazy) this.target).get();
                checks.Preconditions.checkNotNull(storageSettings, "firebaseApp");
                registry.Registrar registrar = registry.Registrar.INSTANCE;
                return registry.Registrar.register(storageSettings);
            default:
                return this.target;
        }
    }

    /**
     * Sets kind 26, which routes `onMethodCall` to the biometric and profiling setup on this
     * activity. The registrar argument is not stored.
     */
    public TaggedDispatcher(channels.Registrar registrar, FlutterCustomActivity flutterActivity) {
        this.kind = 26;
        this.target = flutterActivity;
    }

    @Override
    public config.ListenableTask getConfig() {
        // Returns the wrapped task config as the listenable task, with no copy.
        return (config.TaskConfig) this.target;
    }

    /**
     * Kind 2 wraps a fresh ContentInfo builder made from the clip and its type. The setters below
     * change that one builder, and `build2` reads its current state.
     */
    public TaggedDispatcher(ClipData clip, int clipType) {
        this.kind = 2;
        this.target = compat.Compat.createBuilder(clip, clipType);
    }

    @Override
    public content.Holder build2() {
        // Each call builds a new ContentInfo from the builder's current state and wraps it, so
        // changes made between calls show up in later results.
        return new content.Holder(new EventDispatcher(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public void dispatchMessage(String channel, channels.Reply reply, Responder responder) {
        ((messaging.MessageChannel) this.target).dispatch(channel, reply, responder);
    }

    @Override
    public void o(Object obj) {
        // Like `D`, but wraps the signals bundle in `ts` with code 21. The same receiver lock
        // keeps it ordered with error delivery.
        rB receiver = (Yh) this.target;
        adsignals.SignalsBundle signalsBundle = (adsignals.SignalsBundle) obj;
        synchronized (receiver) {
            receiver.l1(new ts(21, signalsBundle));
        }
    }

    @Override
    public void onMethodCall(channels.MethodCall methodCall, channels.ResultHandler resultHandler) {
        // Kind 26 recognizes two method names and answers any other with notImplemented. Any other
        // kind only checks that the target is a ParsedTransform and replies nothing.
        switch (this.kind) {
            case 26:
                String method = methodCall.method;
                // Throws NullPointerException for a call with no method name, before any
                // comparison.
                method.getClass();
                final FlutterCustomActivity flutterCustomActivity = (FlutterCustomActivity) this.target;
                if (method.equals("initializationOfBiometricBehaviour")) {
                    // The argument keys are read exactly as spelled here, so the caller must send
                    // the same spellings.
                    String fingerprintServer = (String) methodCall.argument("fingerprintsever");
                    String orgId = (String) methodCall.argument("orgId");
                    // Both branches share this one session from HOLDER, so the `initialized` flag
                    // set by one path is seen by the other.
                    profiling.TmxSession tmxSession = (profiling.TmxSession) profiling.TmxSession.HOLDER.getValue();
                    tmxSession.getClass();
                    checks.Preconditions.checkNotNull(fingerprintServer, "fingerprintVal");
                    checks.Preconditions.checkNotNull(orgId, "orgId");
                    // The config is stored on the session first and read back below, so the
                    // session keeps the config that was used to initialize profiling.
                    tmxSession.config = new TMXConfig().setOrgId(orgId).setFPServer(fingerprintServer).setRegisterForLocationServices(true).setContext(flutterCustomActivity);
                    TMXProfiling profilingInstance = TMXProfiling.getInstance();
                    TMXConfig tmxConfig = tmxSession.config;
                    if (tmxConfig != null) {
                        // Initialization must come before `profile`. The result handler is stored
                        // on the session so the ProfileTask of kind 7 can report through it later.
                        // This path reinitializes even when the session is already marked
                        // initialized.
                        profilingInstance.init(tmxConfig);
                        tmxSession.initialized = true;
                        tmxSession.result = (replies.MethodResult) resultHandler;
                        TMXProfiling.getInstance().profile(new jobs.ProfileTask(7, tmxSession));
                    } else {
                        checks.Preconditions.fail("tmxConfig");
                        throw null;
                    }
                } else if (!method.equals("initilizationTMX")) {
                    ((replies.MethodResult) resultHandler).notImplemented();
                } else {
                    String orgId = (String) methodCall.argument("orgId");
                    profiling.TmxSession tmxSession = (profiling.TmxSession) profiling.TmxSession.HOLDER.getValue();
                    tmxSession.getClass();
                    checks.Preconditions.checkNotNull(orgId, "orgId");
                    // Runs only once per session. On a later call the handler is neither stored
                    // nor answered, so the caller gets no reply.
                    if (!tmxSession.initialized) {
                        TMXProfiling.getInstance().init(flutterCustomActivity, orgId);
                        tmxSession.initialized = true;
                        tmxSession.result = (replies.MethodResult) resultHandler;
                        TMXProfiling.getInstance().profile(new jobs.ProfileTask(7, tmxSession));
                    }
                }
                break;
            default:
                pipeline.ParsedTransform parsedTransform = (pipeline.ParsedTransform) this.target;
                parsedTransform.getClass();
                break;
        }
    }

    @Override
    public void applyExtras(Bundle bundle) {
        // Like `setUri`, this changes the shared builder and must run before `build2`.
        compat.Compat.setExtras((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public void sendMessageNoReply(String channel, channels.Reply reply) {
        ((messaging.MessageChannel) this.target).dispatch(channel, reply, null);
    }

    /**
     * Forwards the failure details unchanged, including a possibly null error or response, to the
     * wrapped event store.
     */
    @Override
    public void onRequestFailed(String name, int status, IOException error, byte[] response, Map headers) {
        ((EventStore) this.target).record(name, status, error, response, headers);
    }

    @Override
    public Object collectFlow(flow.Flow source, continuations.Continuation continuation) {
        // Wraps the source with mode 0 before handing it to the target. COROUTINE_SUSPENDED is
        // passed back unchanged so the coroutine can resume later; any other result is replaced by
        // Unit.
        interceptors.FlowAdapter flowAdapter = new interceptors.FlowAdapter(source, 0);
        Object result = ((media.VolumeProviderCompat) this.target).collectFlow(flowAdapter, continuation);
        if (result == coroutines.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return core.Unit.INSTANCE;
    }

    /**
     * Only kind 25 gets a fresh SparseIntArray. Every other kind leaves `target` null until it is
     * assigned, so methods that cast it would fail before then.
     */
    public TaggedDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 25:
                this.target = new SparseIntArray();
                return;
            default:
                return;
        }
    }
}
