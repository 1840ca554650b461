/*
 * Stores and reads chat message rows in chat_history_table through Room. Every public method runs
 * its SQL through CoroutinesRoom.execute and hands the result to the given Continuation. The
 * constructor builds five statements on the one RoomDatabase: insert, insertArray, update and
 * upsertArray drive the insert and update adapters, deleteAll and countByChat drive the two shared
 * statements, and each read method builds its own pooled RoomSQLiteQuery. Writes wrap their work
 * in beginTransaction, setTransactionSuccessful and endTransaction, so a thrown exception skips
 * the success mark and rolls the changes back. Reads map each cursor row to a Message by looking
 * up all nine columns by name.
 */
package app.chat.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.chat.model.Message;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

/**
 * Each adapter and shared statement holds one compiled statement that Room reuses between calls,
 * so every acquire in this class is paired with a release in a finally block, and the adapters
 * release their own.
 */
public final class ChatHistoryDao implements MessageDao {
    /**
     * The single database that every statement, query and transaction here is bound to; all six
     * fields are set once in the constructor.
     */
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<Message> deleteAdapter;
    /**
     * Used by insert, insertArray and upsertArray, the last only for messages whose update changed
     * no row.
     */
    public final EntityInsertionAdapter<Message> insertAdapter;
    public final SharedSQLiteStatement clearQuery;
    /**
     * Sets isRead to 1 for one userId and cycle pair; it is bound and run only by countByChat.
     */
    public final SharedSQLiteStatement markAsReadQuery;
    /**
     * Used by update and upsertArray; handle returns the number of rows changed, and upsertArray
     * tests that number against zero.
     */
    public final EntityDeletionOrUpdateAdapter<Message> updateAdapter;

    public ChatHistoryDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                Message message = (Message) item;
                // Each bind index must match the position of its column in the INSERT text below,
                // so reordering either side stores values in the wrong columns without any error.
                statement.bindLong(1, message.getId());
                statement.bindLong(2, message.getUserId());
                statement.bindLong(3, message.getSeq());
                statement.bindLong(4, message.getCycle());
                statement.bindLong(5, message.getDate());
                // The boolean is stored as 1 or 0, and the readers below treat any nonzero value
                // as read.
                statement.bindLong(6, message.isRead() ? 1L : 0L);
                statement.bindLong(7, message.getAnswer());
                statement.bindLong(8, message.getAnswerDate());
                statement.bindLong(9, message.getChatId());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure cancel this statement and throw, and the
                // caller's transaction is then rolled back because setTransactionSuccessful is
                // skipped.
                return "INSERT OR ABORT INTO `chat_history_table` (`id`,`userId`,`seq`,`cycle`,`date`,`isRead`,`answer`,`answerDate`,`chatId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                // Only the id is bound, so the row is matched by id alone and the other fields of
                // the passed message are ignored.
                statement.bindLong(1, ((Message) item).getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `chat_history_table` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // Ten placeholders: the nine SET values in the same order as the insert, then the
                // id for the WHERE clause.
                return "UPDATE OR ABORT `chat_history_table` SET `id` = ?,`userId` = ?,`seq` = ?,`cycle` = ?,`date` = ?,`isRead` = ?,`answer` = ?,`answerDate` = ?,`chatId` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object item) {
                Message message = (Message) item;
                statement.bindLong(1, message.getId());
                statement.bindLong(2, message.getUserId());
                statement.bindLong(3, message.getSeq());
                statement.bindLong(4, message.getCycle());
                statement.bindLong(5, message.getDate());
                statement.bindLong(6, message.isRead() ? 1L : 0L);
                statement.bindLong(7, message.getAnswer());
                statement.bindLong(8, message.getAnswerDate());
                statement.bindLong(9, message.getChatId());
                // Both id slots get the same getId, so this statement can rewrite every other
                // column but never moves a row to a new id.
                statement.bindLong(10, message.getId());
            }
        };
        this.markAsReadQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no isRead filter, so rows already read are updated as well and are
                // counted in the change total SQLite reports; for example, 3 unread and 2 read
                // rows for the pair give a count of 5.
                return "UPDATE chat_history_table SET isRead = 1 WHERE userId = ? AND cycle = ?";
            }
        };
        this.clearQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes every row, since there is no WHERE clause; it is run only by deleteAll.
                return "DELETE FROM chat_history_table";
            }
        };
    }

    /**
     * Empties the table inside one transaction. The statement is acquired before the transaction
     * begins and released only after it ends, so the shared statement goes back to Room only once
     * it is no longer in use.
     */
    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(ChatHistoryDao.this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = ChatHistoryDao.this.clearQuery.acquire();
                ChatHistoryDao.this.database.beginTransaction();
                try {
                    // If this throws, the success mark below is skipped and endTransaction rolls
                    // the delete back.
                    statement.executeUpdateDelete();
                    ChatHistoryDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatHistoryDao.this.database.endTransaction();
                    ChatHistoryDao.this.clearQuery.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Marks every message of one userId and cycle as read and resolves to the number of rows the
     * UPDATE matched, which is 0 when none match.
     */
    @Override
    public Object countByChat(final int userId, final int cycle, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(ChatHistoryDao.this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                SupportSQLiteStatement statement = ChatHistoryDao.this.markAsReadQuery.acquire();
                statement.bindLong(1, userId);
                statement.bindLong(2, cycle);
                ChatHistoryDao.this.database.beginTransaction();
                try {
                    // executeUpdateDelete returns the changed-row count, which is boxed here as
                    // the coroutine's result.
                    Integer rowCount = Integer.valueOf(statement.executeUpdateDelete());
                    ChatHistoryDao.this.database.setTransactionSuccessful();
                    return rowCount;
                } finally {
                    ChatHistoryDao.this.database.endTransaction();
                    ChatHistoryDao.this.markAsReadQuery.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Reads all rows of one chatId except those whose answer is -1. The order is undefined because
     * the SQL has no ORDER BY, and the result is an empty list when nothing matches.
     */
    @Override
    public Object getByChatId(final int chatId, Continuation<? super List<Message>> continuation) {
        // The query is taken from Room's pool sized for one argument and released in the
        // callable's finally after the cursor is read. A NULL answer would also fail the != -1
        // test, though the adapters here always bind a number.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chat_history_table WHERE chatId = ? AND answer != -1", 1);
        query.bindLong(1, chatId);
        // Passing false runs the read without a transaction; the callable does all cursor work off
        // the caller's coroutine.
        return CoroutinesRoom.execute(ChatHistoryDao.this.database, false, new CancellationSignal(), new Callable<List<Message>>() {
            @Override
            public List<Message> call() {
                Cursor cursor = DBUtil.query(ChatHistoryDao.this.database, query, false, null);
                try {
                    // Column positions are looked up by name once before the loop, and a missing
                    // column throws instead of reading the wrong slot.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int seqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seq");
                    int cycleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cycle");
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
                    int answerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answer");
                    int answerDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answerDate");
                    int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
                    // The capacity is the row count, so the list never grows while filling;
                    // moveToNext starts before the first row, so the loop visits each row once.
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Arguments follow the column order id, userId, seq, cycle, date, isRead,
                        // answer, answerDate, chatId. date and answerDate are read as long and the
                        // rest as int.
                        list.add(new Message(cursor.getInt(idIndex), cursor.getInt(userIdIndex), cursor.getInt(seqIndex), cursor.getInt(cycleIndex), cursor.getLong(dateIndex), cursor.getInt(isReadIndex) != 0, cursor.getInt(answerIndex), cursor.getLong(answerDateIndex), cursor.getInt(chatIdIndex)));
                    }
                    return list;
                } finally {
                    // The finally runs on both return and exception, so the cursor is closed and
                    // the query returned to the pool even if a column lookup throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Filters only on cycle, so it returns that cycle's rows for every user, sorted by date
     * ascending; rows with equal dates come back in an order SQLite does not fix.
     */
    @Override
    public Object getByUser(final int cycle, Continuation<? super List<Message>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chat_history_table WHERE cycle = ? ORDER BY date", 1);
        query.bindLong(1, cycle);
        return CoroutinesRoom.execute(ChatHistoryDao.this.database, false, new CancellationSignal(), new Callable<List<Message>>() {
            @Override
            public List<Message> call() {
                Cursor cursor = DBUtil.query(ChatHistoryDao.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int seqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seq");
                    int cycleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cycle");
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
                    int answerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answer");
                    int answerDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answerDate");
                    int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new Message(cursor.getInt(idIndex), cursor.getInt(userIdIndex), cursor.getInt(seqIndex), cursor.getInt(cycleIndex), cursor.getLong(dateIndex), cursor.getInt(isReadIndex) != 0, cursor.getInt(answerIndex), cursor.getLong(answerDateIndex), cursor.getInt(chatIdIndex)));
                    }
                    // The result is an empty list, not null, when the cycle has no rows.
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Takes a userId and resolves to that user's newest message: the highest cycle first, then the
     * highest seq. Rows with cycle 0 or below are excluded, and the result is null when the user
     * has no such row.
     */
    @Override
    public Object getById(final int userId, Continuation<? super Message> continuation) {
        // For example, rows with (cycle 2, seq 5), (cycle 3, seq 1) and (cycle 0, seq 9) give the
        // cycle 3, seq 1 row, because cycle is compared before seq and the cycle 0 row is filtered
        // out.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chat_history_table WHERE userId = ? AND cycle > 0 ORDER BY cycle DESC, seq DESC LIMIT 1", 1);
        query.bindLong(1, userId);
        return CoroutinesRoom.execute(ChatHistoryDao.this.database, false, new CancellationSignal(), new Callable<Message>() {
            @Override
            public Message call() {
                Message message;
                Cursor cursor = DBUtil.query(ChatHistoryDao.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int seqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seq");
                    int cycleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cycle");
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
                    int answerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answer");
                    int answerDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answerDate");
                    int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
                    // LIMIT 1 leaves at most one row, and moveToFirst is false on an empty result,
                    // which sends control to the null branch.
                    if (cursor.moveToFirst()) {
                        message = new Message(cursor.getInt(idIndex), cursor.getInt(userIdIndex), cursor.getInt(seqIndex), cursor.getInt(cycleIndex), cursor.getLong(dateIndex), cursor.getInt(isReadIndex) != 0, cursor.getInt(answerIndex), cursor.getLong(answerDateIndex), cursor.getInt(chatIdIndex));
                    } else {
                        message = null;
                    }
                    // A null result reaches the caller through the Continuation, so callers must
                    // handle a missing row.
                    return message;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Uses the same selection as getById but across all users: the row with the highest positive
     * cycle and, within it, the highest seq, or null when no row has a positive cycle.
     */
    @Override
    public Object getLatest(Continuation<? super Message> continuation) {
        // Acquired with zero arguments because nothing is bound.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chat_history_table WHERE cycle > 0 ORDER BY cycle DESC, seq DESC LIMIT 1", 0);
        return CoroutinesRoom.execute(ChatHistoryDao.this.database, false, new CancellationSignal(), new Callable<Message>() {
            @Override
            public Message call() {
                Message message;
                Cursor cursor = DBUtil.query(ChatHistoryDao.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int seqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seq");
                    int cycleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cycle");
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
                    int answerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answer");
                    int answerDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answerDate");
                    int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
                    if (cursor.moveToFirst()) {
                        message = new Message(cursor.getInt(idIndex), cursor.getInt(userIdIndex), cursor.getInt(seqIndex), cursor.getInt(cycleIndex), cursor.getLong(dateIndex), cursor.getInt(isReadIndex) != 0, cursor.getInt(answerIndex), cursor.getLong(answerDateIndex), cursor.getInt(chatIdIndex));
                    } else {
                        message = null;
                    }
                    return message;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Resolves to the unread rows (isRead = 0) of one userId and cycle, in no set order. After
     * countByChat runs for the same pair, this returns an empty list until new unread rows are
     * stored.
     */
    @Override
    public Object getPage(final int userId, final int cycle, Continuation<? super List<Message>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chat_history_table WHERE userId = ? AND cycle = ? AND isRead = 0", 2);
        query.bindLong(1, userId);
        query.bindLong(2, cycle);
        return CoroutinesRoom.execute(ChatHistoryDao.this.database, false, new CancellationSignal(), new Callable<List<Message>>() {
            @Override
            public List<Message> call() {
                Cursor cursor = DBUtil.query(ChatHistoryDao.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int seqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seq");
                    int cycleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cycle");
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
                    int answerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answer");
                    int answerDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answerDate");
                    int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new Message(cursor.getInt(idIndex), cursor.getInt(userIdIndex), cursor.getInt(seqIndex), cursor.getInt(cycleIndex), cursor.getLong(dateIndex), cursor.getInt(isReadIndex) != 0, cursor.getInt(answerIndex), cursor.getLong(answerDateIndex), cursor.getInt(chatIdIndex)));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Keys on chatId rather than userId and returns every row of that chat in the given cycle,
     * read or not, in no set order.
     */
    @Override
    public Object getPageRange(final int chatId, final int cycle, Continuation<? super List<Message>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chat_history_table WHERE chatId = ? AND cycle = ?", 2);
        query.bindLong(1, chatId);
        query.bindLong(2, cycle);
        return CoroutinesRoom.execute(ChatHistoryDao.this.database, false, new CancellationSignal(), new Callable<List<Message>>() {
            @Override
            public List<Message> call() {
                Cursor cursor = DBUtil.query(ChatHistoryDao.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int seqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seq");
                    int cycleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cycle");
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
                    int answerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answer");
                    int answerDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answerDate");
                    int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new Message(cursor.getInt(idIndex), cursor.getInt(userIdIndex), cursor.getInt(seqIndex), cursor.getInt(cycleIndex), cursor.getLong(dateIndex), cursor.getInt(isReadIndex) != 0, cursor.getInt(answerIndex), cursor.getLong(answerDateIndex), cursor.getInt(chatIdIndex)));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns all rows of one userId and cycle sorted by seq ascending. Unlike getPage, it applies
     * no isRead filter and fixes an order.
     */
    @Override
    public Object getRecentPage(final int userId, final int cycle, Continuation<? super List<Message>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chat_history_table WHERE userId = ? AND cycle = ? ORDER BY seq", 2);
        query.bindLong(1, userId);
        query.bindLong(2, cycle);
        return CoroutinesRoom.execute(ChatHistoryDao.this.database, false, new CancellationSignal(), new Callable<List<Message>>() {
            @Override
            public List<Message> call() {
                Cursor cursor = DBUtil.query(ChatHistoryDao.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int seqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "seq");
                    int cycleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cycle");
                    int dateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date");
                    int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRead");
                    int answerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answer");
                    int answerDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answerDate");
                    int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new Message(cursor.getInt(idIndex), cursor.getInt(userIdIndex), cursor.getInt(seqIndex), cursor.getInt(cycleIndex), cursor.getLong(dateIndex), cursor.getInt(isReadIndex) != 0, cursor.getInt(answerIndex), cursor.getLong(answerDateIndex), cursor.getInt(chatIdIndex)));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Runs the INSERT OR ABORT above; an id of 0 gets a new key.
     */
    @Override
    public Object insert(final Message message, Continuation<? super Unit> continuation) {
        // Passing true sends the work down Room's transaction path, and the explicit begin and end
        // below still wrap the adapter call, so a failed insert is rolled back.
        return CoroutinesRoom.execute(ChatHistoryDao.this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ChatHistoryDao.this.database.beginTransaction();
                try {
                    // The adapter acquires its statement, binds the message, runs the insert and
                    // releases the statement itself. This call does not return the new row id, so
                    // callers see only Unit.
                    ChatHistoryDao.this.insertAdapter.insert(message);
                    ChatHistoryDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatHistoryDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertArray(final Message[] messages, Continuation<? super Unit> continuation) {
        // An empty array inserts nothing and still commits; a null array fails inside the adapter
        // before any row is written.
        return CoroutinesRoom.execute(ChatHistoryDao.this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ChatHistoryDao.this.database.beginTransaction();
                try {
                    // Binds and inserts every entity with the adapter's one shared statement; a
                    // row that aborts leaves the transaction unmarked, so none of them is kept.
                    ChatHistoryDao.this.insertAdapter.insert(messages);
                    ChatHistoryDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatHistoryDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Runs the UPDATE by id; a message whose id is not stored changes nothing.
     */
    @Override
    public Object update(final Message message, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(ChatHistoryDao.this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ChatHistoryDao.this.database.beginTransaction();
                try {
                    // The row count from handle is dropped, so the caller cannot tell whether any
                    // row matched.
                    ChatHistoryDao.this.updateAdapter.handle(message);
                    ChatHistoryDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatHistoryDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Updates each message's stored row by id; a message with no row (or id 0) is inserted.
     */
    @Override
    public Object upsertArray(final Message[] messages, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(ChatHistoryDao.this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ChatHistoryDao.this.database.beginTransaction();
                try {
                    // Order matters for duplicates. Two messages sharing a nonzero id that is not
                    // yet stored: the first is inserted and the second then updates that row, so
                    // the last one wins. Two messages with id 0 each fail the update and become
                    // two new rows. A null array throws here, inside the transaction.
                    for (Message message : messages) {
                        // A zero result means no stored row had this id, and only that case
                        // triggers the insert.
                        if (ChatHistoryDao.this.updateAdapter.handle(message) == 0) {
                            ChatHistoryDao.this.insertAdapter.insert(message);
                        }
                    }
                    // Reached only when every update and insert succeeded; any exception skips it
                    // and rolls back all earlier rows of the array.
                    ChatHistoryDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChatHistoryDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
