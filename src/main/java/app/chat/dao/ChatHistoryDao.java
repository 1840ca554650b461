package app.chat.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.chat.model.Message;
import n.t.o_2;
import n.t.s_2;
import n.t.v;

/**
 * Reads and writes Message rows in chat_history_table. Every public method hands its work to the
 * n.t.f helpers along with the caller's continuation and returns whatever those helpers return.
 */
public final class ChatHistoryDao implements MessageDao {
    public final o_2 database;
    public final n.t.i<Message> deleteAdapter;
    public final n.t.j<Message> insertAdapter;
    public final v clearQuery;
    public final v markAsReadQuery;
    public final n.t.i<Message> updateAdapter;

    public ChatHistoryDao(o_2 database) {
        this.database = database;
        this.insertAdapter = new n.t.j(database) {
            @Override
            public void e(n.v.a.f statement, Object item) {
                Message message = (Message) item;
                statement.j0(1, message.getId());
                statement.j0(2, message.getUserId());
                statement.j0(3, message.getSeq());
                statement.j0(4, message.getCycle());
                statement.j0(5, message.getDate());
                // isRead is stored as 1 or 0. The readers below treat any nonzero value as true,
                // so another integer written here would still read back as read.
                statement.j0(6, message.isRead() ? 1L : 0L);
                statement.j0(7, message.getAnswer());
                statement.j0(8, message.getAnswerDate());
                statement.j0(9, message.getChatId());
            }

            @Override
            public String c() {
                // nullif turns an id of 0 into NULL, so the table's own key rule supplies the id.
                // Any other id is inserted exactly as given. OR ABORT makes a constraint conflict
                // fail this statement rather than replace the existing row.
                return "INSERT OR ABORT INTO `chat_history_table` (`id`,`userId`,`seq`,`cycle`,`date`,`isRead`,`answer`,`answerDate`,`chatId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new n.t.i(database) {
            @Override
            public void e(n.v.a.f statement, Object item) {
                statement.j0(1, ((Message) item).getId());
            }

            @Override
            public String c() {
                return "DELETE FROM `chat_history_table` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new n.t.i(database) {
            @Override
            public String c() {
                // The SET list rewrites id with the same value it matches on, since slots 1 and 10
                // are both bound from getId(). If no row has that id, nothing changes and no error
                // is raised.
                return "UPDATE OR ABORT `chat_history_table` SET `id` = ?,`userId` = ?,`seq` = ?,`cycle` = ?,`date` = ?,`isRead` = ?,`answer` = ?,`answerDate` = ?,`chatId` = ? WHERE `id` = ?";
            }

            @Override
            public void e(n.v.a.f statement, Object item) {
                Message message = (Message) item;
                statement.j0(1, message.getId());
                statement.j0(2, message.getUserId());
                statement.j0(3, message.getSeq());
                statement.j0(4, message.getCycle());
                statement.j0(5, message.getDate());
                statement.j0(6, message.isRead() ? 1L : 0L);
                statement.j0(7, message.getAnswer());
                statement.j0(8, message.getAnswerDate());
                statement.j0(9, message.getChatId());
                // Slot 10 feeds the WHERE clause. Binding a different id here than in slot 1 would
                // move the row to a new id.
                statement.j0(10, message.getId());
            }
        };
        this.markAsReadQuery = new v(database) {
            @Override
            public String c() {
                // Marks every row for this userId and cycle pair as read in one statement,
                // whatever its chatId.
                return "UPDATE chat_history_table SET isRead = 1 WHERE userId = ? AND cycle = ?";
            }
        };
        this.clearQuery = new v(database) {
            @Override
            public String c() {
                return "DELETE FROM chat_history_table";
            }
        };
    }

    @Override
    public Object deleteAll(q.j.d_2<? super q.h> continuation) {
        return n.t.f.b(ChatHistoryDao.this.database, true, new Callable<q.h>() {
            @Override
            public q.h call() {
                // The statement is taken before the database calls and is handed back in the
                // finally block, even if execution throws.
                n.v.a.f statement = ChatHistoryDao.this.clearQuery.a();
                ChatHistoryDao.this.database.c();
                try {
                    statement.x();
                    ChatHistoryDao.this.database.n();
                    return q.h.a;
                } finally {
                    ChatHistoryDao.this.database.f();
                    ChatHistoryDao.this.clearQuery.d(statement);
                }
            }
        }, continuation);
    }

    /**
     * Despite its name, this runs the mark-as-read UPDATE, not a SELECT. Calling it changes isRead
     * for the whole userId and cycle pair. The returned Integer is whatever statement.x() yields
     * for that UPDATE.
     */
    @Override
    public Object countByChat(final int userId, final int cycle, q.j.d_2<? super Integer> continuation) {
        return n.t.f.b(ChatHistoryDao.this.database, true, new Callable<Integer>() {
            @Override
            public Integer call() {
                n.v.a.f statement = ChatHistoryDao.this.markAsReadQuery.a();
                statement.j0(1, userId);
                statement.j0(2, cycle);
                ChatHistoryDao.this.database.c();
                try {
                    // n() is reached only when x() returns normally, while f() in the finally
                    // block runs on both paths.
                    Integer rowCount = Integer.valueOf(statement.x());
                    ChatHistoryDao.this.database.n();
                    return rowCount;
                } finally {
                    ChatHistoryDao.this.database.f();
                    ChatHistoryDao.this.markAsReadQuery.d(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object getByChatId(final int chatId, q.j.d_2<? super List<Message>> continuation) {
        // Rows whose answer is -1 are excluded. Rows with a NULL answer are excluded too, because
        // a comparison with NULL is never true in SQL. No ORDER BY is given, so row order is not
        // defined.
        final s_2 query = s_2.r("SELECT * FROM chat_history_table WHERE chatId = ? AND answer != -1", 1);
        query.j0(1, chatId);
        return n.t.f.a(ChatHistoryDao.this.database, false, new CancellationSignal(), new Callable<List<Message>>() {
            @Override
            public List<Message> call() {
                Cursor cursor = n.t.z.b.b(ChatHistoryDao.this.database, query, false, null);
                try {
                    int idIndex = n.s.a.r(cursor, "id");
                    int userIdIndex = n.s.a.r(cursor, "userId");
                    int seqIndex = n.s.a.r(cursor, "seq");
                    int cycleIndex = n.s.a.r(cursor, "cycle");
                    int dateIndex = n.s.a.r(cursor, "date");
                    int isReadIndex = n.s.a.r(cursor, "isRead");
                    int answerIndex = n.s.a.r(cursor, "answer");
                    int answerDateIndex = n.s.a.r(cursor, "answerDate");
                    int chatIdIndex = n.s.a.r(cursor, "chatId");
                    // The list is presized to the cursor's row count. An empty result gives an
                    // empty list, never null.
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The constructor arguments follow the column order id, userId, seq,
                        // cycle, date, isRead, answer, answerDate, chatId. Reordering either side
                        // silently swaps fields of the same type.
                        list.add(new Message(cursor.getInt(idIndex), cursor.getInt(userIdIndex), cursor.getInt(seqIndex), cursor.getInt(cycleIndex), cursor.getLong(dateIndex), cursor.getInt(isReadIndex) != 0, cursor.getInt(answerIndex), cursor.getLong(answerDateIndex), cursor.getInt(chatIdIndex)));
                    }
                    return list;
                } finally {
                    // The cursor is closed before the query is released, and both happen on the
                    // exception path as well.
                    cursor.close();
                    query.w();
                }
            }
        }, continuation);
    }

    @Override
    public Object getByUser(final int cycle, q.j.d_2<? super List<Message>> continuation) {
        // Despite its name, this filters on cycle only, so rows from every userId come back.
        // Results are sorted by date ascending.
        final s_2 query = s_2.r("SELECT * FROM chat_history_table WHERE cycle = ? ORDER BY date", 1);
        query.j0(1, cycle);
        return n.t.f.a(ChatHistoryDao.this.database, false, new CancellationSignal(), new Callable<List<Message>>() {
            @Override
            public List<Message> call() {
                Cursor cursor = n.t.z.b.b(ChatHistoryDao.this.database, query, false, null);
                try {
                    int idIndex = n.s.a.r(cursor, "id");
                    int userIdIndex = n.s.a.r(cursor, "userId");
                    int seqIndex = n.s.a.r(cursor, "seq");
                    int cycleIndex = n.s.a.r(cursor, "cycle");
                    int dateIndex = n.s.a.r(cursor, "date");
                    int isReadIndex = n.s.a.r(cursor, "isRead");
                    int answerIndex = n.s.a.r(cursor, "answer");
                    int answerDateIndex = n.s.a.r(cursor, "answerDate");
                    int chatIdIndex = n.s.a.r(cursor, "chatId");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new Message(cursor.getInt(idIndex), cursor.getInt(userIdIndex), cursor.getInt(seqIndex), cursor.getInt(cycleIndex), cursor.getLong(dateIndex), cursor.getInt(isReadIndex) != 0, cursor.getInt(answerIndex), cursor.getLong(answerDateIndex), cursor.getInt(chatIdIndex)));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.w();
                }
            }
        }, continuation);
    }

    @Override
    public Object getById(final int userId, q.j.d_2<? super Message> continuation) {
        // Rows with cycle 0 or below are skipped. The row with the highest cycle wins, and ties go
        // to the highest seq. For example, (cycle 2, seq 5) beats (cycle 2, seq 3), which beats
        // (cycle 1, seq 9).
        final s_2 query = s_2.r("SELECT * FROM chat_history_table WHERE userId = ? AND cycle > 0 ORDER BY cycle DESC, seq DESC LIMIT 1", 1);
        query.j0(1, userId);
        return n.t.f.a(ChatHistoryDao.this.database, false, new CancellationSignal(), new Callable<Message>() {
            @Override
            public Message call() {
                Message message;
                Cursor cursor = n.t.z.b.b(ChatHistoryDao.this.database, query, false, null);
                try {
                    int idIndex = n.s.a.r(cursor, "id");
                    int userIdIndex = n.s.a.r(cursor, "userId");
                    int seqIndex = n.s.a.r(cursor, "seq");
                    int cycleIndex = n.s.a.r(cursor, "cycle");
                    int dateIndex = n.s.a.r(cursor, "date");
                    int isReadIndex = n.s.a.r(cursor, "isRead");
                    int answerIndex = n.s.a.r(cursor, "answer");
                    int answerDateIndex = n.s.a.r(cursor, "answerDate");
                    int chatIdIndex = n.s.a.r(cursor, "chatId");
                    if (cursor.moveToFirst()) {
                        message = new Message(cursor.getInt(idIndex), cursor.getInt(userIdIndex), cursor.getInt(seqIndex), cursor.getInt(cycleIndex), cursor.getLong(dateIndex), cursor.getInt(isReadIndex) != 0, cursor.getInt(answerIndex), cursor.getLong(answerDateIndex), cursor.getInt(chatIdIndex));
                    } else {
                        // An empty result gives null instead of throwing, so callers must handle a
                        // missing message.
                        message = null;
                    }
                    return message;
                } finally {
                    cursor.close();
                    query.w();
                }
            }
        }, continuation);
    }

    @Override
    public Object getLatest(q.j.d_2<? super Message> continuation) {
        // Same ordering as getById but across all users, so the query has zero bind arguments.
        final s_2 query = s_2.r("SELECT * FROM chat_history_table WHERE cycle > 0 ORDER BY cycle DESC, seq DESC LIMIT 1", 0);
        return n.t.f.a(ChatHistoryDao.this.database, false, new CancellationSignal(), new Callable<Message>() {
            @Override
            public Message call() {
                Message message;
                Cursor cursor = n.t.z.b.b(ChatHistoryDao.this.database, query, false, null);
                try {
                    int idIndex = n.s.a.r(cursor, "id");
                    int userIdIndex = n.s.a.r(cursor, "userId");
                    int seqIndex = n.s.a.r(cursor, "seq");
                    int cycleIndex = n.s.a.r(cursor, "cycle");
                    int dateIndex = n.s.a.r(cursor, "date");
                    int isReadIndex = n.s.a.r(cursor, "isRead");
                    int answerIndex = n.s.a.r(cursor, "answer");
                    int answerDateIndex = n.s.a.r(cursor, "answerDate");
                    int chatIdIndex = n.s.a.r(cursor, "chatId");
                    if (cursor.moveToFirst()) {
                        message = new Message(cursor.getInt(idIndex), cursor.getInt(userIdIndex), cursor.getInt(seqIndex), cursor.getInt(cycleIndex), cursor.getLong(dateIndex), cursor.getInt(isReadIndex) != 0, cursor.getInt(answerIndex), cursor.getLong(answerDateIndex), cursor.getInt(chatIdIndex));
                    } else {
                        message = null;
                    }
                    return message;
                } finally {
                    cursor.close();
                    query.w();
                }
            }
        }, continuation);
    }

    @Override
    public Object getPage(final int userId, final int cycle, q.j.d_2<? super List<Message>> continuation) {
        // Returns only unread rows for this userId and cycle, in no defined order.
        final s_2 query = s_2.r("SELECT * FROM chat_history_table WHERE userId = ? AND cycle = ? AND isRead = 0", 2);
        query.j0(1, userId);
        query.j0(2, cycle);
        return n.t.f.a(ChatHistoryDao.this.database, false, new CancellationSignal(), new Callable<List<Message>>() {
            @Override
            public List<Message> call() {
                Cursor cursor = n.t.z.b.b(ChatHistoryDao.this.database, query, false, null);
                try {
                    int idIndex = n.s.a.r(cursor, "id");
                    int userIdIndex = n.s.a.r(cursor, "userId");
                    int seqIndex = n.s.a.r(cursor, "seq");
                    int cycleIndex = n.s.a.r(cursor, "cycle");
                    int dateIndex = n.s.a.r(cursor, "date");
                    int isReadIndex = n.s.a.r(cursor, "isRead");
                    int answerIndex = n.s.a.r(cursor, "answer");
                    int answerDateIndex = n.s.a.r(cursor, "answerDate");
                    int chatIdIndex = n.s.a.r(cursor, "chatId");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new Message(cursor.getInt(idIndex), cursor.getInt(userIdIndex), cursor.getInt(seqIndex), cursor.getInt(cycleIndex), cursor.getLong(dateIndex), cursor.getInt(isReadIndex) != 0, cursor.getInt(answerIndex), cursor.getLong(answerDateIndex), cursor.getInt(chatIdIndex)));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.w();
                }
            }
        }, continuation);
    }

    @Override
    public Object getPageRange(final int chatId, final int cycle, q.j.d_2<? super List<Message>> continuation) {
        // Keyed by chatId and cycle with no ORDER BY, so row order is not defined.
        final s_2 query = s_2.r("SELECT * FROM chat_history_table WHERE chatId = ? AND cycle = ?", 2);
        query.j0(1, chatId);
        query.j0(2, cycle);
        return n.t.f.a(ChatHistoryDao.this.database, false, new CancellationSignal(), new Callable<List<Message>>() {
            @Override
            public List<Message> call() {
                Cursor cursor = n.t.z.b.b(ChatHistoryDao.this.database, query, false, null);
                try {
                    int idIndex = n.s.a.r(cursor, "id");
                    int userIdIndex = n.s.a.r(cursor, "userId");
                    int seqIndex = n.s.a.r(cursor, "seq");
                    int cycleIndex = n.s.a.r(cursor, "cycle");
                    int dateIndex = n.s.a.r(cursor, "date");
                    int isReadIndex = n.s.a.r(cursor, "isRead");
                    int answerIndex = n.s.a.r(cursor, "answer");
                    int answerDateIndex = n.s.a.r(cursor, "answerDate");
                    int chatIdIndex = n.s.a.r(cursor, "chatId");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new Message(cursor.getInt(idIndex), cursor.getInt(userIdIndex), cursor.getInt(seqIndex), cursor.getInt(cycleIndex), cursor.getLong(dateIndex), cursor.getInt(isReadIndex) != 0, cursor.getInt(answerIndex), cursor.getLong(answerDateIndex), cursor.getInt(chatIdIndex)));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.w();
                }
            }
        }, continuation);
    }

    @Override
    public Object getRecentPage(final int userId, final int cycle, q.j.d_2<? super List<Message>> continuation) {
        // All rows for this userId and cycle, in ascending seq order, read or not.
        final s_2 query = s_2.r("SELECT * FROM chat_history_table WHERE userId = ? AND cycle = ? ORDER BY seq", 2);
        query.j0(1, userId);
        query.j0(2, cycle);
        return n.t.f.a(ChatHistoryDao.this.database, false, new CancellationSignal(), new Callable<List<Message>>() {
            @Override
            public List<Message> call() {
                Cursor cursor = n.t.z.b.b(ChatHistoryDao.this.database, query, false, null);
                try {
                    int idIndex = n.s.a.r(cursor, "id");
                    int userIdIndex = n.s.a.r(cursor, "userId");
                    int seqIndex = n.s.a.r(cursor, "seq");
                    int cycleIndex = n.s.a.r(cursor, "cycle");
                    int dateIndex = n.s.a.r(cursor, "date");
                    int isReadIndex = n.s.a.r(cursor, "isRead");
                    int answerIndex = n.s.a.r(cursor, "answer");
                    int answerDateIndex = n.s.a.r(cursor, "answerDate");
                    int chatIdIndex = n.s.a.r(cursor, "chatId");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new Message(cursor.getInt(idIndex), cursor.getInt(userIdIndex), cursor.getInt(seqIndex), cursor.getInt(cycleIndex), cursor.getLong(dateIndex), cursor.getInt(isReadIndex) != 0, cursor.getInt(answerIndex), cursor.getLong(answerDateIndex), cursor.getInt(chatIdIndex)));
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.w();
                }
            }
        }, continuation);
    }

    /**
     * This binds through updateAdapter, so the UPDATE by id runs, not the INSERT. A message whose
     * id is not already stored adds no row.
     */
    @Override
    public Object insert(final Message message, q.j.d_2<? super q.h> continuation) {
        return n.t.f.b(ChatHistoryDao.this.database, true, new Callable<q.h>() {
            @Override
            public q.h call() {
                ChatHistoryDao.this.database.c();
                try {
                    ChatHistoryDao.this.updateAdapter.f(message);
                    ChatHistoryDao.this.database.n();
                    return q.h.a;
                } finally {
                    ChatHistoryDao.this.database.f();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertArray(final Message[] messages, q.j.d_2<? super q.h> continuation) {
        return n.t.f.b(ChatHistoryDao.this.database, true, new Callable<q.h>() {
            @Override
            public q.h call() {
                ChatHistoryDao.this.database.c();
                try {
                    n.t.j<Message> adapter = ChatHistoryDao.this.insertAdapter;
                    n.v.a.f statement = adapter.a();
                    try {
                        // Binds and inserts every entity with the one shared statement
                        for (Message message : messages) {
                            adapter.e(statement, message);
                            // Each row is executed before the next bind overwrites the slots.
                            // Moving this call out of the loop would write only the last message.
                            statement.C0();
                        }
                    } finally {
                        // The shared statement is handed back even when one row aborts. Rows bound
                        // before the failure are still inside the outer block, which skips n() on
                        // that path.
                        adapter.d(statement);
                    }
                    ChatHistoryDao.this.database.n();
                    return q.h.a;
                } finally {
                    ChatHistoryDao.this.database.f();
                }
            }
        }, continuation);
    }

    /**
     * This passes the message to insertAdapter, so the statement run is the INSERT OR ABORT above,
     * not the UPDATE. An id that already exists runs into the ABORT conflict rule.
     */
    @Override
    public Object update(final Message message, q.j.d_2<? super q.h> continuation) {
        return n.t.f.b(ChatHistoryDao.this.database, true, new Callable<q.h>() {
            @Override
            public q.h call() {
                ChatHistoryDao.this.database.c();
                try {
                    ChatHistoryDao.this.insertAdapter.g(message);
                    ChatHistoryDao.this.database.n();
                    return q.h.a;
                } finally {
                    ChatHistoryDao.this.database.f();
                }
            }
        }, continuation);
    }

    /**
     * Despite its name, this hands the array to deleteAdapter, so each message's row is removed by
     * id and nothing is written.
     */
    @Override
    public Object upsertArray(final Message[] messages, q.j.d_2<? super q.h> continuation) {
        return n.t.f.b(ChatHistoryDao.this.database, true, new Callable<q.h>() {
            @Override
            public q.h call() {
                ChatHistoryDao.this.database.c();
                try {
                    ChatHistoryDao.this.deleteAdapter.g(messages);
                    ChatHistoryDao.this.database.n();
                    return q.h.a;
                } finally {
                    ChatHistoryDao.this.database.f();
                }
            }
        }, continuation);
    }
}
