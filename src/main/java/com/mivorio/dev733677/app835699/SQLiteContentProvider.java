/*
 * Abstract ContentProvider base holding a ThreadLocal Boolean, so each thread keeps its own value.
 */
package com.mivorio.dev733677.app835699;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}
