package com.app.chat.dao

/** The names ChatDatabase gives its DAOs. */
typealias UserDao = app.chat.dao.ChapterDao
/**
 * Each alias only renames a type; the DAO classes stay those of app.chat.dao.
 */
typealias ContactDao = app.chat.dao.ChatDao
typealias GroupDao = app.chat.dao.MessageDao
typealias DraftDao = app.chat.dao.StatusDao
