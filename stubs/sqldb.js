/*
 * Stand-in for the browser's Web SQL database, which today's browsers no longer have:
 * window.openDatabase over SQLite
 * (sql.js). Transactions run one at a time; a transaction that commits saves the whole
 * database in localStorage, where the next page load finds it again.
 */
(function () {
  var ready = initSqlJs({ locateFile: function (file) { return 'sqljs/' + file; } });
  var queue = Promise.resolve();

  function load(SQL, key) {
    var saved = localStorage.getItem(key);
    if (!saved) {
      return new SQL.Database();
    }
    var bytes = Uint8Array.from(atob(saved), function (c) { return c.charCodeAt(0); });
    return new SQL.Database(bytes);
  }

  function save(db, key) {
    var bytes = db.export(), text = '';
    for (var i = 0; i < bytes.length; i += 0x8000) {
      text += String.fromCharCode.apply(null, bytes.subarray(i, i + 0x8000));
    }
    localStorage.setItem(key, btoa(text));
  }

  function run(db, sql, args) {
    var statement = db.prepare(sql), rows = [];
    try {
      statement.bind(args || []);
      while (statement.step()) {
        rows.push(statement.getAsObject());
      }
    } finally {
      statement.free();
    }
    return {
      rows: { length: rows.length, item: function (i) { return rows[i]; } },
      insertId: db.exec('SELECT last_insert_rowid()')[0].values[0][0]
    };
  }

  function Database(name) {
    var key = 'sqldb:' + name, database = ready.then(function (SQL) { return load(SQL, key); });

    function transaction(body, onError, onDone) {
      queue = queue.then(function () { return database; }).then(function (db) {
        var pending = [], tx = {
          executeSql: function (sql, args, ok) { pending.push([sql, args, ok]); }
        };
        db.exec('BEGIN');
        try {
          body(tx);
          while (pending.length) {
            var next = pending.shift(), result = run(db, next[0], next[1]);
            if (next[2]) {
              next[2](tx, result);
            }
          }
          db.exec('COMMIT');
        } catch (e) {
          db.exec('ROLLBACK');
          if (onError) {
            setTimeout(function () { onError({ message: String(e && e.message || e) }); });
          }
          return;
        }
        save(db, key);
        if (onDone) {
          setTimeout(onDone);
        }
      }).catch(function (e) { console.error(e); });
    }

    this.transaction = transaction;
  }

  window.openDatabase = function (name) {
    return new Database(name);
  };
})();
