/*
 * Implements ClassDao over the Room table classbean, which has three nullable string columns.
 * Writes share one insert-or-replace adapter and one reusable delete statement, both built in the
 * constructor on the same RoomDatabase, and each write runs in its own transaction. The RxJava
 * writes are lazy Completables that do nothing until subscribed. delAllClass does the same delete
 * as a suspending call through CoroutinesRoom. Reads come back as a Flowable that re-runs the
 * query whenever Room reports that classbean changed.
 */
package net.sytavex.datacore.room.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import net.sytavex.datacore.room.data.ClassBean;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassDao_Impl implements ClassDao {
  // Every statement and transaction below runs against this database.
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ClassBean> insertionAdapterOfClassBean;

  private final SharedSQLiteStatement preparedStmtOfDelAll;

  public ClassDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfClassBean = new EntityInsertionAdapter<ClassBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts with an existing unique key overwrite it instead
        // of aborting the insert.
        return "INSERT OR REPLACE INTO `classbean` (`clsid`,`classname`,`grade`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassBean value) {
        // Parameter indexes are 1-based and follow the column order in the INSERT text. A null
        // field is bound as SQL NULL rather than passed to bindString.
        if (value.getClsid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClsid());
        }
        if (value.getClassname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClassname());
        }
        if (value.getGrade() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGrade());
        }
      }
    };
    // The statement is compiled once and reused, so each caller must acquire it and release it
    // when done.
    this.preparedStmtOfDelAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM classbean";
        return _query;
      }
    };
  }

  @Override
  public Completable insertAll(final List<ClassBean> beans) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The whole list is inserted in one transaction, so a failure on any bean rolls all of
        // them back. endTransaction commits only if setTransactionSuccessful was reached.
        db.beginTransaction();
        try {
          insertionAdapterOfClassBean.insert(beans);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insert(final ClassBean bean) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapterOfClassBean.insert(bean);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delAll() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired before the transaction begins and released after it ends, so
        // it goes back to the pool even when the delete throws.
        final SupportSQLiteStatement _stmt = preparedStmtOfDelAll.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
          preparedStmtOfDelAll.release(_stmt);
        }
      }
    });
  }

  @Override
  public Object delAllClass(final Continuation<? super Unit> continuation) {
    // The true flag asks Room to run the callable in a transaction context. Returning
    // Unit.INSTANCE lets the suspended caller resume with no value.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = preparedStmtOfDelAll.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          preparedStmtOfDelAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Flowable<List<ClassBean>> getClasss() {
    final String _sql = "SELECT * FROM classbean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the tables named in this array and pushes a fresh list after any change to
    // classbean. false means the query itself is not wrapped in a transaction.
    return RxRoom.createFlowable(db, false, new String[]{"classbean"}, new Callable<List<ClassBean>>() {
      @Override
      public List<ClassBean> call() throws Exception {
        // getColumnIndexOrThrow fails if a named column is missing. The finally block still closes
        // the cursor in that case.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfClsid = CursorUtil.getColumnIndexOrThrow(_cursor, "clsid");
          final int _cursorIndexOfClassname = CursorUtil.getColumnIndexOrThrow(_cursor, "classname");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          // Sizing the list from the row count avoids regrowth. An empty table yields an empty
          // list, never null.
          final List<ClassBean> _result = new ArrayList<ClassBean>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ClassBean _item;
            final String _tmpClsid;
            if (_cursor.isNull(_cursorIndexOfClsid)) {
              _tmpClsid = null;
            } else {
              _tmpClsid = _cursor.getString(_cursorIndexOfClsid);
            }
            final String _tmpClassname;
            if (_cursor.isNull(_cursorIndexOfClassname)) {
              _tmpClassname = null;
            } else {
              _tmpClassname = _cursor.getString(_cursorIndexOfClassname);
            }
            final String _tmpGrade;
            if (_cursor.isNull(_cursorIndexOfGrade)) {
              _tmpGrade = null;
            } else {
              _tmpGrade = _cursor.getString(_cursorIndexOfGrade);
            }
            // The arguments must follow the ClassBean constructor order: clsid, classname, grade.
            _item = new ClassBean(_tmpClsid,_tmpClassname,_tmpGrade);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The Flowable may run this callable many times, so the pooled query is released only when
      // the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are needed because every column maps straight to a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
