/*
 * Executes one statement per object: bind fills a statement acquired from the superclass, and the
 * finally block releases it even when bind or execute throws.
 */
package db.statement;

import androidx.room.h_2;

import sqlite.SqlStatement;

public abstract class StatementBinder<T>
extends SharedStatement {

	public StatementBinder(h_2 database) {
		super(database);
	}

	protected abstract void bind(SqlStatement statement, T obj);

	public final void bindAndExecute(T obj) {
		SqlStatement statement = acquire();
		try {
			bind(statement, obj);
			statement.execute();
		} finally {
			release(statement);
		}
	}
}
