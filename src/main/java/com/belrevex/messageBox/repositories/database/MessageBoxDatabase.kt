/*
 * Room database for the message box, reached through the lazy companion instance, which returns
 * the one database built in a private holder object with four migrations; the abstract getters
 * expose the DAOs that Room implements.
 */
package com.belrevex.messageBox.repositories.database

import androidx.room.Room
import androidx.room.RoomDatabase
import com.belrevex.messageBox.MessageBox

abstract class MessageBoxDatabase : RoomDatabase() {
    companion object {
        val instance: MessageBoxDatabase by lazy {
            DatabaseHolder.getDatabase()
        }
    }

    // Builds the single database instance once, with all schema migrations applied
    private object DatabaseHolder {
        /**
         * Built on first access to DatabaseHolder using the application from MessageBox.instance,
         * so that provider must be ready before instance is first read.
         */
        private val database: MessageBoxDatabase = Room.databaseBuilder(MessageBox.instance.messageBoxProvider.application, MessageBoxDatabase::class.java, "messageBoxDatabase.db")
                .addMigrations(firstMigration, secondMigration, thirdMigration, fourthMigration)
                .build()

        fun getDatabase(): MessageBoxDatabase {
            return database
        }
    }

    abstract fun getMessageDao(): ConversationDao

    abstract fun getUserDao(): FailedTextMessageDao

    abstract fun getThreadDao(): DraftDao

    abstract fun getDraftDao(): DraftDao2

    abstract fun getAttachmentDao(): AttachmentDao
}
