package app.chat.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.chat.converter.ChatListConverter;
import app.chat.converter.StringListConverter;
import app.chat.model.Chat;
import n.t.o_2;
import n.t.s_2;

/**
 * Maps Chat objects to rows of chat_table. tags and links are each stored as text in a single
 * column.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDaoImpl implements ChatDao {
  public final o_2 __db;

  public final n.t.j<Chat> __insertionAdapterOfChat;

  public final StringListConverter tagsConverter = new StringListConverter();

  public final ChatListConverter linksConverter = new ChatListConverter();

  public ChatDaoImpl(o_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfChat = new n.t.j<Chat>(__db) {
      @Override
      public String c() {
        return "INSERT OR REPLACE INTO `chat_table` (`id`,`chat`,`userId`,`tags`,`links`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void e(n.v.a.f stmt, Chat value) {
        // The pid field goes into the id column and name into the chat column. Reads fill the same
        // fields back from those columns.
        stmt.j0(1, value.pid);
        if (value.name == null) {
          stmt.G(2);
        } else {
          stmt.u(2, value.name);
        }
        stmt.j0(3, value.userId);
        String _tmp;
        _tmp = tagsConverter.fromList(value.tags);
        // tags is bound without a null check, so tagsConverter.fromList must return a non-null
        // String.
        stmt.u(4, _tmp);
        // links are stored as a Gson JSON array
        String _tmp_1;
        // Writing uses d.g.f.i, while reading uses linksConverter.toChatList. The two must agree
        // on the text format, or stored links will not read back.
        _tmp_1 = new d.g.f.i().g(value.links);
        stmt.u(5, _tmp_1);
      }
    };
  }

  @Override
  public Object insertAll(final List<Chat> chats, q.j.d_2<? super q.h> arg1) {
    return n.t.f.b(__db, true, new Callable<q.h>() {
      @Override
      public q.h call() {
        __db.c();
        try {
          __insertionAdapterOfChat.f(chats);
          __db.n();
          return q.h.a;
        } finally {
          __db.f();
        }
      }
    }, arg1);
  }

  @Override
  public Object findByQuery(String query, q.j.d_2<? super List<Chat>> arg0) {
    // The LIKE matches a substring of the stored tags text, so "art" also matches "party". A % or
    // _ inside query acts as a wildcard.
    final s_2 _statement = s_2.r("SELECT * FROM chat_table WHERE tags LIKE '%' || ? || '%'", 1);
    int _argIndex = 1;
    // A null query makes the pattern '%' || NULL || '%', which is NULL, so no rows are returned.
    if (query == null) {
      _statement.G(_argIndex);
    } else {
      _statement.u(_argIndex, query);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return n.t.f.a(__db, false, _cancellationSignal, new Callable<List<Chat>>() {
      @Override
      public List<Chat> call() {
        final Cursor _cursor = n.t.z.b.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = n.s.a.r(_cursor, "id");
          final int _cursorIndexOfChat = n.s.a.r(_cursor, "chat");
          final int _cursorIndexOfUserId = n.s.a.r(_cursor, "userId");
          final int _cursorIndexOfTags = n.s.a.r(_cursor, "tags");
          final int _cursorIndexOfLinks = n.s.a.r(_cursor, "links");
          final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Chat _item;
            // Chat is built empty and then filled field by field, not through a constructor.
            _item = new Chat();
            _item.pid = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfChat)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfChat);
            }
            _item.setName(_tmpName);
            _item.userId = _cursor.getInt(_cursorIndexOfUserId);
            final List<String> _tmpTags;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTags);
            }
            _tmpTags = tagsConverter.toList(_tmp);
            _item.tags = _tmpTags;
            final List<Chat> _tmpLinks;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLinks)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLinks);
            }
            _tmpLinks = linksConverter.toChatList(_tmp_1);
            _item.links = _tmpLinks;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.w();
        }
      }
    }, arg0);
  }

  @Override
  public Object getById(final Integer id, q.j.d_2<? super Chat> arg1) {
    final s_2 _statement = s_2.r("SELECT * FROM chat_table WHERE id = ?", 1);
    int _argIndex = 1;
    // A null id throws NullPointerException here, before any query is run.
    _statement.j0(_argIndex, id.intValue());
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return n.t.f.a(__db, false, _cancellationSignal, new Callable<Chat>() {
      @Override
      public Chat call() {
        final o_2 _tmpW = __db;
        final s_2 _stmt = _statement;
        final Cursor _cursor = n.t.z.b.b(_tmpW, _stmt, false, null);
        try {
          final int _cursorIndexOfId = n.s.a.r(_cursor, "id");
          final int _cursorIndexOfChat = n.s.a.r(_cursor, "chat");
          final int _cursorIndexOfUserId = n.s.a.r(_cursor, "userId");
          final int _cursorIndexOfTags = n.s.a.r(_cursor, "tags");
          final int _cursorIndexOfLinks = n.s.a.r(_cursor, "links");
          final Chat _result;
          if(_cursor.moveToFirst()) {
            _result = new Chat();
            _result.pid = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfChat)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfChat);
            }
            _result.setName(_tmpName);
            _result.userId = _cursor.getInt(_cursorIndexOfUserId);
            final List<String> _tmpTags;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTags)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTags);
            }
            _tmpTags = tagsConverter.toList(_tmp);
            _result.tags = _tmpTags;
            final List<Chat> _tmpLinks;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLinks)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfLinks);
            }
            _tmpLinks = linksConverter.toChatList(_tmp_1);
            _result.links = _tmpLinks;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.w();
        }
      }
    }, arg1);
  }

  @Override
  public Object count(q.j.d_2<? super Integer> arg0) {
    // COUNT(id) counts rows whose id is not NULL. It returns a single row, which is 0 for an empty
    // table.
    final s_2 _statement = s_2.r("SELECT COUNT (id) FROM chat_table", 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return n.t.f.a(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() {
        final o_2 _tmpW = __db;
        final s_2 _stmt = _statement;
        final Cursor _cursor = n.t.z.b.b(_tmpW, _stmt, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // The null branch covers a NULL first column. The caller receives that null Integer as
            // it is.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.w();
        }
      }
    }, arg0);
  }
}
