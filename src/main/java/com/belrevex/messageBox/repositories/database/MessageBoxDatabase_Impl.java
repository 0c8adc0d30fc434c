/*
 * Creates and opens a SQLite database through Room: createOpenHelper gives Room a delegate that
 * creates or drops five tables (conversations, drafts and three failed-message tables), checks
 * each table's layout after a migration, and records the open database before running registered
 * callbacks. createInvalidationTracker names the same five tables so Room can tell observers when
 * they change. Five getters each create one DAO bound to this database on first use, with a
 * volatile field and a lock so concurrent callers share a single instance. The table names must
 * stay identical across the create, drop, validate and tracker code.
 */
package com.belrevex.messageBox.repositories.database;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class MessageBoxDatabase_Impl extends MessageBoxDatabase {
  /**
   * Each DAO field starts null and is set once by its getter. Volatile makes the getter's unlocked
   * null check see an instance published by another thread only after it is fully constructed.
   */
  private volatile ConversationDao conversationDao;

  private volatile DraftDao draftDao;

  private volatile FailedTextMessageDao failedTextMessageDao;

  /**
   * Typed as DraftDao2 and filled by getDraftDao with a FailedImageMessageDaoImpl. The field below
   * is likewise an AttachmentDao filled with a FailedMultiImageMessageDaoImpl.
   */
  private volatile DraftDao2 failedImageMessageDao;

  private volatile AttachmentDao failedMultiImageMessageDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The 5 is the schema version. Room compares it with the version stored in the file to decide
    // whether to create, migrate or just open the database.
    final androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(configuration, new androidx.room.RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and each table has one TEXT primary key. Lists such as
        // messages, attachments and imageUris live in single TEXT columns, not in separate tables.
        // IF NOT EXISTS makes each statement a no-op when the table is already present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`identifier` TEXT NOT NULL, `ad` TEXT NOT NULL, `counterParty` TEXT NOT NULL, `unreadCount` INTEGER NOT NULL, `messages` TEXT NOT NULL, `flagState` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`conversationId` TEXT NOT NULL, `text` TEXT NOT NULL, `attachments` TEXT NOT NULL, PRIMARY KEY(`conversationId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `failed_text_message` (`identifier` TEXT NOT NULL, `text` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, `conversationId` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `failed_image_message` (`identifier` TEXT NOT NULL, `text` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, `uri` TEXT NOT NULL, `conversationId` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `failed_multi_image_message` (`identifier` TEXT NOT NULL, `text` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, `imageUris` TEXT NOT NULL, `conversationId` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        // room_master_table keeps one row with a fixed id. INSERT OR REPLACE overwrites that row,
        // so a recreate never leaves two hash rows. The same hash string is passed to
        // RoomOpenHelper below, which checks it against this row when the file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03407faab63171074a13a4ed277ff44d')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `conversations`");
        _db.execSQL("DROP TABLE IF EXISTS `drafts`");
        _db.execSQL("DROP TABLE IF EXISTS `failed_text_message`");
        _db.execSQL("DROP TABLE IF EXISTS `failed_image_message`");
        _db.execSQL("DROP TABLE IF EXISTS `failed_multi_image_message`");
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The database reference is stored and the invalidation tracker is set up before user
        // callbacks run, so both are ready if a callback queries or writes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs before any migration step and removes Room's full-text-search sync triggers. No
        // shadow tables are declared in createInvalidationTracker.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs after migrations. For each of the five tables it builds the expected TableInfo and
        // compares it with the layout read back from SQLite. On the first mismatch it throws
        // IllegalStateException showing both layouts, so a migration that drops a column or
        // changes a type fails when the database opens rather than later at query time.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsConversations = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        // Column arguments are name, SQL type, NOT NULL flag and position in the primary key. A 1
        // makes identifier the first and only key column; a 0 means the column is not part of the
        // key.
        _columnsConversations.put("identifier", new androidx.room.util.TableInfo.Column("identifier", "TEXT", true, 1));
        _columnsConversations.put("ad", new androidx.room.util.TableInfo.Column("ad", "TEXT", true, 0));
        _columnsConversations.put("counterParty", new androidx.room.util.TableInfo.Column("counterParty", "TEXT", true, 0));
        _columnsConversations.put("unreadCount", new androidx.room.util.TableInfo.Column("unreadCount", "INTEGER", true, 0));
        _columnsConversations.put("messages", new androidx.room.util.TableInfo.Column("messages", "TEXT", true, 0));
        _columnsConversations.put("flagState", new androidx.room.util.TableInfo.Column("flagState", "TEXT", true, 0));
        _columnsConversations.put("sortByDate", new androidx.room.util.TableInfo.Column("sortByDate", "INTEGER", true, 0));
        // Both sets are empty, so the expected layout has no foreign keys and no indices.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysConversations = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesConversations = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoConversations = new androidx.room.util.TableInfo("conversations", _columnsConversations, _foreignKeysConversations, _indicesConversations);
        // TableInfo.read describes the table as it exists on disk; the check passes only if that
        // description equals the expected one.
        final androidx.room.util.TableInfo _existingConversations = androidx.room.util.TableInfo.read(_db, "conversations");
        if (!_infoConversations.equals(_existingConversations)) {
          throw new IllegalStateException("Migration didn't properly handle conversations(com.belrevex.messageBox.models.Conversation).\n"
                  + " Expected:\n" + _infoConversations + "\n"
                  + " Found:\n" + _existingConversations);
        }
        // Same check for drafts, which is keyed by conversationId, so at most one draft row exists
        // per conversation.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDrafts = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsDrafts.put("conversationId", new androidx.room.util.TableInfo.Column("conversationId", "TEXT", true, 1));
        _columnsDrafts.put("text", new androidx.room.util.TableInfo.Column("text", "TEXT", true, 0));
        _columnsDrafts.put("attachments", new androidx.room.util.TableInfo.Column("attachments", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDrafts = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDrafts = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoDrafts = new androidx.room.util.TableInfo("drafts", _columnsDrafts, _foreignKeysDrafts, _indicesDrafts);
        final androidx.room.util.TableInfo _existingDrafts = androidx.room.util.TableInfo.read(_db, "drafts");
        if (!_infoDrafts.equals(_existingDrafts)) {
          throw new IllegalStateException("Migration didn't properly handle drafts(com.belrevex.messageBox.models.Draft).\n"
                  + " Expected:\n" + _infoDrafts + "\n"
                  + " Found:\n" + _existingDrafts);
        }
        // failed_text_message is keyed by identifier. Its conversationId is an ordinary column, so
        // many failed messages can point at one conversation.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsFailedTextMessage = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsFailedTextMessage.put("identifier", new androidx.room.util.TableInfo.Column("identifier", "TEXT", true, 1));
        _columnsFailedTextMessage.put("text", new androidx.room.util.TableInfo.Column("text", "TEXT", true, 0));
        _columnsFailedTextMessage.put("sortByDate", new androidx.room.util.TableInfo.Column("sortByDate", "INTEGER", true, 0));
        _columnsFailedTextMessage.put("conversationId", new androidx.room.util.TableInfo.Column("conversationId", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysFailedTextMessage = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesFailedTextMessage = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoFailedTextMessage = new androidx.room.util.TableInfo("failed_text_message", _columnsFailedTextMessage, _foreignKeysFailedTextMessage, _indicesFailedTextMessage);
        final androidx.room.util.TableInfo _existingFailedTextMessage = androidx.room.util.TableInfo.read(_db, "failed_text_message");
        if (!_infoFailedTextMessage.equals(_existingFailedTextMessage)) {
          throw new IllegalStateException("Migration didn't properly handle failed_text_message(com.belrevex.messageBox.models.FailedTextMessage).\n"
                  + " Expected:\n" + _infoFailedTextMessage + "\n"
                  + " Found:\n" + _existingFailedTextMessage);
        }
        // failed_image_message has the failed-text layout plus one uri column.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsFailedImageMessage = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsFailedImageMessage.put("identifier", new androidx.room.util.TableInfo.Column("identifier", "TEXT", true, 1));
        _columnsFailedImageMessage.put("text", new androidx.room.util.TableInfo.Column("text", "TEXT", true, 0));
        _columnsFailedImageMessage.put("sortByDate", new androidx.room.util.TableInfo.Column("sortByDate", "INTEGER", true, 0));
        _columnsFailedImageMessage.put("uri", new androidx.room.util.TableInfo.Column("uri", "TEXT", true, 0));
        _columnsFailedImageMessage.put("conversationId", new androidx.room.util.TableInfo.Column("conversationId", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysFailedImageMessage = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesFailedImageMessage = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoFailedImageMessage = new androidx.room.util.TableInfo("failed_image_message", _columnsFailedImageMessage, _foreignKeysFailedImageMessage, _indicesFailedImageMessage);
        final androidx.room.util.TableInfo _existingFailedImageMessage = androidx.room.util.TableInfo.read(_db, "failed_image_message");
        if (!_infoFailedImageMessage.equals(_existingFailedImageMessage)) {
          throw new IllegalStateException("Migration didn't properly handle failed_image_message(com.belrevex.messageBox.models.FailedImageMessage).\n"
                  + " Expected:\n" + _infoFailedImageMessage + "\n"
                  + " Found:\n" + _existingFailedImageMessage);
        }
        // failed_multi_image_message differs from failed_image_message only in holding imageUris
        // instead of uri.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsFailedMultiImageMessage = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsFailedMultiImageMessage.put("identifier", new androidx.room.util.TableInfo.Column("identifier", "TEXT", true, 1));
        _columnsFailedMultiImageMessage.put("text", new androidx.room.util.TableInfo.Column("text", "TEXT", true, 0));
        _columnsFailedMultiImageMessage.put("sortByDate", new androidx.room.util.TableInfo.Column("sortByDate", "INTEGER", true, 0));
        _columnsFailedMultiImageMessage.put("imageUris", new androidx.room.util.TableInfo.Column("imageUris", "TEXT", true, 0));
        _columnsFailedMultiImageMessage.put("conversationId", new androidx.room.util.TableInfo.Column("conversationId", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysFailedMultiImageMessage = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesFailedMultiImageMessage = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoFailedMultiImageMessage = new androidx.room.util.TableInfo("failed_multi_image_message", _columnsFailedMultiImageMessage, _foreignKeysFailedMultiImageMessage, _indicesFailedMultiImageMessage);
        final androidx.room.util.TableInfo _existingFailedMultiImageMessage = androidx.room.util.TableInfo.read(_db, "failed_multi_image_message");
        if (!_infoFailedMultiImageMessage.equals(_existingFailedMultiImageMessage)) {
          throw new IllegalStateException("Migration didn't properly handle failed_multi_image_message(com.belrevex.messageBox.models.FailedMultiImageMessage).\n"
                  + " Expected:\n" + _infoFailedMultiImageMessage + "\n"
                  + " Found:\n" + _existingFailedMultiImageMessage);
        }
      }

      // Nothing has to run after a migration for this schema.
      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }
    }, "03407faab63171074a13a4ed277ff44d", "1f14a88304e2200e9bb757d6dba7c511");
    // Wraps the delegate in the helper configuration with the configured context and database
    // name. The factory from the configuration decides how the file is opened, and it is not
    // opened until the helper is first asked for a database.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty. The five table names passed in
    // must match the created tables, because the tracker watches for changes by table name.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "conversations","drafts","failed_text_message","failed_image_message","failed_multi_image_message");
  }

  /**
   * Double-checked lazy creation. Once the field is set, the unlocked read returns at once. The
   * second null check inside the lock stops two threads that both saw null from building two DAOs.
   * The other four getters follow the same pattern, each with its own field.
   */
  @Override
  public ConversationDao getMessageDao() {
    if (conversationDao != null) {
      return conversationDao;
    } else {
      // Locks on the database object itself, so all five getters share one lock while they create
      // their DAOs.
      synchronized(this) {
        if(conversationDao == null) {
          conversationDao = new ConversationDaoImpl(this);
        }
        return conversationDao;
      }
    }
  }

  @Override
  public DraftDao getThreadDao() {
    if (draftDao != null) {
      return draftDao;
    } else {
      synchronized(this) {
        if(draftDao == null) {
          draftDao = new DraftDaoImpl(this);
        }
        return draftDao;
      }
    }
  }

  /**
   * getUserDao serves the DAO for failed text messages, built as FailedTextMessageDaoImpl.
   */
  @Override
  public FailedTextMessageDao getUserDao() {
    if (failedTextMessageDao != null) {
      return failedTextMessageDao;
    } else {
      synchronized(this) {
        if(failedTextMessageDao == null) {
          failedTextMessageDao = new FailedTextMessageDaoImpl(this);
        }
        return failedTextMessageDao;
      }
    }
  }

  /**
   * getDraftDao hands out the DraftDao2 field, built as FailedImageMessageDaoImpl. getThreadDao
   * above is the getter that returns DraftDao.
   */
  @Override
  public DraftDao2 getDraftDao() {
    if (failedImageMessageDao != null) {
      return failedImageMessageDao;
    } else {
      synchronized(this) {
        if(failedImageMessageDao == null) {
          failedImageMessageDao = new FailedImageMessageDaoImpl(this);
        }
        return failedImageMessageDao;
      }
    }
  }

  /**
   * Returns the AttachmentDao field, built as FailedMultiImageMessageDaoImpl.
   */
  @Override
  public AttachmentDao getAttachmentDao() {
    if (failedMultiImageMessageDao != null) {
      return failedMultiImageMessageDao;
    } else {
      synchronized(this) {
        if(failedMultiImageMessageDao == null) {
          failedMultiImageMessageDao = new FailedMultiImageMessageDaoImpl(this);
        }
        return failedMultiImageMessageDao;
      }
    }
  }
}
