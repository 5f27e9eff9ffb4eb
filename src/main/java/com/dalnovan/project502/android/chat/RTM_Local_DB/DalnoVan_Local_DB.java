package com.dalnovan.project502.android.chat.RTM_Local_DB;

import app.messages.ChatMemberDao;
import app.messages.MessageDao;
import app.messages.DraftDao;
import app.messages.UserDao;

import androidx.room.RoomDatabase;

/**
 * Declares the four data access objects; DalnoVan_Local_DB_Impl creates each one lazily, at most once
 * per instance.
 */
public abstract class DalnoVan_Local_DB extends RoomDatabase {

    public abstract UserDao userDao();

    public abstract MessageDao messageDao();

    public abstract ChatMemberDao chatMemberDao();

    public abstract DraftDao notificationLogDao();

}
