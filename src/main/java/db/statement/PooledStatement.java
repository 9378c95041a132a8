/*
 * Records each bind argument's type and value in per-index arrays, then replays them onto a real
 * SqlProgram through bindTo. Instances are recycled through a static TreeMap keyed by capacity.
 * acquire takes the smallest pooled instance with room for n arguments, and release puts it back
 * and trims the pool, both while holding the map's lock.
 */
package db.statement;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import sqlite.SqlProgram;
import sqlite.SqlQuery;

public class PooledStatement
implements SqlQuery, SqlProgram {

	/**
	 * Keyed by capacity, so at most one instance per capacity is kept; releasing a second instance
	 * of equal capacity replaces the first.
	 */
	static final TreeMap<Integer, PooledStatement> POOL = new TreeMap();
	final int capacity;
	private volatile String sql;
	// Bind type per argument: 1 null, 2 long, 3 double, 4 string, 5 blob
	private final int[] bindTypes;
	final long[] longs;
	final double[] doubles;
	final String[] strings;
	final byte[][] blobs;
    int argCount;

	private PooledStatement(int i) {
		capacity = i;
        // One extra slot because bind indexes start at 1, as bindTo shows; index 0 is never read.
        int size = i + 1;
        bindTypes = new int[size];
		longs = new long[size];
		doubles = new double[size];
		strings = new String[size];
		blobs = new byte[size][];
	}

    public static PooledStatement acquire(String str, int n) {
        PooledStatement statement;
        TreeMap<Integer, PooledStatement> treeMap = POOL;
        synchronized (treeMap) {
            // ceilingEntry picks the smallest capacity that is at least n; for example, with 4 and
            // 8 pooled, n=5 reuses the 8, and removing it keeps two callers from sharing one
            // instance.
            Map.Entry<Integer, PooledStatement> ceilingEntry = treeMap.ceilingEntry(n);
            if (ceilingEntry != null) {
                treeMap.remove(ceilingEntry.getKey());
                statement = ceilingEntry.getValue();
                statement.init(str, n);
                return statement;
            }
        }
        statement = new PooledStatement(n);
        statement.init(str, n);
        return statement;
    }

	// Once the pool grows past 15 entries, drops the largest ones until 10 remain
	 private static void trimPool() {
		TreeMap<Integer, PooledStatement> treeMap = POOL;
        int i;
		if (treeMap.size() > 15) {
			i = treeMap.size() - 10;
			Iterator<Integer> descendingIter = treeMap.descendingKeySet().iterator();
			while (true) {
				// i starts at size minus 10, so a pool of 16 drops its 6 highest-capacity entries.
				int i1 = i - 1;
				if (i <= 0) {
					break;
				}
				descendingIter.next();
				descendingIter.remove();
				i = i1;
			}
		}
	}

	@Override
	public void bindLong(int i, long v) {
        bindTypes[i] = 2;
		longs[i] = v;
	}

	@Override
	public void bindBlob(int i, byte[] bArr) {
        bindTypes[i] = 5;
		blobs[i] = bArr;
	}

    @Override
    public void bindTo(SqlProgram program) {
		// Callers must bind every index from 1 to argCount, because init never clears bindTypes;
		// an unbound slot replays whatever an earlier user left there, or nothing if its type is
		// still 0.
		for (int i = 1; i <= argCount; i++) {
			int type = bindTypes[i];
			if (type == 1) {
				program.bindNull(i);
			} else if (type == 2) {
				program.bindLong(i, longs[i]);
			} else if (type == 3) {
				program.bindDouble(i, doubles[i]);
			} else if (type == 4) {
				program.bindString(i, strings[i]);
			} else if (type == 5) {
				program.bindBlob(i, blobs[i]);
			}
		}
	}

	@Override
	public String getSql() {
		return sql;
	}

	@Override
	public void close() {

	}

	@Override
	public void bindNull(int i) {
        bindTypes[i] = 1;
	}

	    @Override
	    public void bindString(int i, String str) {
	        bindTypes[i] = 4;
	        strings[i] = str;
	    }

	    void init(String sql, int argCount) {
	        this.sql = sql;
	        this.argCount = argCount;
		}

	    @Override
	    public void bindDouble(int i, double v) {
	        bindTypes[i] = 3;
	        doubles[i] = v;
	    }

	public void release() {
		TreeMap<Integer, PooledStatement> treeMap = POOL;
		synchronized (treeMap) {
			treeMap.put(capacity, this);
			trimPool();
		}
	}
}
